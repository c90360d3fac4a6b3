/*
 * Plays the maze in the emulator. newGame goes from the first start through the main menu and the
 * level intro to the first level. Each test then drives the game with key presses and checks the
 * GameScreen fields, the save record, the current menu and the sound playing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest extends PhoneTest {
  static GameScreen newGame(boolean sound) throws Exception {
    start(0, sound);
    choose(0, 0);
    choose(6, 0);
    return (GameScreen)await(GameScreen.class, 0);
  }

  @Test
  public void playLevelMovesCollectsGemsAndTrapsCostALife() throws Throwable {
    // Outside a phone this reruns the test in a fresh one and returns true, so the rest of the
    // test runs only there.
    if (onNewPhone()) {
      return;
    }

    GameScreen game = newGame(true);
    awaitSound(25);
    assertEquals(3, game.lives);
    // The start is (1, 1): the up step is blocked, the right step takes the gem in cell 12, and
    // the down step hits a trap that sends the player back with one life fewer.
    play("U");
    assertEquals(1, game.y);
    play("R");
    assertEquals(2, game.x);
    assertEquals(1, game.score);
    assertEquals(' ', GameScreen.levelData[12]);
    play("D");
    assertEquals(2, game.lives);
    assertEquals(1, game.x);
    assertEquals(1, game.y);
  }

  @Test
  public void finishLevelUnlocksTheNextAndTheLastShowsTheEnd() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    newGame(true);
    // Seven steps right reach the exit of level 0, and the next level's intro follows.
    play("RRRRRRR");
    assertEquals("Cellar", menu(6).title);
    assertEquals(2, Storage.load("dfsave")[0]);
    assertEquals(0, Storage.load("dfsave")[1]);
    choose(6, 0);
    GameScreen game = play("");
    assertEquals(5, game.lives);
    game.keyPressed(-7);
    choose(0, 2);
    assertEquals("Entrance   2/2", text(menu(1), 0));
    assertEquals("Cellar   0/1", text(menu(1), 1));
    // With save byte 14 set to 0, item 14 of the levels menu starts the last level.
    GameMain.saveData[14] = 0;
    menu(1).keyPressed(-7);
    choose(0, 2);
    choose(1, 14);
    choose(6, 0);
    play("RRDDRRDDRRR");
    assertEquals("Version 1.55", text(menu(4), 0));
    awaitSound(28);
  }

  @Test
  public void loseLastLifeThenRetryOrMainMenu() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    newGame(true);
    // Each right-down pair steps onto the same trap, so three pairs use up all three lives.
    play("RDRDRD");
    menu(5);
    awaitSound(29);
    choose(5, 0);
    GameScreen game = (GameScreen)await(GameScreen.class, 0);
    assertEquals(3, game.lives);
    // The retry builds the level again from the resource, so the gem taken before is back.
    assertEquals('*', GameScreen.levelData[12]);
    play("RDRDRD");
    choose(5, 1);
    assertEquals("New game", text(menu(0), 0));
  }

  @Test
  public void pauseShowsPauseScreenAndAnyKeyReturns() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    GameScreen game = newGame(false);
    play("R");
    game.keyPressed(-6);
    PauseScreen paused = (PauseScreen)await(PauseScreen.class, 0);
    assertEquals(2, GameMain.menuMode);
    paused.keyPressed(0);
    assertSame(game, await(GameScreen.class, 0));
    play("R");
    assertEquals(3, game.x);
  }

  @Test
  public void inGameMenuKeepsContinueAndContinueReturns() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    GameScreen game = newGame(false);
    play("R");
    game.keyPressed(-7);
    assertEquals("Continue", text(menu(0), 0));
    choose(0, 3);
    menu(2).keyPressed(-7);
    assertEquals("Continue", text(menu(0), 0));
    choose(0, 0);
    assertSame(game, await(GameScreen.class, 0));
    play("R");
    assertEquals(3, game.x);
  }

  @Test
  public void choicePointsAskOnceAndStoreTheAnswer() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    start(0, false);
    GameMain.saveData[10] = 0;
    GameMain.saveData[12] = 0;
    choose(0, 1);
    choose(1, 10);
    choose(6, 0);
    play("RRRRRDDR");
    Menu choice = menu(7);
    assertEquals(3, choice.items.size());
    assertEquals("Follow the river", text(choice, 0));
    assertEquals("Enter the cave", text(choice, 1));
    assertEquals("Path 2", text(choice, 2));
    choose(7, 0);
    await(GameScreen.class, 0);
    // Answering stores 1 in save bytes 30 and 32; byte 32 is the one move checks on level 10.
    assertEquals(1, Storage.load("dfsave")[30]);
    assertEquals(1, Storage.load("dfsave")[32]);
    // Back on the choice point it does not ask again
    play("LRRDD");
    menu(6).keyPressed(-7);
    choose(0, 1);
    choose(1, 12);
    choose(6, 0);
    play("RRRRRRRD");
    choice = menu(7);
    assertEquals("Climb the hill", text(choice, 0));
    assertEquals("Enter the cave", text(choice, 1));
    assertEquals("Path 1", text(choice, 2));
  }

  @Test
  public void hostPauseStopsTheGameAndResumeOffersContinue() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    GameScreen game = newGame(true);
    play("R");
    // While the host has paused the MIDlet, a key press only sets its flag, and no thread takes
    // the step.
    host(false);
    assertEquals(-1, SoundManager.playing);
    game.keyPressed(game.getKeyCode(GameScreen.RIGHT));
    Thread.sleep(400);
    assertTrue(game.keys[3]);
    host(true);
    assertEquals("Continue", text(menu(0), 0));
    choose(0, 0);
    assertSame(game, await(GameScreen.class, 0));
    awaitSound(25);
    game.keyPressed(-6);
    PauseScreen paused = (PauseScreen)await(PauseScreen.class, 0);
    // Pausing on the pause screen and resuming leads back to the pause screen, not to the game.
    host(false);
    host(true);
    choose(0, 0);
    assertSame(paused, await(PauseScreen.class, 0));
  }
}
