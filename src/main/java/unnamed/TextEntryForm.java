package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Text entry for the login ID, the password and an address. The title says what the entry is;
 * Cancel returns to the screen that opened it with nothing changed.
 */
public final class TextEntryForm extends TextBox implements CommandListener
{
  private Command okCommand;
  private Command cancelCommand;
  private Displayable previous;

  public TextEntryForm(String title, String text, int maxSize)
  {
    super(title,text,maxSize,title.equals("Password")?TextField.PASSWORD:TextField.ANY);
    previous=Prevoy.display.getCurrent();
    okCommand=new Command("OK",Command.OK,1);
    cancelCommand=new Command("Cancel",Command.BACK,2);
    addCommand(okCommand);
    addCommand(cancelCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d)
  {
    if (c==okCommand)
    {
      if (getTitle().equals("Login ID"))
        CreateAccountForm.savedLoginId=getString();
      else if (getTitle().equals("Password"))
        CreateAccountForm.savedPassword=getString();
      else if (getTitle().equals("Address"))
      {
        // Request 3 adds the address to the address book and shows the mail list again.
        AddressBook.selection=getString();
        Navigator.startRequest(3);
        return;
      }
    }
    Prevoy.display.setCurrent(previous);
  }
}
