package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Comparator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import Prevoy.Prevoy;
import server.MailServer;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode, its record stores in files under the
 * test's user.home, and drives it as a user would; serve() adds the server stand-in.
 */
public abstract class Phone {
    static final int SELECT = -5, UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static MailServer server;

    /** Starts the MIDlet unless it runs, and returns its welcome text once it shows. */
    static synchronized HelpForm start() throws Exception {
        if (Prevoy.display != null) return null;
        File stores = new File(System.getProperty("user.home"), ".microemulator");
        if (Prevoy.midlet == null && stores.exists())
            java.nio.file.Files.walk(stores.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        org.microemu.app.Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "Prevoy.Prevoy"});
        await(SplashCanvas.class);
        return await(HelpForm.class);
    }

    /** Ends the running MIDlet and starts it anew. */
    static HelpForm restart() throws Exception {
        Prevoy.exitApp();
        Prevoy.display = null;
        return start();
    }

    static void serve() throws Exception {
        start();
        if (server == null) {
            server = new MailServer();
            Navigator.server = "http://localhost:" + server.start(0) + "/";
        }
    }

    /** Waits for a screen of the type other than not, and returns it. */
    @SuppressWarnings("unchecked")
    static <T> T await(Class<T> type, Object not) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Displayable current = Prevoy.display.getCurrent();
            if (type.isInstance(current) && current != not) return (T) current;
            Thread.sleep(25);
        }
        fail("no " + type.getSimpleName() + " but " + Prevoy.display.getCurrent());
        return null;
    }

    static <T> T await(Class<T> type) throws InterruptedException {
        return await(type, null);
    }

    static MainCanvas startScreen() throws Exception {
        MainCanvas.screenStep = 1;
        Displayable before = Prevoy.display.getCurrent();
        ScreenNavigator.showScreen(ScreenNavigator.MAIN_SCREEN);
        return await(MainCanvas.class, before);
    }

    /** An account on the stand-in, password "pw", with one web mailbox "Inbox", ID@mail. */
    static MailServer.Account account(String id) {
        MailServer.Account account = new MailServer.Account();
        MailServer.Mailbox box = new MailServer.Mailbox();
        account.id = id;
        account.password = "pw";
        account.mobile = "5550001111";
        box.label = "Inbox";
        box.type = "web";
        box.email = id + "@mail";
        account.mailboxes.add(box);
        server.accounts.put(id, account);
        return account;
    }

    /** A new account's mailbox holding "Subject 1" to "Subject n" from zed@mail, logged in to at step 4. */
    static MailCanvas login(String id, int messages) throws Exception {
        account(id);
        for (int i = 1; i <= messages; i++) server.deliver("zed@mail", id + "@mail", "", "Subject " + i, "Text " + i);
        CreateAccountForm.savedLoginId = id;
        CreateAccountForm.savedPassword = "pw";
        MailboxTable.currentMailbox = MailboxTable.offset = MailboxTable.selectedRow = 1;
        MainCanvas main = startScreen();
        keys(main, UP, SELECT);
        return await(MailCanvas.class);
    }

    /** Runs the menu's row index, counted from 0. */
    static void menu(Canvas canvas, int index) throws Exception {
        keys(canvas, '#');
        for (int i = 0; i < index; i++) keys(canvas, DOWN);
        keys(canvas, SELECT);
    }

    /** Keys by their MicroEmulator key codes: digits as their characters, '#', '*', or the constants above. */
    static void keys(Canvas canvas, int... codes) throws Exception {
        for (int code : codes) canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, code);
    }

    /** Runs the command with this label on the screen. */
    static void command(Displayable screen, String label) throws Exception {
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() != Command.class) continue;
            field.setAccessible(true);
            Command command = (Command) field.get(screen);
            if (command != null && command.getLabel().equals(label)) {
                ((CommandListener) screen).commandAction(command, screen);
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    /** Types the values into the form's text fields, in order; null leaves a field as it is. */
    static void type(Form form, String... values) {
        for (int i = 0, v = 0; i < form.size() && v < values.length; i++) {
            if (form.get(i) instanceof TextField) {
                if (values[v] != null) ((TextField) form.get(i)).setString(values[v]);
                v++;
            }
        }
    }

    /** Whether the canvas, painted, has a pixel of the colour. */
    static boolean colored(Canvas canvas, int rgb) throws Exception {
        for (int pixel : pixels(canvas)) if ((pixel & 0xffffff) == rgb) return true;
        return false;
    }

    /** The text of the alert that shows. */
    static String alert() throws Exception {
        return ((StringItem) await(AlertForm.class).get(0)).getText();
    }

    static int[] pixels(Canvas canvas) throws Exception {
        Image image = Image.createImage(176, 176);
        canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, image.getGraphics());
        int[] rgb = new int[176 * 176];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 176);
        return rgb;
    }

    /** Whether the canvas, painted, shows the text in the font's glyphs somewhere. */
    static boolean shows(Canvas canvas, String text) throws Exception {
        int[] screen = pixels(canvas);
        int w = text.length() * 5;
        Image image = Image.createImage(w, 10);
        FontRenderer.drawText(text, 0, 0, text.length(), 1, image.getGraphics());
        int[] glyphs = new int[w * 10];
        image.getRGB(glyphs, 0, w, 0, 0, w, 10);
        for (int y = 0; y + 10 <= 176; y++) {
            next:
            for (int x = 0; x + w <= 176; x++) {
                for (int i = 0; i < glyphs.length; i++) {
                    boolean ink = (glyphs[i] & 0xffffff) == 0, drawn = (screen[(y + i / w) * 176 + x + i % w] & 0xffffff) == 0;
                    if (ink != drawn) continue next;
                }
                return true;
            }
        }
        return false;
    }

    static void assertShows(Canvas canvas, String... texts) throws Exception {
        for (String text : texts) assertTrue("screen shows " + text, shows(canvas, text));
    }
}
