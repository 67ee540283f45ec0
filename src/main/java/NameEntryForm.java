/*
 * Records a new score under a name: the form shows the score, a name field prefilled with
 * AppState.defaultName, and Save and Cancel commands. Save writes the name to record 1 of the user
 * store, makes it the default for the next form, adds the score to AppState.scoreTable and returns
 * to the title canvas; Cancel only returns.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NameEntryForm
extends Form
implements CommandListener {
    /**
     * The name is limited to 7 characters.
     */
    TextField nameField = new TextField(Texts.nameLabel, Texts.defaultName, 7, TextField.ANY);
    private Command saveCommand = new Command(Texts.okLabel, Command.OK, 0);
    private Command cancelCommand = new Command(Texts.cancelLabel, Command.CANCEL, 0);
    int score;
    /**
     * Stops a second Save on this form from inserting the score twice; Cancel clears it.
     */
    boolean submitted = false;

    public NameEntryForm(int score) {
        super(Texts.newResultTitle);
        this.score = score;
        try {
            this.buildForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildForm() {
        this.append("Rezul'tat: " + this.score);
        // Replaces the Texts.defaultName given to the field at construction with the last saved
        // name.
        this.nameField.setString(AppState.defaultName);
        this.append(this.nameField);
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand && !this.submitted) {
            this.submitted = true;
            // Overwrites record 1 of the user store, which AppState creates, with the name.
            AppState.userStore.updateRecord(1, this.nameField.getString());
            AppState.defaultName = this.nameField.getString();
            AppState.scoreTable.insertScore(new ScoreEntry(this.score, this.nameField.getString()));
            Game.display.setCurrent(AppState.mainCanvas);
        } else if (command == this.cancelCommand) {
            this.submitted = false;
            Game.display.setCurrent(AppState.mainCanvas);
        }
    }
}
