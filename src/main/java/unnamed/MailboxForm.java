/*
 * Collects the settings for a mailbox and passes them on through static fields. The constructor
 * builds label, email and password fields for "web", and adds host, login and an SSL choice for
 * "pop3" and "imap". The static values pre-fill the fields, so a rebuilt form shows the last
 * input. On OK the form copies the fields into the statics and requires label, email and password
 * to be filled. It then starts request 14 for IMAP, or request 7 or 8 chosen by mode. Back sets
 * the screen state to the account form or the mail screen, depending on mode.
 */
package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class MailboxForm extends Form implements CommandListener {
    public TextField labelField;
    public TextField emailField;
    public TextField hostField;
    public TextField loginField;
    public TextField passwordField;
    private Command okCommand;
    private Command backCommand;
    /**
     * Field values are kept in statics so that the next form starts with the last input.
     * labelValue starts as "Mailbox".
     */
    public static String labelValue = "Mailbox";
    public ChoiceGroup sslGroup;
    public static String emailValue;
    public static String hostValue;
    public static String loginValue;
    public static String passwordValue;
    /**
     * Only the "newaccount" literal counts as a new account. Any other value, such as the
     * "newmailbox" that MainCanvas sets, selects request 8 on OK and the mail screen on Back.
     */
    public static String mode = "newaccount";
    /**
     * Holds "off" or "on" from the SSL choice. It is left unchanged for web accounts.
     */
    public static String sslValue = "off";
    /**
     * Every constructor call overwrites this, and commandAction uses it to tell which fields
     * exist.
     */
    public static String accountType = "web";

    public MailboxForm(String accountTypeParam) {
        super("Create Mailbox");
        // The branches test for the exact literals. A type that matches none of them builds a form
        // with no fields.
        accountType = accountTypeParam;

        if (accountType == "pop3") {
            // The limits are 16 characters for the label, 32 for email, and 48 for host, login and
            // password. A pre-filled value longer than its limit makes the TextField constructor
            // throw.
            this.labelField = new TextField("Mailbox Label (whatever you want):", labelValue, 16, TextField.ANY);
            this.emailField = new TextField("Your Email Address:", emailValue, 32, TextField.EMAILADDR);
            this.hostField = new TextField("Hostname:", hostValue, 48, TextField.ANY);
            this.loginField = new TextField("Login (case sensitive):", loginValue, 48, TextField.ANY);
            this.passwordField = new TextField("Password (case sensitive):", passwordValue, 48, TextField.ANY);
            // Index 0 is Disabled and index 1 is Enabled. commandAction maps 0 to "off" and any
            // other index to "on".
            this.sslGroup = new ChoiceGroup("SSL:", ChoiceGroup.EXCLUSIVE, new String[]{"Disabled", "Enabled"}, null);

            this.append(labelField);
            this.append(emailField);
            this.append(hostField);
            this.append(loginField);
            this.append(passwordField);
            this.append(sslGroup);
        } else if (accountType == "web") {
            // Web accounts build no host, login or SSL items, so those members stay null.
            this.labelField = new TextField("Mailbox Label (whatever you want):", labelValue, 16, TextField.ANY);
            this.emailField = new TextField("Your Email Address:", emailValue, 32, TextField.EMAILADDR);
            this.passwordField = new TextField("Password (case sensitive):", passwordValue, 48, TextField.ANY);

            this.append(labelField);
            this.append(emailField);
            this.append(passwordField);
            
        } else if (accountType == "imap") {
            this.labelField = new TextField("Mailbox Label (whatever you want):", labelValue, 16, TextField.ANY);
            this.emailField = new TextField("Your Email Address:", emailValue, 32, TextField.EMAILADDR);
            this.hostField = new TextField("Hostname:", hostValue, 48, TextField.ANY);
            this.loginField = new TextField("Login (case sensitive):", loginValue, 48, TextField.ANY);
            this.passwordField = new TextField("Password (case sensitive):", passwordValue, 48, TextField.ANY);
            this.sslGroup = new ChoiceGroup("SSL:", ChoiceGroup.EXCLUSIVE, new String[]{"Disabled", "Enabled"}, null);

            this.append(labelField);
            this.append(emailField);
            this.append(hostField);
            this.append(loginField);
            this.append(passwordField);
            this.append(sslGroup);
        
        }

        this.okCommand = new Command("OK", Command.OK, 1);
        this.backCommand = new Command("Back", Command.BACK, 2);
        this.addCommand(okCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Values are saved before validation. An entry that is rejected is still kept in the
            // statics and reappears when the form is rebuilt.
            labelValue = this.labelField.getString();
            emailValue = this.emailField.getString();
            passwordValue = this.passwordField.getString();
            
            // Host and login exist only for pop3 and imap, so they are read only for those types.
            if ((accountType == "pop3") || (accountType == "imap")) {
            hostValue = this.hostField.getString();
            loginValue = this.loginField.getString();
            }
            // Every type other than "web" reads the SSL choice. Only pop3 and imap build one.
            if (accountType != "web") {
                int sslIndex = this.sslGroup.getSelectedIndex();
                if (sslIndex == 0) {
                    sslValue = "off";
                } else {
                    sslValue = "on";
                }
            }
            // Checks run in order and stop at the first empty field. Each failure shows an alert
            // and sets screenState to this form.
            if (this.labelField.size() == 0) {
                Prevoy.display.setCurrent(new AlertForm(-61, "You must enter a Mailbox Name"));
                ScreenNavigator.screenState = ScreenNavigator.MAILBOX_SCREEN;
            } else if (this.emailField.size() == 0) {
                Prevoy.display.setCurrent(new AlertForm(-61, "You must enter an Email Address"));
                ScreenNavigator.screenState = ScreenNavigator.MAILBOX_SCREEN;
            } else if (this.passwordField.size() == 0) {
                Prevoy.display.setCurrent(new AlertForm(-61, "You must enter a Password"));
                ScreenNavigator.screenState = ScreenNavigator.MAILBOX_SCREEN;
            } else if (accountType == "imap") {
                Navigator.startRequest(14);
            } else {

            // For pop3 and web, a new account starts request 7 and an existing one starts request
            // 8.
            if (mode == "newaccount") {
                Navigator.startRequest(7);
            } else {
                Navigator.startRequest(8);
            }
            }
        } else if (command == backCommand) {
            // Back returns to the account form for a new account and to the mail list otherwise.
            if (mode == "newaccount") {
                ScreenNavigator.screenState = ScreenNavigator.CREATE_ACCOUNT_SCREEN;
            } else {
                ScreenNavigator.screenState = ScreenNavigator.MAIL_SCREEN;
            }
            // CALLING_SCREEN shows the screen named by the screenState that was just set.
            ScreenNavigator.showScreen(ScreenNavigator.CALLING_SCREEN);
        }
    }

}
