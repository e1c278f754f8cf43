/*
 * Maps screen ids to freshly built screens and makes each one current on the shared display.
 * CALLING_SCREEN redispatches to the id stored in screenState, which screens set before showing an
 * alert so that its OK command returns to them.
 */
package unnamed;

import Prevoy.Prevoy;

public final class ScreenNavigator
{
  //Screen Constants
  public static final int CALLING_SCREEN=1; // shows the screen stored in screenState
  public static final int SPLASH_SCREEN=2;
  public static final int MAIN_SCREEN=3;
  public static final int MAIL_SCREEN=4;
  public static final int ALERT_SCREEN=5; 
  public static final int COMPOSE_SCREEN=6;
  public static final int LIST_SCREEN=7;
  public static final int CREATE_ACCOUNT_SCREEN=8; 
  public static final int SETTINGS_SCREEN=9; 
  public static final int MAILBOX_SCREEN=11;
  /**
   * Starts at the main screen and changes only when code assigns it, not when showScreen runs.
   */
  public static int screenState=MAIN_SCREEN;
  
  public static final void showScreen(int showid)
   {
    System.out.println("Changing screen to "+showid);
    // Each call builds a new instance, so any state a screen keeps between visits must live
    // outside the instance. An id with no case, such as 10, only prints the message.
    switch (showid)
     {
    	case CALLING_SCREEN:
	      showScreen(screenState);
	      return;
      case MAIN_SCREEN:
    	  {
	        Prevoy.display.setCurrent(new MainCanvas());
	        return;
    	  }
      
      case ALERT_SCREEN:
    	  {
    	    Prevoy.display.setCurrent(new AlertForm(0,""));
    		return;
    	  }
      
      case LIST_SCREEN:
    	  {
	        Prevoy.display.setCurrent(new ListForm());
	        return;
    	  }
      
      case CREATE_ACCOUNT_SCREEN:
    	  {
	    	Prevoy.display.setCurrent(new CreateAccountForm());
	        return;
    	  }
      
      case SETTINGS_SCREEN:
    	  {
	        Prevoy.display.setCurrent(new SettingsForm());
	        return;
    	  }
      
      case MAILBOX_SCREEN:
    	  {
	        Prevoy.display.setCurrent(new MailboxForm(MailboxForm.accountType));
	        return;
    	  }

      case MAIL_SCREEN:
    	  {
	        Prevoy.display.setCurrent(new MailCanvas());
	        return;
    	  }
      
      case COMPOSE_SCREEN:
    	  {
	     	Prevoy.display.setCurrent(new ComposeState());
	        return;
     	  }
      
      case SPLASH_SCREEN:
    	  {
	      Prevoy.display.setCurrent(new SplashCanvas());
	      return;
    	  }
     }
  }

  
}
