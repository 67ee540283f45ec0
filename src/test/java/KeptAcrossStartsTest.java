/*
 * Checks that a saved result and the last name entered outlive a restart, by running main in two
 * child JVMs that share one temporary user.home for the file-backed record store. Each child
 * prints a "shown: " line with the default name and the table's entries, and saves one result only
 * when it is given a name. start reads the merged output, keeps the last such line and requires
 * exit status 0.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

/** Starts the program twice, each time in a JVM of its own, on stores kept in files. */
public class KeptAcrossStartsTest {
    private static final String SHOWN = "shown: ";

    /** One start: prints the name the form offers and the results, then saves one if asked. */
    public static void main(String[] args) throws Exception {
        Phone.start("file");
        System.out.println(SHOWN + AppState.defaultName + " " + AppState.scoreTable.entries);
        if (args.length > 0) {
            // The form is put up directly with 12 points, with no game played.
            NameEntryForm form = new NameEntryForm(12);
            Game.display.setCurrent(form);
            Phone.screen(NameEntryForm.class).nameField.setString(args[0]);
            Phone.choose("Ok");
            Phone.screen(TitleScreen.class);
        }
        System.exit(0);
    }

    private static String start(File home, String... args) throws Exception {
        String[] command = new String[6 + args.length];
        command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        command[1] = "-Djava.awt.headless=true";
        command[2] = "-Duser.home=" + home;
        command[3] = "-cp";
        command[4] = System.getProperty("java.class.path");
        command[5] = KeptAcrossStartsTest.class.getName();
        System.arraycopy(args, 0, command, 6, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String shown = null;
        for (String line; (line = output.readLine()) != null; ) {
            if (line.startsWith(SHOWN)) {
                shown = line.substring(SHOWN.length());
            }
        }
        assertEquals(0, process.waitFor());
        return shown;
    }

    @Test
    public void savedResultsAndTheLastNameAreThereAfterARestart() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // A fresh home offers "noname" and an empty table; the first run then saves ann with 12,
        // which the second run must show.
        assertEquals("noname []", start(home, "ann"));
        assertEquals("ann [ann;12;]", start(home));
    }
}
