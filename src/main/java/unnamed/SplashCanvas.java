/*
 * Shows a startup image centred on an orange background. When constructed, it works out layout
 * values that other screens share: the Prevoy width and height, characters per line and rows per
 * page.
 */
package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas
{
	public SplashCanvas()
	{
		Prevoy.width = getWidth();
		Prevoy.height = getHeight();
		// Each character is 5 px wide with a 3 px margin, so a 176 px screen holds 34.
		MailboxTable.charsPerLine = (Prevoy.width - 3)/5;
		if(Prevoy.height > 150) {
			// Rows are 10 px each; taller screens reserve 50 px instead of
			// 30. At height 200 this gives (200 - 53) / 10 = 14.
			MailboxTable.rowsPerPage = (Prevoy.height - 50 - 3)/10;
		} else {
			MailboxTable.rowsPerPage = (Prevoy.height - 30 - 3)/10;
		}
		System.gc();
		System.out.println("SplashScreen Free Memory " + Prevoy.freeMemory());
	}

    public final void paint(Graphics g) {
        Prevoy.width = getWidth();
        Prevoy.height = getHeight();

        g.setColor(0xe97007);
        g.fillRect(0, 0, Prevoy.width, Prevoy.height);

        try {
        	// The image is loaded again on every paint. If loading fails, only the orange
        	// background remains.
        	Image splash = Image.createImage("/Prevoy/res/splash-movamail.png");
        	g.drawImage(splash, (Prevoy.width/2), (Prevoy.height/2), Graphics.VCENTER | Graphics.HCENTER);
        } catch (Exception e) {
        } 

        System.gc();
    }
}
