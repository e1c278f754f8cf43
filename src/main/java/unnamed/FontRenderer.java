package unnamed;

import Prevoy.Prevoy;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap text drawing from one font image; each character cell is 5 pixels wide and 10 tall.
 */
public final class FontRenderer
{
   public static boolean moreTextAvailable=false;
   public static Image fontImage;
   /**
    * A font image that cannot be loaded is fatal, because the IOException is rethrown unchecked.
    */
   public static final void loadFont(){
    
     
    System.out.println("Build Fonts Free Memory "+Prevoy.freeMemory());
    try{
        fontImage=Image.createImage("/Prevoy/res/fontgrid.png");
      }
      catch (IOException e)
      {
        throw new RuntimeException("Unable to load font:"+e);
      }
      System.gc();
    }
     
    // draws one 5x10 glyph from the font grid (24 glyphs per row); color is not used
    public static final void drawChar(Graphics g, char chr, int xp, int yp, int color)
    {
       // Only the low byte of the char is used. Negative bytes are shifted into 128-255, so
       // characters above 255 draw as their low byte.
       int theChar=(byte)chr;
       if (theChar<0)
         theChar=256+theChar;
         g.setClip(xp,yp,5,10);
        // For 'A' (65): 325 % 120 = 85 and 325 / 120 = 2, less 1 gives row 1, so the image is
        // drawn at (xp-85, yp-10). Codes below 24 land on row -1. The clip is left set, and callers
        // restore it.
        int imageX=(theChar*5) % (24*5);
       int imageRow=(theChar*5)/(24*5);
        imageRow -=1;
        g.drawImage(fontImage,xp-imageX,yp-(imageRow*10),Graphics.TOP|Graphics.LEFT);
    }
    /**
     * Draws the text wrapped at xlimit and stops once a line would start at or below ylimit.
     */
    public static final void drawWrappedText(String s,int x, int y,int xlimit,int ylimit,short  alignment,int color, Graphics g)
    {
     int prevXClip=g.getClipX();
     int prevYClip=g.getClipY();
     int prevHClip=g.getClipHeight();
     int prevWClip=g.getClipWidth();
    int hcount=0;
    int vcount=0;
    int maxcount=(xlimit-x)/5;
    int sLength=s.length();
    for( short i=0;i<sLength;i++)
    {
    	char curChar=s.charAt(i);
    	
    	drawChar(g,curChar,x+(hcount*5),y+(vcount*10),color);
    	hcount++;
    	// A line wraps only after maxcount+1 characters; with xlimit-x = 100 that is 21 per line.
    	if (hcount>maxcount)
    	{
    		hcount=0;
    		vcount++;
    	
    	}
    	if (y+(vcount*10)>=ylimit) 
    	break;

    }
   
    g.setClip(prevXClip,prevYClip,prevWClip,prevHClip);
    	
    }
 
    public static final void drawText(String s, int x,int y,int limit,int color,Graphics g)
        {
        	/* limit is the index of the last character that may be drawn on the line */
        	int prevXClip=g.getClipX();
            int prevYClip=g.getClipY();
            int prevHClip=g.getClipHeight();
            int prevWClip=g.getClipWidth();

        	
    	try{	
        	short i=0;
            int sLength=s.length();
            // limit is inclusive, so up to limit+1 characters are drawn.
            for (;(i<=limit && i<sLength);i++){
              
            	char curChar=s.charAt(i);
        	  drawChar(g,curChar,x+((i)*5),y,color);
        	  
          }
    	}
        	catch (Exception e)
        	{
                System.out.println("Exception drawing textstring occured "+s);
        	}
        	
            // Runs even after an exception, undoing the clip left by drawChar.
            g.setClip(prevXClip,prevYClip,prevWClip,prevHClip);
     }	 
    
   public  static final void drawTextArea(String s,int x, int y,int xmax,int ymax, short position, int color, Graphics g)
   {
	  
    // position is the index of the first line to draw
    int  limit=(xmax-x)/5;   // max number of chars per line (a char is 5 pixels wide and 10 tall)
    int i=0;
    int  prevXClip=g.getClipX(); 
    int  prevYClip=g.getClipY();
    int  prevHClip=g.getClipHeight();
    int  prevWClip=g.getClipWidth();
    char curChar;
    Vector lines=new Vector(48); 
    StringBuffer current=new StringBuffer();
    int sLength=s.length();
    try{
     // Splits on '\n'. Text after the last newline becomes the final line, which is empty if the
     // string ends with a newline.
     for(i=0;i<sLength;i++){
         curChar=s.charAt(i);
         
         if (curChar=='\n')
         {
        	 lines.addElement(current); // each finished line is kept
        		 current=new  StringBuffer();
         }
         else{
           
           current.append(curChar);
           }
                                      
         }            
         lines.addElement(current);
       }
          catch (Exception e)
          {
              System.out.println("Exception in sorting: "+e); 
            
          }
         int lineCount=lines.size();
         
         // keep the cursor within the number of lines
         if (ListForm.cursor>lineCount)
         {
            // Clamping the cursor also moves the first shown line back by 4.
            ListForm.cursor=(short)lineCount;
            position-=4;
         }
         int rows=(ymax-y)/10;   // char size is 10 pixels tall
         
        try{
         int lineLength=0;
         	for (int m=position;m<lineCount && ((m-position)< rows);m++)
         	{
         	  StringBuffer line=new StringBuffer(lines.elementAt(m).toString());
         	  lineLength=line.length();
         	   
         	  // Lines longer than limit characters are cut, not wrapped.
         	  for (short j=0;j<limit && j<lineLength ;j++)
	           {
         		    	char lineChar=line.charAt(j);
         		    	drawChar(g,lineChar,x+(j*5),y+(((m-position)*10)),color);
         	   }
         	} 
     }
     catch  (Exception e)
     {System.out.println("Can not draw text area, an exception "+e+" occured.");}
         
      // With 20 lines and 8 rows, positions from 12 on clear both more-text flags.
      if (position>=lineCount-rows)  // the last line is already on the screen
        {
          ListForm.hasMoreText=false;
          FontRenderer.moreTextAvailable=false;
        }
      else 
       {
          ListForm.hasMoreText=true; // there is more text than fits on one page
          FontRenderer.moreTextAvailable=true;
       }
         
      g.setClip(prevXClip,prevYClip,prevWClip,prevHClip);
	}
 	
   }
