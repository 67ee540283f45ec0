import java.util.Vector;

class AppState {
    public static GameMIDlet midlet;
    public static TitleScreen mainCanvas;
    public static RecordStorage userStore;
    public static ScoreTable scoreTable;
    public static String defaultName;

    static {
        // Both stores open when AppState is first touched, before any screen reads them.
        userStore = new RecordStorage("bg-user1");
        scoreTable = new ScoreTable("bg-s4");
        // Record 1 of bg-user1 holds the last name saved; a new store gets the default name there,
        // so that the name form has a record to update.
        defaultName = "noname";
        Vector names = userStore.readRecords();
        if (names.size() > 0) {
            defaultName = (String) names.elementAt(0);
        } else {
            userStore.appendRecord(defaultName);
        }
    }
}
