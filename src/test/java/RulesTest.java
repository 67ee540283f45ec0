/*
 * Tests the score table, record storage, entry parsing, the top-score ranking in Game and the
 * scrolling of the results list directly, with no menu choices. Each ScoreTable or RecordStorage
 * is opened by store name, so a second instance on the same name shows what the first one wrote.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The rules that the results and the scores rest on. */
public class RulesTest {
    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void insertKeepsAscendingOrderAndRewritesTheStore() {
        ScoreTable table = new ScoreTable("insert");
        assertEquals(1, table.insertScore(new ScoreEntry(30, "c")));
        assertEquals(0, table.insertScore(new ScoreEntry(10, "a")));
        assertEquals(1, table.insertScore(new ScoreEntry(20, "b")));
        assertEquals("[a;10;, b;20;, c;30;]", table.entries.toString());
        assertEquals(table.entries.toString(), new ScoreTable("insert").entries.toString());
    }

    @Test
    public void aFullTableDropsItsHighestEntryAndRefusesAHigherOne() {
        ScoreTable table = new ScoreTable("full");
        for (int i = 1; i <= 10; ++i) {
            table.insertScore(new ScoreEntry(i * 10, "p" + i));
        }
        // In a full table of 10 to 100, score 45 goes in at index 4 and 100 is dropped; 500, above
        // every kept score, returns -1 and is refused.
        assertEquals(4, table.insertScore(new ScoreEntry(45, "x")));
        assertEquals(-1, table.insertScore(new ScoreEntry(500, "y")));
        String kept = "[p1;10;, p2;20;, p3;30;, p4;40;, x;45;, p5;50;, p6;60;, p7;70;, p8;80;, p9;90;]";
        assertEquals(kept, table.entries.toString());
        assertEquals(kept, new ScoreTable("full").entries.toString());
    }

    @Test
    public void loadingSortsByScoreWithTheNewerOfEqualScoresFirst() {
        RecordStorage store = new RecordStorage("sort");
        store.appendRecord("old;5;");
        store.appendRecord("new;5;");
        store.appendRecord("low;1;");
        // Of the two 5s, "new" was appended later and sorts first.
        assertEquals("[low;1;, new;5;, old;5;]", new ScoreTable("sort").entries.toString());
    }

    @Test
    public void readRecordsSkipsADeletedId() throws Exception {
        RecordStorage storage = new RecordStorage("gaps");
        storage.appendRecord("a");
        storage.appendRecord("b");
        storage.appendRecord("c");
        // Record id 2 is deleted through RecordStore itself, which leaves ids 1 and 3; the reread
        // skips the gap.
        RecordStore.openRecordStore("gaps", false).deleteRecord(2);
        RecordStorage reread = new RecordStorage("gaps");
        assertEquals(Arrays.asList("a", "c"), reread.readRecords());
        assertEquals(Arrays.asList(1, 3), reread.getRecordIds());
    }

    @Test
    public void entriesParseTheirStoredForm() {
        ScoreEntry entry = new ScoreEntry("ann;120;");
        assertEquals("ann", entry.name);
        assertEquals(120, entry.score);
        assertEquals("ann;120;", entry.toString());
        // A score that is not a number parses as 0, and a string with no ';' throws.
        assertEquals(0, new ScoreEntry("bob;lots;").score);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new ScoreEntry("ann"));
    }

    @Test
    public void topScoresRankNewScoresAboveEqualOnes() {
        Game game = Game.current;
        game.topScores = new int[] {50, 40, 30, 20, 10};
        game.score = 30;
        // Score 30 goes above the existing 30 at array index 2, so insertIndex reports 3 and the
        // 10 falls off; 100 gives 1, and 5, below every score, gives 0 and leaves the array as it
        // was.
        game.updateTopScores();
        assertEquals(3, game.insertIndex);
        assertArrayEquals(new int[] {50, 40, 30, 30, 20}, game.topScores);
        game.score = 100;
        game.updateTopScores();
        assertEquals(1, game.insertIndex);
        game.score = 5;
        game.updateTopScores();
        assertEquals(0, game.insertIndex);
        assertArrayEquals(new int[] {100, 50, 40, 30, 30}, game.topScores);
    }

    @Test
    public void resultsScrollNoFurtherThanTheLastRowOrTheTop() throws Exception {
        ScoreTable table = new ScoreTable("scroll");
        for (int i = 1; i <= 5; ++i) {
            table.insertScore(new ScoreEntry(i, "p" + i));
        }
        HighScoreCanvas results = new HighScoreCanvas(table, 18, "HighScore", 91, Game.current);
        // At the top, only the down arrow shows; -1 cannot scroll higher, one -2 reaches the last
        // row, a second -2 stays there, and -1 goes back up.
        assertEquals("down", arrows(results));
        results.keyPressed(-1);
        results.keyPressed(-2);
        assertEquals("up", arrows(results));
        results.keyPressed(-2);
        results.keyPressed(-1);
        assertEquals("down", arrows(results));
    }

    /** Paints the list and tells which scroll arrows it shows. */
    private static String arrows(HighScoreCanvas results) throws Exception {
        Image shown = Image.createImage(results.getWidth(), results.getHeight());
        results.paint(shown.getGraphics());
        int arrow = Phone.pixel(Image.createImage("/up.png"), 0, 0);
        int x = shown.getWidth() - 4;
        int middle = shown.getHeight() / 2;
        // Each arrow is sampled 4 px from the right edge, 7 px above or 13 px below the middle,
        // and matched against the first pixel of up.png.
        boolean up = Phone.pixel(shown, x, middle - 7) == arrow;
        boolean down = Phone.pixel(shown, x, middle + 13) == arrow;
        return up ? (down ? "both" : "up") : (down ? "down" : "none");
    }
}
