package unnamed;

import java.util.TimerTask;

/**
 * Shared flags of the canvas screens, and the idle refresh: while idleEnabled is set, the mail list is
 * loaded again once SettingsForm.idleRefresh milliseconds pass with no key. resetState starts the
 * wait again.
 */
public final class Config extends TimerTask
{
  public static boolean idleEnabled=false;
  public static boolean menuVisible=false;
  public static long lastKeyTime=System.currentTimeMillis();

  public static final void resetState()
  {
    lastKeyTime=System.currentTimeMillis();
  }

  public final void run()
  {
    if (idleEnabled && SettingsForm.idleRefresh!=0 && System.currentTimeMillis()-lastKeyTime>=SettingsForm.idleRefresh)
      Navigator.startRequest(1);
  }
}
