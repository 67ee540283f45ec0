/*
 * Drives the shared MIDlet through the emulator host, one test per player job: help, a new game,
 * shots, fouls, the shot clock, pause, the name form, stage progress, saving results and the
 * results list. The @Before method only returns the MIDlet to its title screen, so Game.current
 * and AppState carry over from earlier tests. The helpers build on each other: newMatch starts a
 * game and waits for play, endPeriod forces a period's end, and lose uses both to reach the name
 * form. Forced values are written into GameScreen fields from inside waitFor conditions, which
 * Phone polls every 20 ms for up to 30 s.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

/** One test a job of the program, run in MicroEmulator as a player runs it. */
public class JobsTest {
    /**
     * The first test in a JVM launches the MIDlet; each later one only sends it back to the title
     * screen.
     */
    @Before
    public void title() throws Exception {
        Phone.start();
    }

    @Test
    public void helpShowsTheTextUntilDismissedThenTheTitle() throws Exception {
        Phone.choose("Spravka");
        Alert help = Phone.screen(Alert.class);
        assertEquals("Spravka", help.getTitle());
        assertEquals(Texts.helpText, help.getString());
        // A FOREVER timeout keeps the alert up until "OK" is chosen, so the title screen can only
        // come back through that command.
        assertEquals(Alert.FOREVER, help.getTimeout());
        Phone.choose("OK");
        Phone.screen(TitleScreen.class);
    }

    @Test
    public void newGameShowsTheIntroThenRunsTheMatchClock() throws Exception {
        GameTicker oldTicker = Game.current.ticker;
        Phone.choose("Nachat'");
        GameScreen world = Phone.screen(GameScreen.class);
        assertTrue(Phone.display().isFullScreenMode());
        assertNotSame(oldTicker, Game.current.ticker);
        // State 0 comes first, then 1 with the start banner, then 2 once the match runs.
        assertEquals(0, world.state);
        assertEquals(1, world.stage);
        Phone.waitFor("the start banner", () -> world.state == 1);
        Phone.waitFor("the match", () -> world.state == 2);
        assertEquals(1, world.phase);
        // Both clocks must count down below these values, which shows that the ticker drives them.
        Phone.waitFor("the clock to run", () -> world.timeLeft < 89 && world.shotClock < 14);
    }

    @Test
    public void aReleaseAtThePeakScoresAndOneOffThePeakMisses() throws Exception {
        GameScreen world = newMatch();
        int startY = world.playerY;
        // A step up from y 110, before the defender comes down, ends inside the 42 px radius and
        // out of the defender's reach.
        Phone.press(Canvas.KEY_NUM2);
        Phone.waitFor("a step up", () -> world.playerY < startY);
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor("a jump", () -> world.phase == 3);
        // A release at jump height 8 scores here, while the release at height 2 below misses.
        Phone.waitFor("the peak of the jump", () -> Game.current.ticker.playerJumpHeight == 8);
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor("a basket", () -> world.phase == 9);
        Phone.waitFor("the points", () -> world.playerScore > 0);
        // A basket from this spot counts 2 points.
        assertEquals(2, world.playerScore);

        // Key -6 leaves the match for the title screen, so the second match starts with its score
        // at 0.
        Phone.press(-6);
        Phone.screen(TitleScreen.class);
        GameScreen next = newMatch();
        // Key -5 does the job of KEY_NUM5 above: the first press jumps and the second releases the
        // shot.
        Phone.press(-5);
        Phone.waitFor("the jump to rise", () -> Game.current.ticker.playerJumpHeight == 2);
        Phone.press(-5);
        Phone.waitFor("a miss", () -> next.phase == 10);
        // After a miss (phase 10), phase 2 follows, in which the opponent has the ball.
        Phone.waitFor("the ball to pass", () -> next.phase == 2);
        assertEquals(0, next.playerScore);
    }

