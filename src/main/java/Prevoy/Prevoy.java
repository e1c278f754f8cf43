package Prevoy;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Config;
import unnamed.CreateAccountForm;
import unnamed.FontRenderer;
import unnamed.HelpForm;
import unnamed.PrefsStore;
import unnamed.ScreenNavigator;
import unnamed.SettingsForm;

/**
 * The MIDlet. It holds the display and the screen size that every screen shares.
 */
public class Prevoy extends MIDlet
{
  public static Display display;
  public static Prevoy midlet;
  public static int width;
  public static int height;
  public static int screenWidth;
  public static int screenHeight;
  private boolean started;
  private Timer timer;

  public final void startApp()
  {
    // Only the first start sets up; a resume keeps the current screen.
    if (started)
      return;
    started=true;
    midlet=this;
    display=Display.getDisplay(this);
    FontRenderer.loadFont();
    // Settings are stored in SettingsForm's slot order.
    String[] prefs=PrefsStore.readRecord("prefs");
    if (prefs!=null)
    {
      SettingsForm.compression=prefs[0].equals("true");
      SettingsForm.savePassword=prefs[1].equals("true");
      SettingsForm.maxMsgSize=Integer.parseInt(prefs[2]);
      SettingsForm.idleRefresh=Long.parseLong(prefs[3]);
    }
    String[] login=PrefsStore.readRecord("login");
    if (login!=null)
    {
      CreateAccountForm.savedLoginId=login[0];
      if (login[1]!=null)
        CreateAccountForm.savedPassword=login[1];
    }
    ScreenNavigator.showScreen(ScreenNavigator.SPLASH_SCREEN);
    timer=new Timer();
    // Config checks twice a second whether the idle refresh is due.
    timer.schedule(new Config(),500,500);
    timer.schedule(new TimerTask()
    {
      public void run()
      {
        display.setCurrent(new HelpForm(2));
      }
    },2000);
  }

  public final void pauseApp()
  {
  }

  public final void destroyApp(boolean unconditional)
  {
    timer.cancel();
  }

  public static final long freeMemory()
  {
    return Runtime.getRuntime().freeMemory();
  }

  public static final String debugInfo()
  {
    return "Free Memory "+freeMemory()+" of "+Runtime.getRuntime().totalMemory();
  }

  public static final void exitApp()
  {
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }
}
