package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the canvas screens, prompts and menus. All text goes through FontRenderer.
 */
public final class MenuRenderer
{
  /** 1 is the mail list's menu, 2 the start screen's. */
  public static int menuType=2;
  public static int scrollOffset=0;
  public static int itemCount=0;
  /** The action code of the highlighted menu row. */
  public static int selectedAction=0;

  private static final String[] startItems={"Select(5)","Settings(9)","Help","Change Password","Forgot Password",
    "New POP3 Mailbox","New Webmail Mailbox","New IMAP Mailbox","Change Account","Delete Account","Exit(7)"};
  private static final int[] startActions={5,9,10,11,17,12,13,14,16,15,7};
  private static final String[] mailItems={"Refresh(0)","Reply(1)","Compose(2)","Forward(3)","Mark(4)","View(5)",
    "Delete Marked(6)","Mailboxes(8)","Settings(9)","Help","Add Address","Change Password","New POP3 Mailbox",
    "New Webmail Mailbox","New IMAP Mailbox","Delete Mailbox","Change Account","Delete Account","Exit(7)"};
  private static final int[] mailActions={0,1,2,3,4,5,6,8,9,10,17,11,12,13,14,18,16,15,7};
  private static final int[] markerColors={0x808080,0xff0000,0x00a000,0x000000,0x0000ff,0x8000ff,0xff8000};

  /**
   * type 1 the start screen, 2 the progress background, 3 to 5 the Yes/No prompts, 8 the mailbox
   * picker and 9 the menu. cursor is the highlighted step, choice or row, counted from 1.
   */
  public static final void drawScreen(Graphics g, int width, int height, int type, int cursor)
  {
    if (type==1)
    {
      String password="";
      for (int i=0;i<CreateAccountForm.savedPassword.length();i++)
        password=password+"*";
      String[] steps={"1. Create Account","2. Login ID: "+CreateAccountForm.savedLoginId,"3. Password: "+password,"4. Log in"};
      drawRows(g,10,(height/2)-10,width-20,steps,0,4,cursor);
    } else if (type==2) {
      g.setColor(0xffffff);
      g.fillRoundRect((width/2)-56,(height/2)-52,112,104,10,10);
    } else if (type==3) {
      drawPrompt(g,width,height,"Load the "+(MailboxTable.selectedRow==1?"previous":"next")+" page?",cursor);
    } else if (type==4) {
      drawPrompt(g,width,height,"Exit the program?",cursor);
    } else if (type==5) {
      drawPrompt(g,width,height,"Delete the marked messages?",cursor);
    } else if (type==8) {
      clear(g,width,height);
      FontRenderer.drawText("Mailboxes",10,2,30,1,g);
      drawRows(g,10,15,width-20,MailboxTable.mailboxLabels,0,MailboxTable.mailboxCount,cursor);
    } else if (type==9) {
      String[] items=mailItems;
      int[] actions=mailActions;
      if (menuType==2)
      {
        items=startItems;
        actions=startActions;
      }
      itemCount=items.length;
      selectedAction=actions[scrollOffset+cursor-1];
      clear(g,width,height);
      FontRenderer.drawText("Menu",10,2,30,1,g);
      drawRows(g,10,15,width-20,items,scrollOffset,5,cursor);
      if (scrollOffset>0) drawMarker(5,0,(width/2)-5,3,g);
      if (scrollOffset<itemCount-5) drawMarker(6,0,(width/2)-5,82,g);
      drawSoftKey(g,3,height,width,"Back");
    }
  }

  private static final void clear(Graphics g, int width, int height)
  {
    g.setColor(0xc3c3e4);
    g.fillRect(0,0,width,height);
  }

  /** Draws count rows of 12 px from first on, in a white box, with row cursor highlighted. */
  private static final void drawRows(Graphics g, int x, int y, int width, String[] rows, int first, int count, int cursor)
  {
    g.setColor(0xffffff);
    g.fillRoundRect(x,y,width,(count*12)+4,10,10);
    g.setColor(0xffd46e);
    g.fillRoundRect(x+2,y+((cursor-1)*12)+2,width-4,12,8,8);
    for (int i=0;i<count && first+i<rows.length;i++)
    {
      if (rows[first+i]!=null)
        FontRenderer.drawText(rows[first+i],x+5,y+(i*12)+3,((width-10)/5)-1,1,g);
    }
  }

  private static final void drawPrompt(Graphics g, int width, int height, String question, int cursor)
  {
    clear(g,width,height);
    FontRenderer.drawWrappedText(question,10,(height/2)-30,width-15,(height/2)-5,(short)0,1,g);
    drawRows(g,(width/2)-30,height/2,60,new String[]{"Yes","No"},0,2,cursor);
  }

  /** position 1 is the bottom left, 3 the bottom right. */
  public static final void drawSoftKey(Graphics g, int position, int height, int width, String label)
  {
    int x=2;
    if (position==3)
      x=width-(label.length()*5)-2;
    FontRenderer.drawText(label,x,height-11,label.length(),1,g);
  }

  /**
   * kind 1 is a mail row's marker, its shape 0 to 6 the row's flag; kind 5 the up arrow and kind
   * 6 the down arrow.
   */
  public static final void drawMarker(int kind, int shape, int x, int y, Graphics g)
  {
    if (kind==1)
    {
      g.setColor(markerColors[shape]);
      g.fillArc(x,y-3,8,8,0,360);
    } else if (kind==5) {
      g.setColor(0);
      g.fillTriangle(x,y+5,x+10,y+5,x+5,y);
    } else if (kind==6) {
      g.setColor(0);
      g.fillTriangle(x,y,x+10,y,x+5,y+5);
    }
  }

  /** kind 4 loads the start screen's logo, kind 5 the progress picture. */
  public static final void loadImage(int kind)
  {
    try {
      if (kind==4)
        MainCanvas.logo=Image.createImage("/Prevoy/res/logo.png");
      else if (kind==5)
        ProgressCanvas.progressImage=Image.createImage("/Prevoy/res/progress.png");
    } catch (IOException e) {
      System.out.println("Unable to load image "+kind+": "+e);
    }
  }
}
