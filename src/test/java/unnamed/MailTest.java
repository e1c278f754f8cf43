/*
 * Drives the mail screens end to end against the server held in server. Each test calls serve and
 * logs in through Phone's helpers, then presses keys or gives commands and takes the next screen
 * from await, checking both what is shown and the accounts the server stores. The tests cover
 * scrolling the message view, compose with the address book and the server's refusal of an empty
 * To, reply and forward, and adding, picking and deleting address book entries.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import server.MailServer;

/** Reading and writing mail: the message view, compose, reply, forward and the address book. */
public class MailTest extends Phone {
    /**
     * Compose fields in append order: 0 To, 1 Cc, 2 Subject, 3 Message.
     */
    static String field(Form form, int index) {
        return ((TextField) form.get(index)).getString();
    }

    /**
     * The tests read a delivered message as the first one of the account's first mailbox.
     */
    static String lastText(String id) {
        return server.accounts.get(id).mailboxes.get(0).messages.get(0).text;
    }

    @Test
    public void aLongMessageScrollsToItsEndAndBack() throws Exception {
        serve();
        MailCanvas mail = login("hal", 0);
        // Thirty lines, more than one screen, so the view must scroll.
        StringBuilder text = new StringBuilder("Line 1");
        for (int i = 2; i <= 30; i++) text.append("\nLine ").append(i);
        server.deliver("zed@mail", "hal@mail", "", "Long", text.toString());
        // 0 refreshes so the new message is listed, 5 opens it.
        keys(mail, '0');
        keys(await(MailCanvas.class, mail), '5');
        ListForm view = await(ListForm.class);
        assertShows(view, "From: zed@mail", "Subject: Long", "Line 1", "Line 13");
        for (int i = 0; i < 10 && ListForm.hasMoreText; i++) {
            keys(view, DOWN);
            pixels(view);
        }
        assertEquals(20, ListForm.cursor);
        assertShows(view, "Line 21", "Line 30");
        // With no more text below, down leaves cursor at 20.
        keys(view, DOWN);
        assertEquals(20, ListForm.cursor);
        // Six ups from 20 go 16, 12, 8, 4, 0, and the clamp keeps the sixth at 0.
        for (int i = 0; i < 6; i++) keys(view, UP);
        assertEquals(0, ListForm.cursor);
        // The left soft key is Help, HelpForm 7; its OK returns to a ListForm, whose right soft
        // key goes back to the mail list.
        keys(view, LEFT_SOFT);
        HelpForm help = await(HelpForm.class);
        assertEquals(7, help.helpKind);
        command(help, "OK");
        keys(await(ListForm.class, view), RIGHT_SOFT);
        await(MailCanvas.class);
    }

    @Test
    public void composeSendsToAPickedAndATypedRecipientAndAnEmptyToIsRefused() throws Exception {
        serve();
        account("jo");
        account("kim");
        MailCanvas mail = login("ida", 0);
        // Added on the server directly, so the address book the client reads with the next page
        // holds it.
        server.accounts.get("ida").addressBook.add("jo@mail");
        keys(mail, '0');
        keys(await(MailCanvas.class, mail), '2');
        ComposeState compose = await(ComposeState.class);
        // An empty To with kim in Cc is refused by the server, and the body survives in the
        // rebuilt form.
        type(compose, "", "kim@mail", "Hi", "Hello");
        command(compose, "Send");
        assertEquals("You must enter a recipient in To", alert());
        command(await(AlertForm.class), "OK");
        compose = await(ComposeState.class, compose);
        assertEquals("Hello", field(compose, 3));
        command(compose, "Help");
        HelpForm help = await(HelpForm.class);
        assertEquals(6, help.helpKind);
        command(help, "OK");
        compose = await(ComposeState.class, compose);
        // Picking entry 0 fills To with jo@mail and leaves the typed Cc in place.
        command(compose, "To");
        AddressBook book = await(AddressBook.class);
        book.setSelectedIndex(0, true);
        command(book, "OK");
        compose = await(ComposeState.class, compose);
        assertEquals("jo@mail", field(compose, 0));
        assertEquals("kim@mail", field(compose, 1));
        command(compose, "Send");
        await(MailCanvas.class);
        for (String id : new String[] {"jo", "kim"}) {
            MailServer.Message sent = server.accounts.get(id).mailboxes.get(0).messages.get(0);
            assertEquals("Hi", sent.subject);
            assertEquals("ida@mail", sent.from);
        }
        // Besides delivering to both, the server adds the typed Cc address to the sender's book.
        assertTrue(server.accounts.get("ida").addressBook.contains("kim@mail"));
    }

