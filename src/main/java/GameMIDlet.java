/*
 * MIDlet entry point: the constructor loads Texts before building the Game and records itself in
 * AppState, startApp shows the title screen through action 3, and quit ends through destroyApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    Display display;
    Game game;

    public GameMIDlet() {
        Texts.initialize();
        this.display = Display.getDisplay(this);
        this.game = new Game(this.display, this);
        AppState.midlet = this;
    }

    public void startApp() {
        this.game.nextAction = 3;
        this.game.processAction();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean flag) {
        this.notifyDestroyed();
    }

    public void quit() {
        this.destroyApp(false);
    }
}