    @Test
    public void aFoulGivesTwoFreeThrowsEvenWhenTheGaugeRunsOut() throws Exception {
        GameScreen world = newMatch();
        // The defender steps onto the player, who stands still with the ball: the defender's foul.
        Phone.waitFor("a foul", () -> {
            // The condition runs on every poll, so the defender is moved onto the player for as
            // long as opponentState stays 2, until the game marks the foul as state 5.
            if (world.opponentState == 2) {
                world.opponentX = world.playerX;
                world.opponentY = world.playerY;
            }
            return world.opponentState == 5;
        });
        Phone.waitFor("the first free throw", () -> world.phase == 7);
        Phone.waitFor("the gauge to run out", () -> world.phase == 10);
        Phone.waitFor("the next throw", () -> world.phase != 10);
        // Phase 7 again means a second free throw, given even though the first throw's gauge ran
        // out.
        assertEquals(7, world.phase);
        Phone.waitFor("the gauge to run out again", () -> world.phase == 10);
        Phone.waitFor("the opponent's ball", () -> world.phase == 2);
        // After both throws the opponent holds the ball, with opponentState 1.
        assertEquals(1, world.opponentState);
    }

    @Test
    public void theShotClockRunningOutPassesTheBall() throws Exception {
        GameScreen world = newMatch();
        Phone.waitFor("the opponent's ball", () -> {
            // The clock is zeroed only while phase is 1, so the game itself must hand the ball
            // over and reach phase 2.
            if (world.phase == 1) {
                world.shotClock = 0;
            }
            return world.phase == 2 && world.opponentState == 1;
        });
    }

    @Test
    public void pauseFreezesPlayAndLeftSoftKeyLeaves() throws Exception {
        GameScreen world = newMatch();
        Phone.press(-7);
        Phone.waitFor("the pause", () -> world.state == 3);
        int ticks = Game.current.ticker.ticks;
        int timeLeft = world.timeLeft;
        long pausedAt = Game.current.ticker.scheduledExecutionTime();
        // When the ticker's scheduled time has moved 1200 ms past the paused one, the timer has
        // kept firing, yet ticks and timeLeft must stay unchanged.
        Phone.waitFor("four ticker runs", () -> Game.current.ticker.scheduledExecutionTime() >= pausedAt + 1200);
        assertEquals(ticks, Game.current.ticker.ticks);
        assertEquals(timeLeft, world.timeLeft);
        Phone.press(-7);
        // A timeLeft below its paused value shows that the clock runs again.
        Phone.waitFor("play to resume", () -> world.state == 2 && world.timeLeft < timeLeft);
        Phone.press(-6);
        Phone.screen(TitleScreen.class);
    }

    @Test
    public void aLostGameOpensTheNameFormWithItsPoints() throws Exception {
        NameEntryForm form = lose(7);
        assertEquals("Rezul'tat: 7", ((StringItem) form.get(0)).getText());
        // The form offers the last saved name, AppState.defaultName, as the default.
        assertEquals(AppState.defaultName, form.nameField.getString());
    }

    @Test
    public void aWonStageLeadsToTheNextWithItsPointsCounted() throws Exception {
        GameScreen world = newMatch();
        // A 2:0 first period, then 9:4 at the end of the second, wins the stage, which shows as
        // state 5.
        endPeriod(world, 2, 0);
        endPeriod(world, 9, 4);
        assertEquals(5, world.state);
        Phone.waitFor("the next stage", () -> world.stage == 2 && world.state == 0);
        // The match's 9 points move into Game.current.score, and the next stage starts again from
        // 0.
        assertEquals(9, Game.current.score);
        assertEquals(0, world.playerScore);
    }

