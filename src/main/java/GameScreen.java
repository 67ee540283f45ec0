/*
 * Runs a one-on-one basketball game on a full-screen canvas, where paint both draws each frame and
 * moves the game forward. It moves sprites inside drawPlayers and drawOpponent, settles shots in
 * drawBall, and switches between banners, possessions and stages. keyPressed only sets fields such
 * as playerDirection, phase and ballMoving, and the next paint acts on them. Three integers steer
 * everything: state picks the screen, phase tracks the player and opponentState tracks the
 * opponent. Timing comes from counters on midlet.ticker, which this class reads and sets back to
 * zero to start each five-tick banner. Each way a game ends clears the ticker, world and images
 * and then hands over to NameEntryForm.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * As a FullCanvas it covers the whole display, including the soft-key area, so soft keys reach
 * keyPressed as raw negative codes.
 */
public class GameScreen extends FullCanvas {
  /**
   * Plays a melody chosen by index: 1 on a dunk, 2 on a block, 3 on a miss, 4 on a jump and 5 on a
   * made shot.
   */
  public SoundPlayer sounds;
  /**
   * nextInt() can be negative and Java's % keeps that sign, so nextInt() % n lies between -(n-1)
   * and n-1; the +n offsets below move that range up to start at 1.
   */
  private Random random = new Random();

  /**
   * While this is set and stage is below 5, paint clears the screen and returns before drawing
   * anything; the end of a won match sets it.
   */
  public boolean hidden = false;
  public boolean unused = false;

  /**
   * Shared game object: it supplies images, the ticker counters, the running score and the
   * top-score update. A finished game strips it of ticker, world and images.
   */
  public Game midlet;
  /**
   * Taken from the Graphics of the current paint call and used for every horizontally flipped
   * sprite, so the draw helpers work only inside paint after it is set.
   */
  DirectGraphics directGraphics;

  /**
   * state selects the screen: 0 intro card, 1 start banner, 2 match, 3 pause, 5 match result, 6
   * "Proigral" banner then game end, 7 fixed-spot shooting, 8 slide-in, 9 moving-ring dunks;
   * pausedState holds the state to restore when pause ends.
   */
  int pausedState, state, playerScore;
  /**
   * timeLeft starts at 90 and is drawn as m:ss; shotClock is set to 15 for each possession;
   * drawHud draws both.
   */
  int opponentScore, timeLeft, shotClock;
  /**
   * Player position in background pixels, after paint's translate. playerDirection: 0 still, 1 up,
   * 2 down, 3 left, 4 right, 5 up-left, 6 up-right, 7 down-left, 8 down-right. It stays set until
   * a key or a reset changes it, so the player keeps walking.
   */
  int playerX, playerY, prevPlayerX, prevPlayerY, playerDirection;
  /**
   * phase is the player's status: 1 holding the ball, 2 defending, 3 shooting jump, 4 blocking
   * jump, 5 fouling, 6 made a block, 7 taking free throws, 8 dunked, 9 scored, 10 missed. While
   * ballMoving is 1, targetX/targetY hold the release point; otherwise they hold the carried ball.
   */
  int phase, targetX, targetY, ballMoving;
  int opponentX, opponentY, prevOpponentX, prevOpponentY;
  /**
   * opponentState uses the same idea for the opponent: 1 dribbling to attack, 2 guarding, 3
   * shooting jump, 4 blocking jump, 5 fouling, 6 made a block, 7 free throws, 9 scored, 10 missed.
   * stage runs 1 to 5 and sets the round label and the opponent's odds.
   */
  int opponentDirection, opponentState, stage;

  /**
   * The opponent's dribble plan holds a direction code 1..5 and a pixel range for each of two
   * legs, chosen in drawOpponent; a direction of 0 means not chosen yet.
   */
  int introCounter, firstLegDirection, secondLegDirection;
  /**
   * shotPower is the free-throw sweet spot in ticks, 1..13 from nextInt() % 7 + 7; a press on that
   * tick or the next one scores.
   */
  int firstLegRange, secondLegRange, shotPower;
  /**
   * offsetX/offsetY centre the background on larger screens. countdown counts the frames
   * drawSlideIn waits after the walk-in. shotCount counts releases in fixed-spot shooting and
   * picks the spot in groups of five.
   */
  int offsetX, offsetY, countdown = 5, shotCount;
  boolean sideToggle = true;

  /**
   * Order matters here: opponentState is set to 1 before resetRound while phase is still 0.
   * resetRound therefore takes its second branch and gives the player the ball at (64, 110), with
   * the opponent guarding at (64, 80). midlet.images must already be loaded, since the background
   * size is read below.
   */
  public GameScreen(Game game) {
    offsetX = offsetY = 0;
    midlet = game;
    timeLeft = 90;
    opponentState = 1;
    state = 0;
    sounds = new SoundPlayer(midlet);
    stage = 1;
    midlet.score = 0;
    resetRound();

    // For example, a 128 px wide screen with a 120 px background gives offsetX 4; a screen of
    // equal or smaller size keeps 0 and draws from the corner.
    if (this.getWidth() > midlet.images.background.getWidth()) {
      offsetX = (this.getWidth() - midlet.images.background.getWidth()) / 2;
    }
    if (this.getHeight() > midlet.images.background.getHeight()) {
      offsetY = (this.getHeight() - midlet.images.background.getHeight()) / 2;
    }
  }

  /**
   * Repaints whenever the canvas becomes visible, for example after coming back from another
   * screen.
   */
  protected void showNotify() {
    repaint();
  }

