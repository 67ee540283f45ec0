import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts GameMIDlet in MicroEmulator's headless mode, once per JVM, and works it as a player does:
 * menu choices and key presses through the host.
 */
class Phone {
    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet, or brings a running one back to its title screen as startApp does. */
    static void start() throws Exception {
        start("memory");
    }

    static void start(String rms) throws Exception {
        if (MIDletBridge.getMIDletAccess() == null) {
            Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "GameMIDlet"});
        } else {
            Game.current.nextAction = 3;
            Game.current.processAction();
        }
        screen(TitleScreen.class);
    }

    /** Waits until the host shows a screen of this type, and returns it. */
    static <T> T screen(Class<T> type) throws Exception {
        waitFor(type.getName(), () -> type.isInstance(current()));
        return type.cast(current());
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess() == null ? null : display().getCurrent();
    }

    static Vector labels() {
        Vector labels = new Vector();
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); ++i) {
            labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    static void choose(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); ++i) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, current());
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    /** What the current screen paints, as the host would show it. */
    static Image screenshot() {
        Image screen = Image.createImage(current().getWidth(), current().getHeight());
        display().paint(screen.getGraphics());
        return screen;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static void press(int keyCode) {
        display().keyPressed(keyCode);
    }

    static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