    @Test
    public void replyAndForwardQuoteTheOriginalAndMarkIt() throws Exception {
        serve();
        account("zed");
        account("oli");
        MailCanvas mail = login("max", 2);
        // Down selects the second row, Subject 1 from zed, and 1 replies with To filled, RE:
        // prefixed and the text quoted.
        keys(mail, DOWN, '1');
        ComposeState reply = await(ComposeState.class);
        assertEquals("zed@mail", field(reply, 0));
        assertEquals("RE: Subject 1", field(reply, 2));
        assertEquals("Text 1", field(reply, 3));
        command(reply, "Send");
        mail = await(MailCanvas.class, mail);
        assertEquals("Text 1", lastText("zed"));
        // The replied row's marker is 0x8000ff, flag 5 in MenuRenderer.markerColors; after the
        // forward it is 0x0000ff, flag 4.
        assertTrue(colored(mail, 0x8000ff));
        keys(mail, UP, '3');
        ComposeState forward = await(ComposeState.class);
        assertEquals("FWD: Subject 2", field(forward, 2));
        type(forward, "oli@mail", "", null, "See below");
        command(forward, "Send");
        mail = await(MailCanvas.class, mail);
        // The server appends the original text to the typed body after a line break.
        assertTrue(lastText("oli").startsWith("See below") && lastText("oli").endsWith("\nText 2"));
        assertTrue(colored(mail, 0x0000ff));
    }

    @Test
    public void addressBookTakesTheSenderFillsToAndCcAndDeletesEntries() throws Exception {
        serve();
        MailCanvas mail = login("pat", 1);
        String[] added = {"zed@mail", "amy@mail"};
        for (String address : added) {
            // Item 10 of the mail list's menu is Add Address; its entry opens with zed@mail both
            // times.
            menu(mail, 10);
            TextEntryForm entry = await(TextEntryForm.class);
            assertEquals("zed@mail", entry.getString());
            entry.setString(address);
            command(entry, "OK");
            mail = await(MailCanvas.class, mail);
        }
        assertArrayEquals(added, server.accounts.get("pat").addressBook.toArray());
        keys(mail, '2');
        ComposeState compose = await(ComposeState.class);
        // All four fields emptied so the picks fill a blank To and Cc.
        type(compose, "", "", "", "");
        for (int i = 0; i < 2; i++) {
            command(compose, i == 0 ? "To" : "Cc");
            AddressBook book = await(AddressBook.class);
            book.setSelectedIndex(i, true);
            command(book, "OK");
            compose = await(ComposeState.class, compose);
            assertEquals(added[i], field(compose, i));
        }
        command(compose, "Address Book");
        AddressBook book = await(AddressBook.class);
        book.setSelectedIndex(0, true);
        // Deleting the first entry leaves amy@mail first and a null after it, on the client and on
        // the server.
        command(book, "Delete");
        await(ComposeState.class, compose);
        assertEquals("amy@mail", AddressBook.entries[0]);
        assertNull(AddressBook.entries[1]);
        assertEquals(1, server.accounts.get("pat").addressBook.size());
        // The server's book is filled to 250, which the 250-slot list from readList holds exactly,
        // so the address book shows all 250 after a refresh.
        for (int i = 1; i < 250; i++) server.accounts.get("pat").addressBook.add("a" + i + "@mail");
        command(await(ComposeState.class, compose), "Cancel");
        keys(mail = await(MailCanvas.class, mail), '0');
        keys(await(MailCanvas.class, mail), '2');
        command(await(ComposeState.class, compose), "To");
        assertEquals(250, await(AddressBook.class, book).size());
    }
}
