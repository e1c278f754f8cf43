/*
 * Shows a message under the title Alert with one OK command. Pressing OK redisplays the screen
 * held in ScreenNavigator.screenState, so callers set that state before the user can press OK.
 * Construction also clears Config.idleEnabled.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class AlertForm extends Form implements CommandListener
{
  private Command okCommand;
 public AlertForm(int i,String msg)
  {
    super("Alert");
    Config.idleEnabled=false;
    append(msg);
    okCommand=new Command("OK",Command.BACK,1);
    this.addCommand(okCommand);
    this.setCommandListener(this);
  }
 public final void commandAction(Command c,Displayable s)
  {
   	if (c==okCommand)
  	{
       // go back to the screen stored in screenState
       ScreenNavigator.showScreen(ScreenNavigator.CALLING_SCREEN);
  	}
  }
}
