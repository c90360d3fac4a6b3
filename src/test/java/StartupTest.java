/*
 * Covers starting the MIDlet and using the main menu in the emulator. The tests go through the
 * first-start questions and splash pages, a second start that reads what the first stored, the
 * menu entries and exit, the options, and host pause and resume.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

public class StartupTest extends PhoneTest {
  /**
   * Temporary directory that a test below sets as user.home, so that two runs share file-based
   * record stores.
   */
  @Rule public TemporaryFolder home = new TemporaryFolder();

  @Test
  public void firstStartAsksLanguageAndSoundThenShowsSplashLogoAndMenu() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    Menu language = menu(-1);
    assertEquals("Language", language.title);
    assertEquals("Deutsch", text(language, 1));
    choose(-1, 1);
    assertEquals("Ton", menu(8).title);
    // The chosen language index is stored as a one-byte record.
    assertArrayEquals(new byte[]{1}, Storage.load("lang"));
    choose(8, 0);
    long start = System.currentTimeMillis();
    splash(146);
    splash(147);
    Menu main = menu(0);
    // Both splash pages pass on their timers, which together take at least 3.5 s.
    assertTrue(System.currentTimeMillis() - start >= 3500);
    assertEquals("Neues Spiel", text(main, 0));
    awaitSound(28);
    // No save yet: the default layout is stored
    byte[] save = Storage.load("dfsave");
    assertEquals(34, save.length);
    assertEquals(-1, save[14]);
    assertEquals(2, save[15]);
  }

  @Test
  public void laterStartAppliesStoredLanguageAndSave() throws Throwable {
    System.setProperty("user.home", home.getRoot().getPath());
    // Each run is a fresh phone; the second sees the records the first wrote under the same home.
    run("firstRun");
    run("laterRun");
  }

  public void firstRun() throws Throwable {
    onNewPhone("--rms", "file");
    start(1, false);
    GameMain.saveData[1] = 0;
    Storage.save(GameMain.saveData, "dfsave");
  }

  public void laterRun() throws Throwable {
    onNewPhone("--rms", "file");
    // With the language already stored, the second start begins at the sound question.
    assertEquals("Ton", menu(8).title);
    choose(8, 1);
    menu(0);
    assertEquals(0, GameMain.saveData[1]);
  }

  @Test
  public void mainMenuOpensItsMenusAndExits() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    start(0, true);
    choose(0, 0);
    Menu intro = menu(6);
    assertEquals("Entrance", intro.title);
    assertTrue(text(intro, 0).startsWith("Level 1:"));
    intro.keyPressed(-7);
    choose(0, 1);
    Menu levels = menu(1);
    assertEquals("Entrance   0/2", text(levels, 0));
    // The second level is disabled on a new save.
    assertFalse(((MenuItem)levels.items.elementAt(1)).enabled);
    levels.keyPressed(-7);
    choose(0, 2);
    menu(2).keyPressed(-7);
    choose(0, 3);
    assertEquals("Version 1.55", text(menu(4), 0));
    menu(4).keyPressed(-7);
    choose(0, 4);
    // Exit is confirmed once the emulator no longer has this MIDlet as current.
    for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Startup.midlet; i++) {
      Thread.sleep(50);
    }

    assertFalse(MIDletBridge.getCurrentMIDlet() == Startup.midlet);
    assertEquals(-1, SoundManager.playing);
  }

  @Test
  public void optionsResetProgressAndSwitchSound() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    start(0, false);
    choose(0, 2);
    assertFalse(((MenuItem)menu(2).items.elementAt(0)).enabled);
    menu(2).keyPressed(-7);
    // With byte 1 of the save at 0, the first options item is enabled; the confirm menu's item 1
    // keeps it, and item 0 resets it to -1.
    GameMain.saveData[1] = 0;
    Storage.save(GameMain.saveData, "dfsave");
    choose(0, 2);
    choose(2, 0);
    choose(3, 1);
    assertTrue(((MenuItem)menu(2).items.elementAt(0)).enabled);
    choose(2, 0);
    choose(3, 0);
    assertFalse(((MenuItem)menu(2).items.elementAt(0)).enabled);
    assertEquals(-1, Storage.load("dfsave")[1]);
    choose(2, 1);
    awaitSound(28);
    // Toggling sound flips the item's value and starts or stops music 28.
    assertEquals(1, menu(2).getItemValue(1));
    choose(2, 1);
    awaitSound(-1);
    assertFalse(SoundManager.isEnabled());
  }

  @Test
  public void optionsLanguageChangesTheLanguage() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    start(0, false);
    choose(0, 2);
    choose(2, 2);
    Menu language = menu(-1);
    // The language menu opens on the current language, and its -7 soft key returns to the options.
    assertEquals(0, language.selectedIndex);
    language.keyPressed(-7);
    assertEquals("Options", menu(2).title);
    choose(2, 2);
    choose(-1, 1);
    assertEquals("Optionen", menu(2).title);
  }

  @Test
  public void hostPauseStopsTimerAndSoundAndResumeBringsBackTheMusic() throws Throwable {
    if (onNewPhone()) {
      return;
    }

    choose(-1, 0);
    choose(8, 0);
    Screen splash = splash(146);
    host(false);
    // The page is still current after 2.5 s because the host pause stopped its timer.
    Thread.sleep(2500);
    assertEquals(splash, Storage.getCurrent());
    splash.keyPressed(0);
    menu(0);
    awaitSound(28);
    // Pausing stops the music, and resuming starts it again.
    host(false);
    assertEquals(-1, SoundManager.playing);
    host(true);
    awaitSound(28);
    menu(0);
  }
}
