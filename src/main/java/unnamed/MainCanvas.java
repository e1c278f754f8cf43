/*
 * Draws the start screen and turns key presses into navigation. keyPressed maps a raw key through
 * KeyCodeMapper and passes the resulting action to handleKey, which interprets it according to
 * mode. The static screenStep walks the start sequence, and mode 2 scrolls a menu whose scroll
 * offset and selected action live in MenuRenderer. paint draws from the same mode, screenStep and
 * cursor, so handleKey sets repaint whenever one of them changes.
 */
package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Start canvas. Mode 1 handles the start screen, mode 2 the five-row scrolling menu, and mode 7 a
 * list bounded by MailboxTable.mailboxCount.
 */
public final class MainCanvas extends Canvas {
    public int mode = 1;
    /**
     * The cursor is a 1-based row: 1 to 5 in mode 2, and 1 to mailboxCount in mode 7.
     */
    public int cursor = 1;
    /**
     * This is static, so the start step survives when a new MainCanvas is built. The constructor
     * does not reset it, and handleKey keeps it between 1 and 4.
     */
    public static int screenStep = 1; 
    public TextEntryForm dialog;
    /**
     * paint draws the logo if it is set and then clears it, so every paint of the start screen
     * needs it loaded again.
     */
    public static Image logo;

    /**
     * The constructor resets the shared menu state: menu type, screen state, scroll offset and
     * Config.idleEnabled.
     */
    public MainCanvas() {
    MenuRenderer.menuType = 2;
    ScreenNavigator.screenState = ScreenNavigator.MAIN_SCREEN;
    Config.idleEnabled = false;
    MenuRenderer.scrollOffset = 0;
    }

    public final void keyPressed(int keyCode) {
        int gameAction = 0;

        try {
        // getGameAction throws for key codes the device does not accept. gameAction then stays 0,
        // and the mapper gets only the raw code.
        gameAction = this.getGameAction(keyCode);
        } catch (Exception e) {
        System.out.println("Exception occured getting keyCode: " + e); 
        }
        
        int action = KeyCodeMapper.mapKeyWithFallback(keyCode, gameAction, 3);
        handleKey(action);
    }

