/*
 * Chooses "Vykhod" on the title screen, waits until the host no longer runs a GameMIDlet, then
 * checks that the list titled "Launcher" is shown.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitDestroysTheMidletAndShowsTheLauncher() throws Exception {
        Phone.start();
        Phone.choose("Vykhod");
        Phone.waitFor("the MIDlet to end", () -> !(MIDletBridge.getMIDletAccess().midlet instanceof GameMIDlet));
        assertEquals("Launcher", Phone.screen(List.class).getTitle());
    }
}
