/*
 * Drives the running MIDlet through sign-up, login, paging, mailbox and account requests, and a
 * failed connection, against the MailServer that serve() starts. It checks both what the screens
 * show and what the server's accounts map holds afterwards. serve() starts the MIDlet and the
 * server only once. Their static state therefore carries over from test to test in one JVM, which
 * is why each test logs in under its own ID. Passing a screen as the second argument of await
 * waits for a new screen of that type, not the one already showing.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

import server.MailServer;

/** The requests to the server stand-in: sign-up, log in, the mail list, mailboxes and the account. */
public class RequestsTest extends Phone {
    @Test
    public void signUpWithEachMailboxTypeReachesItsEmptyMailbox() throws Exception {
        // Every test calls serve() first, because test order is not fixed and the first test to
        // run must start both the MIDlet and the server.
        serve();
        String[] types = {"web", "pop3", "imap"};
        // Runs four rounds for three mailbox types. Round 3 repeats type 0 (3 % 3) under the ID
        // ann0, so it hits the server's already-taken refusal instead of making a fourth account.
        for (int t = 0; t < 4; t++) {
            keys(startScreen(), SELECT);
            HelpForm help = await(HelpForm.class);
            command(help, "OK");
            CreateAccountForm form = await(CreateAccountForm.class);
            ((ChoiceGroup) form.get(0)).setSelectedIndex(t % 3, true);
            type(form, "Ann", "ann" + t % 3, "pw", "5551234567");
            command(form, "OK");
            MailboxForm box = await(MailboxForm.class);
            // A web mailbox form takes three text values (label, address, password). pop3 and imap
            // also take host and login before the password.
            type(box, t % 3 == 0 ? new String[] {"Box" + t, "ann@mail", "secret"} : new String[] {"Box" + t, "ann@mail", "mail.host", "ann", "secret"});
            command(box, "OK");
            // Only the IMAP round lists folders. No other mailbox with ann@mail has a folder, so
            // the server lists INBOX alone.
            if (t == 2) {
                ImapMailboxList folders = await(ImapMailboxList.class);
                assertEquals("INBOX", folders.getString(0));
                command(folders, "OK");
            }
            if (t == 3) {
                assertEquals("The Login ID ann0 is already taken", alert());
                command(await(AlertForm.class), "OK");
                // After a refused sign-up, the app must come back to a new mailbox form rather
                // than the one that was sent.
                await(MailboxForm.class, box);
                return;
            }
            // Waits for a help screen other than the one passed at the start of this round; kind
            // 11 follows a successful sign-up.
            help = await(HelpForm.class, help);
            assertEquals(11, help.helpKind);
            command(help, "OK");
            assertShows(await(MailCanvas.class), "Box" + t, "(No Messages)");
            MailServer.Mailbox created = server.accounts.get("ann" + t).mailboxes.get(0);
            assertEquals(types[t], created.type);
            // The server keeps a folder only for imap mailboxes, so pop3 and web must have none.
            assertEquals(t == 2 ? "INBOX" : null, created.folder);
        }
    }

    @Test
    public void logInWithTheRightPasswordShowsTheMailboxAndWithAWrongOneAnAlert() throws Exception {
        serve();
        MailCanvas mail = login("carl", 1);
        // The Java string "1\\1" is drawn as 1\1, the row position over the message count.
        assertShows(mail, "Inbox", "1\\1", "zed@mail", "Subject 1");
        menu(mail, 9);
        HelpForm help = await(HelpForm.class);
        assertEquals(4, help.helpKind);
        command(help, "OK");
        await(MailCanvas.class, mail);
        // startScreen() resets the step to 1, and UP wraps it to step 4, whose SELECT logs in
        // using the saved password that is now wrong.
        CreateAccountForm.savedPassword = "wrong";
        keys(startScreen(), UP, SELECT);
        assertEquals("Wrong Login ID or Password", alert());
        command(await(AlertForm.class), "OK");
        await(MainCanvas.class);
    }

    @Test
    public void movingPastEitherEndOfThePageLoadsTheNextOrPreviousPage() throws Exception {
        serve();
        // Messages come newest first, so row 1 is Subject 15. Eleven DOWNs reach row 12, which
        // holds Subject 4 (15 - 12 + 1).
        MailCanvas mail = login("dora", 15);
        for (int i = 0; i < 11; i++) keys(mail, DOWN);
        assertShows(mail, "12\\15", "Subject 4");
        // One more DOWN passes the last row of a 12-row page, and a prompt appears instead of a
        // move.
        keys(mail, DOWN);
        assertShows(mail, "Load the next page?");
        keys(mail, SELECT);
        mail = await(MailCanvas.class, mail);
        assertShows(mail, "13\\15", "Subject 3");
        // The second page holds messages 13 to 15, so it has 3 rows.
        assertEquals(3, MailboxTable.rowCount);
        keys(mail, UP);
        assertShows(mail, "Load the previous page?");
        keys(mail, SELECT);
        assertShows(await(MailCanvas.class, mail), "1\\15", "Subject 15");
    }

