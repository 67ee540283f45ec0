/**
 * Static store for UI strings: initialize saves the microedition.locale property in locale, then
 * loadStrings sets every other field to a fixed string whatever the locale. It must run before any
 * reader, such as NameEntryForm's field initializers and ScoreEntry's default name, and GameMIDlet
 * calls it first in its constructor.
 */
class Texts {
    public static String resultsTitle;
    public static String okLabel;
    public static String helpLabel;
    public static String nameLabel;
    public static String cancelLabel;
    public static String helpText;
    public static String newResultTitle;
    public static String defaultName;
    public static String playAgainLabel;
    public static String levelLabel;
    public static String locale;
    public static String startLabel;
    public static String wonText;
    public static String lostText;
    public static String endLabel;
    public static String pressFiveHint;
    public static String livesLeftText;
    public static String livesLabel;
    public static String highScoreTitle;
    public static String exitLabel;

    public static void initialize() {
        locale = System.getProperty("microedition.locale");
        Texts.loadStrings();
    }

    /**
     * The locale is not consulted here, so every device gets the same texts.
     */
    private static void loadStrings() {
        highScoreTitle = "HighScore";
        livesLabel = "zhizni";
        livesLeftText = "U vas ostalos'";
        pressFiveHint = "nazhmite 5";
        levelLabel = "Uroven'";
        endLabel = "Konec";
        lostText = "Vy proigrali";
        wonText = "Vy pobedili";
        playAgainLabel = "Zanovo";
        startLabel = "Nachat'";
        exitLabel = "Vykhod";
        helpLabel = "Spravka";
        okLabel = "Ok";
        cancelLabel = "Otmenit'";
        helpText = "Turnir po stritbolu sostoit iz 5 igr, prokhodyaschikh v 2 etapa.Kazhdaya igra dlitsya 1.5 minuty. Odin khod - 16 sekund. Peremeschenie klavishami <vverkh>, <vniz>, <vpravo>, <vlevo> iil 2, 8, 6, 4. Pri atake: 5 - pryzhok, povtorno 5 - brosok. Pri zaschite: 5 pryzhok, povtorno 5 - blok. Pri kasanii protivnika - fol, naznachayutsya shtrafnye. Vybrav neobkhodimuyu silu udara na indikatore nazhmite 5.";
        resultsTitle = "Rezul'taty";
        newResultTitle = "Novyi rezul'tat";
        // ScoreEntry and the name field start from this value; AppState sets its own fallback name
        // separately.
        defaultName = "noname";
        nameLabel = "Name";
    }
}
