/*
 * Scrolls a horizontal strip of text items, taken from the applet parameters text1 up to the first
 * missing or empty one, between two arrow boxes. Items with a link highlight under the pointer and
 * open that link when clicked. init reads every parameter, works out the arrow triangles and
 * builds two off-screen images. The run thread then moves the scroll offset X and the first drawn
 * item crr, draws a frame into offimg2, copies it to offimg, and paint only shows offimg. The
 * mouse handlers set shared fields such as cx, inout, ssp, yon, arrok, sola and saga, which the
 * next draw reads, and none of them act until init sets whb.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.StringTokenizer;

public class menuscroll2 extends Applet implements Runnable {
	Thread runner;
	/**
	 * X is the left pixel of item crr, ssp set to 1 stops the scroll, sdly is the current sleep in
	 * milliseconds, and tutce is the item the last drawn frame found under the pointer.
	 */
	int w,h,i,num,inout,X,crr,bi,cb,cx=-1,cy=-1,ssp,spacew,downtut,tutX,ce=1,tutce,scroll_delay,sdly,xspace,mdd,arrok;
	String bs="",mouse_over="stop",infostr="",border="",rgmsg=" Unregistered Horizontal Menu Scroll Java applet. http://www.menuvendor.example/";
	int dur[];
	int ypos;
	String tx[],links[],stb[],target_frame[];
	Color nc,hlc,ncb,hlcb,bgc,borderc;
	Font nf;
	FontMetrics fmetrics;
	URL u;
	StringTokenizer st1;
	Graphics offg,offg2;
	Image offimg,offimg2;
	boolean crs=false,csb=false,rg=false,whb=false;
	int arci,harci,arbgi;
	Color arc,harc,arbgc;
	int xPoints[][]; 
	int yPoints[][];
	String ft="";
	int fstyle,fsize;
	int yon,sola,saga;
	int recti,hrecti,tci,htci,scroll_jump;
	Frame frm;
	Container container;

