/*
 * Keeps one session's shared state: display, MIDlet, title canvas, sound player, world, timer,
 * score and a five-slot best-score list. The constructor publishes the instance in current and the
 * canvas in AppState, with sound off, and processAction runs the code left in nextAction.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;

public class Game {
    TitleScreen mainCanvas = new TitleScreen(this);
    public static Display display;
    GameMIDlet midlet;
    SoundPlayer soundPlayer = new SoundPlayer(this);
    Images images;
    GameTicker ticker;
    GameScreen world;
    Timer timer;
    int nextAction;
    int score;
    int[] topScores = new int[5];
    boolean soundEnabled;
    boolean paused;
    int insertIndex;
    public static Game current;

    public Game(Display display, GameMIDlet midlet) {
        Game.display = display;
        this.midlet = midlet;
        current = this;
        this.soundEnabled = false;
        this.timer = new Timer();
        AppState.mainCanvas = this.mainCanvas;
    }

    /**
     * Places score in topScores, kept highest first, by writing it over slot 4 and swapping it up
     * while the slot above is not greater. insertIndex ends as its 1-based rank, or 0 if the score
     * is below slot 4. With {50,40,30,20,10} and 35, it swaps past 20 and 30 and stops under 40,
     * giving {50,40,35,30,20} and rank 3.
     */
    public void updateTopScores() {
        if (this.score >= this.topScores[4]) {
            this.topScores[4] = this.score;
            this.insertIndex = 4;
            while (this.topScores[this.insertIndex - 1] <= this.topScores[this.insertIndex]) {
                int temp = this.topScores[this.insertIndex - 1];
                this.topScores[this.insertIndex - 1] = this.topScores[this.insertIndex];
                this.topScores[this.insertIndex] = temp;
                if (--this.insertIndex > 0) continue;
                break;
            }
            ++this.insertIndex;
        } else {
            this.insertIndex = 0;
        }
    }

    /**
     * Code 1 drops the world and ends the MIDlet; code 3 shows the title canvas with melody 14;
     * any other code does nothing.
     */
    public void processAction() {
        switch (this.nextAction) {
            case 1: {
                if (this.world != null) {
                    this.world = null;
                }
                this.midlet.destroyApp(true);
                this.midlet.notifyDestroyed();
                break;
            }
            case 3: {
                display.setCurrent(this.mainCanvas);
                this.soundPlayer.playMelody(14);
                break;
            }
        }
    }
}
