/*
 * Shows the entries of a ScoreTable under a blue title bar, one row per entry, with arrows when
 * rows lie above or below the visible window. paint draws from scrollOffset until the space runs
 * out and records whether scrolling is possible. keyPressed moves the offset by one row under
 * those flags, and the OK command returns to the title canvas held in AppState.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScoreCanvas
extends Canvas
implements CommandListener {
    private Game game;
    private static int panelWidthLimit = 200;
    private static int panelHeightLimit = 200;
    private static int panelDepthLimit = 200;
    private static int smallWidthLimit = 140;
    private static int smallHeightLimit = 140;
    private static int smallDepthLimit = 140;
    private Command okCommand;
    private int scrollOffset;
    private Image upArrow;
    private Image downArrow;
    private boolean canScrollDown;
    private boolean canScrollUp;
    private ScoreTable table;
    private String title;
    private int rowHeight;
    private int bottomLimit;
    private Font font;
    /**
     * Points at the most recently constructed canvas.
     */
    public static HighScoreCanvas current;

    /**
     * rowHeight sets both the title bar height and the row pitch; bottomLimit is the y past which
     * no further row is drawn.
     */
    public HighScoreCanvas(ScoreTable table, int rowHeight, String title, int bottomLimit, Game game) {
        this.game = game;
        this.okCommand = new Command("OK", Command.OK, 1);
        this.scrollOffset = 0;
        this.canScrollDown = false;
        this.canScrollUp = false;
        this.table = table;
        this.title = title;
        this.rowHeight = rowHeight;
        this.bottomLimit = bottomLimit;
        this.setCommandListener(this);
        current = this;
        try {
            this.loadImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The OK command is added before the images load, so if loading fails the screen still has OK
     * but the arrow images stay null.
     */
    private void loadImages() throws Exception {
        this.addCommand(this.okCommand);
        this.upArrow = Image.createImage("/up.png");
        this.downArrow = Image.createImage("/down.png");
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            Game.display.setCurrent(AppState.mainCanvas);
        }
    }

    protected void paint(Graphics g) {
        if (this.font != null) {
            g.setFont(this.font);
        }
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(0, 0, 255);
        g.fillRect(0, 0, g.getClipWidth(), this.rowHeight);
        g.setColor(255, 255, 255);
        // Centres the title across the clip width.
        g.drawString(this.title, g.getClipWidth() / 2, 1, Graphics.TOP | Graphics.HCENTER);
        boolean color_swapper = true;
        // Rows start below the title bar, each drawn 2 px above its slot. The loop stops once the
        // next slot would pass bottomLimit - rowHeight, leaving i on the last row drawn. With
        // rowHeight 20 and bottomLimit 160, slots 21 to 121 fit, so six rows show.
        int y = 1 + this.rowHeight;
        int i = this.scrollOffset;
        while (i < this.table.entries.size()) {
            ScoreEntry entry = (ScoreEntry) this.table.entries.elementAt(i);
            g.setColor(0, 0, 0);
            color_swapper = !color_swapper;
            entry.drawEntry(g, y - 2, i);
            if ((y += this.rowHeight) <= this.bottomLimit - this.rowHeight) {
                ++i;
                continue;
            }
            break;
        }
        if (this.scrollOffset > 0) {
            g.drawImage(this.upArrow, g.getClipWidth() - 7, g.getClipHeight() / 2 - 10, Graphics.TOP | Graphics.LEFT);
            this.canScrollUp = true;
        } else {
            this.canScrollUp = false;
        }
        // If the loop ran out of entries, i equals the size and no down arrow shows; otherwise the
        // arrow shows when any row lies beyond i.
        if (this.table.entries.size() > i + 1) {
            g.drawImage(this.downArrow, g.getClipWidth() - 7, g.getClipHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT);
            this.canScrollDown = true;
        } else {
            this.canScrollDown = false;
        }
    }

    public void keyPressed(int keyCode) {
        // The scroll flags come from the last paint, so scrolling follows what was last shown.
        switch (this.getGameAction(keyCode)) {
            case DOWN: {
                // The offset grows one row per press and only while the last paint left rows
                // below.
                if (this.canScrollDown && this.scrollOffset < this.table.entries.size()) {
                    ++this.scrollOffset;
                    this.repaint();
                    break;
                }
                break;
            }
            case UP: {
                if (!this.canScrollUp || this.scrollOffset <= 0) break;
                --this.scrollOffset;
                this.repaint();
                break;
            }
        }
    }
}