public void init() {
	w=-1;
	h=-1;
	whb=false;	//true once init has finished
	mdd=0;
	
	yon=0;	//arrow right or left 0=left 1=right
	sola=0;	//left arrow highlighted
	saga=0;	//right arrow highlighted
		
	arci=fi("arrow_color",16,0x000000);
	harci=fi("highlight_arrow_color",16,0xFFFFFF);
	arbgi=fi("arrow_bgcolor",16,0xCCCCCC);
	arc=new Color(arci);
	harc=new Color(harci);
	arbgc=new Color(arbgi);
	spacew=fi("space",10,5);
	border=getParameter("border");
	if (border==null)
		border="no";
	infostr=getParameter("info");
	if (infostr==null)
		infostr="";
	mouse_over=getParameter("mouse_over");
	if (mouse_over==null)
		mouse_over="normal";
	bs=getParameter("xspace");
	if (bs==null)
		bs="0";
	// A missing xspace becomes "0" and so a gap of 0, while a value that does not parse falls back
	// to 2.
	try {
		xspace=Integer.parseInt(bs,10);
	} catch (Exception e){
		xspace=2;
	}
	scroll_jump=fi("scroll_jump",10,1);
	scroll_delay=fi("scroll_delay",10,16);
	sdly=scroll_delay;
	bgc = new Color(fi("bgcolor",16,0x000000));
	borderc= new Color(fi("border_color",16,0x000000));
	String bs2=getParameter("regcode");
	if (bs2!=null) {
		if ((bs2.equals("8mnxzaqre58g")==true) || (bs2.equals("coghkr5u8")==true))
			rg=true;
	}
	// Counts the items by probing text1, text2 and so on. If text1 and text2 are set and text3 is
	// missing, i reaches 3, is stepped back to 2, and num becomes 2.
	i=1;
	while (true) {
		bs=getParameter("text"+i);
		if (bs==null) {
			i=i-1;
			if (i<0) {i=0;}
			break;
		} else {
			if (bs.equals("")==true) {
				i=i-1;
				if (i<0) {i=0;}
				break;
			}
		}
		i=i+1;
	}
	num=i;
	// The arrays are sized num+1 because items use the indexes 1 to num and index 0 is never
	// filled.
	tx=new String[num+1];
	links=new String[num+1];
	stb=new String[num+1];
	dur=new int[num+1];
	target_frame=new String[num+1];
	ft=getParameter("font_type");
	if (ft==null)
		ft="Arial";
	fstyle=fi("font_style",10,0);
	fsize=fi("font_size",10,12);
	nf=new Font(ft,fstyle,fsize);
	fmetrics=getFontMetrics(nf);
	recti=fi("rect_color",16,0xFFFFFF);
	hrecti=fi("highlight_rect_color",16,0xBBBBBB);
	tci=fi("text_color",16,0x000000);
	htci=fi("highlight_text_color",16,0x000000);
	nc = new Color(tci);
	hlc= new Color(htci);
	ncb=new Color(recti);
	hlcb=new Color(hrecti);
	i=1;
	// The item text is shown only when the info parameter matches this exact string, and otherwise
	// every item shows the fixed error text.
	while (i<=num) {
		if (infostr.equals("Applet by Sample Author,www.menuvendor.example")==true)
			tx[i]=getParameter("text"+i);
		else
			tx[i]="info parameter error!";
		links[i]=getParameter("link"+i);
		// dur[i] is 1 only for an item with a non-blank link, and only such items highlight, show
		// a status line and react to clicks.
		if (links[i]==null) {
			dur[i]=0;
		} else {
			dur[i]=1;
			if (links[i].trim().equals("")==true)
				dur[i]=0;
		}
		if (dur[i]==0) {
			stb[i]="";
		}
		else {
			target_frame[i]=getParameter("target_frame"+i);
			if (target_frame[i]==null)
				target_frame[i]="_self";
			else
				if (target_frame[i].trim().equals("")==true)
					target_frame[i]="_self";
			if ((links[i].startsWith("http://")==true) || (links[i].startsWith("mailto:")==true)) {
				stb[i]=links[i];
			} else {
				stb[i]=getCodeBase()+links[i];
			}
		}
		i++;
	}
	show();
	String par1,par2;
	int bio=1;
	// The explicit size is used only when applet_width and applet_height are both present and
	// parse, and otherwise the component size is used.
	par1=getParameter("applet_width");
	if ((par1==null) || (par1.trim().equals("")==true))
		bio=0;
	par2=getParameter("applet_height");
	if ((par2==null) || (par2.trim().equals("")==true))
		bio=0;
	try {
		if (bio==1) {
			w=Integer.parseInt(par1,10);
			h=Integer.parseInt(par2,10);
		} else {
			w=size().width;
			h=size().height;
		}
	} catch (Exception e) {
		w=size().width;
		h=size().height;
	}
	ypos=fi("yposition",10,h);
	int hparca,hbolen;
	// For h=40, hparca is 6 and 40%6/6 rounds to 1, so the left triangle is
	// (24,13),(12,19),(24,25) and points left, while the right one mirrors it from w.
	hbolen=Math.round(h%6/6f);
	hparca=h/6;
	xPoints = new int[2][3];	//x array point
	yPoints = new int[2][3];	//y array point
	xPoints[0][0]=hparca*4;
	xPoints[0][1]=hparca*2;
	xPoints[0][2]=hparca*4;
	yPoints[0][0]=hparca*2+hbolen;
	yPoints[0][1]=hparca*3+hbolen;
	yPoints[0][2]=hparca*4+hbolen;
	xPoints[1][0]=w-hparca*4;
	xPoints[1][1]=w-hparca*2;
	xPoints[1][2]=w-hparca*4;
	yPoints[1][0]=hparca*2+hbolen;
	yPoints[1][1]=hparca*3+hbolen;
	yPoints[1][2]=hparca*4+hbolen;
	// Each frame is drawn completely in offimg2 before it is copied into offimg, so paint never
	// shows a half-drawn strip.
	offimg=createImage(w,h);
	offg=offimg.getGraphics();
	offg.clipRect(0,0,w,h);
	offimg2=createImage(w,h);
	offg2=offimg2.getGraphics();
	offg2.clipRect(0,0,w,h);
	container=this.getParent();
	// Climbs the parent chain to the enclosing Frame, which is later used to switch between the
	// hand and default cursors.
	while (true) {
		if (container instanceof Frame) {
			break;
		}
		container=container.getParent();
	}
	frm=(Frame) container;
	whb=true;
}