    @Test
    public void okSavesTheResultAndCancelDoesNot() throws Exception {
        NameEntryForm form = lose(6);
        form.nameField.setString("ann");
        Phone.choose("Ok");
        Phone.screen(TitleScreen.class);
        assertEquals("ann", AppState.defaultName);
        // "Ok" stores the name as the first record of "bg-user1" and adds "ann;6;" to the "bg-s4"
        // table, which fresh readers of each store see.
        assertEquals("ann", new RecordStorage("bg-user1").readRecords().elementAt(0));
        assertTrue(new ScoreTable("bg-s4").entries.toString().contains("ann;6;"));

        form = lose(5);
        form.nameField.setString("bob");
        Phone.choose("Otmenit'");
        Phone.screen(TitleScreen.class);
        // "Otmenit'" leaves both the default name and the table as they were.
        assertEquals("ann", AppState.defaultName);
        assertFalse(new ScoreTable("bg-s4").entries.toString().contains("bob"));
    }

    @Test
    public void resultsListScrollsAndOkReturns() throws Exception {
        for (int i = 1; i <= 5; ++i) {
            // These five entries go into the table that the results screen reads.
            AppState.scoreTable.insertScore(new ScoreEntry(i, "p" + i));
        }
        Phone.choose("Rezul'taty");
        Phone.screen(HighScoreCanvas.class);
        Image shown = Phone.screenshot();
        int arrowColour = Phone.pixel(Image.createImage("/up.png"), 0, 0);
        int w = shown.getWidth();
        int h = shown.getHeight();
        // The background is blue; at first the down arrow is drawn below the middle and no up
        // arrow above it.
        assertEquals(0x0000ff, Phone.pixel(shown, 1, 1));
        assertEquals(arrowColour, Phone.pixel(shown, w - 4, h / 2 + 13));
        assertEquals(0xffffff, Phone.pixel(shown, w - 4, h / 2 - 7));
        // The first row reads "1: name (score)" for the table's first entry.
        ScoreEntry first = (ScoreEntry) AppState.scoreTable.entries.elementAt(0);
        // A row is drawn with the default font at y 21 and compared pixel for pixel, leaving out
        // the right 8 columns where the arrows sit.
        Image row = Image.createImage(w, h);
        row.getGraphics().drawString("1: " + first.name + " (" + first.score + ")", 0, 21, Graphics.TOP | Graphics.LEFT);
        for (int y = 21; y < 21 + Font.getDefaultFont().getHeight(); ++y) {
            for (int x = 0; x < w - 8; ++x) {
                assertEquals(Phone.pixel(row, x, y), Phone.pixel(shown, x, y));
            }
        }
        // Key -2 scrolls down, which brings up the up arrow.
        Phone.press(-2);
        Phone.waitFor("the up arrow", () -> Phone.pixel(Phone.screenshot(), w - 4, h / 2 - 7) == arrowColour);
        Phone.choose("OK");
        Phone.screen(TitleScreen.class);
    }

    /** Plays a game whose second period ends lost with these points, up to the name form. */
    private static NameEntryForm lose(int points) throws Exception {
        GameScreen world = newMatch();
        // The first period ends 0:0 and the second ends points to 30, always a loss for points
        // below 30.
        endPeriod(world, 0, 0);
        endPeriod(world, points, 30);
        return Phone.screen(NameEntryForm.class);
    }

    /** Runs the clock of the current period out with these scores. */
    private static void endPeriod(GameScreen world, int player, int opponent) throws Exception {
        // Waiting for state 2 first keeps a second call from acting during the break between
        // periods.
        Phone.waitFor("a period", () -> world.state == 2);
        Phone.waitFor("the end of the period", () -> {
            // Values are forced only while a period runs, so nothing is written once the game has
            // moved on.
            if (world.state == 2) {
                world.playerScore = player;
                world.opponentScore = opponent;
                world.timeLeft = 0;
            }
            return world.state != 2;
        });
    }

    /** Starts a game from the title screen and waits for the match to begin. */
    private static GameScreen newMatch() throws Exception {
        Phone.choose("Nachat'");
        GameScreen world = Phone.screen(GameScreen.class);
        Phone.waitFor("the match", () -> world.state == 2);
        return world;
    }
}
