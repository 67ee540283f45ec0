/*
 * Holds one high-score row, a score and a name, stored as the text name;score; and drawn as a
 * numbered line.
 */
import javax.microedition.lcdui.Graphics;

public class ScoreEntry {
    public long score = 0L;
    public String name = Texts.defaultName;
    /**
     * Stays 0 until ScoreTable sets it from the store.
     */
    public int recordId = 0;

    public ScoreEntry(long value, String name) {
        this.score = value;
        this.name = name;
    }

    /**
     * Parses the toString form: the name is the text before the first ';' and the score runs up to
     * the next ';', with 0 if that is not a number. "abc;120;" gives abc and 120, so a name must
     * not contain ';'.
     */
    public ScoreEntry(String serialized) {
        long value = 0L;
        int splitPos = serialized.indexOf(";");
        String namePart = serialized.substring(0, splitPos);
        String afterName = serialized.substring(splitPos + 1, serialized.length());
        String valuePart = afterName.substring(0, afterName.indexOf(";"));
        try {
            value = Long.parseLong(valuePart);
        } catch (NumberFormatException e) {
            value = 0L;
        }
        this.score = value;
        this.name = namePart;
    }

    public String toString() {
        return this.name + ";" + this.score + ";";
    }

    public void drawEntry(Graphics g, int y, int index) {
        String out = (index + 1) + ": " + this.name + " (" + this.score + ")";
        // The index is 0-based but shown 1-based, and the text sits 4 px below y.
        g.drawString(out, 0, y + 4, Graphics.TOP | Graphics.LEFT);
    }
}
