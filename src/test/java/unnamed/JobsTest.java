/*
 * Each test drives a real game start through Game, pressing keys and reading or setting canvas
 * fields by reflection, and checks the state the game reaches. JUnit makes a new instance for each
 * test, so g holds that test's Game, and the After method ends it so the next test starts a fresh
 * MIDlet. Fields set between presses fix the numbers a step computes from. For example, data[0] is
 * set to 20, the value a fresh game holds, so a purchase gives a known outcome.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.KEY_2;
import static unnamed.Game.KEY_5;
import static unnamed.Game.KEY_8;
import static unnamed.Game.POUND;
import static unnamed.Game.STAR;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** One test for each job of the game, run in MicroEmulator as the game really starts. */
public class JobsTest {
    private Game g;

    @After
    public void quit() throws Exception {
        // g stays null when Game.start throws, so there is nothing to end.
        if (g != null) g.quit();
    }

    @Test
    public void startLoadsEverythingAndTheSplashEndsInTheMainMenu() throws Exception {
        g = Game.start();
        g.await("ST_SPLASH");
        assertEquals(40, g.num("loadState"));
        assertEquals("FRESH_BREAD_BROUGHT_A_CROWD!^%____+15", g.line(70));
        assertEquals("BREAD__$:_20", g.line(32));
        // 500 is the fresh-game coin count, which reset and a new game after winning also restore.
        assertEquals(500, g.num("coins"));
        // No key is pressed, so the splash must move on to the main menu by itself.
        g.await("ST_MAIN_MENU");
        g.paint();
    }

    @Test
    public void aKeyAtTheSplashShowsThePlayScreenAndItsKeysOpenTheMainMenu() throws Exception {
        g = Game.start();
        g.await("ST_SPLASH");
        // Key 8 shows that any key, not only fire, leaves the splash.
        g.press(KEY_8, "ST_PLAY");
        g.paint();
        g.press(POUND, "ST_MAIN_MENU");
        g.press(STAR, "ST_MAIN_MENU");
    }

    @Test
    public void mainMenuWrapsAndOpensItsEntries() throws Exception {
        g = Game.atMainMenu();
        g.paint();
        // The highlight starts at 0, so up wraps to the last entry, 4, and down from 4 wraps back
        // to 0.
        g.move(KEY_2, 4);
        g.move(KEY_8, 0);
        g.move(KEY_2, 4);
        g.move(KEY_2, 3);
        // Opening entry 3 must also leave menuIndex at 3, so the category screen knows which entry
        // was chosen.
        g.press(KEY_5, "ST_CATEGORY3");
        assertEquals(3, g.num("menuIndex"));
        g.press(POUND, "ST_MAIN_MENU");
        g.move(KEY_8, 4);
        // Star on the highlighted entry opens it just as fire does; pound goes back one screen
        // each time.
        g.press(STAR, "ST_OPTIONS");
        g.press(POUND, "ST_MAIN_MENU");
        g.press(POUND, "ST_PLAY");
    }

    @Test
    public void buyingChargesThePriceAndAppliesTheOutcome() throws Exception {
        g = Game.atMainMenu();
        g.press(KEY_5, "ST_CATEGORY1");
        g.paint();
        int[] data = (int[]) g.get("data");
        data[0] = 20;
        int[] before = data.clone();
        g.set("progress", 90);
        Object level = g.get("levelImage");
        g.press(KEY_5, "ST_BUYITEM");
        assertEquals(480, g.num("coins"));
        assertEquals(g.line(70), g.menuText());
        assertTrue(!java.util.Arrays.equals(before, (int[]) g.get("data")));
        g.paint();
        g.press(KEY_5, "ST_MAIN_MENU");
        // Confirming the outcome adds its +15: 90 + 15 = 105, and crossing that far must also
        // replace levelImage.
        assertEquals(105, g.num("progress"));
        assertNotSame(level, g.get("levelImage"));
    }

    @Test
    public void anItemDearerThanTheCoinsChargesNothing() throws Exception {
        g = Game.atMainMenu();
        // Entry 2 opens category 4, whose entry 4 is priced above the 500 coins a fresh game
        // holds.
        g.move(KEY_8, 1);
        g.move(KEY_8, 2);
        g.press(KEY_5, "ST_CATEGORY4");
        g.move(KEY_8, 3);
        g.move(KEY_8, 4);
        g.press(KEY_5, "ST_NO_MONEY");
        assertEquals(g.line(57), g.menuText());
        assertEquals(500, g.num("coins"));
        g.paint();
        g.press(KEY_5, "ST_MAIN_MENU");
    }

    @Test
    public void reaching900WinsAndTheLeftSoftKeyStartsANewGame() throws Exception {
        g = Game.atMainMenu();
        g.press(KEY_5, "ST_CATEGORY1");
        ((int[]) g.get("data"))[0] = 20;
        // With score 20 the outcome adds 15: 890 + 15 = 905, which reaches 900, so confirming
        // shows the win screen.
        g.set("progress", 890);
        g.press(KEY_5, "ST_BUYITEM");
        g.press(KEY_5, "ST_WIN");
        g.paint();
        g.press(STAR, "ST_PLAY");
        assertEquals(0, g.num("progress"));
        assertEquals(500, g.num("coins"));
    }

