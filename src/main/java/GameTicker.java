/*
 * Steps the match on each timer run by reading and writing game.world directly, so world must be
 * set before the task is scheduled. A run advances the tick counters and, on every third tick,
 * counts down the match time and shot clock and settles time-outs. It then moves the player and
 * opponent through 2-unit jump arcs, picks the opponent's shot target at the top of its jump, and
 * checks for body contact. Every run ends with a repaint.
 */
import java.util.Random;
import java.util.TimerTask;

public class GameTicker
extends TimerTask {
    Game game;
    private Random random = new Random();
    /**
     * Counts runs outside states 3 and 4 and is reset to 0 at most state and phase changes; the
     * clock steps when it is a multiple of 3.
     */
    int ticks;
    int playerJumpHeight;
    int opponentJumpHeight;
    int playerJumpDelta;
    int opponentJumpDelta;
    /**
     * Counts runs in states 2, 7 and 9; it is set to 0 when the opponent shoots and to 10 after
     * contact.
     */
    int activeTicks;

    public GameTicker(Game game) {
        this.game = game;
        this.ticks = 0;
        this.playerJumpHeight = 0;
        this.playerJumpDelta = 2;
        this.opponentJumpHeight = 0;
        this.opponentJumpDelta = 2;
        this.activeTicks = 0;
    }

    public void run() {
        if (this.game.world.state != 3 && this.game.world.state != 4) {
            ++this.ticks;
        }
        // Only states 2, 7 and 9 step the match; in any other state the run only repaints.
        if (this.game.world.state == 2 || this.game.world.state == 7 || this.game.world.state == 9) {
            ++this.activeTicks;
            // The clock steps on every third run and is held while the ball moves or while phase
            // or opponentState is 7, so a timeLeft of 90 lasts about 270 runs of free play.
            if (this.ticks % 3 == 0 && this.game.world.phase != 7 && this.game.world.opponentState != 7 && this.game.world.ballMoving == 0) {
                // An expired shotClock is set to 1 and decremented again below. Unless something
                // else raises it, resetRound runs on every clock step where phase is not 3.
                if (this.game.world.shotClock <= 0) {
                    this.game.world.shotClock = 1;
                    if (this.game.world.phase != 3) {
                        this.game.world.resetRound();
                    }
                }
                // At time-out in state 2, introCounter 0 leads to state 8. Otherwise the player
                // gets state 5 only with a strictly higher score, so a tie gives state 6, and
                // playerScore is added to game.score.
                if (this.game.world.timeLeft <= 0) {
                    if (this.game.world.state == 2) {
                        if (this.game.world.introCounter == 0) {
                            this.game.world.state = 8;
                            this.ticks = 0;
                            this.game.world.sounds.playMelody(6);
                        } else {
                            if (this.game.world.playerScore > this.game.world.opponentScore) {
                                this.game.world.state = 5;
                                this.game.world.sounds.playMelody(10);
                            } else {
                                this.game.world.state = 6;
                                this.game.world.sounds.playMelody(11);
                            }
                            this.ticks = 0;
                            this.game.score += this.game.world.playerScore;
                        }
                    } else if (this.game.world.state == 7 || this.game.world.state == 9) {
                        this.game.world.introCounter = 0;
                        this.game.world.shotCount = 0;
                        this.game.world.state = 0;
                        this.game.world.timeLeft = 90;
                        this.game.world.opponentState = 1;
                        this.game.world.resetRound();
                        this.game.score += this.game.world.playerScore;
                        this.game.world.playerScore = 0;
                        this.game.world.opponentScore = 0;
                        this.game.world.sounds.playMelody(6);
                        this.game.world.hidden = false;
                    }
                    this.ticks = 0;
                }
                // These decrements also run right after a reset, so a restarted match already
                // reads 89 at the end of this run.
                --this.game.world.timeLeft;
                --this.game.world.shotClock;
            }
            // playerJumpHeight rises by 2 to 8, then falls back to 0. That takes 4 runs up and 4
            // down, and phases 3 and 4 share the counter.
            if (this.game.world.phase == 3) {
                this.playerJumpHeight += this.playerJumpDelta;
                if (this.playerJumpHeight >= 8) {
                    this.playerJumpDelta = -2;
                } else if (this.playerJumpHeight <= 0) {
                    // Landing from phase 3 while the ball is not in flight during state 2 moves to
                    // phase 5 with a sound; otherwise the player returns to phase 1 with
                    // playerDirection cleared.
                    if (this.game.world.ballMoving == 0 && this.game.world.state == 2) {
                        this.game.world.phase = 5;
                        this.ticks = 0;
                        this.game.world.sounds.playMelody(6);
                    } else {
                        this.game.world.phase = 1;
                        this.game.world.playerDirection = 0;
                    }
                    this.playerJumpDelta = 2;
                }
            } else if (this.game.world.phase == 4) {
                this.playerJumpHeight += this.playerJumpDelta;
                if (this.playerJumpHeight >= 8) {
                    this.playerJumpDelta = -2;
                } else if (this.playerJumpHeight <= 0) {
                    this.game.world.phase = 2;
                    this.game.world.playerDirection = 0;
                    this.playerJumpDelta = 2;
                }
            }
            if (this.game.world.opponentState == 3) {
                this.opponentJumpHeight += this.opponentJumpDelta;
                if (this.opponentJumpHeight >= 8) {
                    // nextInt can be negative, so prob lies between -(6 - stage) and 6 - stage,
                    // and stage must stay below 7. It is 0 in about 1 of (7 - stage) rolls, so a
                    // higher stage gives the exact aim more often.
                    int prob = this.random.nextInt() % (7 - this.game.world.stage);
                    if (prob == 0) {
                        // opponentX / 6 * 6 rounds a non-negative x down to a multiple of 6.
                        this.game.world.targetX = this.game.world.opponentX / 6 * 6;
                    } else if ((64 - this.game.world.opponentX) * (64 - this.game.world.opponentX) + (65 - this.game.world.opponentY) * (65 - this.game.world.opponentY) < 400) {
                        this.game.world.targetX = this.game.world.opponentX / 6 * 6;
                    } else if ((64 - this.game.world.opponentX) * (64 - this.game.world.opponentX) + (65 - this.game.world.opponentY) * (65 - this.game.world.opponentY) < 1400) {
                        this.game.world.targetX = this.game.world.opponentX / 6 * 6 + this.random.nextInt() % 2;
                    } else if (prob > 0) {
                        this.game.world.targetX = this.game.world.opponentX / 6 * 6 + 5;
                    } else if (prob < 0) {
                        this.game.world.targetX = this.game.world.opponentX / 6 * 6 - 5;
                    }
                    // The ball starts moving only if the player is not in phase 5, but targetY is
                    // set and the opponent starts descending either way.
                    if (this.game.world.phase != 5) {
                        this.game.world.ballMoving = 1;
                    }
                    this.activeTicks = 0;
                    this.game.world.targetY = this.game.world.opponentY - 4;
                    this.opponentJumpDelta = -2;
                } else if (this.opponentJumpHeight <= 0) {
                    this.game.world.opponentState = 1;
                    this.game.world.opponentDirection = 0;
                    this.opponentJumpDelta = 2;
                }
            } else if (this.game.world.opponentState == 4) {
                this.opponentJumpHeight += this.opponentJumpDelta;
                if (this.opponentJumpHeight >= 8) {
                    // Needs both sides within 15 px on each axis, the player in phase 3 and a roll
                    // of about 1 in (7 - stage). On success, opponentJumpDelta stays +2 and the
                    // counter no longer updates, because state 6 is not stepped.
                    if (this.game.world.playerX - this.game.world.opponentX <= 15 && this.game.world.playerX - this.game.world.opponentX >= -15 && this.game.world.playerY - this.game.world.opponentY <= 15 && this.game.world.playerY - this.game.world.opponentY >= -15 && this.random.nextInt() % (7 - this.game.world.stage) == 0 && this.game.world.phase == 3) {
                        this.game.world.opponentState = 6;
                        this.opponentJumpDelta = 2;
                        this.ticks = 0;
                        this.game.world.sounds.playMelody(7);
                    } else {
                        this.opponentJumpDelta = -2;
                    }
                } else if (this.opponentJumpHeight <= 0) {
                    // Landing from a state 4 jump returns the opponent to state 2.
                    this.game.world.opponentState = 2;
                    this.game.world.opponentDirection = 0;
                    this.opponentJumpDelta = 2;
                }
            }
            // Contact counts when the ball is not in flight during state 2, neither side is
            // already at 5, and the two are within 7 px on both axes.
            if (this.game.world.ballMoving != 1 && this.game.world.playerX - this.game.world.opponentX <= 7 && this.game.world.playerX - this.game.world.opponentX >= -7 && this.game.world.playerY - this.game.world.opponentY <= 7 && this.game.world.playerY - this.game.world.opponentY >= -7 && this.game.world.opponentState != 5 && this.game.world.phase != 5 && this.game.world.state == 2) {
                // The first match takes state 5: a stationary player marks the opponent, and a
                // stationary opponent marks the player. If both moved, a jumping side (4) goes
                // before a side in 2, with the opponent checked before the player at each level.
                if (this.game.world.playerX == this.game.world.prevPlayerX && this.game.world.playerY == this.game.world.prevPlayerY) {
                    this.game.world.opponentState = 5;
                } else if (this.game.world.opponentX == this.game.world.prevOpponentX && this.game.world.opponentY == this.game.world.prevOpponentY) {
                    this.game.world.phase = 5;
                } else if (this.game.world.opponentState == 4) {
                    this.game.world.opponentState = 5;
                } else if (this.game.world.phase == 4) {
                    this.game.world.phase = 5;
                } else if (this.game.world.opponentState == 2) {
                    this.game.world.opponentState = 5;
                } else if (this.game.world.phase == 2) {
                    this.game.world.phase = 5;
                }
                // These run for every contact, even when no branch above marked a side.
                this.ticks = 0;
                this.game.world.ballMoving = 0;
                this.activeTicks = 10;
                this.game.world.sounds.playMelody(6);
            }
        }
        // Runs on every tick, including states that skip the match logic, so the world is redrawn
        // at the timer rate.
        this.game.world.repaint();
    }
}