/**
 * Returns the parameter parsed in the given radix, for example "FF0000" in radix 16, or def when
 * the parameter is missing or does not parse.
 */
public int fi(String name,int radix,int def) {
	String param=getParameter(name);
	if (param==null)
		return def;
	try {
		return Integer.parseInt(param,radix);
	} catch (Exception e) {
		return def;
	}
}

/**
 * Skips the usual background clear and only draws the buffer, which avoids flicker between frames.
 */
public void update(Graphics g) {
	if (whb==true) {
		paint(g);
	}
}

public void paint(Graphics g) {
	if (whb==true) {
		g.drawImage(offimg,0,0,this);
	}
}

/**
 * Redraws the strip at its present offset without moving it, so the highlight follows the pointer
 * even while the scroll is halted.
 */
public synchronized void npos() {
		if (num==0)
			return;
		offg2.setColor(bgc);
		offg2.fillRect(0,0,w,h);
		bi=X;
		cb=crr;
		crs=false;
		while (true) {
			offg2.setFont(nf);
			// An item counts as hovered when the pointer x lies within bi to bi plus its text
			// width plus 2*spacew, the pointer is inside the applet and not over an arrow, and the
			// item has a link.
			if ((arrok==0) && (inout==1) && (cx>=bi) && (cx<=bi+spacew+spacew+fmetrics.stringWidth(tx[cb])) && (dur[cb]==1) ) {
				offg2.setColor(hlcb);
				offg2.fillRect(bi,0,fmetrics.stringWidth(tx[cb])+2*spacew,h);
				offg2.setColor(hlc);
				crs=true;
				ce=cb;
			} else {
				offg2.setColor(ncb);
				offg2.fillRect(bi,0,fmetrics.stringWidth(tx[cb])+2*spacew,h);
				offg2.setColor(nc);
			}
			offg2.drawString(tx[cb],bi+spacew,ypos);
			// Items are laid out from X onward, and cb wraps from num back to 1, so the list
			// repeats until the drawn width reaches w.
			bi=bi+fmetrics.stringWidth(tx[cb])+xspace+spacew+spacew;
			if (bi>=w) {
				// The status line and cursor change only when the hover state or the hovered item
				// differs from the last frame, and csb records whether the hand cursor is showing.
				if ((crs==true) && ((csb==false) || (tutce!=ce))) {
					showStatus(stb[ce]);
					frm.setCursor(Frame.HAND_CURSOR);
					csb=true;
				}
				if ((crs==false) && ((csb==true) || (tutce!=ce))) {
					showStatus("");
					frm.setCursor(Frame.DEFAULT_CURSOR);
					csb=false;
				}
				tutce=ce;
				offg2.setColor(arbgc);
				// The arrow boxes are h-by-h squares at both ends, drawn on top of whatever items
				// lie beneath them.
				offg2.fillRect(1,1,h-2,h-2);
				offg2.fillRect(w-h+1,1,h-2,h-2);
				offg2.setColor(borderc);
				offg2.drawRect(0,0,h-1,h-1);
				offg2.drawRect(w-h,0,h-1,h-1);
				offg2.setColor(arc);
				offg2.fillPolygon(xPoints[0],yPoints[0],3);
				offg2.fillPolygon(xPoints[1],yPoints[1],3);
				if (border.equals("yes")) {
					offg2.setColor(borderc);
					offg2.drawRect(0,0,w-1,h-1);
				}
				offg.drawImage(offimg2,0,0,null);
				repaint();
				break;
			}
			cb=cb+1;
			if (cb>num) {
				cb=1;
			}
		}
}