    public final void handleKey(int action) {
        boolean repaint = false;
        
        try {   
        
        if (this.mode == 1) {  
    
            switch (action) {                              
                case 5:
                case 43:
                    // Steps 2 and 3 advance screenStep themselves, so the next select opens the
                    // password prompt and then starts request 1.
                    switch(screenStep) {
                        case 1:
                             Prevoy.display.setCurrent(new HelpForm(8));
                             break;
                        case 2:
                            this.dialog = new TextEntryForm("Login ID", "", 16);
                            Prevoy.display.setCurrent(dialog);
                            screenStep++; 
                            break; 
                        case 3:
                            this.dialog = new TextEntryForm("Password", "", 16);
                            Prevoy.display.setCurrent(dialog);
                            screenStep++; 
                            break;   
                        case 4:
                            Navigator.startRequest(1); 
                            break;       
                    }
                    break;
                case 9:
                    ScreenNavigator.showScreen(ScreenNavigator.SETTINGS_SCREEN);
                    break;     
                case 11:
                    Prevoy.display.setCurrent(new AccountForm("changepassword"));
                    break;
                case 12:
                    // mode is set after the form is built. That still takes effect, because
                    // MailboxForm reads mode only when its commands fire.
                    MailboxForm popMailboxForm = new MailboxForm("pop3");
                    MailboxForm.mode = "newmailbox";
                    Prevoy.display.setCurrent(popMailboxForm);
                    break;
                case 13:
                    MailboxForm webMailboxForm = new MailboxForm("web");
                    MailboxForm.mode = "newmailbox";
                    Prevoy.display.setCurrent(webMailboxForm);
                    break;
                case 14:
                    MailboxForm imapMailboxForm = new MailboxForm("imap");
                    MailboxForm.mode = "newmailbox";
                    Prevoy.display.setCurrent(imapMailboxForm);
                    break;    
                    
                    
                case 10:
                    Prevoy.display.setCurrent(new HelpForm(3));
                    break;   
                case 17:
                    Prevoy.display.setCurrent(new AccountForm("forgotpassword"));
                    break;
                case 16:
                    // AccountForm.operation is set before request 11 starts, so both options share one
                    // request number.
                    AccountForm.operation = "change";
                    Navigator.startRequest(11); 
                    break;
                case 15:
                    AccountForm.operation = "delete";
                    Navigator.startRequest(11); 
                    break;   
                    
                // Any of these four codes exits the application at once.
                case 7:
                case 37:
                case 41:
                case 42:
                    System.out.println("Killing app");
                    Prevoy.exitApp();
                    break;
                // Codes 33 and 35 step back and codes 34 and 36 step forward. Stepping back from
                // step 1 gives 0, which the wrap after the try turns into 4.
                case 33:
                    screenStep = screenStep - 1;
                    repaint = true;
                    break;
                case 34:
                    screenStep = screenStep + 1;
                    repaint = true;
                    break;                    
                case 35:
                    screenStep = screenStep - 1;
                    repaint = true;
                    break;
                case 36:
                    screenStep = screenStep + 1;
                    repaint = true;
                    break;
                // Any other action opens the menu with the cursor on the first row.
                default:
                    this.cursor = 1;
                    this.mode = 2;
                    repaint = true;
            }
        } else if (this.mode == 2) {
            
            switch (action) {
                case 33:
                case 35:
                    // Moving above row 1 scrolls the menu instead while scrollOffset is above 0.
                    // For example, cursor 1 with offset 2 gives cursor 1 with offset 1.
                    this.cursor--;
                    if (this.cursor < 1) 
                    {
                     this.cursor = 1;
                     if (MenuRenderer.scrollOffset > 0) 
                     {
                         MenuRenderer.scrollOffset--;
                     }
                    }
                    repaint = true;
                    break;
                case 34:
                case 36:
                    // Moving past row 5 scrolls the view, with the offset limited to itemCount -
                    // 5. For example, with itemCount 8 the offset stops at 3.
                    this.cursor++;
                        if (this.cursor > 5) 
                        {
                            this.cursor = 5;
                            if (MenuRenderer.scrollOffset < MenuRenderer.itemCount - 5) 
                            {
                                MenuRenderer.scrollOffset++;
                            }
                        }
                 repaint = true;
                 break;
                // Select leaves the menu and replays MenuRenderer.selectedAction as a mode 1
                // action.
                case 43 :
                     this.mode = 1;
                     handleKey(MenuRenderer.selectedAction);
                     break;                     
                case 31 :
                case 37 :
                case 38 :    
                     this.mode = 1;
                     repaint = true;
                     break;
                // Other keys close the menu and run again as mode 1 actions, so a start-screen
                // shortcut still works from inside the menu.
                default :
                    this.mode = 1;
                    handleKey(action);
                    break;
            }
        }
            else if (this.mode == 7)  
        {
          
            switch (action) {
                case 33:
                case 35:
                    this.cursor--;
                    if (this.cursor < 1)
                    {
                    this.cursor = 1;
                    }       
                    repaint = true;
                    break;
                case 34:
                case 36:
                    this.cursor++;
                    // The cursor is capped at mailboxCount, the number of labels parseTable
                    // stored.
                    if (this.cursor > MailboxTable.mailboxCount)
                    {
                    this.cursor = MailboxTable.mailboxCount;
                    }
                    repaint = true;
                    break;
                case 5:
                case 43:
                    // The chosen row becomes currentMailbox, and request 1 runs again.
                    MailboxTable.currentMailbox = this.cursor;
                    // The selected row and the message count go back to 1 so the new mailbox
                    // starts at its first message.
                    MailboxTable.selectedRow = 1;
                    MailboxTable.messageCount = 1;
                    this.cursor = 1;

                    Navigator.startRequest(1);
                    break;
                case 7:
                case 8:
                case 37:
                    this.cursor = 1;
                    this.mode = 1;            
                    repaint = true;
                    break;             
            }
        }

        } catch (Exception e) {
            System.out.println("Exception occuring processing keypress: " + e);
        }

        // the start screen steps wrap around between 1 and 4
        if (screenStep < 1)
        {
           screenStep = 4; 
        } else if (screenStep > 4)
        {
           screenStep = 1; 
        }
       

        if (repaint) {
        this.repaint();
        // serviceRepaints makes the pending paint finish before handleKey returns.
        this.serviceRepaints();
        } 
        
    }

    public final void paint(Graphics g) {
        // The screen size is refreshed into the shared Prevoy fields on every paint.
        // ProgressCanvas reads them too.
        Prevoy.screenWidth = this.getWidth();
        Prevoy.screenHeight = this.getHeight();
        
        // Modes 2 and 7 hand the whole screen to MenuRenderer.drawScreen with the cursor and
        // return early. The start-screen background, logo and soft keys are skipped.
        if (this.mode == 2)
        {
        MenuRenderer.drawScreen(g, Prevoy.screenWidth, Prevoy.screenHeight, 9, this.cursor);
        return;
        } else if (this.mode == 7) {
        MenuRenderer.drawScreen(g, Prevoy.screenWidth, Prevoy.screenHeight, 8, this.cursor);
        return;
        }
        
        g.setColor(12829668);
        g.fillRect(0, 0, Prevoy.screenWidth, Prevoy.screenHeight);
        // The start screen passes screenStep in place of the cursor, so the drawing follows the
        // current step.
        MenuRenderer.drawScreen(g, Prevoy.screenWidth, Prevoy.screenHeight, 1, MainCanvas.screenStep);
        MenuRenderer.loadImage(4);
        if (MainCanvas.logo != null) {
            g.drawImage(MainCanvas.logo, (Prevoy.screenWidth / 2) - 42, (Prevoy.screenHeight / 2) - 47, Graphics.TOP | Graphics.LEFT);
        }
        // The reference is dropped after each draw.
        MainCanvas.logo = null;
        MenuRenderer.drawSoftKey(g, 3, Prevoy.screenHeight, Prevoy.screenWidth, "Exit(7)");
        MenuRenderer.drawSoftKey(g,1, Prevoy.screenHeight, Prevoy.screenWidth, "Menu(#)");
    }
   
}