  /**
   * Only changes fields; the effects show on the next paint. Codes -1..-4 are the FullCanvas
   * arrows, -5 the centre key, and -6 and -7 the left and right soft keys, with digit keys as
   * alternatives. There is no key-release handling, so a direction stays until another key or a
   * reset replaces it.
   */
  protected void keyPressed(int keyCode) {
    // Play keys work only during a match and not while the opponent takes free throws. Directions
    // are locked during the shooting jump (phase 3).
    if (state == 2 && opponentState != 7) {
      if ((keyCode == Canvas.KEY_NUM2 || keyCode == -1) && phase != 3) {
        playerDirection = 1;
      } else if ((keyCode == Canvas.KEY_NUM8 || keyCode == -2) && phase != 3) {
        playerDirection = 2;
      } else if ((keyCode == Canvas.KEY_NUM4 || keyCode == -3) && phase != 3) {
        playerDirection = 3;
      } else if ((keyCode == Canvas.KEY_NUM6 || keyCode == -4) && phase != 3) {
        playerDirection = 4;
      } else if (keyCode == Canvas.KEY_NUM1 && phase != 3) {
        playerDirection = 5;
      } else if (keyCode == Canvas.KEY_NUM3 && phase != 3) {
        playerDirection = 6;
      } else if (keyCode == Canvas.KEY_NUM7 && phase != 3) {
        playerDirection = 7;
      } else if (keyCode == Canvas.KEY_NUM9 && phase != 3) {
        playerDirection = 8;
      }

      // Fire acts on phase: holding the ball starts a jump, defending starts a block jump, a press
      // in mid-jump releases the shot or dunks, and a press during a free throw releases it.
      if (keyCode == Canvas.KEY_NUM5 || keyCode == -5) {
        if (phase == 1 && ballMoving == 0) {
          // The jump starts with playerJumpDelta 2 and height 0. The release below checks
          // playerJumpHeight against 8.
          phase = 3;
          midlet.ticker.playerJumpDelta = 2;
          midlet.ticker.playerJumpHeight = 0;
          sounds.playMelody(4);
        } else if (phase == 2) {
          // A defending press starts the block jump; the next press, in phase 4, tests whether the
          // block succeeds.
          phase = 4;
          midlet.ticker.playerJumpHeight = 0;
        } else if (phase == 3 && ballMoving == 0) {
          // A release inside the box x 60..68, y 60..70 is a dunk rather than a shot: phase 8 with
          // a fresh tick count for its banner, worth 2 once paint shows it.
          if (playerX <= 68 && playerX >= 60 && playerY <= 70 && playerY >= 60) {
            phase = 8;
            midlet.ticker.ticks = 0;
            sounds.playMelody(1);
          } else {
            ballMoving = 1;
            midlet.ticker.activeTicks = 0;
            targetY = playerY - 4;
            // Only a release with playerJumpHeight exactly 8 keeps targetX on a multiple of 6, and
            // from beyond the three-point radius only when a random 2 px offset comes out 0.
            // Otherwise the sign of playerJumpDelta shifts it 4 px and the shot misses. When
            // playerJumpDelta is 0, targetX keeps its previous value.
            if (midlet.ticker.playerJumpHeight == 8) {
              // The squared distance from the hoop point (64, 65) is compared with 1764, that is,
              // a radius of 42 px. From (10, 70): 54² + 5² = 2941, a long shot.
              if ((64 - playerX) * (64 - playerX) + (65 - playerY) * (65 - playerY) > 1764) {
                targetX = ((playerX) / 6) * 6 + 2 * (random.nextInt() % 2);
              } else {
                // For example, playerX 50 gives 48, and 48 % 6 == 0 makes drawBall score it; a
                // positive playerJumpDelta would give 52 instead, with 52 % 6 = 4, a miss.
                targetX = ((playerX) / 6) * 6;
              }
            } else if (midlet.ticker.playerJumpDelta > 0) {
              targetX = ((playerX) / 6) * 6 + 4;
            } else if (midlet.ticker.playerJumpDelta < 0) {
              targetX = ((playerX) / 6) * 6 - 4;
            }
          }
        } else if (phase == 4) {
          // A block needs this jump at playerJumpHeight 8, the opponent in its shooting jump
          // (opponentState 3), and both players within 14 px on each axis.
          if (midlet.ticker.playerJumpHeight == 8 && opponentX - playerX < 15 && opponentX - playerX > -15 && ((playerY - opponentY) > -15 && (playerY - opponentY) < 15) && opponentState == 3) {
            phase = 6;
            midlet.ticker.ticks = 0;
            sounds.playMelody(2);
          }
        } else if (phase == 7 && ballMoving != 1) {
          ballMoving = 1;
          midlet.ticker.activeTicks = 0;
          targetY = playerY - 4;
          int aimRoll = random.nextInt() % 2;
          if (shotPower == midlet.ticker.ticks || shotPower == midlet.ticker.ticks - 1) {
            targetX = 60;
          } else {
            if (aimRoll == 0) {
              targetX = 56;
            } else {
              targetX = 64;
            }
          }
          if (sideToggle) {
            sideToggle = false;
          } else {
            sideToggle = true;
          }
        }
      }

      // On any key press during a match, a guarding opponent may jump to block. The remainder is 0
      // about once in stage * 4 draws: about 1 in 4 at stage 1 and 1 in 20 at stage 5.
      if (random.nextInt() % (stage * 4) == 0 && opponentState == 2) {
        opponentState = 4;
      }
    } else if (state == 7 && (keyCode == -5 || keyCode == Canvas.KEY_NUM5)) {
      // In state 7 there is no opponent and no dunk. The first press jumps and the second
      // releases, and every release counts toward shotCount, which picks the next spot.
      if (phase == 3 && ballMoving == 0) {
        ballMoving = 1;
        midlet.ticker.activeTicks = 0;
        targetY = playerY - 4;
        if (midlet.ticker.playerJumpHeight == 8) {
          targetX = ((playerX) / 6) * 6;
        } else if (midlet.ticker.playerJumpDelta > 0) {
          targetX = ((playerX) / 6) * 6 + 4;
        } else if (midlet.ticker.playerJumpDelta < 0) {
          targetX = ((playerX) / 6) * 6 - 4;
        }
        shotCount++;
      } else if (ballMoving == 0) {
        phase = 3;
        midlet.ticker.playerJumpHeight = 0;
        sounds.playMelody(4);
      }
    } else if (state == 9) {
      if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
        playerDirection = 1;
      } else if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
        if (playerY <= 90) {
          if (phase == 3 && ballMoving == 0) {
            // A dunk needs the box (y 62..70 here) and ticks % 5 == 2, the frame in which
            // drawBackground puts the ring at x 59; any other timing brings the miss banner.
            if (playerX <= 68 && playerX >= 60 && playerY <= 70 && playerY >= 62 && midlet.ticker.ticks % 5 == 2) {
              phase = 8;
              midlet.ticker.ticks = 0;
              sounds.playMelody(1);
            } else {
              phase = 10;
              midlet.ticker.ticks = 0;
              sounds.playMelody(3);
            }
          } else if (ballMoving == 0 && phase == 1) {
            phase = 3;
            midlet.ticker.playerJumpDelta = 2;
            midlet.ticker.playerJumpHeight = 0;
            midlet.ticker.activeTicks = 0;
            sounds.playMelody(4);
          }
        }
      }
    }

    // The left soft key leaves for AppState.mainCanvas unless the game is paused or in state 4.
    // The right soft key toggles pause and saves the state to return to in pausedState. These
    // checks run in every state, after the play keys.
    if (keyCode == -6 && state != 3 && state != 4) {
      Game.display.setCurrent(AppState.mainCanvas);
    } else if (keyCode == -7 && state != 4) {
      if (state != 3) {
        pausedState = state;
        state = 3;
      } else {
        state = pausedState;
      }
    }
  }

  /**
   * Each call draws one frame and also moves the game on, so moves, shot results and stage changes
   * happen at the paint rate. The screen is cleared to black first, and after translate all
   * coordinates are background pixels.
   */
  public void paint(Graphics graphics) {
    graphics.setColor(0);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    graphics.translate(offsetX, offsetY);
    // Returning after the clear means a hidden screen between stages shows only black.
    if (hidden && stage < 5) return;

    // Must be refreshed on each call: it wraps this call's Graphics, and the flipped-sprite draws
    // below go through it.
    directGraphics = DirectUtils.getDirectGraphics(graphics);

    // The intro card shows for 5 ticks, then the start banner for 5 more, then the match begins;
    // each step zeroes ticks to time the next one.
    if (state == 0) {
      drawBackground(graphics);
      drawField(graphics);
      if (midlet.ticker.ticks >= 5) {
        midlet.ticker.ticks = 0;
        state = 1;
      }
    } else if (state == 1) {
      drawBackground(graphics);
      drawScoreboard(graphics);
      drawHud(graphics);
      drawOpponent(graphics);
      drawPlayers(graphics);
      graphics.setColor(0xffc8c8);
      // Text is centred using the default font width: x = (width - textWidth) / 2, and the box
      // starts 3 px further left.
      graphics.fillRect((getWidth() - Font.getDefaultFont().stringWidth("Nachali")) / 2 - 3, 50, Font.getDefaultFont().stringWidth("Nachali") + 3, 20);
      graphics.setColor(0x0000fa);
      graphics.drawString("Nachali", (getWidth() - Font.getDefaultFont().stringWidth("Nachali")) / 2, 54, Graphics.TOP | Graphics.LEFT);
      if (midlet.ticker.ticks >= 5) {
        midlet.ticker.ticks = 0;
        state = 2;
      }
    } else {
      // States 2 and 7 share the play branch at the end; every other state is handled here.
      if (state != 2 && state != 7) {
        if (state == 8) {
          drawBackground(graphics);
          drawSlideIn(graphics);
        } else if (state == 5) {
          // The result card shows for ticks 0..7. Ticks 8..15 show the final banner only from
          // stage 5 on, and earlier stages show black. After that the next stage is set up.
          if (midlet.ticker.ticks <= 7) {
            graphics.setColor(222, 222, 222);
            graphics.fillRect(14, 40, 100, 80);
            graphics.setColor(0);
            graphics.drawRect(14, 40, 100, 80);
            graphics.drawString("Pobeda!", 64, 45, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("Schet", 64, 65, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("Vash: " + playerScore + "", 64, 85, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("Ego: " + opponentScore + "", 64, 105, Graphics.HCENTER | Graphics.TOP);
          } else if (midlet.ticker.ticks <= 15) {
            if (stage >= 5) {
              graphics.setColor(255, 155, 55);
              graphics.fillRect(44, 58, 40, 18);
              graphics.setColor(0);
              graphics.drawString("Pobeda!", 64, 60, Graphics.HCENTER | Graphics.TOP);
              // At the final stage this blocks paint for 5 seconds. It then updates top scores with
              // the total, which the ticker already holds with this match's points, stops the
              // ticker and releases world and images before the name form takes over, so nothing
              // that draws sprites may run on this screen afterwards.
              try {
                Thread.sleep(5000L);
                midlet.updateTopScores();
                midlet.ticker.cancel();
                midlet.ticker = null;
                midlet.world = null;
                midlet.images = null;
                midlet.paused = false;
                NameEntryForm nameForm = new NameEntryForm(midlet.score);
                Game.display.setCurrent(nameForm);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          } else {
            // Next stage: hidden is set, scores clear, stage rises, and state 7 is prepared with
            // phase 1 and opponentState 2. While hidden stays set below stage 5, paint shows only
            // black.
            hidden = true;
            timeLeft = 0;
            state = 7;
            introCounter = 0;
            stage++;
            phase = 1;
            ballMoving = 0;
            opponentState = 2;
            midlet.ticker.activeTicks = 9;
            midlet.ticker.ticks = 0;
            playerScore = 0;
            opponentScore = 0;
          }
        } else if (state == 6) {
          // Shows the "Proigral" banner for 5 ticks, then runs the same teardown as the
          // final-stage win, but without the 5-second pause; NameEntryForm receives midlet.score.
          if (midlet.ticker.ticks <= 5) {
            graphics.setColor(255, 155, 55);
            graphics.fillRect((getWidth() - Font.getDefaultFont().stringWidth("Proigral")) / 2 - 3, 50, Font.getDefaultFont().stringWidth("Proigral") + 3, 20);
            graphics.setColor(0);
            graphics.drawString("Proigral", (getWidth() - Font.getDefaultFont().stringWidth("Proigral")) / 2, 54, Graphics.TOP | Graphics.LEFT);
          } else {
            midlet.updateTopScores();
            midlet.ticker.cancel();
            midlet.ticker = null;
            midlet.world = null;
            midlet.images = null;
            midlet.paused = false;
            NameEntryForm nameForm = new NameEntryForm(midlet.score);
            Game.display.setCurrent(nameForm);
          }
        } else if (state == 9) {
          // Drill frame: the ring moves with ticks (see drawBackground) while the player walks up
          // and jumps.
          drawBackground(graphics);
          drawScoreboard(graphics);
          drawHud(graphics);
          drawBall(graphics);
          drawPlayers(graphics);
          // Phase 8 or 10 shows its banner for 5 ticks. A dunk then adds 2, and in either case the
          // player goes back to y 120 standing still, keeping the current x.
          if (phase != 1 && phase != 3) {
            if (phase == 8) {
              graphics.setColor(255, 155, 55);
              graphics.fillRect(44, 58, 40, 18);
              graphics.setColor(0x000000);
              graphics.drawString("Dank", 64, 60, Graphics.HCENTER | Graphics.TOP);
            } else {
              graphics.setColor(255, 155, 55);
              graphics.fillRect((getWidth() - Font.getDefaultFont().stringWidth("Promakh")) / 2 - 3, 50, Font.getDefaultFont().stringWidth("Promakh") + 3, 20);
              graphics.setColor(0);
              graphics.drawString("Promakh", (getWidth() - Font.getDefaultFont().stringWidth("Promakh")) / 2, 54, Graphics.TOP | Graphics.LEFT);
            }
            if (midlet.ticker.ticks >= 5) {
              if (phase == 8) {
                playerScore = playerScore + 2;
              }
              phase = 1;
              playerY = 120;
              playerDirection = 0;
              // With playerY 120, this keeps the ball at y 115 until a direction key makes
              // drawBall move it beside the player.
              targetY = playerY - 5;
              ballMoving = 0;
              state = 9;
            }
          }
        } else {
          // Pause draws only its box; because of the black clear above, the court is not shown.
          // State 4 draws nothing here.
          if (state != 4) {
            if (state == 3) {
              graphics.setColor(200, 100, 0);
              graphics.fillRect(44, 63, 40, 18);
              graphics.setColor(0, 0, 255);
              graphics.drawString("Pauza", 64, 65, Graphics.HCENTER | Graphics.TOP);
            }
          }
        }
      } else {
        drawBackground(graphics);
        drawScoreboard(graphics);
        drawHud(graphics);
        // A stale pause target of 4 is replaced by the current play state.
        if (pausedState == 4) {
          pausedState = state;
        }

        prevPlayerX = playerX;
        prevPlayerY = playerY;
        prevOpponentX = opponentX;
        prevOpponentY = opponentY;

        // Made shot, shown for 5 ticks. Positions stay frozen meanwhile, because this branch draws
        // no sprites and movement happens only inside drawPlayers and drawOpponent, so the
        // distance test uses the release spot.
        if (phase == 9) {
          graphics.setColor(255, 155, 55);
          graphics.fillRect(44, 58, 40, 18);
          graphics.setColor(0);
          graphics.drawString("Gol", 64, 60, Graphics.HCENTER | Graphics.TOP);
          if (midlet.ticker.ticks >= 5) {
            // opponentState still at 5 marks a free throw from the opponent's foul. It gives 1
            // point, then either a second throw (sideToggle false) or, after the pair, phase 1 so
            // that resetRound gives the opponent the ball.
            if (opponentState == 5) {
              playerScore++;
              if (sideToggle) {
                phase = 1;
                resetRound();
              } else {
                phase = 7;
                midlet.ticker.ticks = 0;
                ballMoving = 0;
                shotPower = random.nextInt() % 7 + 7;
              }
            } else {
              // long shots score three points
              if ((64 - playerX) * (64 - playerX) + (65 - playerY) * (65 - playerY) > 1764) {
                playerScore = playerScore + 3;
              } else {
                playerScore = playerScore + 2;
              }
              // In a match, the opponent gets the ball after the player scores. In state 7 the
              // player is placed at the spot for the current shotCount instead.
              if (state == 2) {
                phase = 1;
                resetRound();
              } else {
                // Every spot lies beyond the 42 px radius; for example, (64, 110) gives 45² = 2025
                // > 1764, so each make in state 7 is worth 3. targetX sits 0 to 5 px from the
                // player on the side it faces.
                if (shotCount >= 20) {
                  playerX = 110;
                  playerY = 70;
                  targetX = 105;
                  targetY = 70;
                  ballMoving = 0;
                  playerDirection = 3;
                } else if (shotCount >= 15) {
                  playerX = 90;
                  playerY = 100;
                  targetX = 92;
                  targetY = 100;
                  ballMoving = 0;
                  playerDirection = 1;
                } else if (shotCount >= 10) {
                  playerX = 64;
                  playerY = 110;
                  targetX = 64;
                  targetY = 110;
                  ballMoving = 0;
                  playerDirection = 1;
                } else if (shotCount >= 5) {
                  playerX = 30;
                  playerY = 100;
                  targetX = 32;
                  targetY = 100;
                  ballMoving = 0;
                  playerDirection = 1;
                } else {
                  playerX = 10;
                  playerY = 70;
                  targetX = 15;
                  targetY = 70;
                  ballMoving = 0;
                  playerDirection = 4;
                }
                phase = 1;
              }
            }
          }
        } else if (phase == 10) {
          graphics.setColor(255, 155, 55);
          graphics.fillRect((getWidth() - Font.getDefaultFont().stringWidth("Promakh")) / 2 - 3, 50, Font.getDefaultFont().stringWidth("Promakh") + 3, 20);
          graphics.setColor(0);
          graphics.drawString("Promakh", (getWidth() - Font.getDefaultFont().stringWidth("Promakh")) / 2, 54, Graphics.TOP | Graphics.LEFT);
          if (midlet.ticker.ticks >= 5) {
            // A missed free throw follows the same pairing as a made one but adds nothing. A
            // missed field goal in a match passes the ball to the opponent through phase 1, and in
            // state 7 it moves the player to the next spot.
            if (opponentState == 5) {
              if (sideToggle) {
                phase = 1;
                resetRound();
              } else {
                midlet.ticker.ticks = 0;
                phase = 7;
                ballMoving = 0;
                shotPower = random.nextInt() % 7 + 7;
              }
            } else if (state == 2) {
              phase = 1;
              resetRound();
            } else {
              if (shotCount >= 20) {
                playerX = 110;
                playerY = 70;
                targetX = 105;
                targetY = 70;
                ballMoving = 0;
                playerDirection = 3;
              } else if (shotCount >= 15) {
                playerX = 90;
                playerY = 100;
                targetX = 92;
                targetY = 100;
                ballMoving = 0;
                playerDirection = 1;
              } else if (shotCount >= 10) {
                playerX = 64;
                playerY = 110;
                targetX = 64;
                targetY = 110;
                ballMoving = 0;
                playerDirection = 1;
              } else if (shotCount >= 5) {
                playerX = 30;
                playerY = 100;
                targetX = 32;
                targetY = 100;
                ballMoving = 0;
                playerDirection = 1;
              } else {
                playerX = 10;
                playerY = 70;
                targetX = 15;
                targetY = 70;
                ballMoving = 0;
                playerDirection = 4;
              }
              phase = 1;
            }
          }
        } else if (ballMoving == 1 || phase != 5 || opponentState == 7 || opponentState == 9 || opponentState == 10) {
          if (phase == 6) {
            graphics.setColor(255, 155, 55);
            graphics.fillRect(44, 58, 40, 18);
            graphics.setColor(0);
            graphics.drawString("Blok", 64, 60, Graphics.HCENTER | Graphics.TOP);
            if (midlet.ticker.ticks >= 5) {
              // phase is 6, not 1, so resetRound reads opponentState 1 and gives the player the
              // ball.
              opponentState = 1;
              resetRound();
            }
          } else if (phase == 8) {
            if (midlet.ticker.ticks <= 5) {
              graphics.setColor(255, 155, 55);
              graphics.fillRect(44, 58, 40, 18);
              graphics.setColor(0);
              graphics.drawString("Dank", 64, 60, Graphics.HCENTER | Graphics.TOP);
            } else {
              // Dunk: 2 points after the banner, then phase 1 makes resetRound give the opponent
              // the ball.
              playerScore = playerScore + 2;
              phase = 1;
              resetRound();
            }
          } else if (opponentState == 9) {
            graphics.setColor(255, 155, 55);
            graphics.fillRect(44, 58, 40, 18);
            graphics.setColor(0);
            graphics.drawString("Gol", 64, 60, Graphics.HCENTER | Graphics.TOP);
            if (midlet.ticker.ticks >= 5) {
              // phase still at 5 marks the opponent's free throws after the player's foul; they
              // pair up the same way as the player's.
              if (phase == 5) {
                opponentScore++;
                if (sideToggle) {
                  opponentState = 1;
                  resetRound();
                } else {
                  midlet.ticker.ticks = 0;
                  opponentState = 7;
                  ballMoving = 0;
                }
              } else {
                // The same 42 px rule as for the player's shots, measured from the opponent's
                // position.
                if ((64 - opponentX) * (64 - opponentX) + (65 - opponentY) * (65 - opponentY) > 1764) {
                  opponentScore = opponentScore + 3;
                } else {
                  opponentScore = opponentScore + 2;
                }
                opponentState = 1;
                resetRound();
              }
            }
          } else if (opponentState == 10) {
            graphics.setColor(255, 155, 55);
            graphics.fillRect((getWidth() - Font.getDefaultFont().stringWidth("Promakh")) / 2 - 3, 50, Font.getDefaultFont().stringWidth("Promakh") + 3, 20);
            graphics.setColor(0);
            graphics.drawString("Promakh", (getWidth() - Font.getDefaultFont().stringWidth("Promakh")) / 2, 54, Graphics.TOP | Graphics.LEFT);
            if (midlet.ticker.ticks >= 5) {
              if (phase == 5) {
                if (sideToggle) {
                  opponentState = 1;
                  resetRound();
                } else {
                  midlet.ticker.ticks = 0;
                  opponentState = 7;
                  ballMoving = 0;
                }
              } else {
                opponentState = 1;
                resetRound();
              }
            }
          } else if (opponentState == 5 && phase != 7 && phase != 9 && phase != 10) {
            graphics.setColor(255, 111, 11);
            graphics.fillRect(44, 58, 40, 20);
            graphics.setColor(0);
            graphics.drawString("Fol", 64, 60, Graphics.HCENTER | Graphics.TOP);
            if (midlet.ticker.ticks >= 5) {
              if (phase == 1 || phase == 3) {
                phase = 7;
                opponentX = 40;
                opponentY = 70;
                opponentDirection = 4;
                playerX = 64;
                playerY = 90;
                playerDirection = 1;
                shotPower = random.nextInt() % 7 + 7;
                midlet.ticker.ticks = 0;
              } else {
                opponentState = 1;
                resetRound();
              }
            }
          } else if (opponentState == 6) {
            graphics.setColor(255, 155, 55);
            graphics.fillRect(44, 58, 40, 18);
            graphics.setColor(0);
            graphics.drawString("Blok", 64, 60, Graphics.HCENTER | Graphics.TOP);
            if (midlet.ticker.ticks >= 5) {
              // As after the player's block, opponentState 1 lets resetRound give the player the
              // ball, unless phase is 1.
              opponentState = 1;
              resetRound();
            }
          } else if (phase == 1 || phase == 3 || phase == 7) {
            // draw order depends on who stands closer to the viewer
            if (playerDirection != 0 && playerDirection != 1 && playerDirection != 5 && playerDirection != 6) {
              if (playerY > opponentY) {
                if (state == 2) {
                  drawOpponent(graphics);
                }
                drawPlayers(graphics);
                drawBall(graphics);
              } else {
                drawPlayers(graphics);
                drawBall(graphics);
                if (state == 2) {
                  drawOpponent(graphics);
                }
              }
            } else if (playerY > opponentY) {
              if (state == 2) {
                drawOpponent(graphics);
              }
              drawBall(graphics);
              drawPlayers(graphics);
            } else {
              drawBall(graphics);
              drawPlayers(graphics);
              if (state == 2) {
                drawOpponent(graphics);
              }
            }

            // The gauge shows only until the throw is released, and drawPowerBar can release the
            // throw itself.
            if (phase == 7 && ballMoving != 1) {
              drawPowerBar(graphics);
            }
          } else if (opponentState == 1 || opponentState == 3 || opponentState == 7) {
            if (opponentDirection == 0 || opponentDirection == 1 || opponentDirection == 5 || opponentDirection == 6) {
              if (playerY > opponentY) {
                drawBall(graphics);
                if (state == 2) {
                  drawOpponent(graphics);
                }
                drawPlayers(graphics);
              } else {
                drawPlayers(graphics);
                drawBall(graphics);
                if (state == 2) {
                  drawOpponent(graphics);
                }
              }
            } else if (playerY > opponentY) {
              if (state == 2) {
                drawOpponent(graphics);
              }
              drawBall(graphics);
              drawPlayers(graphics);
            } else {
              drawPlayers(graphics);
              if (state == 2) {
                drawOpponent(graphics);
              }
              drawBall(graphics);
            }
          }
        } else {
          graphics.setColor(255, 111, 11);
          graphics.fillRect(44, 58, 40, 20);
          graphics.setColor(0);
          graphics.drawString("Fol", 64, 60, Graphics.HCENTER | Graphics.TOP);
          if (midlet.ticker.ticks >= 5) {
            if (opponentState == 1 || opponentState == 3) {
              opponentState = 7;
              opponentX = 64;
              opponentY = 90;
              opponentDirection = 1;
              playerX = 40;
              playerY = 70;
              playerDirection = 4;
              midlet.ticker.ticks = 0;
            } else {
              phase = 1;
              resetRound();
            }
          }
        }
      }
    }
  }

  /**
   * The ring is fixed at (58, 34) except in state 9, where it steps 3 px per tick through x 53,
   * 56, 59, 62, 65 and repeats; keyPressed accepts a dunk there only on the x 59 frame.
   */
  private void drawBackground(Graphics graphics) {
    graphics.drawImage(midlet.images.background, 0, 0, Graphics.LEFT | Graphics.TOP);
    if (state != 9) {
      graphics.drawImage(midlet.images.ring, 58, 34, Graphics.LEFT | Graphics.TOP);
    } else {
      if (midlet.ticker.ticks % 5 == 0) {
        graphics.drawImage(midlet.images.ring, 53, 34, Graphics.LEFT | Graphics.TOP);
      } else if (midlet.ticker.ticks % 5 == 1) {
        graphics.drawImage(midlet.images.ring, 56, 34, Graphics.LEFT | Graphics.TOP);
      } else if (midlet.ticker.ticks % 5 == 2) {
        graphics.drawImage(midlet.images.ring, 59, 34, Graphics.LEFT | Graphics.TOP);
      } else if (midlet.ticker.ticks % 5 == 3) {
        graphics.drawImage(midlet.images.ring, 62, 34, Graphics.LEFT | Graphics.TOP);
      } else if (midlet.ticker.ticks % 5 == 4) {
        graphics.drawImage(midlet.images.ring, 65, 34, Graphics.LEFT | Graphics.TOP);
      }
    }
  }

  /**
   * Pre-match card: the court outline, both players' standing sprites and a label for stages 1 to
   * 5; any other stage value draws no label.
   */
  private void drawField(Graphics graphics) {
    graphics.setColor(222, 222, 222);
    graphics.fillRect(24, 40, 80, 70);
    graphics.setColor(255, 0, 0);
    graphics.drawRect(34, 90, 1, 20);
    graphics.drawRect(93, 90, 1, 20);
    graphics.setColor(0);
    graphics.fillRect(0, 132, 120, 20);
    graphics.drawRect(24, 40, 80, 70);
    graphics.drawLine(64, 90, 64, 60);
    graphics.drawLine(64, 60, 103, 60);
    graphics.drawLine(34, 90, 94, 90);
    graphics.drawImage(midlet.images.player1Frame2, 31, 68, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.player2Frame2, 97, 68, Graphics.RIGHT | Graphics.TOP);
    if (stage == 1) {
      graphics.drawString("1/16", 64, 43, Graphics.HCENTER | Graphics.TOP);
    } else if (stage == 2) {
      graphics.drawString("1/8", 64, 43, Graphics.HCENTER | Graphics.TOP);
    } else if (stage == 3) {
      graphics.drawString("1/4", 64, 43, Graphics.HCENTER | Graphics.TOP);
    } else if (stage == 4) {
      graphics.drawString("Polufinal", 64, 43, Graphics.HCENTER | Graphics.TOP);
    } else if (stage == 5) {
      graphics.drawString("Final", 64, 43, Graphics.HCENTER | Graphics.TOP);
    }
  }

  /**
   * Each score is drawn as two digit images; for example, 23 draws numberImages[2] and then
   * numberImages[3].
   */
  private void drawScoreboard(Graphics graphics) {
    graphics.drawImage(midlet.images.scoreIcon, 4, 2, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.numberImages[playerScore / 10], 15, 4, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.numberImages[playerScore % 10], 21, 4, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.numberImages[opponentScore / 10], 31, 4, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.numberImages[opponentScore % 10], 37, 4, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * timeLeft is shown as m:ss, so 90 draws 1, 3, 0, and the two short lines at x 60 form the
   * separator. shotClock is drawn as two digits; resetRound sets it to 15.
   */
  private void drawHud(Graphics graphics) {
    graphics.setColor(255, 255, 255);
    graphics.fillRect(55, 1, 18, 12);
    graphics.drawImage(midlet.images.timeIcon, 75, 1, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.numberImages[timeLeft / 60], 54, 4, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.numberImages[timeLeft % 60 / 10], 62, 4, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.numberImages[timeLeft % 10], 68, 4, Graphics.LEFT | Graphics.TOP);
    graphics.setColor(0);
    graphics.drawLine(60, 5, 60, 6);
    graphics.drawLine(60, 8, 60, 9);
    graphics.drawImage(midlet.images.numberImages[shotClock / 10], 110, 4, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.numberImages[shotClock % 10], 116, 4, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Draws the player sprite for the current phase and direction, then moves the player. Drawing
   * and movement are tied, so a frame that does not call this leaves the player in place. Jump
   * sprites are raised by playerJumpHeight above a shadow 7 px below the centre.
   */
  private void drawPlayers(Graphics graphics) {
    if (phase == 1) {
      if (playerDirection == 0 || playerDirection == 1 || playerDirection == 5 || playerDirection == 6) {
        graphics.drawImage(midlet.images.player1Frame1, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
      } else if (playerDirection == 2 || playerDirection == 7 || playerDirection == 8) {
        graphics.drawImage(midlet.images.player1Frame2, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
      } else if (playerDirection == 3) {
        directGraphics.drawImage(midlet.images.player1Frame3, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
      } else if (playerDirection == 4) {
        graphics.drawImage(midlet.images.player1Frame3, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
      }
    } else if (phase == 3) {
      // The shooting-jump pose depends on the spot: low on the court, right side or left side.
      // These three also clear playerDirection, so the player stops walking for the rest of the
      // jump and after it. From the middle, the direction is kept and the player drifts while in
      // the air.
      if (playerY >= 90) {
        graphics.drawImage(midlet.images.shadow, playerX, playerY + 7, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(midlet.images.player1Frame6, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        playerDirection = 0;
      } else if (playerX >= 70) {
        graphics.drawImage(midlet.images.shadow, playerX, playerY + 7, Graphics.HCENTER | Graphics.VCENTER);
        directGraphics.drawImage(midlet.images.player1Frame9, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
        playerDirection = 0;
      } else if (playerX <= 50) {
        graphics.drawImage(midlet.images.shadow, playerX, playerY + 7, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(midlet.images.player1Frame9, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        playerDirection = 0;
      } else {
        graphics.drawImage(midlet.images.shadow, playerX, playerY + 7, Graphics.HCENTER | Graphics.VCENTER);
        if (playerDirection != 1 && playerDirection != 5 && playerDirection != 6) {
          graphics.drawImage(midlet.images.player1Frame6, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else if (targetX > playerX) {
          graphics.drawImage(midlet.images.player1Frame7, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else if (targetX < playerX) {
          directGraphics.drawImage(midlet.images.player1Frame7, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
        } else {
          graphics.drawImage(midlet.images.player1Frame6, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        }
      }
    } else if (phase == 2) {
      if (playerDirection == 1 || playerDirection == 5 || playerDirection == 6) {
        graphics.drawImage(midlet.images.player1Frame4, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
      } else if (playerDirection == 0 || playerDirection == 2 || playerDirection == 7 || playerDirection == 8) {
        graphics.drawImage(midlet.images.player1Frame2, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
      } else if (playerDirection == 3) {
        directGraphics.drawImage(midlet.images.player1Frame5, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
      } else if (playerDirection == 4) {
        graphics.drawImage(midlet.images.player1Frame5, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
      }
    } else if (phase == 4) {
      graphics.drawImage(midlet.images.shadow, playerX, playerY + 7, Graphics.HCENTER | Graphics.VCENTER);
      // Block jump: facing sideways picks Frame9 and facing up picks Frame6. Facing down or
      // standing still uses Frame8, flipped when the opponent is level or to the right.
      if (playerDirection != 0 && playerDirection != 2 && playerDirection != 7 && playerDirection != 8) {
        if (playerDirection == 3) {
          directGraphics.drawImage(midlet.images.player1Frame9, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
        } else if (playerDirection == 4) {
          graphics.drawImage(midlet.images.player1Frame9, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else if (playerDirection == 1 || playerDirection == 5 || playerDirection == 6) {
          graphics.drawImage(midlet.images.player1Frame6, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        }
      } else {
        if (opponentX < playerX) {
          graphics.drawImage(midlet.images.player1Frame8, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          directGraphics.drawImage(midlet.images.player1Frame8, playerX, playerY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
        }
      }
    } else if (phase == 7) {
      graphics.drawImage(midlet.images.player1Frame1, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
    } else if (phase == 5) {
      graphics.drawImage(midlet.images.player1Frame5, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
    } else if (phase == 9 || phase == 10) {
      graphics.drawImage(midlet.images.player1Frame4, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
    }

    // Moves 4 px per frame in the match and the drill, but not during a free throw, a foul or a
    // block jump. Bounds are checked before the step, so the player can pass them by up to 3 px:
    // walking up from y 80 goes 76, 72, 68 and stops, while from y 110 it stops at 70. A diagonal
    // move at a wall stops on both axes.
    if (phase != 7 && phase != 5 && phase != 4 && (state == 2 || state == 9)) {
      if (playerDirection == 1 && playerY > 70) {
        playerY -= 4;
      } else if (playerDirection == 2 && playerY < 118) {
        playerY += 4;
      } else if (playerDirection == 3 && playerX > 10) {
        playerX -= 4;
      } else if (playerDirection == 4 && playerX < 118) {
        playerX += 4;
      } else if (playerDirection == 5 && playerX > 10 && playerY > 70) {
        playerX -= 4;
        playerY -= 4;
      } else if (playerDirection == 6 && playerX < 118 && playerY > 70) {
        playerX += 4;
        playerY -= 4;
      } else if (playerDirection == 7 && playerX > 10 && playerY < 118) {
        playerX -= 4;
        playerY += 4;
      } else if (playerDirection == 8 && playerX < 118 && playerY < 118) {
        playerX += 4;
        playerY += 4;
      }
    }
  }

  /**
   * Draws the opponent for its state and runs its behaviour: guarding follows the player,
   * attacking follows the dribble plan, and free throws fire on tick 4. Like drawPlayers, it acts
   * only when called, and paint calls it only in the match and during the start banner.
   */
  private void drawOpponent(Graphics graphics) {
    if (opponentState == 2) {
      if (opponentDirection == 1 || opponentDirection == 5 || opponentDirection == 6) {
        graphics.drawImage(midlet.images.player2Frame4, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER);
      } else if (opponentDirection == 0 || opponentDirection == 2 || opponentDirection == 7 || opponentDirection == 8) {
        graphics.drawImage(midlet.images.player2Frame2, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER);
      } else if (opponentDirection == 3) {
        directGraphics.drawImage(midlet.images.player2Frame5, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
      } else if (opponentDirection == 4) {
        graphics.drawImage(midlet.images.player2Frame5, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER);
      }

      // Faces the player: sideways when within 9 px vertically, otherwise up or down.
      if (opponentX > playerX && opponentY - playerY < 10 && opponentY - playerY > -10) {
        opponentDirection = 3;
      } else if (opponentX < playerX && opponentY - playerY < 10 && opponentY - playerY > -10) {
        opponentDirection = 4;
      } else if (opponentY > playerY) {
        opponentDirection = 1;
      } else if (opponentY < playerY) {
        opponentDirection = 2;
      }

      // Horizontal guarding keeps the opponent on the hoop side (x 64) of the player. The gap is
      // up to 5 px when playerY is over 90, 10 px when over 80, and 15 px at 80 or less. With
      // playerX exactly 64, the opponent does not move sideways.
      if (playerX > 64) {
        if (opponentX < playerX - 5 && playerY > 90) {
          opponentX += 4;
        } else if (opponentX >= playerX) {
          opponentX -= 4;
        } else if (opponentX < playerX - 10 && playerY > 80) {
          opponentX += 4;
        } else if (opponentX < playerX - 15 && playerY <= 80) {
          opponentX += 4;
        }
      } else if (playerX < 64) {
        if (opponentX <= playerX) {
          opponentX += 4;
        } else if (opponentX > playerX + 5 && playerY > 90) {
          opponentX -= 4;
        } else if (opponentX > playerX + 10 && playerY > 80) {
          opponentX -= 4;
        } else if (opponentX > playerX + 15 && playerY <= 80) {
          opponentX -= 4;
        }
      }

      // Once playerY passes 75, the opponent keeps about 15 to 20 px above the player. It backs up
      // only while opponentY is over 70, and does not step down during the start banner.
      if (playerY - 65 > 10 && opponentY < playerY - 20 && state != 1) {
        opponentY += 4;
      } else if (playerY - 65 > 10 && opponentY > playerY - 15 && opponentY > 70) {
        opponentY -= 4;
      }

      // A player jump turns a guarding opponent into a blocking jump, in addition to the random
      // jumps in keyPressed.
      if (phase == 3) {
        opponentState = 4;
      }
    } else if (opponentState == 4) {
      graphics.drawImage(midlet.images.shadow, opponentX, opponentY + 7, Graphics.HCENTER | Graphics.VCENTER);
      if (opponentDirection == 0 || opponentDirection == 2 || opponentDirection == 7 || opponentDirection == 8) {
        if (opponentX > playerX) {
          graphics.drawImage(midlet.images.player2Frame8, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          directGraphics.drawImage(midlet.images.player2Frame8, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
        }
      } else if (opponentDirection == 3) {
        directGraphics.drawImage(midlet.images.player2Frame9, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
      } else if (opponentDirection == 4) {
        graphics.drawImage(midlet.images.player2Frame9, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
      } else if (opponentDirection == 1 || opponentDirection == 5 || opponentDirection == 6) {
        graphics.drawImage(midlet.images.player2Frame6, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
      }
    } else {
      if (opponentState == 1) {
        if (opponentDirection == 0 || opponentDirection == 1 || opponentDirection == 5 || opponentDirection == 6) {
          graphics.drawImage(midlet.images.player2Frame1, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER);
        } else if (opponentDirection == 2 || opponentDirection == 7 || opponentDirection == 8) {
          graphics.drawImage(midlet.images.player2Frame2, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER);
        } else if (opponentDirection == 3) {
          directGraphics.drawImage(midlet.images.player2Frame3, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
        } else if (opponentDirection == 4) {
          graphics.drawImage(midlet.images.player2Frame3, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER);
        }

        // the opponent dribbles in two random legs before jumping to shoot
        if (firstLegDirection == 0 && ballMoving == 0) {
          // Java's % keeps the sign of nextInt(), so % 3 + 3 gives 1..5 and % 13 + 13 gives 1..25.
          // A new pick is therefore never 0, and only resetRound clearing firstLegDirection starts a
          // new dribble plan.
          firstLegDirection = random.nextInt() % 3 + 3;
          // For example, with direction 3 and range 13, the first leg moves up from y 110 through
          // 106, 102 and 98, then stops at 94, the first y not above 97.
          firstLegRange = random.nextInt() % 13 + 13;
        } else if (ballMoving == 0) {
          // First leg by firstLegDirection: 1 left, 2 up-left, 3 up, 4 up-right, 5 right. Each
          // moves 4 px per frame until the opponent is firstLegRange past x 64 or above y 110.
          if (firstLegDirection == 1 && opponentX > 64 - firstLegRange) {
            opponentX -= 4;
            opponentDirection = 3;
          } else if (firstLegDirection == 2 && opponentX > 64 - firstLegRange) {
            opponentX -= 4;
            opponentY -= 4;
            opponentDirection = 5;
          } else if (firstLegDirection == 3 && opponentY > 110 - firstLegRange) {
            opponentY -= 4;
            opponentDirection = 1;
          } else if (firstLegDirection == 4 && opponentX < 64 + firstLegRange) {
            opponentX += 4;
            opponentY -= 4;
            opponentDirection = 6;
          } else if (firstLegDirection == 5 && opponentX < 64 + firstLegRange) {
            opponentX += 4;
            opponentDirection = 4;
          } else if (secondLegDirection == 0) {
            if (firstLegDirection == 1 || firstLegDirection == 2) {
              secondLegDirection = random.nextInt() % 2 + 2;
            } else if (firstLegDirection == 4 || firstLegDirection == 5) {
              secondLegDirection = random.nextInt() % 2 + 4;
            } else {
              secondLegDirection = random.nextInt() % 3 + 3;
            }
            secondLegRange = random.nextInt() % 13 + 13;
          }

          // The second leg's limits mostly add secondLegRange to the first range. When a limit is
          // reached, the opponent switches to opponentState 3 and jumps to shoot.
          if (secondLegDirection != 0) {
            if (firstLegDirection == 1 || firstLegDirection == 2 || firstLegDirection == 4 || firstLegDirection == 5) {
              // For example, first leg 1 with range 10 goes 64, 60, 56, 52; second leg 2 with
              // range 8 then continues while x > 46, to 48 and then 44, and the jump starts.
              if (secondLegDirection == 1 && opponentX > 64 - firstLegRange - secondLegRange) {
                opponentX -= 4;
                opponentDirection = 3;
              } else if (secondLegDirection == 2 && opponentX > 64 - firstLegRange - secondLegRange) {
                opponentX -= 4;
                opponentY -= 4;
                opponentDirection = 5;
              } else if (secondLegDirection == 3 && opponentY > 110 - firstLegRange - secondLegRange) {
                opponentY -= 4;
                opponentDirection = 1;
              } else if (secondLegDirection == 4 && opponentX < 64 + firstLegRange + secondLegRange) {
                opponentX += 4;
                opponentY -= 4;
                opponentDirection = 6;
              } else if (secondLegDirection == 5 && opponentX < 64 + firstLegRange + secondLegRange) {
                opponentX += 4;
                opponentDirection = 4;
              } else {
                opponentState = 3;
                sounds.playMelody(4);
              }
            } else if (secondLegDirection == 1 && opponentX > 64 - secondLegRange) {
              opponentX -= 4;
              opponentDirection = 3;
            } else if (secondLegDirection == 2 && opponentX > 64 - secondLegRange) {
              opponentX -= 4;
              opponentY -= 4;
              opponentDirection = 5;
            } else if (secondLegDirection == 3 && opponentY > 110 - firstLegRange - secondLegRange) {
              opponentY -= 4;
              opponentDirection = 1;
            } else if (secondLegDirection == 4 && opponentX < 64 + secondLegRange) {
              opponentX += 4;
              opponentY -= 4;
              opponentDirection = 6;
            } else if (secondLegDirection == 5 && opponentX < 64 + secondLegRange) {
              opponentX += 4;
              opponentDirection = 4;
            } else {
              opponentState = 3;
              midlet.ticker.opponentJumpHeight = 0;
              sounds.playMelody(4);
            }
          }
        }
      } else if (opponentState == 3) {
        // Mirrors the player's shooting-jump poses, raised by opponentJumpHeight above the shadow.
        if (opponentY >= 90) {
          graphics.drawImage(midlet.images.shadow, opponentX, opponentY + 7, Graphics.HCENTER | Graphics.VCENTER);
          graphics.drawImage(midlet.images.player2Frame6, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          opponentDirection = 0;
        } else if (opponentX >= 70) {
          graphics.drawImage(midlet.images.shadow, opponentX, opponentY + 7, Graphics.HCENTER | Graphics.VCENTER);
          directGraphics.drawImage(midlet.images.player2Frame9, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
          opponentDirection = 0;
        } else if (opponentX <= 50) {
          graphics.drawImage(midlet.images.shadow, opponentX, opponentY + 7, Graphics.HCENTER | Graphics.VCENTER);
          graphics.drawImage(midlet.images.player2Frame9, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          opponentDirection = 0;
        } else {
          graphics.drawImage(midlet.images.shadow, opponentX, opponentY + 7, Graphics.HCENTER | Graphics.VCENTER);
          if (opponentDirection != 1 && opponentDirection != 5 && opponentDirection != 6) {
            graphics.drawImage(midlet.images.player2Frame6, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          } else if (targetX > opponentX) {
            graphics.drawImage(midlet.images.player2Frame7, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          } else if (targetX < opponentX) {
            directGraphics.drawImage(midlet.images.player2Frame7, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
          } else {
            graphics.drawImage(midlet.images.player2Frame6, opponentX, opponentY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          }
        }
      } else if (opponentState == 7) {
        graphics.drawImage(midlet.images.player2Frame1, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER);
        // The throw fires on exactly tick 4 after the caller zeroed ticks, so the opponent stands
        // set for four ticks first.
        if (midlet.ticker.ticks == 4) {
          ballMoving = 1;
          midlet.ticker.activeTicks = 0;
          targetY = opponentY - 4;
          // aimRoll lies between -(5 - stage) and 5 - stage. The values -1, 0 and 1 aim at 64,
          // larger values at 60, smaller values at 68. At stage 5 the divisor is 1, so aimRoll is
          // always 0.
          int aimRoll = random.nextInt() % (6 - stage);
          // 60 is the only target here that is a multiple of 6, so only aimRoll above 1 scores: at
          // stage 1 that means 2, 3 or 4 out of -4..4. From stage 4 on the divisor is 2 or 1, and
          // the throw goes to 64 and misses.
          if (aimRoll == 0 || aimRoll == 1 || aimRoll == -1) {
            targetX = 64;
          } else {
            if (aimRoll > 0) {
              targetX = 60;
            } else {
              targetX = 68;
            }
          }
          // sideToggle flips on every free throw taken with the key, by the gauge running out or
          // by the opponent. Starting from true, the first throw leaves it false and the result
          // handler grants a second throw. The second throw sets it back to true and the round
          // resets, so a foul gives two shots.
          if (sideToggle) {
            sideToggle = false;
          } else {
            sideToggle = true;
          }
        }
      } else if (opponentState == 5) {
        graphics.drawImage(midlet.images.player2Frame5, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER);
      } else if (opponentState == 9 || opponentState == 10) {
        graphics.drawImage(midlet.images.player2Frame4, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
  }

  /**
   * At rest, places the ball beside whoever holds it and draws it. In flight, draws one of seven
   * arc frames chosen by activeTicks and, from frame 8 on, settles the shot and starts the result
   * banner.
   */
  private void drawBall(Graphics graphics) {
    if (ballMoving == 0) {
      // When the player is not holding the ball (phase other than 1 or 3), the ball follows an
      // attacking opponent: 5 px to the side it faces, or at its current x when it faces up or
      // down.
      if (phase != 1 && phase != 3) {
        if (opponentState == 1) {
          if (opponentDirection == 3 || opponentDirection == 5 || opponentDirection == 7) {
            targetX = opponentX - 5;
            targetY = opponentY;
          } else if (opponentDirection == 4 || opponentDirection == 6 || opponentDirection == 8) {
            targetX = opponentX + 5;
            targetY = opponentY;
          } else if (opponentDirection == 1 || opponentDirection == 2) {
            targetY = opponentY;
          }
        }
      } else if (playerDirection == 3 || playerDirection == 5 || playerDirection == 7) {
        targetX = playerX - 5;
        targetY = playerY;
      } else if (playerDirection == 4 || playerDirection == 6 || playerDirection == 8) {
        targetX = playerX + 5;
        targetY = playerY;
      } else if (playerDirection == 1 || playerDirection == 2) {
        targetY = playerY;
      }

      if (phase == 1) {
        // Dribble: odd activeTicks draw the ball 3 px lower, giving a bounce every other tick.
        if (midlet.ticker.activeTicks % 2 == 0 || phase == 3) {
          graphics.drawImage(midlet.images.ball, targetX, targetY, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          graphics.drawImage(midlet.images.ball, targetX, targetY + 3, Graphics.HCENTER | Graphics.VCENTER);
        }
      } else if (phase == 3) {
        // In the shooting jump, the ball rises with playerJumpHeight and sits on the same side as
        // the spot-based pose chosen in drawPlayers.
        if (playerY >= 90) {
          graphics.drawImage(midlet.images.ball, playerX, targetY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else if (playerX >= 70) {
          graphics.drawImage(midlet.images.ball, playerX - 5, targetY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else if (playerX <= 50) {
          graphics.drawImage(midlet.images.ball, playerX + 5, targetY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else if (playerDirection == 1 || playerDirection == 5 || playerDirection == 6) {
          if (targetX > playerX) {
            graphics.drawImage(midlet.images.ball, targetX, targetY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          } else if (targetX < playerX) {
            graphics.drawImage(midlet.images.ball, targetX, targetY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          } else {
            graphics.drawImage(midlet.images.ball, playerX, targetY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          }
        } else {
          graphics.drawImage(midlet.images.ball, playerX, targetY - midlet.ticker.playerJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        }
      }

      if (opponentState == 1) {
        if (midlet.ticker.activeTicks % 2 == 0 || opponentState == 3) {
          graphics.drawImage(midlet.images.ball, targetX, targetY, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          graphics.drawImage(midlet.images.ball, targetX, targetY + 3, Graphics.HCENTER | Graphics.VCENTER);
        }
      } else if (opponentState == 3) {
        if (opponentY >= 90) {
          graphics.drawImage(midlet.images.ball, opponentX, targetY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else if (opponentX >= 70) {
          graphics.drawImage(midlet.images.ball, opponentX - 5, targetY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else if (opponentX <= 50) {
          graphics.drawImage(midlet.images.ball, opponentX + 5, targetY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        } else if (opponentDirection == 1 || opponentDirection == 5 || opponentDirection == 6) {
          if (targetX > opponentX) {
            graphics.drawImage(midlet.images.ball, targetX, targetY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          } else if (targetX < opponentX) {
            graphics.drawImage(midlet.images.ball, targetX, targetY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          } else {
            graphics.drawImage(midlet.images.ball, opponentX, targetY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
          }
        } else {
          graphics.drawImage(midlet.images.ball, opponentX, targetY - midlet.ticker.opponentJumpHeight, Graphics.HCENTER | Graphics.VCENTER);
        }
      }
    } else if (ballMoving == 1) {
      // ball flight towards the hoop, one frame per tick
      if (midlet.ticker.activeTicks == 1) {
        if (phase == 3) {
          graphics.drawImage(midlet.images.ball, playerX, playerY - 4, Graphics.HCENTER | Graphics.VCENTER);
        } else if (opponentState == 3) {
          graphics.drawImage(midlet.images.ball, opponentX, opponentY - 4, Graphics.HCENTER | Graphics.VCENTER);
        }
      } else if (midlet.ticker.activeTicks == 2) {
        // Frames 2 to 4 rise in thirds from targetY to the top at y 23, while x closes 1/6, 1/3
        // and 1/2 of the gap to 64. Frames 5 to 7 fall to y 28, 33 and 38 and close 2/3, 5/6 and
        // then all of the gap. For targetX 48, targetY 66: (50, 52), (53, 38), (56, 23), (58, 28),
        // (61, 33), (64, 38).
        graphics.drawImage(midlet.images.ball, (64 - targetX) / 6 + targetX, targetY - ((targetY - 23) / 3), Graphics.HCENTER | Graphics.VCENTER);
      } else if (midlet.ticker.activeTicks == 3) {
        graphics.drawImage(midlet.images.ball, (64 - targetX) / 3 + targetX, targetY - (targetY - 23) / 3 * 2, Graphics.HCENTER | Graphics.VCENTER);
      } else if (midlet.ticker.activeTicks == 4) {
        graphics.drawImage(midlet.images.ball, (64 - targetX) / 2 + targetX, 23, Graphics.HCENTER | Graphics.VCENTER);
      } else if (midlet.ticker.activeTicks == 5) {
        graphics.drawImage(midlet.images.ball, (64 - targetX) * 2 / 3 + targetX + (66 - targetX) % 2, 28, Graphics.HCENTER | Graphics.VCENTER);
      } else if (midlet.ticker.activeTicks == 6) {
        graphics.drawImage(midlet.images.ball, (64 - targetX) * 5 / 6 + targetX + (66 - targetX) % 3, 33, Graphics.HCENTER | Graphics.VCENTER);
      } else if (midlet.ticker.activeTicks == 7) {
        // The remainder term places a miss beside the rim: targetX 52 gives 64 + 14 % 6 = 66,
        // while multiples of 6 land at 64.
        graphics.drawImage(midlet.images.ball, 64 + (66 - targetX) % 6, 38, Graphics.HCENTER | Graphics.VCENTER);
      } else if (midlet.ticker.activeTicks >= 8) {
        // Only the x release point decides: a multiple of 6 scores. The result goes to the player
        // when phase is 1 or 7 at that moment, otherwise to the opponent; zeroing ticks then times
        // the 5-tick banner.
        if (targetX % 6 == 0) {
          if (phase == 1 || phase == 7) {
            phase = 9;
          } else {
            opponentState = 9;
          }
          sounds.playMelody(5);
        } else {
          if (phase == 1 || phase == 7) {
            phase = 10;
          } else {
            opponentState = 10;
          }
          sounds.playMelody(3);
        }
        midlet.ticker.ticks = 0;
      }
    }
  }

  /**
   * Swaps possession. With phase 1 the opponent attacks from (64, 110) and the player defends at
   * (64, 80). With opponentState 1 it is the reverse. Callers set one of these just before the
   * call to choose the next attacker; otherwise only the ball and shotClock reset.
   */
  public void resetRound() {
    if (phase == 1) {
      phase = 2;
      opponentState = 1;
      playerX = 64;
      playerY = 80;
      opponentX = 64;
      opponentY = 110;
    } else if (opponentState == 1) {
      phase = 1;
      opponentState = 2;
      playerX = 64;
      playerY = 110;
      opponentX = 64;
      opponentY = 80;
      firstLegDirection = secondLegDirection = 0;
    }

    // The ball goes back to (64, 105) and both directions clear, so nobody keeps walking into the
    // new possession; drawBall moves the ball beside its holder once a direction is set.
    targetY = 105;
    targetX = 64;
    playerDirection = 0;
    opponentDirection = 0;
    ballMoving = 0;
    shotClock = 15;
  }

  /**
   * Gauge for the player's free throw: the arrow marks shotPower at x 39 + 3 * shotPower, and a
   * marker slides 3 px per tick from x 40. With shotPower 9, the arrow sits at 66 and the marker
   * reaches 67 on the first scoring tick.
   */
  private void drawPowerBar(Graphics graphics) {
    graphics.drawImage(midlet.images.gauge, 38, 120, Graphics.LEFT | Graphics.TOP);
    graphics.drawImage(midlet.images.arrow, 39 + shotPower * 3, 119, Graphics.LEFT | Graphics.BOTTOM);
    graphics.setColor(255, 255, 0);
    // At 14 ticks the shot goes off on its own toward 56 or 64, and both miss. It counts as a
    // throw taken, so it flips sideToggle as a press does. Setting ballMoving to 1 also stops the
    // caller drawing this bar on later frames.
    if (midlet.ticker.ticks >= 14) {
      ballMoving = 1;
      midlet.ticker.activeTicks = 0;
      targetY = playerY - 4;
      if (random.nextInt() % 2 == 0) {
        targetX = 56;
      } else {
        targetX = 64;
      }
      sideToggle = !sideToggle;
    } else {
      graphics.drawRect(40 + midlet.ticker.ticks * 3, 121, 1, 4);
    }
  }

  /**
   * Walk-in before a match: each frame moves the player 10 px right and the opponent 10 px left
   * until the player reaches x 120 or the opponent x 0. It then waits countdown frames (5) and
   * starts the match. Setting phase 1 before resetRound gives the opponent the first possession,
   * and countdown is restored for the next use.
   */
  private void drawSlideIn(Graphics graphics) {
    if (playerX < 120 && opponentX > 0) {
      playerX += 10;
      opponentX -= 10;
      graphics.drawImage(midlet.images.player1Frame5, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
      directGraphics.drawImage(midlet.images.player2Frame5, opponentX, opponentY, Graphics.HCENTER | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
    } else if (countdown <= 0) {
      state = 2;
      countdown = 5;
      introCounter = 1;
      timeLeft = 90;
      shotClock = 15;
      phase = 1;
      opponentState = 2;
      resetRound();
    } else {
      countdown--;
    }
  }
}