public boolean mouseDown(Event e,int x,int y) {
	if (whb==true) {
		mdd=1;
		// The press position and offset are kept so that mouseUp can tell a click from a drag.
		downtut=x;
		tutX=X;
	}
	return true;
}

public boolean mouseUp(Event e,int x,int y) {
		if (whb==true) {
			if (!mouse_over.equals("stop"))
				ssp=0;
			if (((dur[tutce]!=0) && (crs==true))) {
				// Opens the link of tutce, the item highlighted in the last frame. A URL that
				// fails to build makes the click do nothing.
				if ((mdd==1) || (Math.abs(x-downtut)<20)) {
					mdd=0;
					try {
						if (((links[tutce].startsWith("http://")==true)) || ((links[tutce].startsWith("mailto:")==true)))
							u=new URL(links[tutce]);
						else
							u=new URL(getCodeBase(),links[tutce]);
					} catch (Exception ee) {return true;}
						getAppletContext().showDocument(u,target_frame[tutce]);
				}
				mdd=0;
			} else {
				mdd=0;
			}
		}
	return true;
}



public boolean mouseMove(Event e,int x,int y) {
	if (whb==true) {
		inout=1;
		cx=x;
		cy=y;
		if (mouse_over.equals("stop"))
			npos();
		// Over the left box the delay is halved, for example 16 to 8 ms, the direction turns left
		// and item highlighting is switched off. The right box below does the same for the right
		// direction.
		if ((x>=0) && (x<h)) {
			sdly=scroll_delay/2;
			ssp=0;
			yon=0;
			arrok=1;
			sola=1;
			saga=0;
			return true;
		}
		if ((x>=w-h) && (x<w)) {
			sdly=scroll_delay/2;
			ssp=0;
			yon=1;
			arrok=1;
			sola=0;
			saga=1;
			return true;
		}
		sdly=scroll_delay;
		ssp=1;
		// Over the items the delay returns to normal, and the scroll halts in stop mode but keeps
		// moving otherwise.
		if (mouse_over.equals("stop"))
			ssp=1;
		else
			ssp=0;
		arrok=0;
		sola=0;
		saga=0;
	}
	return true;
}	


public boolean mouseEnter(Event e,int x,int y) {
	if (whb==true) {
		// Entering halts the scroll in both modes until the first mouseMove decides what happens.
		if (mouse_over.equals("stop")) {
			ssp=1;
			arrok=1;
		} else {
			ssp=1;
			arrok=1;
		}
		inout=1;
		repaint();
	}
	return true;
}

public boolean mouseExit(Event e,int x,int y) {
	if (whb==true) {
		sdly=scroll_delay;
		if (mouse_over.equals("stop")) {
			ssp=0;
		}
		inout=0;
		arrok=0;
		sola=0;
		saga=0;
		// Setting cx to -1 means no item can match the hover test after the pointer leaves.
		cx=-1;
		cy=-1;
		if (rg==false)	//unregistered message...
			showStatus(""+rgmsg);
		else
			showStatus("");
		frm.setCursor(Frame.DEFAULT_CURSOR);
		repaint();
	}
return true;
}

public void start() {
	if (runner==null) {
		runner=new Thread(this);
		runner.start();
	} else
		runner.resume();
}

public void stop() {
	if (runner!=null) {
		runner.stop();
		runner=null;
	}
}

public void destroy() {
	runner=null;
}

