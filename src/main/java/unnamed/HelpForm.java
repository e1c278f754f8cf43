/*
 * Shows a help or status text picked by an integer kind, with a single OK command that moves the
 * user on according to the same kind. The constructor appends at most one text item, and a kind
 * that matches no branch gives a form holding only OK. The form registers itself as its own
 * command listener, so pressing OK always lands in commandAction.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class HelpForm extends Form implements CommandListener
{
	/**
	 * Kept so commandAction can recognise OK by reference.
	 */
	private Command okCommand;
	/**
	 * Set once by the constructor and read again by commandAction, so the text shown and the
	 * screen OK leads to both come from this one value.
	 */
	public int helpKind;
	
	public HelpForm(int type)
	{
		super("Help");
		helpKind = type;
		// The first matching branch wins, and at most one string is appended.
		if (helpKind == 3) {
			append(new StringItem("","If you already have an account that you've created please " +
				"enter your login information here.  Otherwise you may signup for a new account."+
				" Press # to access the menu bar at anytime."));
		} else if (helpKind == 4) {
			append(new StringItem("","This screen shows you a list of your messages in your " +
				"mailbox. Here in your mailbox, you will find your incoming email."));
		} else if (helpKind == 7) {
			append(new StringItem("","This screen allows you to view a single message. View a selected email message"));
		} else if (helpKind == 6) {
			append(new StringItem("","This screen allows you to compose a new message. Here you can compose and send a new " +
				"email message. Enter the email address, your message and send. Addresses of " +
				"recipients that are not in your address book will be added to your address book."));
		} else if (helpKind == 4) {
			append(new StringItem("","You currently cannot add or delete a mailbox through" +
				"the client, you must login to the website and manage your " +
				"mailboxes there."));
		} else if (helpKind == 8) {
			// Kind 8 leads into creating an account; its OK handling prepares the account form's
			// mode before showing it.
			append(new StringItem("", "New Account\n\nYou must create an account with Mobile Mail before you are able " +
				"to access your email. We recommend using POP3 or IMAP over Webmail access " +
				"if your email account supports it.  POP3 provides considerably faster and " +
				"more reliable mobile access to your email.\n\nGMail Users: You MUST first enable POP3 access " +
				"in your GMail settings to use Mobile Mail. To enable POP3: login to GMail, click " +
				"Settings, Forwarding and POP, enable POP Download. Once this is done you can create your " +
				"Mobile Mail account here.\n\n Press OK to begin"));
		} else if (helpKind == 2) {
			// Kind 2 is the first-run welcome; OK takes the general path back to the calling
			// screen.
			append(new StringItem("", "Welcome to Mobile Mail\n\nTo use Mobile Mail you must have a Mobile " +
				"Mail account which is seperate from your email account.  On the " +
				"following screen you will be prompted to create a new Mobile Mail " +
				"account (or optionally enter an existing Mobile Mail Login and Password).\n\n" +
				"By pressing OK, creating a Mobile Mail Account or accessing, using, or installing any part of the " +
				"Mobile Mail Services, you acknowledge that you have read, understand and " +
				"accept the Mobile Mail Terms of Use.\n\nPress OK to begin"));
		} else if (helpKind == 12) {
			// Kinds 12 and 11 differ only in wording; both say OK opens the new mailbox, which
			// matches the mailbox list request in commandAction.
			append(new StringItem("","Mailbox successfully created.\n The first time you " +
				"connect to your mailbox may be slow depending on the number of messages in your " +
				"mailbox.\nFor large webmail mailboxes it may take several connections to properly sort " +
				"the messages.\n Press OK to view your new mailbox."));
		} else if (helpKind == 11) {
			append(new StringItem("", "Account successfully created.\n The first time you " +
				"connect to your mailbox may be slow depending on the number of messages in your " +
				"mailbox.\nFor very large webmail mailboxes it may take several connections to properly sort " +
				"the messages.\n Press OK to view your new mailbox."));
		}
		// The BACK type only affects where the device places the command; handling depends only on
		// the reference check.
		okCommand = new Command("OK", Command.BACK, 1);
		addCommand(okCommand);
		// Without this listener the OK command would do nothing.
		setCommandListener(this);
	}
	
	public final void commandAction(Command cmd, Displayable disp)
	{
	    // OK is the only command added, but the reference check keeps other commands from
	    // triggering navigation.
	    if (cmd == okCommand) {
	    		// Kinds 11 and 12 follow a successful creation and open the mailbox list. Kind 8
	    		// sets MailboxForm.mode to "newaccount" before showing the account form. Every other kind
	    		// returns to the screen in screenState.
	    		if (helpKind == 12 || helpKind == 11) {
	    			Navigator.startRequest(1);
	    		} else if (helpKind == 8) {
	    			MailboxForm.mode = "newaccount";
	    			ScreenNavigator.showScreen(ScreenNavigator.CREATE_ACCOUNT_SCREEN);
	    		} else {
	    			ScreenNavigator.showScreen(ScreenNavigator.CALLING_SCREEN);
	    		}
	    }
	}
	
}
