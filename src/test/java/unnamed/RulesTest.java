/*
 * Checks the rules under the screens: text wrapping, missing font characters, score-to-outcome
 * rows, short saved records, the saved win and the key-code mapping. Each test starts a real game
 * and builds ScrollableText and FontRenderer through the game's class loader, because those
 * classes exist only there. The After method ends each test's game.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.KEY_5;
import static unnamed.Game.POUND;
import static unnamed.Game.STAR;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** The rules that the jobs rest on, run in MicroEmulator as the game really starts. */
public class RulesTest {
    private Game g;

    @After
    public void quit() throws Exception {
        if (g != null) g.quit();
    }

    /** A centred ScrollableText as the game's screens build it, with the game's own font map. */
    private Object text(String text, int width, int height) throws Exception {
        // The last argument, 1, is passed through unchanged to the constructor; its meaning is not
        // explained here.
        return g.canvas.getClass().getClassLoader().loadClass("unnamed.ScrollableText")
                .getConstructor(String.class, int.class, int.class, int.class).newInstance(text, width, height, 1);
    }

    private String[] wrap(String text, int width) throws Exception {
        // The height of 51 does not affect wrappedLines, which depends on the text and the width.
        Object st = text(text, width, 51);
        return (String[]) st.getClass().getField("wrappedLines").get(st);
    }

