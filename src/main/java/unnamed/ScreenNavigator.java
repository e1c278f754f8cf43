package unnamed;

import Prevoy.Prevoy;

/**
 * Every call builds a fresh screen instance, so anything not kept in static fields is lost when a
 * screen is shown again.
 */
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
   * Target of CALLING_SCREEN. It must never hold CALLING_SCREEN itself, or showScreen recurses
   * without end.
   */
  public static int screenState=MAIN_SCREEN;
  
  public static final void showScreen(int showid)
   {
    System.out.println("Changing screen to "+showid);
    // Ids with no case here, such as 10, do nothing.
    switch (showid)
     {
    	case CALLING_SCREEN:
	      showScreen(screenState);
	      return;
      case MAIN_SCREEN:
    	  {
	        MainCanvas mc=new MainCanvas();
	        (Prevoy.display).setCurrent(mc);
	        return;
    	  }
      
      case ALERT_SCREEN:
    	  {
    	    // An alert with an empty message and only an OK command.
    	    AlertForm af=new AlertForm(0,"");
    		(Prevoy.display).setCurrent(af); 
    		return;
    	  }
      
      case LIST_SCREEN:
    	  {
	        ListForm lf=new ListForm();
	        (Prevoy.display).setCurrent(lf);
	        return;
    	  }
      
      case CREATE_ACCOUNT_SCREEN:
    	  {
	    	CreateAccountForm act= new CreateAccountForm();
	        (Prevoy.display).setCurrent(act);
	        return;
    	  }
      
      case SETTINGS_SCREEN:
    	  {
	        SettingsForm set=new SettingsForm();
	        (Prevoy.display).setCurrent(set); 
	        return;
    	  }
      
      case MAILBOX_SCREEN:
    	  {
	        // Uses break rather than return; nothing follows the switch, so the effect is the
	        // same.
	        MailboxForm mbox=new MailboxForm(MailboxForm.accountType);
	        (Prevoy.display).setCurrent(mbox);
	        break;
    	  }

      case MAIL_SCREEN:
    	  {
	        MailCanvas ms=new MailCanvas();
	        (Prevoy.display).setCurrent(ms); 
	        return;
    	  }
      
      case COMPOSE_SCREEN:
    	  {
	     	ComposeState openComposeForm=new ComposeState();
	        (Prevoy.display).setCurrent(openComposeForm);
	        return;
     	  }
      
      case SPLASH_SCREEN:
    	  {
	      SplashCanvas sc=new SplashCanvas();
	      (Prevoy.display).setCurrent(sc);
	      return;
    	  }
     }
  }

  
}
