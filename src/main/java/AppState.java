class AppState {
    public static GameMIDlet midlet;
    public static TitleScreen mainCanvas;
    public static RecordStorage userScores;
    public static ScoreTable scoreTable;
    public static String defaultName;

    static {
        // Both stores open when AppState is first touched, before any screen reads them.
        userScores = new RecordStorage("bg-user1");
        scoreTable = new ScoreTable("bg-s4");
        defaultName = "noname";
    }
}
