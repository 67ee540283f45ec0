/*
 * Shows a title image centered on a black canvas and offers exit, help, play and results commands.
 * The constructor loads the image, builds the help alert and commands, and publishes this canvas
 * through AppState.mainCanvas. Choosing play rebuilds the game state held on the shared Game
 * object: images are created once if missing, and a fresh ticker and screen are made. A new Timer
 * then replaces the old one and drives the ticker every 300 ms.
 */
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleScreen extends Canvas implements CommandListener {
    private Command exitCommand;
    private Command infoCommand;
    private Command playCommand;
    private Command resultsCommand;
    private Alert infoAlert;
    private Image titleImage;
    private Game app;

    public TitleScreen(Game game) {
        this.app = game;

        try {
            // If loading fails the exception is only printed and titleImage stays null; paint then
            // lands in its catch and shows just the black background.
            this.titleImage = Image.createImage("/img/title.png");
        } catch(Exception e) {
            e.printStackTrace();
        }

        this.infoAlert = new Alert(Texts.helpLabel);
        // The help text stays until the user dismisses it.
        this.infoAlert.setTimeout(Alert.FOREVER);
        this.infoAlert.setString(Texts.helpText);

        this.exitCommand = new Command(Texts.exitLabel, Command.EXIT, 1);
        this.infoCommand = new Command(Texts.helpLabel, Command.HELP, 1);
        this.playCommand = new Command(Texts.startLabel, Command.SCREEN, 1);
        this.resultsCommand = new Command(Texts.resultsTitle, Command.SCREEN, 1);

        this.addCommand(this.exitCommand);
        this.addCommand(this.infoCommand);
        this.addCommand(this.playCommand);
        this.addCommand(this.resultsCommand);
        this.setCommandListener(this);

        AppState.mainCanvas = this;
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        int x = 0, y = 0;

        try {
            // Each axis is centered only when the canvas is larger, otherwise the offset stays 0;
            // for example, width 240 with a 200-wide image gives x = 20.
            if(this.getWidth() > this.titleImage.getWidth()) {
                x = (this.getWidth() - this.titleImage.getWidth()) / 2;
            }

            if(this.getHeight() > this.titleImage.getHeight()) {
                y = (this.getHeight() - this.titleImage.getHeight()) / 2;
            }

            g.drawImage(this.titleImage, x, y, Graphics.TOP | Graphics.LEFT);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void commandAction(Command cm, Displayable dsp) {
        if(cm == this.exitCommand) {
            AppState.midlet.quit();
        } else if(cm == this.infoCommand) {
            Game.display.setCurrent(this.infoAlert);
        } else if(cm == this.playCommand) {
            if(this.app.images == null) {
                this.app.images = new Images();
            }
            if(this.app.ticker != null) {
                this.app.ticker = null;
            }
            // A new ticker is needed on each play because a TimerTask cannot be scheduled a second
            // time.
            this.app.ticker = new GameTicker(this.app);
            if(this.app.world != null) {
                this.app.world = null;
            }
            this.app.world = new GameScreen(this.app);

            try {
                // Cancelling stops the previous ticker from running alongside the new one; the
                // empty catch covers a timer that is still null.
                this.app.timer.cancel();
            } catch(Exception e) {
            }

            this.app.timer = null;
            this.app.timer = new Timer();
            System.gc();
            // Runs the first tick at once, then repeats with a 300 ms fixed delay.
            this.app.timer.schedule(this.app.ticker, 0, 300);
            Game.display.setCurrent(this.app.world);
        } else if(cm == this.resultsCommand) {
            HighScoreCanvas hcanvas = new HighScoreCanvas(AppState.scoreTable, 18, Texts.highScoreTitle, 91, this.app);
            Game.display.setCurrent(hcanvas);
        }
    }
}
