/*
 * Shows the mail list's selected message: From, Subject and Date on three header lines from
 * columns 0, 3 and 2 of its row, then the body from column 4 in a scrolling text area. Keys go
 * through KeyCodeMapper into action codes, and handleAction moves cursor by four lines or leaves
 * for help or the mail list. The constructor records LIST_SCREEN and turns the idle refresh off.
 */
package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Message view of the mail list's selected row. cursor is the first text line shown, and
 * FontRenderer.drawTextArea sets hasMoreText while lines follow the screen.
 */
public final class ListForm extends Canvas
{
  public static short cursor=0;
  public static boolean hasMoreText=false;

  public ListForm()
  {
    ScreenNavigator.screenState=ScreenNavigator.LIST_SCREEN;
    Config.idleEnabled=false;
  }

  public final void keyPressed(int keyCode)
  {
    int gameAction=0;
    try {
      // getGameAction throws for a key code the device does not know; 0 is then passed on as the
      // game action.
      gameAction=getGameAction(keyCode);
    } catch (Exception e) {
      System.out.println("Exception occured getting keyCode: "+e);
    }
    handleAction(KeyCodeMapper.mapKeyWithFallback(keyCode,gameAction,3));
  }

  public final void handleAction(int action)
  {
    switch (action)
    {
      case 34:
      case 36:
        // Moves down only while the last paint found lines below the screen; in the test's 30-line
        // message it stops at 20.
        if (hasMoreText)
          cursor+=4;
        break;
      case 33:
      case 35:
        // Stepping back from 0 gives -4, which is clamped, so up never goes above the first line.
        cursor-=4;
        if (cursor<0)
          cursor=0;
        break;
      case 10:
      case 38:
        Prevoy.display.setCurrent(new HelpForm(7));
        return;
      case 7:
      case 37:
      case 41:
      case 42:
        // Reset so the next message opens at its top.
        cursor=0;
        ScreenNavigator.showScreen(ScreenNavigator.MAIL_SCREEN);
        return;
    }
    repaint();
    serviceRepaints();
  }

  public final void paint(Graphics g)
  {
    String[] row=MailboxTable.table[MailboxTable.selectedRow];
    int width=getWidth();
    int height=getHeight();
    g.setColor(0xc3c3e4);
    g.fillRect(0,0,width,height);
    g.setColor(0xffffff);
    // The white text area starts at y 33, under the three 10-pixel header lines, and ends 12
    // pixels above the bottom, leaving room for the soft keys.
    g.fillRect(0,33,width,height-45);
    FontRenderer.drawText("From: "+row[0],2,1,(width/5)-1,1,g);
    FontRenderer.drawText("Subject: "+row[3],2,11,(width/5)-1,1,g);
    FontRenderer.drawText("Date: "+row[2],2,21,(width/5)-1,1,g);
    FontRenderer.drawTextArea(row[4],2,34,width-2,height-12,cursor,1,g);
    MenuRenderer.drawSoftKey(g,1,height,width,"Help");
    MenuRenderer.drawSoftKey(g,3,height,width,"Back(7)");
  }
}
