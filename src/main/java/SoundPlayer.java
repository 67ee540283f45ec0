/*
 * Plays tone sequences given as hex strings through the device Sound API, one at a time behind a
 * priority gate. playMelody maps melody n to priority 4 + n and decodes its string. play starts it
 * only when Game.soundEnabled is set and the priority is above the one now playing, and it reuses
 * a single Sound object. soundStateChanged returns the gate to idle so that any melody may follow.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

class SoundPlayer
implements SoundListener {
    private volatile boolean enabled = true;
    /**
     * 0 while a melody plays and 1 when idle; volatile because both play and the listener callback
     * write it.
     */
    private volatile int state = 1;
    private Sound sound = null;
    /**
     * Priority of the melody now playing, 0 when idle; a new request must exceed it.
     */
    private volatile int currentPriority = 0;
    private Game game;
    String melody0 = "024A3A59150CB5391550040009205605606E0A348000";
    String melody1 = "024A3A59150CB539155004000B24830C2502D000";
    String melody2 = "024A3A59150CB539155004001320A2D027029023025049580000";
    String melody3 = "024A3A59150CB539155004000D20838824AC0D45116800";
    String melody4 = "024A3A59150CB53915500400171CA2312144344B230D0000";
    String melody5 = "024A3A59150CB539155004000B20728A2B131000";
    String melody6 = "024A3A59150CB539155004000B1C5A04E0836D00";
    String melody7 = "024A3A59150CB539155004000D1C5A06E0A29030D000";
    String melody8 = "024A3A59150CB539155004000F1CA27049C81881268000";
    String melody9 = "024A3A59150CB539155004000F205E06E0A25049780000";
    String melody10 = "024A3A59150CB539155004001B1CA27423421049889AA288C0C20000";
    String melody11 = "024A3A804041330DB6A2702B427023049A8800";
    String melody12 = "024A3A804001924DB66285A856AA2B4274236214591A28E50000";
    String melody13 = "024A3A804001B20DB6A2B02D149681880000";
    String melody14 = "024A3A59150CB53915502400FF20718A22C20C26C22C49C428AB0B30830C30830B30AA12718A22C20C26C20C22C49C41A480";

    SoundPlayer(Game game) {
        this.game = game;
    }

    /**
     * Decodes pairs of uppercase hex digits, high digit first, so the string must have even length
     * and use only 0-9 and A-F; "2F" gives 2 * 16 + 15 = 47.
     */
    private byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i += 2) {
            int low = hex.charAt(i + 1);
            low = low >= 48 && low <= 57 ? low - 48 : low - 65 + 10;
            int high = hex.charAt(i);
            bytes[i / 2] = (byte)(high >= 48 && high <= 57 ? low + (high - 48) * 16 : low + (high - 65 + 10) * 16);
        }
        return bytes;
    }

    public void soundStateChanged(Sound sound, int event) {
        // Only an event of value 1 for the current Sound resets the gate; other events are
        // ignored.
        if (sound == this.sound && event == 1) {
            this.setState(1);
            this.currentPriority = 0;
        }
    }

    private synchronized void setState(int newState) {
        this.state = newState;
    }

    private void play(int priority, byte[] sndBytes) {
        if (this.game.soundEnabled && priority > this.currentPriority) {
            try {
                if (this.sound == null) {
                    this.sound = new Sound(sndBytes, 1);
                    this.sound.setSoundListener(this);
                }
                // A Sound that is still playing is stopped before init replaces its data.
                if (this.state == 0) {
                    this.sound.stop();
                }
                this.sound.init(sndBytes, 1);
                this.sound.play(1);
                this.setState(0);
                this.currentPriority = priority;
            } catch (Exception e) {
                this.setState(1);
                this.currentPriority = 0;
            }
        }
    }

    /**
     * Numbers outside 0 to 14 play nothing. While melody 6 (priority 10) plays, another 6 is
     * dropped, but 14 (priority 18) cuts it off.
     */
    void playMelody(int number) {
        switch (number) {
            case 0: {
                this.play(4 + number, this.hexToBytes(this.melody0));
                break;
            }
            case 1: {
                this.play(4 + number, this.hexToBytes(this.melody1));
                break;
            }
            case 2: {
                this.play(4 + number, this.hexToBytes(this.melody2));
                break;
            }
            case 3: {
                this.play(4 + number, this.hexToBytes(this.melody3));
                break;
            }
            case 4: {
                this.play(4 + number, this.hexToBytes(this.melody4));
                break;
            }
            case 5: {
                this.play(4 + number, this.hexToBytes(this.melody5));
                break;
            }
            case 6: {
                this.play(4 + number, this.hexToBytes(this.melody6));
                break;
            }
            case 7: {
                this.play(4 + number, this.hexToBytes(this.melody7));
                break;
            }
            case 8: {
                this.play(4 + number, this.hexToBytes(this.melody8));
                break;
            }
            case 9: {
                this.play(4 + number, this.hexToBytes(this.melody9));
                break;
            }
            case 10: {
                this.play(4 + number, this.hexToBytes(this.melody10));
                break;
            }
            case 11: {
                this.play(4 + number, this.hexToBytes(this.melody11));
                break;
            }
            case 12: {
                this.play(4 + number, this.hexToBytes(this.melody12));
                break;
            }
            case 13: {
                this.play(4 + number, this.hexToBytes(this.melody13));
                break;
            }
            case 14: {
                this.play(4 + number, this.hexToBytes(this.melody14));
                break;
            }
        }
    }
}
