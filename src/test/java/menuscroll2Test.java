/*
 * Tests for the scrolling menu applet. Each test builds an applet whose stub and context are one
 * proxy: the proxy serves parameters from a map and records status text and shown documents in
 * fields of the test. Tests then start the scroller thread and poll the applet's fields (X, crr,
 * runner) or the pixels of its offscreen image until a condition holds. After each test, every
 * applet built is stopped and its frame disposed.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;

public class menuscroll2Test {
	/**
	 * Put into every applet's parameters; tests that pass a wrong or null info expect error texts
	 * instead of the items.
	 */
	static final String INFO="Applet by Sample Author,www.menuvendor.example";
	/**
	 * The form expected once the relative link index.html is resolved against the code base set in
	 * applet().
	 */
	static final String LINK="http://localhost/menu/index.html";
	/**
	 * Volatile because showStatus may be called from the scroller thread while the test thread
	 * reads the value.
	 */
	volatile String status="";
	/**
	 * Each showDocument call adds one entry holding the URL, a space and the target.
	 */
	final List<String> shown=new ArrayList<>();
	/**
	 * Every applet built is kept here so close() can stop it even if a test fails.
	 */
	final List<menuscroll2> applets=new ArrayList<>();

	/** A 300x30 applet in a packed Frame, with the given name,value parameters, after init(). */
	menuscroll2 applet(String... nv) throws Exception {
		Map<String,String> p=new HashMap<>();
		p.put("info",INFO);
		// Arguments are name,value pairs, so an odd count throws on nv[k+1]. Pairs are put after
		// info, so they can replace it.
		for (int k=0;k<nv.length;k+=2)
			p.put(nv[k],nv[k+1]);
		URL base=new URL("http://localhost/menu/");
		// getAppletContext returns the proxy itself, so showStatus and showDocument reach this
		// same handler.
		Object host=Proxy.newProxyInstance(getClass().getClassLoader(),new Class<?>[] {AppletStub.class,AppletContext.class},(o,m,a) -> {
			switch (m.getName()) {
				case "getParameter": return p.get(a[0]);
				case "getCodeBase": return base;
				case "getAppletContext": return o;
				case "showStatus": status=(String) a[0]; return null;
				case "showDocument": shown.add(a[0]+" "+a[1]); return null;
				default: return null;
			}
		});
		menuscroll2 applet=new menuscroll2();
		applet.setStub((AppletStub) host);
		applet.setPreferredSize(new Dimension(300,30));
		Frame f=new Frame();
		f.add(applet);
		// Packing lays the applet out at its 300x30 preferred size before init, so a.w and a.h are
		// 300 and 30.
		f.pack();
		applets.add(applet);
		applet.init();
		return applet;
	}

	@After
	public void close() {
		for (menuscroll2 a:applets) {
			a.stop();
			((Frame) a.getParent()).dispose();
		}
	}

	static boolean within(long ms,BooleanSupplier c) throws InterruptedException {
		long end=System.currentTimeMillis()+ms;
		while (!c.getAsBoolean()) {
			// The condition is tested before the deadline, so one that already holds returns true
			// at once.
			if (System.currentTimeMillis()>end)
				return false;
			Thread.sleep(5);
		}
		return true;
	}

	static void await(BooleanSupplier c) throws InterruptedException {
		assertTrue("timed out",within(5000,c));
	}

	/** Starts the scroller and waits until it has put an item in front of the left arrow. */
	static menuscroll2 started(menuscroll2 a) throws InterruptedException {
		a.start();
		// crr stays 0 until the scroller has placed its first item.
		await(() -> a.crr!=0 && a.X<=0);
		return a;
	}

	/** Waits for the scroller's next step and tells whether it went left. */
	static boolean stepsLeft(menuscroll2 a) throws InterruptedException {
		int x=a.X,c=a.crr;
		await(() -> a.X!=x || a.crr!=c);
		// If the item is unchanged, a left step lowers X. If the item changed, a left step moves
		// to the next item cyclically: with num 3, crr 3 becomes 3%3+1 = 1.
		return a.crr==c ? a.X<x : a.crr==c%a.num+1;
	}

	/** Enters and moves to x,y, moving once more after the scroller has gone back to sleep. */
	static void hover(menuscroll2 a,int x,int y) throws InterruptedException {
		a.mouseEnter(null,x,y);
		a.mouseMove(null,x,y);
		await(() -> a.runner.getState()==Thread.State.TIMED_WAITING);
		a.mouseMove(null,x,y);
	}

	static int rgb(menuscroll2 a,int x,int y) {
		// Masks off alpha so pixels compare as plain 0xRRGGBB.
		return ((BufferedImage) a.offimg).getRGB(x,y)&0xFFFFFF;
	}

	/** Whether the strip between the arrows shows the colour anywhere. */
	static boolean strip(menuscroll2 a,int rgb) {
		// Columns run from h to w-h, skipping the two h-wide arrow squares at the edges.
		for (int y=0;y<a.h;y++)
			for (int x=a.h;x<a.w-a.h;x++)
				if (rgb(a,x,y)==rgb)
					return true;
		return false;
	}

	@Test
	public void itemsComeFromParameters() throws Exception {
		menuscroll2 a=applet("text1","Home","link1","index.html","text2","Site","link2","http://example.com/",
				"text3","Mail","link3","mailto:me@example.com","target_frame3","_blank","text4","Plain","link4"," ",
				"text5","","text6","After","rect_color","zz","scroll_delay","x");
		// text5 is empty, so counting stops and text6 is never read, giving 4 items.
		assertEquals(4,a.num);
		// The arrays are indexed from 1, so slot 0 stays null.
		assertArrayEquals(new String[] {null,"Home","Site","Mail","Plain"},a.tx);
		assertArrayEquals(new String[] {null,LINK,"http://example.com/","mailto:me@example.com",""},a.stb);
		// A link of one blank becomes "" with dur 0; an item with no link also gets dur 0.
		assertArrayEquals(new int[] {0,1,1,1,0},a.dur);
		assertEquals("_self",a.target_frame[1]);
		assertEquals("_blank",a.target_frame[3]);
		// rect_color "zz" and scroll_delay "x" do not parse, so the defaults, white and 16, are
		// expected.
		assertEquals(new Color(0xFFFFFF),a.ncb);
		assertEquals(16,a.scroll_delay);
		for (String info:new String[] {"wrong",null})
			assertArrayEquals(new String[] {null,"info parameter error!","info parameter error!"},applet("info",info,"text1","A","text2","B").tx);
	}

	@Test
	public void stripIsDrawn() throws Exception {
		menuscroll2 a=started(applet("text1","Home","text2","Site","xspace","20","bgcolor","0000FF","rect_color","FFFF00",
				"arrow_bgcolor","00FF00","border","yes","border_color","FF0000"));
		// x 15 and 285 are the centres of the 30-wide arrow squares.
		await(() -> rgb(a,15,3)==0x00FF00 && rgb(a,285,3)==0x00FF00);
		assertTrue(strip(a,0xFFFF00));
		assertTrue(strip(a,0x0000FF));
		assertEquals(0xFF0000,rgb(a,150,0));
		assertTrue("text drawn with no yposition",strip(a,0x000000));
	}

	@Test
	public void arrowsSteerTheScroll() throws Exception {
		menuscroll2 a=started(applet("text1","One","text2","Two","text3","Three","highlight_arrow_color","FF0000"));
		assertTrue(stepsLeft(a));
		// x 290 lies over the right arrow.
		hover(a,290,15);
		assertEquals(8,a.sdly);
		await(() -> rgb(a,283,15)==0xFF0000);
		assertFalse(stepsLeft(a));
		a.mouseMove(null,10,15);
		// Moving to the left arrow lights it and returns the right arrow to black.
		await(() -> rgb(a,17,15)==0xFF0000 && rgb(a,283,15)==0x000000);
		assertTrue(stepsLeft(a));
	}

	@Test
	public void hoverLightsLinkedItem() throws Exception {
		menuscroll2 a=started(applet("text1","Home","link1","index.html"));
		hover(a,150,3);
		// 0xBBBBBB is the expected lit colour of a linked item under the pointer.
		await(() -> rgb(a,150,3)==0xBBBBBB);
		assertEquals(LINK,status);
		assertEquals(Cursor.HAND_CURSOR,a.frm.getCursor().getType());

		menuscroll2 plain=started(applet("text1","Plain"));
		hover(plain,150,3);
		stepsLeft(plain);
		stepsLeft(plain);
		// After two steps, an item with no link is still drawn white under the pointer.
		assertEquals(0xFFFFFF,rgb(plain,150,3));

		menuscroll2 stop=started(applet("text1","Home","link1","index.html","mouse_over","stop"));
		hover(stop,150,3);
		assertEquals(0xBBBBBB,rgb(stop,150,3));
		int x=stop.X;
		// With mouse_over stop, X must not change for 300 ms while hovered.
		assertFalse(within(300,() -> stop.X!=x));
		stop.mouseExit(null,150,3);
		await(() -> stop.X!=x);

		menuscroll2 race=started(applet("text1","A","text2","B","mouse_over","stop","scroll_delay","1"));
		// Rapid moves for half a second with a 1 ms delay; the scroller thread must survive them.
		for (long end=System.currentTimeMillis()+500;System.currentTimeMillis()<end;)
			race.mouseMove(null,5,15);
		assertTrue("scroller still runs",race.runner.isAlive());
	}

	static void click(menuscroll2 a) throws InterruptedException {
		hover(a,150,3);
		a.mouseDown(null,150,3);
		a.mouseUp(null,150,3);
	}

	@Test
	public void clickFollowsLitLink() throws Exception {
		click(started(applet("text1","Home","link1","index.html","target_frame1","_blank","mouse_over","stop")));
		click(started(applet("text1","Mail","link1","mailto:me@example.com","mouse_over","stop")));
		click(started(applet("text1","Plain","mouse_over","stop")));
		// The plain item shows nothing; an omitted target defaults to _self.
		assertEquals(List.of(LINK+" _blank","mailto:me@example.com _self"),shown);
	}

	@Test
	public void leavingShowsUnregisteredMessage() throws Exception {
		menuscroll2 a=started(applet("text1","Home","link1","index.html","mouse_over","stop"));
		hover(a,150,3);
		assertEquals(Cursor.HAND_CURSOR,a.frm.getCursor().getType());
		a.mouseExit(null,150,3);
		assertTrue(status.contains("Unregistered"));
		assertEquals(Cursor.DEFAULT_CURSOR,a.frm.getCursor().getType());
	}

	@Test
	public void stopEndsAndStartRenewsTheScroller() throws Exception {
		menuscroll2 a=started(applet("text1","Home"));
		Thread first=a.runner;
		a.stop();
		// stop ends the old thread, and start must create a new one that scrolls again.
		await(() -> !first.isAlive());
		a.start();
		assertNotSame(first,a.runner);
		stepsLeft(a);
	}

	@Test
	public void appletWidthAndHeightSetTheDrawingSize() throws Exception {
		menuscroll2 a=applet("text1","Home","applet_width","200","applet_height","24");
		assertEquals(200,a.offimg.getWidth(null));
		assertEquals(24,a.offimg.getHeight(null));
		// applet_width alone leaves the image at the component's width of 300.
		assertEquals(300,applet("text1","Home","applet_width","200").offimg.getWidth(null));
	}
}
