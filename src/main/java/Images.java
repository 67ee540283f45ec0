/*
 * Loads each bitmap the game draws from /img once, at construction: background, button, ball,
 * ring, gauge, score, shadow and time graphics, ten digit images, nine frames for each of two
 * players and an arrow. All loads share one try block, so an IOException stops at the failing file
 * and leaves that field and every later one null, with nothing reported to the caller. Other
 * classes read the package-private fields directly.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Images {
    Image background;
    Image arrow;
    Image buttonUp;
    Image buttonDown;
    Image ball;
    Image ring;
    Image gauge;
    Image scoreIcon;
    Image shadow;
    Image timeIcon;
    /**
     * Indexed by digit 0 to 9 and filled from num_0.png to num_9.png.
     */
    Image[] numberImages = new Image[10];
    Image player1Frame1;
    Image player1Frame2;
    Image player1Frame3;
    Image player1Frame4;
    Image player1Frame5;
    Image player1Frame6;
    Image player1Frame7;
    Image player1Frame8;
    Image player1Frame9;
    Image player2Frame1;
    Image player2Frame2;
    Image player2Frame3;
    Image player2Frame4;
    Image player2Frame5;
    Image player2Frame6;
    Image player2Frame7;
    Image player2Frame8;
    Image player2Frame9;

    public Images() {
        try {
            this.background = Image.createImage("/img/bg1.png");
            this.buttonUp = Image.createImage("/img/button_1.png");
            this.buttonDown = Image.createImage("/img/button_2.png");
            this.ball = Image.createImage("/img/ball_1.png");
            this.ring = Image.createImage("/img/ring_1.png");
            this.gauge = Image.createImage("/img/gauge.png");
            this.scoreIcon = Image.createImage("/img/score.png");
            this.shadow = Image.createImage("/img/shadow.png");
            this.timeIcon = Image.createImage("/img/time.png");
            for (int i = 0; i < 10; ++i) {
                this.numberImages[i] = Image.createImage("/img/num_" + i + ".png");
            }
            // Player 1 frames come from player1_ files and player 2 frames from player2_ files
            // with the same suffixes in the same order, so FrameN of both players shares a suffix.
            this.player1Frame1 = Image.createImage("/img/player1_g.png");
            this.player1Frame2 = Image.createImage("/img/player1_b.png");
            this.player1Frame3 = Image.createImage("/img/player1_w.png");
            this.player1Frame4 = Image.createImage("/img/player1_i.png");
            this.player1Frame5 = Image.createImage("/img/player1_s.png");
            this.player1Frame6 = Image.createImage("/img/player1_p.png");
            this.player1Frame7 = Image.createImage("/img/player1_n.png");
            this.player1Frame8 = Image.createImage("/img/player1_e.png");
            this.player1Frame9 = Image.createImage("/img/player1_y.png");
            this.player2Frame1 = Image.createImage("/img/player2_g.png");
            this.player2Frame2 = Image.createImage("/img/player2_b.png");
            this.player2Frame3 = Image.createImage("/img/player2_w.png");
            this.player2Frame4 = Image.createImage("/img/player2_i.png");
            this.player2Frame5 = Image.createImage("/img/player2_s.png");
            this.player2Frame6 = Image.createImage("/img/player2_p.png");
            this.player2Frame7 = Image.createImage("/img/player2_n.png");
            this.player2Frame8 = Image.createImage("/img/player2_e.png");
            this.player2Frame9 = Image.createImage("/img/player2_y.png");
            // Loaded last, so any earlier failure leaves it null as well.
            this.arrow = Image.createImage("/img/arrow.png");
        } catch (IOException e) {
            // empty catch block
        }
    }
}