    /** Paints text in a 100x60 area of a black image; tells whether the line below it is white. */
    private boolean paintsTheBottomLine(String text) throws Exception {
        // One row taller than the 60-pixel text area, so row 60 lies just below it.
        Image image = Image.createImage(100, 61);
        Graphics gr = image.getGraphics();
        // A new Graphics draws in black, so this fills the image black.
        gr.fillRect(0, 0, 100, 61);
        Object st = text(text, 100, 60);
        st.getClass().getMethod("paint", int.class, int.class, int.class, int.class, Graphics.class)
                .invoke(st, 0, 0, 100, 60, gr);
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 10, 60, 1, 1);
        // The mask drops the alpha byte, so only the colour is compared with white.
        return (pixel[0] & 0xFFFFFF) == 0xFFFFFF;
    }

    @Test
    public void textBreaksAtCaretsAndWrapsAtUnderscores() throws Exception {
        g = Game.start();
        g.await("ST_SPLASH");
        // A caret always starts a new line, even where both parts would fit in 104 pixels.
        assertArrayEquals(new String[] {"AB", "CD"}, wrap("AB^CD", 104));
        String[] wrapped = {"ONE_TWO_THREE", "FOUR_FIVE_SIX", "SEVEN_EIGHT"};
        // Underscores are the break points: each line keeps as many whole words as fit within 104
        // pixels.
        assertArrayEquals(wrapped, wrap("ONE_TWO_THREE_FOUR_FIVE_SIX_SEVEN_EIGHT", 104));
        assertArrayEquals(new String[] {"HI", wrapped[0], wrapped[1], wrapped[2]},
                wrap("HI^ONE_TWO_THREE_FOUR_FIVE_SIX_SEVEN_EIGHT", 104));
        // A run with no underscore is cut where the width runs out: 20 A's become 11 and 9.
        assertArrayEquals(new String[] {"AAAAAAAAAAA", "AAAAAAAAA"}, wrap("AAAAAAAAAAAAAAAAAAAA", 104));
    }

    @Test
    public void aCharacterMissingFromTheFontIsASpaceAndEveryPagePaints() throws Exception {
        g = Game.start();
        g.await("ST_SPLASH");
        Class<?> font = g.canvas.getClass().getClassLoader().loadClass("unnamed.FontRenderer");
        Vector lines = (Vector) font.getField("lines").get(null);
        lines.addElement("ROOM=2");
        // The appended line's index, boxed for the reflective calls below.
        Object id = lines.size() - 1;
        Graphics gr = Image.createImage(128, 116).getGraphics();
        font.getMethod("drawLine", Graphics.class, int.class, int.class, int.class, int.class).invoke(null, gr, 0, 0, id, 1);
        // "=" is not in the font, so its width must equal that of a space in "ROOM 2".
        assertEquals(font.getMethod("stringWidth", String.class, int.class).invoke(null, "ROOM 2", 1),
                font.getMethod("lineWidth", int.class, int.class).invoke(null, id, 1));
        // Six caret lines, one with the missing character, must reach the row below the area; five
        // lines must not.
        assertTrue(paintsTheBottomLine("ROOM=2^B^C^D^E^F"));
        assertFalse(paintsTheBottomLine("A^B^C^D^E"));
    }

    @Test
    public void theScoreSetsTheLuckAndTheLastCoinStillBuys() throws Exception {
        g = Game.atMainMenu();
        int[] scores = {20, 7, 3, 0, -10, -25};
        // Each score maps to an outcome row: 20→5, 7→4, 3→3, 0→2, -10→1, -25→0.
        int[] rows = {5, 4, 3, 2, 1, 0};
        for (int i = 0; i < scores.length; i++) {
            g.press(KEY_5, "ST_CATEGORY1");
            ((int[]) g.get("data"))[0] = scores[i];
            // Exactly the price of 20, so a purchase must still go through and leave 0 coins.
            g.set("coins", 20);
            g.press(KEY_5, "ST_BUYITEM");
            assertEquals("score " + scores[i], rows[i], g.num("outcomeIndex"));
            assertEquals(0, g.num("coins"));
            g.press(KEY_5, "ST_MAIN_MENU");
        }
    }

    @Test
    public void aRecordTooShortToReadStartsANewGame() throws Exception {
        g = Game.start();
        g.await("ST_SPLASH");
        RecordStore rs = RecordStore.openRecordStore("tam_pb_4", true);
        // Twelve bytes end before the coins int, so the record cannot be read.
        rs.addRecord(new byte[12], 0, 12);
        rs.closeRecordStore();
        g.set("coins", 7);
        g.set("progress", 300);
        // loadRecordStore reports failure and falls back to a fresh game's values.
        assertEquals(false, g.call("loadRecordStore"));
        assertEquals(500, g.num("coins"));
        assertEquals(0, g.num("progress"));
    }

    @Test
    public void aWonSavedGameOpensTheWinScreenWhoseQuitResetsTheGame() throws Exception {
        g = Game.start();
        g.await("ST_SPLASH");
        g.set("progress", 900);
        // With progress at 900, leaving the splash goes to the win screen instead of the play
        // screen.
        g.press(KEY_5, "ST_WIN");
        g.press(POUND, "ST_WIN_QUIT");
        g.paint();
        // Star cancels the win quit question; pound twice confirms, resets progress and ends the
        // MIDlet.
        g.press(STAR, "ST_WIN");
        g.press(POUND, "ST_WIN_QUIT");
        g.press(POUND, "ST_QUIT");
        assertEquals(0, g.num("progress"));
        g.awaitEnd();
    }

    @Test
    public void softKeyCodesAndGameActionsAreMapped() throws Exception {
        g = Game.atMainMenu();
        // Codes from getKeyCode for DOWN and FIRE work like keys 8 and 5.
        g.move(g.canvas.getKeyCode(Canvas.DOWN), 1);
        g.press(g.canvas.getKeyCode(Canvas.FIRE), "ST_CATEGORY2");
        // The raw code -22 acts as pound on both screens, and -21 acts as star.
        g.press(-22, "ST_MAIN_MENU");
        g.press(-22, "ST_PLAY");
        g.press(-21, "ST_MAIN_MENU");
    }

    @Test
    public void destroyAppEndsTheCanvasLoop() throws Exception {
        g = Game.start();
        g.await("ST_SPLASH");
        g.midlet.getClass().getMethod("destroyApp", boolean.class).invoke(g.midlet, true);
        // Gives the loop time to stop before counting.
        Thread.sleep(50);
        int tick = g.num("menuTick");
        Thread.sleep(100);
        // menuTick unchanged over 100 ms shows the canvas loop no longer advances it.
        assertEquals(tick, g.num("menuTick"));
    }
}
