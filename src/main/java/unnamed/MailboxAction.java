package unnamed;

/**
 * The mailbox operation that request 10 carries out.
 */
public final class MailboxAction
{
  public static String mode;
}
