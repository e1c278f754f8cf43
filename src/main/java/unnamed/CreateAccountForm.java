/*
 * Collects the mailbox type, display name, login ID, password and mobile number for a new account,
 * and opens a MailboxForm for the chosen type once every field passes its check. Typed values are
 * copied into static fields before validation, and each new instance refills its text fields from
 * them, so a trip to an alert and back keeps the entry. The chosen type is shared through
 * MailboxForm.accountType, which both preselects the choice and passes the result on.
 */
package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class CreateAccountForm extends Form implements CommandListener
{
  
  private Command okCommand;
  private Command exitCommand;

  public TextField nameField;
  public TextField  loginIdField ;
  public TextField passwordField;
  public ChoiceGroup mailboxTypeGroup;
  public TextField mobileField;
 
  /**
   * Static, so the values outlive any one form instance; they start empty.
   */
  public static String savedName="";  	
  public static String savedLoginId=""; 
  public static String savedPassword="";
  public static String savedMobile=""; 
  
  public CreateAccountForm()
  {
    super("Create Account");
    Config.idleEnabled=false;
    
    mailboxTypeGroup=new ChoiceGroup("Mailbox Type (select Webmail for MSN, Yahoo, GMail, Lycos):",Choice.EXCLUSIVE,new String[]{"Webmail","POP3","IMAP"},null);
    nameField = new TextField("Your Name (Appears in sent email):", savedName, 26, TextField.ANY);
    loginIdField = new TextField("Create Login ID:", savedLoginId, 16, TextField.ANY);
    passwordField = new TextField("Create Password:", savedPassword , 16, TextField.ANY);
    mobileField=new TextField("Your Mobile Number (Full number, incl. Country Code):", savedMobile , 32, TextField.PHONENUMBER);
    // Index 0 is for "web" and 1 for "pop3"; any other value, including null, selects IMAP at
    // index 2.
    if (MailboxForm.accountType=="web") 
       mailboxTypeGroup.setSelectedIndex(0,true);
    else if (MailboxForm.accountType=="pop3")
    	mailboxTypeGroup.setSelectedIndex(1,true);
    else
    	   mailboxTypeGroup.setSelectedIndex(2,true);
    	   
    append(mailboxTypeGroup);
    append(nameField);
    append(loginIdField);
    append(passwordField);
    append(mobileField);
      
    okCommand=new Command("OK",Command.OK,1);
    exitCommand=new Command("Exit",Command.BACK,2);
    this.addCommand(okCommand);
    this.addCommand(exitCommand);
    this.setCommandListener(this);
    MailboxTable.currentMailbox=1;
  }
  
  public final void commandAction(Command c, Displayable s)
  {
    if (c==okCommand)
    {
      savedName=nameField.getString();
      savedLoginId=loginIdField.getString();
      savedPassword=passwordField.getString();
      int typeIndex=mailboxTypeGroup.getSelectedIndex();
      if (typeIndex==0)
        MailboxForm.accountType="web";
      else if (typeIndex==1)
    	MailboxForm.accountType="pop3"; 
      else 
       MailboxForm.accountType="imap"; 
      savedMobile=mobileField.getString();
      // Checks run in the order login ID, name, password, mobile, and only the first failing one
      // shows its alert.
      if (loginIdField.size()==0)
      {
    	  Prevoy.display.setCurrent(new AlertForm(-61,"You must enter a Login ID to create"));
    	  // Set after showing the alert so that its OK rebuilds this form through CALLING_SCREEN.
    	  ScreenNavigator.screenState=ScreenNavigator.CREATE_ACCOUNT_SCREEN; 
    	return;
      }
      else if (nameField.size()==0)
      {
        Prevoy.display.setCurrent(new AlertForm(-64,"You must enter a full name"));
        ScreenNavigator.screenState=ScreenNavigator.CREATE_ACCOUNT_SCREEN; 
      return;
      }     
      else if (passwordField.size()==0)
      {
    	  Prevoy.display.setCurrent(new AlertForm(-62,"You must enter a Password to create"));
    	  ScreenNavigator.screenState=ScreenNavigator.CREATE_ACCOUNT_SCREEN;
    	  return;
      }
      else if (mobileField.size()<10)
      {
          Prevoy.display.setCurrent(new AlertForm(-63,"You must enter a valid phone number"));
          ScreenNavigator.screenState=ScreenNavigator.CREATE_ACCOUNT_SCREEN;
          return;
     }
      Prevoy.display.setCurrent(new MailboxForm(MailboxForm.accountType));
 	  return;
     		
    }
    else if (c==exitCommand)
    {
      // Points screenState at the main screen so that the CALLING_SCREEN redispatch opens
      // MainCanvas.
      ScreenNavigator.screenState=ScreenNavigator.MAIN_SCREEN;
      ScreenNavigator.showScreen(ScreenNavigator.CALLING_SCREEN);
      return;
    }
  }
 
}
