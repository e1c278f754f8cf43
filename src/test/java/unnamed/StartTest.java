/*
 * Covers the launch sequence, the start screen's steps and menu, and the create-account and
 * settings forms, none of which contact the server. Most tests assume the MIDlet is already
 * running and simply call start(), which returns at once in that case.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Prevoy.Prevoy;

/** The start, the start screen and the screens that need no server. */
public class StartTest extends Phone {
    /**
     * The first item of alert and help forms is the StringItem that holds their text.
     */
    static String text(Form form) {
        return ((StringItem) form.get(0)).getText();
    }

    @Test
    public void startShowsSplashThenWelcomeThenStartScreen() throws Exception {
        start();
        // start() returns null when the MIDlet is already running, so restart() is used to get a
        // fresh welcome screen.
        HelpForm welcome = restart();
        assertEquals(2, welcome.helpKind);
        assertTrue(text(welcome).startsWith("Welcome"));
        command(welcome, "OK");
        assertShows(await(MainCanvas.class), "1. Create Account", "2. Login ID:", "3. Password:", "4. Log in", "Menu(#)", "Exit(7)");
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        start();
        Prevoy running = Prevoy.midlet;
        keys(startScreen(), '7');
        assertNull(MIDletBridge.getMIDletContext(running));
        // start() does nothing while display is set, so it is cleared here to let start() launch
        // the MIDlet again for later tests.
        Prevoy.display = null;
        start();
    }

    @Test
    public void stepsWrapAndTakeTheLoginIdAndPassword() throws Exception {
        start();
        MainCanvas main = startScreen();
        // Steps wrap: UP from 1 gives 4, and two DOWNs from 4 give 1 and then 2.
        keys(main, UP);
        assertEquals(4, MainCanvas.screenStep);
        keys(main, DOWN, DOWN);
        assertEquals(2, MainCanvas.screenStep);
        keys(main, SELECT);
        TextEntryForm entry = await(TextEntryForm.class);
        assertEquals("Login ID", entry.getTitle());
        entry.setString("bob");
        command(entry, "OK");
        // Confirming an entry returns to the same canvas object, not a new one.
        assertSame(main, await(MainCanvas.class));
        keys(main, SELECT);
        entry = await(TextEntryForm.class, entry);
        assertEquals("Password", entry.getTitle());
        entry.setString("pw12");
        command(entry, "OK");
        assertShows(await(MainCanvas.class), "2. Login ID: bob", "3. Password: ****");
        keys(main, UP, UP, SELECT);
        entry = await(TextEntryForm.class, entry);
        entry.setString("other");
        // Cancel must throw away "other" and keep the login ID that was saved before.
        command(entry, "Cancel");
        assertSame(main, await(MainCanvas.class));
        assertEquals("bob", CreateAccountForm.savedLoginId);
    }

    @Test
    public void menuScrollsOverAllItemsAndRunsTheChosenOne() throws Exception {
        start();
        MainCanvas main = startScreen();
        keys(main, '#');
        assertShows(main, "Select(5)", "Forgot Password");
        // Fifteen DOWNs are enough to reach the last menu row, and the fifteen UPs below are
        // enough to get back to the top.
        for (int i = 0; i < 15; i++) keys(main, DOWN);
        assertEquals(7, MenuRenderer.selectedAction);
        assertShows(main, "Exit(7)", "New IMAP Mailbox");
        for (int i = 0; i < 15; i++) keys(main, UP);
        keys(main, DOWN, DOWN);
        assertShows(main, "Select(5)");
        keys(main, SELECT);
        HelpForm help = await(HelpForm.class);
        assertEquals(3, help.helpKind);
        assertTrue(text(help).contains("login information"));
        command(help, "OK");
        // Checks the exact class, so a subclass of MainCanvas would fail.
        assertSame(MainCanvas.class, await(MainCanvas.class, main).getClass());
    }