    @Test
    public void mailboxesAreAddedFromTheMenuPickedAndDeleted() throws Exception {
        serve();
        MailCanvas mail = login("eve", 0);
        String[] labels = {"Pop", "Web", "Imap"};
        // The 249 mailboxes added under eva share the address eve@2 with the IMAP mailbox added
        // below. Their folders plus INBOX make the 250 entries checked there.
        MailServer.Account other = account("eva");
        for (int i = 1; i < 250; i++) {
            MailServer.Mailbox box = new MailServer.Mailbox();
            box.email = "eve@2";
            box.folder = "Folder " + i;
            other.mailboxes.add(box);
        }
        for (int i = 0; i < 3; i++) {
            // Menu rows 12, 13 and 14 are expected to add, in order, the mailboxes labelled Pop,
            // Web and Imap; only the web one (i == 1) takes three fields.
            menu(mail, 12 + i);
            MailboxForm box = await(MailboxForm.class);
            type(box, i == 1 ? new String[] {labels[i], "eve@web", "secret"} : new String[] {labels[i], "eve@" + i, "host", "eve", "secret"});
            command(box, "OK");
            if (i == 2) {
                ImapMailboxList folders = await(ImapMailboxList.class);
                assertEquals(250, folders.size());
                command(folders, "OK");
            }
            HelpForm help = await(HelpForm.class);
            assertEquals(12, help.helpKind);
            command(help, "OK");
            mail = await(MailCanvas.class, mail);
            assertShows(mail, labels[i]);
        }
        keys(mail, '8');
        assertShows(mail, "Mailboxes", "Inbox", "Pop", "Web", "Imap");
        // In the mailbox list, DOWN then SELECT picks the second mailbox, Pop, so currentMailbox
        // becomes 2.
        keys(mail, DOWN, SELECT);
        mail = await(MailCanvas.class, mail);
        assertEquals(2, MailboxTable.currentMailbox);
        assertShows(mail, "Pop");
        // Row 15 deletes the current mailbox. The app falls back to Inbox and shifts the labels,
        // leaving Web second and three mailboxes on the server.
        menu(mail, 15);
        assertShows(await(MailCanvas.class, mail), "Inbox");
        assertEquals("Web", MailboxTable.mailboxLabels[1]);
        assertEquals(3, server.accounts.get("eve").mailboxes.size());
    }

    @Test
    public void markedMessagesAreDeleted() throws Exception {
        serve();
        MailCanvas mail = login("finn", 3);
        // These keys must leave exactly two message IDs, joined by semicolons, in selectedIds,
        // followed by the delete prompt.
        keys(mail, '4', '4', '6');
        assertEquals(2, Navigator.selectedIds.split(";").length);
        assertShows(mail, "Delete the marked messages?");
        keys(mail, SELECT);
        mail = await(MailCanvas.class, mail);
        // Only the oldest message survives, so the list shows one message out of one.
        assertShows(mail, "1\\1", "Subject 1");
        assertEquals(1, server.accounts.get("finn").mailboxes.get(0).messages.size());
    }

    @Test
    public void accountPasswordIsChangedOrRemindedAndTheAccountSignedOutOrDeleted() throws Exception {
        serve();
        MailCanvas mail = login("gus", 0);
        menu(mail, 11);
        AccountForm change = await(AccountForm.class);
        type(change, "newpw");
        command(change, "OK");
        assertEquals("Your password has been changed", alert());
        command(await(AlertForm.class), "OK");
        await(MailCanvas.class, mail);
        assertEquals("newpw", server.accounts.get("gus").password);
        assertEquals("newpw", CreateAccountForm.savedPassword);
        // Row 4 of the start-screen menu opens the forgot-password form. Its alert uses the mobile
        // number that account() sets.
        menu(startScreen(), 4);
        AccountForm forgot = await(AccountForm.class);
        command(forgot, "OK");
        assertEquals("Your password will be sent to 5550001111", alert());
        command(await(AlertForm.class), "OK");
        await(MainCanvas.class);
        // Each login("gus", 0) replaces the gus account with a fresh one using password pw, so the
        // changed password does not block it. The null check after the loop therefore shows that
        // row 17 removed the account.
        for (int index = 16; index <= 17; index++) {
            menu(login("gus", 0), index);
            assertShows(await(MainCanvas.class), "1. Create Account", "2. Login ID:  ");
            assertEquals(1, MainCanvas.screenStep);
            assertEquals("", CreateAccountForm.savedPassword);
        }
        assertNull(server.accounts.get("gus"));
    }

    @Test
    public void aRequestLeftFromItsProgressScreenShowsNothingAndOneToNoServerAnAlert() throws Exception {
        serve();
        String running = Navigator.server;
        // The socket is closed as soon as its free port is read, so the URL points at a port where
        // nothing should be listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            Navigator.server = "http://localhost:" + socket.getLocalPort() + "/";
        }
        try {
            MainCanvas main = startScreen();
            keys(main, UP, SELECT);
            // Key 7 leaves the progress screen while the login request is still pending.
            keys(await(ProgressCanvas.class), '7');
            main = await(MainCanvas.class, main);
            // Three seconds is room for the abandoned request to finish. The main screen must
            // still be the same object afterwards.
            Thread.sleep(3000);
            assertSame(main, await(MainCanvas.class));
            keys(main, SELECT);
            assertTrue(alert().startsWith("Unable to reach the server"));
        } finally {
            // Navigator.server is static, so it must be restored for later tests even if an
            // assertion fails.
            Navigator.server = running;
        }
    }
}