public void run() {
	// X starts at h, and the first pass's X>0 check steps back one item so that the strip is
	// filled from the left edge.
	X=h;crr=1;
	if (num==0)
		return;
	while (true) {
		// Using do/while(false) lets a stopped scroll skip the redraw but still reach the sleep
		// below. The lock keeps npos() from drawing over the same fields at the same time.
		synchronized (this) {
		do {
			if (ssp==1) {		//stop
				break;
			}
			if (yon==0)	{	//go left
				X=X-scroll_jump;
			}
			else {	//go right
				X=X+scroll_jump;
			}
			// When item crr has left the screen completely, X jumps to the start of the next item.
			// For a width of 50, spacew 5 and xspace 0, X=-60 becomes 0 and crr moves on, wrapping
			// from num to 1.
			if (X+fmetrics.stringWidth(tx[crr])+spacew+spacew<=0) {
				X=X+fmetrics.stringWidth(tx[crr])+xspace+spacew+spacew;
				crr=crr+1;
				if (crr>num) {
					crr=1;
				}
			}
			// When a rightward scroll would leave a gap at the left, the previous item is put in
			// front so that X stays at or below 0.
			if (X>0) {
				crr=crr-1;
				if (crr==0) {crr=num;}
				X=X-spacew-spacew-fmetrics.stringWidth(tx[crr])-xspace;
			}
			offg2.setColor(bgc);
			offg2.fillRect(0,0,w,h);
			bi=X;
			cb=crr;
			crs=false;
			while (true) {
				offg2.setFont(nf);
				if ((arrok==0) && (inout==1) && (cx>=bi) && (cx<=bi+spacew+spacew+fmetrics.stringWidth(tx[cb])) && (dur[cb]==1) ) {
					offg2.setColor(hlcb);
					offg2.fillRect(bi,0,fmetrics.stringWidth(tx[cb])+spacew+spacew,h);
					offg2.setColor(hlc);
					crs=true;
					ce=cb;
				} else {
					offg2.setColor(ncb);
					offg2.fillRect(bi,0,fmetrics.stringWidth(tx[cb])+spacew+spacew,h);
					offg2.setColor(nc);
				}
				offg2.drawString(tx[cb],bi+spacew,ypos);
				bi=bi+fmetrics.stringWidth(tx[cb])+xspace+spacew+spacew;
				if (bi>=w) {
					if ((crs==true) && ((csb==false) || (tutce!=ce))) {
						showStatus(stb[ce]);
						frm.setCursor(Frame.HAND_CURSOR);
						csb=true;
					}
					if ((crs==false) && ((csb==true) || (tutce!=ce))) {
						if (rg==false)	//unregistered message...
							showStatus(""+rgmsg);
						else
							showStatus("");
						frm.setCursor(Frame.DEFAULT_CURSOR);
						csb=false;
					}
					tutce=ce;
					offg2.setColor(arbgc);
					offg2.fill3DRect(1,1,h-2,h-2,true);
					offg2.fill3DRect(w-h+1,1,h-2,h-2,true);
					offg2.setColor(borderc);
					offg2.drawRect(0,0,h-1,h-1);
					offg2.drawRect(w-h,0,h-1,h-1);
					// The arrow under the pointer is filled with the highlight color, set by
					// mouseMove through sola and saga.
					if (sola==1)
						offg2.setColor(harc);
					else
						offg2.setColor(arc);
					offg2.fillPolygon(xPoints[0],yPoints[0],3);
					if (saga==1)
						offg2.setColor(harc);
					else
						offg2.setColor(arc);
					offg2.fillPolygon(xPoints[1],yPoints[1],3);
					if (border.equals("yes")) {
						offg2.setColor(borderc);
						offg2.drawRect(0,0,w-1,h-1);
					}
					offg.drawImage(offimg2,0,0,null);
					repaint();
					break;
				}
				cb=cb+1;
				if (cb>num) {
					cb=1;
				}
			}
		 } while (false);
		}
	// also pause while scrolling is stopped, so the thread does not spin
	try {Thread.sleep(sdly);}
		 catch (InterruptedException e) {}
  }
}

} //end
