/*
 * Shows a progress screen while a request runs: a title, an image, a status word, a bar and a byte
 * count. setProgress stores a stage and a byte count and then repaints. The stage picks the status
 * text and a bar width in pixels, out of a 100-pixel frame. The constructor also derives
 * characters per line and rows per page for MailboxTable from the screen size. Exit keys cancel by
 * setting Navigator.delay to 0 and showing the calling screen.
 */
package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressCanvas extends Canvas {
    public int bytesRead = 0;
    /**
     * This is the download size the bar scales against. Any byte count at or above it keeps the
     * bar at 95.
     */
    public static int expectedBytes = 4000;
    /**
     * This value is used directly as the bar width in pixels, inside the 100-wide frame that paint
     * draws.
     */
    public int percent = 0;
    public String statusText;
    public int stage = 1;
    /**
     * Set after the first paint at stage 2 or later. From then on, paint redraws only the status
     * area.
     */
    public boolean initialPainted = false;
    public String title = "Generic";
   
    public static Image progressImage;
  
    public ProgressCanvas(String label) {
        System.out.println("Creating progress screen " + Prevoy.debugInfo());
        this.title = label;
        Prevoy.screenWidth = this.getWidth();
        Prevoy.screenHeight = this.getHeight();  
        // For example, a screen 176 pixels wide gives (176 - 3) / 5 = 34 characters.
        MailboxTable.charsPerLine = (Prevoy.screenWidth - 3) / 5;
        this.stage = 1;

        // Taller screens reserve 50 pixels and others 30, and the rest is split into 10-pixel
        // rows. For example, height 208 gives (208 - 50 - 3) / 10 = 15 rows and height 128 gives
        // 9.
        if (Prevoy.screenHeight > 150) {
        MailboxTable.rowsPerPage = (Prevoy.screenHeight - 50 - 3) / 10;
        } else {
        MailboxTable.rowsPerPage = (Prevoy.screenHeight - 30 - 3) / 10;
        }
        
    }

    public final void setProgress(int stageNum, int bytes) {
        this.stage = stageNum;
        
        switch (stageNum) {
            case 1:
               this.statusText = "Connecting";
               this.percent = 0;
               
               break;

            case 2:
                this.statusText = "Downloading";
                // For example, 2000 of 4000 bytes gives 190000 / 4000 = 47, because integer
                // division rounds down.
                this.percent = (bytes * 95) / expectedBytes;
                
                // The cap keeps stage 2 below 100, so only stages 3 and 4 fill the bar.
                if (this.percent > 95) {
                 this.percent = 95;
                }
                
                break;

            case 3:
                this.statusText = "Parsing";
                this.percent = 100;
                break;

            case 4:
                this.statusText = "Building";
                this.percent = 100;
                break;
                
            case 5:
                this.statusText = "Re-Connecting";
                this.percent = 10;
                break;
        
        }

        // A byte count of 0 keeps the previous value, so a stage change without a count still
        // shows the last one.
        if (bytes != 0) {
            this.bytesRead = bytes;
        }

        this.repaint();
    }

    public final void keyPressed(int keyCode) {
        int gameAction = 0;

        try {
        gameAction = this.getGameAction(keyCode);
        } catch (Exception e) {
        System.out.println("Exception occured getting keyCode: " + e); 
        }

        int action = KeyCodeMapper.mapKeyWithFallback(keyCode, gameAction, 5);
        handleAction(action);
    }
    
    public final void handleAction(int action) {
     
    switch (action) {        
        // These exit codes cancel. The delay is reset to 0 and the calling screen is shown.
        case 7:
        case 37:
        case 41:
        case 42:
                Navigator.delay = 0;
                ScreenNavigator.showScreen(ScreenNavigator.CALLING_SCREEN);
                break; 
        }
    }
        
    public final void paint(Graphics g) {
        // The background, title, image and soft key are drawn until a paint happens at stage 2 or
        // later. After that, only the bar and text are drawn over the old frame.
        if (this.initialPainted == false) {
            g.setColor(12829668);
            g.fillRect(0, 0, Prevoy.screenWidth, Prevoy.screenHeight);
            MenuRenderer.drawScreen(g, Prevoy.screenWidth, Prevoy.screenHeight, 2, 0);
            // The title is centered at 5 pixels per character. For example, a 10-character title
            // on a 176-wide screen starts at x = 88 - 25 + 2 = 65.
            FontRenderer.drawText(this.title, (Prevoy.screenWidth / 2) - ((this.title.length() * 5) / 2) + 2, (Prevoy.screenHeight / 2) - 47, 30, 2, g);
            
            // loadImage(5) is called only while progressImage is null. Once the image is set, it
            // is reused.
            if (progressImage == null) {
               MenuRenderer.loadImage(5);
            }
            
            if (progressImage != null) {
            g.drawImage(progressImage, (Prevoy.screenWidth / 2) - 52, (Prevoy.screenHeight / 2) - 37, Graphics.TOP | Graphics.LEFT);
            }
            
            MenuRenderer.drawSoftKey(g, 3, Prevoy.screenHeight, Prevoy.screenWidth, "Exit(7)");
           
            if (this.stage >= 2) {
                this.initialPainted = true;
            }

        }

        g.setColor(11184895);
        // The filled part is percent pixels wide. It starts 50 pixels left of center, at the same
        // point as the 100-wide outline.
        g.fillRect((Prevoy.screenWidth / 2) - 50, (Prevoy.screenHeight / 2) + 25, this.percent, 10);
        g.setColor(0);
        g.drawRect((Prevoy.screenWidth / 2) - 50, (Prevoy.screenHeight / 2) + 25, 100, 10);
        g.setColor(16777215);
        // This filled strip covers the previous status text before it is drawn again.
        g.fillRect((Prevoy.screenWidth / 2) - 50, (Prevoy.screenHeight / 2) + 13, 90, 10);

        // Only the reconnect stage adds the byte count to the status line.
        if (this.stage == 5) {
        FontRenderer.drawText(this.statusText + " (" + this.bytesRead + ")", (Prevoy.screenWidth / 2) - 50, (Prevoy.screenHeight / 2) + 13, 30, 1, g);
        } else {     
        FontRenderer.drawText(this.statusText, (Prevoy.screenWidth / 2) - 50, (Prevoy.screenHeight / 2) + 13, 30, 1, g);
        }
        
       // Counts of 50 or less are not shown.
       if (this.bytesRead > 50) {
        String statusMessage = String.valueOf(this.bytesRead) + " bytes";
        
        // The color is still the strip's fill, so this covers the previous count first.
        g.fillRect((Prevoy.screenWidth / 2) - 50, (Prevoy.screenHeight / 2) + 37, 50, 10);
        
        FontRenderer.drawText(statusMessage, (Prevoy.screenWidth / 2) - 50, (Prevoy.screenHeight / 2) + 37, 30, 1, g);
        }
     
       System.gc();
    }

}