    @Test
    public void newAccountAlertsForEachMissingFieldThenOpensTheMailboxForm() throws Exception {
        start();
        keys(startScreen(), SELECT);
        HelpForm help = await(HelpForm.class);
        assertEquals(8, help.helpKind);
        command(help, "OK");
        String[] alerts = {"You must enter a Login ID to create", "You must enter a full name",
            "You must enter a Password to create", "You must enter a valid phone number"};
        // Columns follow the form's text fields: full name, login ID, password, phone. null keeps
        // the earlier entry, so each row fixes one field and the alerts show the check order:
        // login ID, then name, password and phone.
        String[][] typed = {{"", "", "", ""}, {null, "ann", null, null}, {"Ann", null, null, null},
            {null, null, "pw", "555"}};
        CreateAccountForm form = await(CreateAccountForm.class);
        for (int i = 0; i < alerts.length; i++) {
            type(form, typed[i]);
            command(form, "OK");
            assertEquals(alerts[i], alert());
            command(await(AlertForm.class), "OK");
            form = await(CreateAccountForm.class, form);
        }
        // Item 4 is the phone field, after the type ChoiceGroup at 0. A refused attempt keeps what
        // was typed.
        assertEquals("555", ((javax.microedition.lcdui.TextField) form.get(4)).getString());
        String[] types = {"web", "pop3", "imap"};
        for (int t = 0; t < 3; t++) {
            ((ChoiceGroup) form.get(0)).setSelectedIndex(t, true);
            type(form, null, null, null, "5551234567");
            command(form, "OK");
            MailboxForm mailbox = await(MailboxForm.class);
            assertEquals(types[t], MailboxForm.accountType);
            // A web mailbox form has 3 items; pop3 and imap forms have 6.
            assertEquals(t == 0 ? 3 : 6, mailbox.size());
            type(mailbox, "");
            command(mailbox, "OK");
            assertEquals("You must enter a Mailbox Name", alert());
            command(await(AlertForm.class), "OK");
            mailbox = await(MailboxForm.class, mailbox);
            type(mailbox, "Home", "");
            command(mailbox, "OK");
            assertEquals("You must enter an Email Address", alert());
            command(await(AlertForm.class), "OK");
            // The label typed before the second refusal must survive it.
            assertEquals("Home", await(MailboxForm.class, mailbox).labelField.getString());
            command(await(MailboxForm.class, mailbox), "Back");
            form = await(CreateAccountForm.class, form);
        }
    }

    @Test
    public void settingsAreSavedShownAgainAndRestoredAtTheNextStart() throws Exception {
        start();
        keys(startScreen(), '9');
        SettingsForm settings = await(SettingsForm.class);
        int[] choices = {1, 1, 0, 2};
        for (int i = 0; i < 4; i++) ((ChoiceGroup) settings.get(i)).setSelectedIndex(choices[i], true);
        command(settings, "OK");
        await(MainCanvas.class);
        // These statics are overwritten before the restart, so the values checked afterwards must
        // have been read back from storage.
        SettingsForm.compression = true;
        SettingsForm.savePassword = true;
        SettingsForm.maxMsgSize = 0;
        SettingsForm.idleRefresh = 0;
        command(restart(), "OK");
        keys(await(MainCanvas.class), '9');
        settings = await(SettingsForm.class);
        for (int i = 0; i < 4; i++) assertEquals(choices[i], ((ChoiceGroup) settings.get(i)).getSelectedIndex());
        assertEquals(500, SettingsForm.maxMsgSize);
        assertEquals(900000, SettingsForm.idleRefresh);
        // Sets item 2 to index 2 and the rest to index 0, and saves them, so later tests start
        // from those settings.
        for (int i = 0; i < 4; i++) ((ChoiceGroup) settings.get(i)).setSelectedIndex(i == 2 ? 2 : 0, true);
        command(settings, "OK");
    }
}
