package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless launcher, as the host does, presses its keys and
 * reads the canvas's fields. The emulator loads the game's classes itself, so they are reached by
 * reflection.
 */
final class Game {
    static final int KEY_2 = 50, KEY_5 = 53, KEY_8 = 56, STAR = 42, POUND = 35;

    final MIDlet midlet;
    final Canvas canvas;

    private Game(MIDlet midlet, Canvas canvas) {
        this.midlet = midlet;
        this.canvas = canvas;
    }

    /** Starts a fresh MIDlet with the given launcher options and waits for its canvas. */
    static Game start(String... options) throws Exception {
        System.setProperty("java.awt.headless", "true");
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        String[] args = new String[options.length + 1];
        args[0] = "dalbelio.tam.Midlet";
        System.arraycopy(options, 0, args, 1, options.length);
        Headless.main(args);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m != before && m != null && m.getClass().getName().equals("dalbelio.tam.Midlet")) {
                Object canvas = m.getClass().getField("canvas").get(m);
                if (canvas != null) return new Game(m, (Canvas) canvas);
            }
        }
        throw new AssertionError("the game did not start");
    }

    /** Starts the game and goes from the splash through the play screen to the main menu. */
    static Game atMainMenu(String... options) throws Exception {
        Game g = start(options);
        g.await("ST_SPLASH");
        g.press(KEY_5, "ST_PLAY");
        g.press(KEY_5, "ST_MAIN_MENU");
        return g;
    }

    /** Starts the game and opens the options from the main menu. */
    static Game atOptions(String... options) throws Exception {
        Game g = atMainMenu(options);
        g.move(KEY_2, 4);
        g.press(KEY_5, "ST_OPTIONS");
        return g;
    }

    boolean running() {
        return MIDletBridge.getCurrentMIDlet() == midlet;
    }

    /** Waits for the game to leave the MIDlet, as it does after notifyDestroyed. */
    void awaitEnd() throws Exception {
        for (long end = System.currentTimeMillis() + 5000; running() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        assertFalse("the MIDlet ended", running());
    }

    /** Ends the game through its own Midlet.quitApp, unless it has ended already. */
    void quit() throws Exception {
        if (running() && midlet.getClass().getField("instance").get(null) != null) {
            midlet.getClass().getMethod("quitApp").invoke(null);
        }
    }

    Object get(String name) throws Exception {
        return field(name).get(canvas);
    }

    int num(String name) throws Exception {
        return field(name).getInt(canvas);
    }

    void set(String name, Object value) throws Exception {
        field(name).set(canvas, value);
    }

    private Field field(String name) throws Exception {
        Field f = canvas.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    Object call(String name) throws Exception {
        Method m = canvas.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(canvas);
    }

    /** A line of the game's text table as the game holds it after loading. */
    String line(int id) throws Exception {
        Class<?> renderer = canvas.getClass().getClassLoader().loadClass("unnamed.FontRenderer");
        return (String) ((java.util.Vector) renderer.getField("lines").get(null)).elementAt(id);
    }

    /** The text of the ScrollableText that the current screen shows. */
    String menuText() throws Exception {
        Object text = get("scrollText");
        return (String) text.getClass().getField("text").get(text);
    }

    /** Presses and releases a key as a person does. */
    void press(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    }

    void press(int key, String state) throws Exception {
        press(key);
        await(state);
    }

    /** Presses a key that moves the highlight and waits for it to reach item. */
    void move(int key, int item) throws Exception {
        press(key);
        await("menuItem", item);
    }

    /** Waits until the game has switched to the state with the given constant's name. */
    void await(String state) throws Exception {
        await("state", num(state));
    }

    void await(String name, int value) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; num(name) != value && System.currentTimeMillis() < end; ) {
            Thread.sleep(2);
        }
        assertEquals(name, value, num(name));
    }

    /** Paints the current screen into an image; a screen that cannot paint throws. */
    void paint() throws Exception {
        Graphics g = Image.createImage(128, 116).getGraphics();
        canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, g);
    }
}
