package unnamed;

import Prevoy.Prevoy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runs the requests to the mail server, each on a thread of its own behind a progress screen.
 * A request posts the client's state as form parameters; the answer is a sequence of UTF strings
 * and ints whose first string is "OK" or the server's reason for refusing.
 */
public final class Navigator implements Runnable
{
  /** Milliseconds before a failed connection is tried once more; 0 tries no more. */
  public static int delay=2000;
  public static String selectedIds="";
  /** The server's address, from the MIDlet attribute Prevoy-Server unless set before. */
  public static String server;
  private static final String[] titles={"","Loading Mail","Sending Mail","Adding Address","Deleting Addresses",
    "Deleting Mail","","Creating Account","Adding Mailbox","","Deleting Mailbox","Updating Account","","",
    "Listing Folders"};
  /** The latest request; an earlier one shows nothing when it ends. */
  private static Navigator latest;
  private int request;
  private ProgressCanvas progress;

  /**
   * 1 loads a page of the mailbox, 2 sends a message, 3 and 4 add and delete addresses, 5 deletes
   * the selected messages, 7 creates the account, 8 adds a mailbox, 10 deletes the mailbox, 11 runs
   * the account operation and 14 lists the IMAP folders.
   */
  public static final void startRequest(int request)
  {
    Config.resetState();
    delay=2000;
    // Alerts of the mailbox requests bring the mailbox form back.
    if (request==7 || request==8 || request==14)
      ScreenNavigator.screenState=ScreenNavigator.MAILBOX_SCREEN;
    Navigator navigator=new Navigator();
    navigator.request=request;
    navigator.progress=new ProgressCanvas(titles[request]);
    navigator.progress.setProgress(1,0);
    latest=navigator;
    Prevoy.display.setCurrent(navigator.progress);
    new Thread(navigator).start();
  }

  public final void run()
  {
    try {
      byte[] answer;
      try {
        answer=fetch();
      } catch (IOException e) {
        if (delay==0)
          throw e;
        progress.setProgress(5,0);
        Thread.sleep(delay);
        if (left())
          return;
        answer=fetch();
      }
      progress.setProgress(3,0);
      DataInputStream in=new DataInputStream(new ByteArrayInputStream(answer));
      String status=in.readUTF();
      if (left())
        return;
      if (!status.equals("OK"))
      {
        Prevoy.display.setCurrent(new AlertForm(0,status));
        return;
      }
      progress.setProgress(4,0);
      build(in);
    } catch (Exception e) {
      if (!left())
        Prevoy.display.setCurrent(new AlertForm(0,"Unable to reach the server: "+e.getMessage()));
    }
  }

  /** Whether the progress screen was left, by its Exit (which sets delay to 0) or a later request. */
  private final boolean left()
  {
    return delay==0 || latest!=this;
  }

  private final byte[] fetch() throws IOException
  {
    if (server==null)
      server=Prevoy.midlet.getAppProperty("Prevoy-Server");
    HttpConnection connection=(HttpConnection)Connector.open(server);
    try {
      connection.setRequestMethod(HttpConnection.POST);
      connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
      OutputStream out=connection.openOutputStream();
      out.write(parameters().getBytes());
      out.close();
      if (connection.getResponseCode()!=HttpConnection.HTTP_OK)
        throw new IOException("HTTP "+connection.getResponseCode());
      InputStream in=connection.openInputStream();
      ByteArrayOutputStream bytes=new ByteArrayOutputStream();
      byte[] buffer=new byte[512];
      int count;
      while ((count=in.read(buffer))>0)
      {
        bytes.write(buffer,0,count);
        progress.setProgress(2,bytes.size());
      }
      in.close();
      return bytes.toByteArray();
    } finally {
      connection.close();
    }
  }

  private final String parameters() throws IOException
  {
    StringBuffer p=new StringBuffer("r="+request);
    add(p,"id",CreateAccountForm.savedLoginId);
    add(p,"pw",CreateAccountForm.savedPassword);
    add(p,"name",CreateAccountForm.savedName);
    add(p,"mobile",CreateAccountForm.savedMobile);
    add(p,"type",MailboxForm.accountType);
    add(p,"label",MailboxForm.labelValue);
    add(p,"email",MailboxForm.emailValue);
    add(p,"host",MailboxForm.hostValue);
    add(p,"login",MailboxForm.loginValue);
    add(p,"password",MailboxForm.passwordValue);
    add(p,"ssl",MailboxForm.sslValue);
    add(p,"folder",ImapMailboxList.selectedMailbox);
    add(p,"mb",""+MailboxTable.currentMailbox);
    add(p,"offset",""+MailboxTable.offset);
    add(p,"rows",""+MailboxTable.rowsPerPage);
    add(p,"size",""+SettingsForm.maxMsgSize);
    add(p,"compression",""+SettingsForm.compression);
    add(p,"ids",selectedIds);
    add(p,"mailbox",MailboxAction.mode);
    add(p,"op",AccountForm.operation);
    add(p,"value",AccountForm.value);
    add(p,"action",ComposeState.action);
    add(p,"to",ComposeState.to);
    add(p,"cc",ComposeState.cc);
    add(p,"subject",ComposeState.subject);
    add(p,"body",ComposeState.body);
    add(p,"quoted",ComposeState.quoted);
    add(p,"attachments",ComposeState.attachments);
    // The selected message, which a reply answers.
    if (MailboxTable.table!=null && MailboxTable.selectedRow<MailboxTable.table.length)
      add(p,"msg",MailboxTable.table[MailboxTable.selectedRow][6]);
    add(p,"selection",AddressBook.selection);
    return p.toString();
  }

