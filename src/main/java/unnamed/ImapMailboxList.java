/*
 * Lists the shared mailboxNames array in an implicit list so the user can pick one IMAP mailbox.
 * OK stores the chosen name in selectedMailbox, drops the array and starts request 7 or 8, chosen
 * by MailboxForm.mode. Back sets the screen state to the mailbox form and shows the calling
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ImapMailboxList extends List implements CommandListener {
    private Command okCommand;
    private Command backCommand;
    public static String[] mailboxNames = new String[250];
    public static String selectedMailbox;

    public ImapMailboxList() {
        super("Select IMAP Mailbox", Choice.IMPLICIT);
        int i = 0;
        
        // Rows are read from index 0 until the first null, so at most 250 are shown.
        while ((i < 250) && (mailboxNames[i] != null)) {
        this.append(mailboxNames[i], null);
        i++;
        }
       
        okCommand = new Command("OK", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        this.addCommand(okCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
        selectedMailbox = this.getString(this.getSelectedIndex());
        // The array is dropped here, so it must be assigned again before this list is built
        // another time.
        mailboxNames = null;
        System.out.println("Selected Mailbox: " + selectedMailbox);
            // Only the "newaccount" literal starts request 7. Any other mode, such as
            // "newmailbox", starts request 8.
            if (MailboxForm.mode == "newaccount") {
                Navigator.startRequest(7);
            } else {
                Navigator.startRequest(8);
            }
        } else if (command == backCommand)  {
            ScreenNavigator.screenState = ScreenNavigator.MAILBOX_SCREEN;
            ScreenNavigator.showScreen(ScreenNavigator.CALLING_SCREEN);
        }
    }

}
