/*
 * Starts the MIDlet and checks the title screen's four command labels in order, black at the
 * top-left corner, and the colour of title.png's top-left pixel at the screen centre.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LaunchTest {
    @Test
    public void launchShowsTheTitleImageOnBlackWithItsCommands() throws Exception {
        Phone.start();
        assertEquals(Arrays.asList("Vykhod", "Spravka", "Nachat'", "Rezul'taty"), Phone.labels());
        Image screen = Phone.screenshot();
        assertEquals(0x000000, Phone.pixel(screen, 0, 0));
        Image title = Image.createImage("/img/title.png");
        assertEquals(Phone.pixel(title, 0, 0), Phone.pixel(screen, screen.getWidth() / 2, screen.getHeight() / 2));
    }
}