    @Test
    public void aboutScrollsItsText() throws Exception {
        g = Game.atOptions();
        g.press(KEY_5, "ST_ABOUT");
        assertEquals(g.line(0), g.menuText());
        g.paint();
        Object text = g.get("scrollText");
        java.lang.reflect.Field offset = text.getClass().getDeclaredField("scrollOffset");
        offset.setAccessible(true);
        // Scrolling changes no state, so the loop polls scrollOffset directly.
        g.press(KEY_8);
        for (long end = System.currentTimeMillis() + 5000; offset.getInt(text) == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(2);
        }
        assertEquals(1, offset.getInt(text));
        g.paint();
        g.press(KEY_2);
        g.press(KEY_5, "ST_OPTIONS");
        assertEquals(0, offset.getInt(text));
    }

    @Test
    public void helpShowsAndGoesBack() throws Exception {
        g = Game.atOptions();
        g.move(KEY_8, 1);
        g.press(KEY_5, "ST_HELP");
        g.paint();
        g.press(STAR, "ST_OPTIONS");
    }

    @Test
    public void resetAsksAndStartsAFreshGame() throws Exception {
        g = Game.atOptions();
        // Values unlike a fresh game's, so the checks below can tell whether reset ran.
        g.set("coins", 7);
        g.set("progress", 300);
        g.set("days", 4);
        ((int[]) g.get("data"))[0] = 99;
        g.move(KEY_8, 1);
        g.move(KEY_8, 2);
        g.press(KEY_5, "ST_RESET_CONFIRM");
        g.paint();
        // Star cancels the reset, so coins must still be 7.
        g.press(STAR, "ST_OPTIONS");
        assertEquals(7, g.num("coins"));
        g.move(KEY_8, 1);
        g.move(KEY_8, 2);
        g.press(KEY_5, "ST_RESET_CONFIRM");
        g.press(POUND, "ST_PLAY");
        assertEquals(500, g.num("coins"));
        assertEquals(0, g.num("progress"));
        assertEquals(0, g.num("days"));
        assertEquals(20, ((int[]) g.get("data"))[0]);
    }

    @Test
    public void quitAsksThenSavesAndEndsTheMidlet() throws Exception {
        g = Game.atOptions();
        g.set("coins", 321);
        // Up from the first entry wraps to 3, which opens the quit question.
        g.move(KEY_2, 3);
        g.press(KEY_5, "ST_QUIT_CONFIRM");
        g.paint();
        g.press(STAR, "ST_OPTIONS");
        g.move(KEY_2, 3);
        g.press(KEY_5, "ST_QUIT_CONFIRM");
        g.press(POUND, "ST_QUIT");
        g.paint();
        g.awaitEnd();
        RecordStore rs = RecordStore.openRecordStore("tam_pb_4", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
        rs.closeRecordStore();
        // In the saved record, coins are read as a big-endian int after the first 12 bytes.
        in.skipBytes(12);
        assertEquals(321, in.readInt());
    }

    @Test
    public void theSiteEntryOpensTheSiteText() throws Exception {
        g = Game.atOptions("--propertiesjad", "site.jad");
        // With the site JAD, row 5 of itemsText holds five entries; two presses of up then reach
        // the site entry at 3, one past the quit entry.
        assertEquals(5, ((int[][]) g.get("itemsText"))[5].length);
        g.move(KEY_2, 4);
        g.move(KEY_2, 3);
        g.press(KEY_5, "ST_SITE");
        assertTrue(g.menuText().endsWith("^GAMES"));
        g.paint();
        g.press(KEY_5, "ST_OPTIONS");
        g.move(KEY_2, 4);
        g.press(KEY_5, "ST_QUIT_CONFIRM");
    }

    @Test
    public void theNextStartLoadsTheSavedGameAndRewardsTheDaysPassed() throws Exception {
        // Whole days since the epoch, in the units dayStamp uses.
        int today = (int) (System.currentTimeMillis() / 86400000L);
        g = Game.start("--rms", "file");
        g.await("ST_SPLASH");
        g.set("days", 3);
        g.set("progress", 250);
        g.set("coins", 123);
        // Two days before today, so the next start counts two days passed.
        g.set("dayStamp", today - 2);
        int[] data = (int[]) g.get("data");
        data[7] = 11;
        g.call("saveRecords");
        g.quit();
        // Both starts use the file record store, so the second start reads what saveRecords wrote.
        g = Game.start("--rms", "file");
        g.await("ST_SPLASH");
        assertEquals(5, g.num("days"));
        // 123 + 2 days × 200 = 523, while progress stays unchanged.
        assertEquals(523, g.num("coins"));
        assertEquals(250, g.num("progress"));
        assertEquals(today, g.num("dayStamp"));
        assertArrayEquals(data, (int[]) g.get("data"));
        g.paint();
    }
}
