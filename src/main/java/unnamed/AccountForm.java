/*
 * Collects the one entry for a password change or a forgotten-password request and sends it with
 * request 11. The constructor picks the title and field from kind. OK copies kind and the entry
 * into the static operation and value, which Navigator posts as op and value, so both are set
 * before startRequest(11) runs. Back sends nothing.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Account operations. operation is what request 11 does: "delete", "change", "changepassword" or
 * "forgotpassword"; the last two come from this form, whose entry request 11 sends as value.
 */
public final class AccountForm extends Form implements CommandListener
{
  public static String operation;
  public static String value;
  private String kind;
  private TextField entryField;
  private Command okCommand;
  private Command backCommand;

  public AccountForm(String kind)
  {
    super(kind.equals("changepassword")?"Change Password":"Forgot Password");
    this.kind=kind;
    // Any kind but "changepassword" gets the login ID field, filled in with the saved ID.
    if (kind.equals("changepassword"))
      entryField=new TextField("New Password:","",16,TextField.PASSWORD);
    else
      entryField=new TextField("Login ID:",CreateAccountForm.savedLoginId,16,TextField.ANY);
    append(entryField);
    okCommand=new Command("OK",Command.OK,1);
    backCommand=new Command("Back",Command.BACK,2);
    addCommand(okCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d)
  {
    if (c==okCommand)
    {
      // After a successful "changepassword", Navigator makes value the saved password.
      operation=kind;
      value=entryField.getString();
      Navigator.startRequest(11);
    }
    else if (c==backCommand)
    {
      ScreenNavigator.showScreen(ScreenNavigator.CALLING_SCREEN);
    }
  }
}