  /** Appends name=value, the value in UTF-8 with every byte but letters and digits as %XX. */
  private static final void add(StringBuffer p, String name, String value) throws IOException
  {
    p.append('&').append(name).append('=');
    if (value==null)
      return;
    byte[] bytes=value.getBytes("UTF-8");
    for (int i=0;i<bytes.length;i++)
    {
      int b=bytes[i]&255;
      if ((b>='a' && b<='z') || (b>='A' && b<='Z') || (b>='0' && b<='9'))
        p.append((char)b);
      else
        p.append('%').append("0123456789ABCDEF".charAt(b>>4)).append("0123456789ABCDEF".charAt(b&15));
    }
  }

  private final void build(DataInputStream in) throws IOException
  {
    if (request==7 || request==8)
    {
      // HelpForm 11 or 12 opens the new mailbox, the account's first or its last, from the top.
      MailboxTable.currentMailbox=request==7?1:in.readInt();
      MailboxTable.offset=1;
      MailboxTable.selectedRow=1;
      if (request==7)
        keepLogin(true);
      Prevoy.display.setCurrent(new HelpForm(request==7?11:12));
    } else if (request==14) {
      ImapMailboxList.mailboxNames=readList(in);
      Prevoy.display.setCurrent(new ImapMailboxList());
    } else if (request==11) {
      if (AccountForm.operation.equals("delete") || AccountForm.operation.equals("change"))
      {
        CreateAccountForm.savedLoginId="";
        CreateAccountForm.savedPassword="";
        keepLogin(false);
        MainCanvas.screenStep=1;
        ScreenNavigator.showScreen(ScreenNavigator.MAIN_SCREEN);
        return;
      }
      if (AccountForm.operation.equals("changepassword"))
        CreateAccountForm.savedPassword=AccountForm.value;
      Prevoy.display.setCurrent(new AlertForm(0,in.readUTF()));
    } else if (request==3 || request==4) {
      AddressBook.entries=readList(in);
      ScreenNavigator.showScreen(request==3?ScreenNavigator.MAIL_SCREEN:ScreenNavigator.COMPOSE_SCREEN);
    } else {
      // 1, 2, 5 and 10 answer a page of the mailbox, 10 of the first one.
      if (request==10)
      {
        MailboxTable.currentMailbox=1;
        MailboxTable.offset=1;
        MailboxTable.selectedRow=1;
      }
      String[][] table=new String[in.readInt()+2][7];
      table[0][2]=in.readUTF();
      table[0][3]=in.readUTF();
      for (int i=1;i<table.length-1;i++)
      {
        for (int j=0;j<7;j++)
          table[i][j]=in.readUTF();
      }
      MailboxTable.table=table;
      MailboxTable.parseTable();
      if (MailboxTable.rowCount>0 && MailboxTable.selectedRow>MailboxTable.rowCount)
        MailboxTable.selectedRow=MailboxTable.rowCount;
      AddressBook.entries=readList(in);
      keepLogin(true);
      ScreenNavigator.showScreen(ScreenNavigator.MAIL_SCREEN);
    }
  }

  /** Reads a count and that many strings into the 250 slots that the list screens read up to a null. */
  private static final String[] readList(DataInputStream in) throws IOException
  {
    String[] list=new String[250];
    int count=in.readInt();
    for (int i=0;i<count;i++)
      list[i]=in.readUTF();
    return list;
  }

  /**
   * Stores the login ID, with the password while SettingsForm.savePassword is on, or forgets both.
   */
  private static final void keepLogin(boolean keep)
  {
    if (keep)
      PrefsStore.saveRecord("login",new String[]{CreateAccountForm.savedLoginId,SettingsForm.savePassword?CreateAccountForm.savedPassword:null});
    else
      PrefsStore.saveRecord("login",new String[]{"",""});
  }
}
