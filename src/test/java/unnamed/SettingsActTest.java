/*
 * Checks the two settings that change behaviour: idle refresh of the mail list, and Save Password
 * across a restart. Both tests change static settings and saved credentials, and reset them where
 * later tests depend on them.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

/** The settings that act: the idle refresh of the mail list and the saved password. */
public class SettingsActTest extends Phone {
    @Test
    public void idleRefreshReloadsTheMailListOnlyAfterTheWaitWithNoKey() throws Exception {
        serve();
        try {
            // Values are in milliseconds. The finally block sets the static back to 0, so that no
            // other test's mail list refreshes by itself.
            SettingsForm.idleRefresh = 3000;
            MailCanvas mail = login("rex", 1);
            Thread.sleep(1500);
            // The key falls 1.5 s into the 3 s wait. Only 1.5 s have passed since it when the next
            // check runs, so no refresh may have happened yet.
            keys(mail, DOWN);
            Thread.sleep(1500);
            assertSame(mail, await(MailCanvas.class));
            // The refresh must come about 3 s after the key, which is well within await's limit of
            // 400 × 25 ms.
            mail = await(MailCanvas.class, mail);
            keys(mail, '5');
            ListForm view = await(ListForm.class);
            SettingsForm.idleRefresh = 0;
            mail = login("rex", 1);
            Thread.sleep(4000);
            assertSame(mail, await(MailCanvas.class));
            // While a message is being viewed, even a 1 s idle refresh must leave the view in
            // place.
            SettingsForm.idleRefresh = 1000;
            keys(mail, '5');
            view = await(ListForm.class, view);
            Thread.sleep(2000);
            assertSame(view, await(ListForm.class));
        } finally {
            SettingsForm.idleRefresh = 0;
        }
    }

    /** Sets Save Password, and starts the MIDlet anew with nothing in memory. */
    static MainCanvas restartWith(boolean savePassword) throws Exception {
        keys(startScreen(), '9');
        SettingsForm settings = await(SettingsForm.class);
        ((ChoiceGroup) settings.get(1)).setSelectedIndex(savePassword ? 0 : 1, true);
        command(settings, "OK");
        await(MainCanvas.class);
        // Clears the credentials held in memory, so anything shown after the restart must come
        // from what the MIDlet stored.
        CreateAccountForm.savedLoginId = CreateAccountForm.savedPassword = "";
        command(restart(), "OK");
        return await(MainCanvas.class);
    }

    @Test
    public void theLoginIdComesBackAtTheNextStartWithThePasswordOnlyWhileItIsSaved() throws Exception {
        serve();
        login("sam", 0);
        MainCanvas main = restartWith(true);
        // The saved password pw shows as two stars.
        assertShows(main, "2. Login ID: sam", "3. Password: **");
        keys(main, UP, SELECT);
        await(MailCanvas.class);
        main = restartWith(false);
        assertShows(main, "2. Login ID: sam");
        assertEquals("", CreateAccountForm.savedPassword);
        CreateAccountForm.savedPassword = "pw";
        // Row 16 logs out before the restart, and that clears the stored login ID as well.
        menu(login("sam", 0), 16);
        await(MainCanvas.class);
        main = restartWith(true);
        assertShows(main, "2. Login ID:  ");
        assertEquals("", CreateAccountForm.savedLoginId);
    }
}
