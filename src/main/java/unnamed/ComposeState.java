/*
 * Edits a message and sends it with request 2, which posts the static to, cc, subject, body,
 * quoted, attachments and action. Every command first copies the four fields back into those
 * statics, so a form built anew after the address book, help or an alert shows what was typed. The
 * constructor records COMPOSE_SCREEN as the screen state and clears Config.idleEnabled, so
 * Config's timer does not start a mail reload while that flag stays false.
 */
package unnamed;

import Prevoy.Prevoy;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Compose screen. The message lives in the static fields, so the screen rebuilt after the
 * address book, help or an alert comes back as typed. action is "send", "reply" or "forward".
 */
public final class ComposeState extends Form implements CommandListener
{
  public static String to;
  public static String cc;
  public static String subject;
  public static String body;
  /** The id of the message that a forward appends. */
  public static String quoted;
  public static String attachments;
  public static int composeMode;
  public static String action="send";
  private TextField toField;
  private TextField ccField;
  private TextField subjectField;
  private TextField bodyField;
  private Command sendCommand;
  private Command toCommand;
  private Command ccCommand;
  private Command bookCommand;
  private Command helpCommand;
  private Command cancelCommand;

  public ComposeState()
  {
    super("Compose");
    ScreenNavigator.screenState=ScreenNavigator.COMPOSE_SCREEN;
    Config.idleEnabled=false;
    // The TextField constructor rejects initial text longer than the size given: 500 characters
    // for each address line, 100 for the subject and 2000 for the body.
    toField=new TextField("To:",to,500,TextField.ANY);
    ccField=new TextField("Cc:",cc,500,TextField.ANY);
    subjectField=new TextField("Subject:",subject,100,TextField.ANY);
    bodyField=new TextField("Message:",body,2000,TextField.ANY);
    append(toField);
    append(ccField);
    append(subjectField);
    append(bodyField);
    sendCommand=new Command("Send",Command.OK,1);
    toCommand=new Command("To",Command.SCREEN,2);
    ccCommand=new Command("Cc",Command.SCREEN,3);
    bookCommand=new Command("Address Book",Command.SCREEN,4);
    helpCommand=new Command("Help",Command.HELP,5);
    cancelCommand=new Command("Cancel",Command.BACK,6);
    addCommand(sendCommand);
    addCommand(toCommand);
    addCommand(ccCommand);
    addCommand(bookCommand);
    addCommand(helpCommand);
    addCommand(cancelCommand);
    setCommandListener(this);
  }

  /** An empty field is kept as null, which AddressBook reads as nothing typed. */
  private static final String text(TextField field)
  {
    // size() counts characters, so a field holding only spaces is kept as those spaces.
    return field.size()==0?null:field.getString();
  }

  public final void commandAction(Command c, Displayable d)
  {
    // Copied before any command is told apart, Cancel included, so the text outlives this form.
    to=text(toField);
    cc=text(ccField);
    subject=text(subjectField);
    body=text(bodyField);
    if (c==sendCommand)
    {
      // The server's refusal, such as for an empty To, comes back as an alert, after which a new
      // compose form shows the same text.
      Navigator.startRequest(2);
    } else if (c==toCommand || c==ccCommand || c==bookCommand) {
      // All three open the address book; its action says whether a pick fills To, fills Cc or
      // deletes entries, the last for the Address Book command.
      if (c==toCommand)
        AddressBook.action="to";
      else if (c==ccCommand)
        AddressBook.action="cc";
      else
        AddressBook.action="delete";
      Prevoy.display.setCurrent(new AddressBook());
    } else if (c==helpCommand) {
      Prevoy.display.setCurrent(new HelpForm(6));
    } else if (c==cancelCommand) {
      ScreenNavigator.showScreen(ScreenNavigator.MAIL_SCREEN);
    }
  }
}
