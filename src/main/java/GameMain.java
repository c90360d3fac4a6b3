/*
 * Runs a game's startup, menus, level flow and save data on the MIDP lcdui platform. onEvent(1)
 * loads resources and then waits on lock while handleCommand, driven by menu commands, applies the
 * language, records the sound choice and steps through the splash screens. phase tracks the
 * startup side and loadStage the command side, so either side may finish first. After startup,
 * handleCommand maps command ids to screens, level changes, music and updates of the 34-byte
 * saveData stored as "dfsave". buildMenu adjusts each menu by its id from saveData, currentLevel
 * and inMenu.
 */
import javax.microedition.lcdui.Graphics;

public final class GameMain {
  /**
   * Sound id of the current level's music, chosen in setLevel and played by startGame and command
   * 52.
   */
  public static int levelMusic;
  public static int currentLevel = 0;
  /**
   * Scores per level in 0-14, where -1 means locked; 30-33 are choice flags written by commands 21
   * to 23 and read by menu 7.
   */
  public static byte[] saveData;
  /**
   * 0 while menus are shown and 1 during play; command 51 resumes to the menu for 0, to
   * currentScreen for 1 and to pausedScreen for any other value.
   */
  public static byte menuMode = 0;
  private static GameScreen currentScreen;
  private PauseScreen pausedScreen;
  private static Config resumeTarget;
  private static boolean loaded = false;
  private boolean skipMenuMusic = false;
  private static boolean inMenu = false;
  private static int languageChoice = -1;
  /**
   * Startup progress seen by handleCommand: 4 once onEvent(1) has dispatched the language step,
   * and 5 once it waits for the splash sequence.
   */
  private static int phase = 1;
  /**
   * Command-side progress: 2 language menu pending, 4 language applied, 5 sound chosen, 6 splash
   * running, 7 splash done; onEvent(1) waits on lock for 5 and for 7.
   */
  private static int loadStage = 1;
  /**
   * Guards phase, loadStage and splashIndex, and carries the notify from handleCommand to the
   * waiting onEvent(1).
   */
  private static Object lock = new Object();
  private static boolean soundOn;
  /**
   * Index into the splash arrays of command 7; it is -1 or 0 before the first step and 2 at the
   * last.
   */
  private static int splashIndex = -1;
  private static int deferredLevel = 0;
  private static boolean deferredShowMenu = false;

  public GameMain() {
    Startup.init();
  }

  private void loadSave() {
    // A null result or a failed load falls back to fresh defaults, which are also written back to
    // storage.
    try {
      saveData = Storage.load("dfsave");
      if (saveData != null) {
        return;
      }

      createDefaultSave();
    } catch (Exception ex) {
      createDefaultSave();
    }
  }

  private Menu buildLanguageMenu(int selectedIndex) {
    // With no language chosen yet, the title and OK label are fixed English text; otherwise
    // localized strings are used, and the second command is added only then.
    Menu menu = new Menu(selectedIndex == -1 ? "Language" : Strings.get(9), -1);
    menu.addCommand(0, selectedIndex == -1 ? "OK" : Strings.get(11), 3, -1);
    if (selectedIndex >= 0) {
      menu.addCommand(1, Strings.get(13), 1, 2);
    }

    // Each entry is a display name, optionally followed by ';' and a locale prefix; e.g. "Name;de"
    // shows "Name" and matches locale "de-DE", which is cut to "de" below.
    String[] languages = Strings.getLanguages();
    String locale = System.getProperty("microedition.locale");
    if (locale != null) {
      locale = locale.substring(0, 2);
    }

    for (int i = 0; i < languages.length; i++) {
      int split = languages[i].indexOf(';');
      if (split == -1) {
        split = languages[i].length();
      }

      MenuItem item = new MenuItem(languages[i].substring(0, split), menu.font, 2);
      menu.insertItem(item, -1);
      // Preselect the given language, or else the first one matching the device locale
      if (i == selectedIndex || (split < languages[i].length() && selectedIndex == -1
          && locale != null && languages[i].substring(split + 1).startsWith(locale))) {
        menu.select(i);
        // Setting selectedIndex to the match stops later entries from matching, so only the first
        // locale match is selected.
        selectedIndex = i;
      }
    }

    return menu;
  }

  private void createDefaultSave() {
    try {
      // Fresh save: level 0 unlocked with score 0, levels 1-14 locked, fixed maximum scores, and
      // all four flags at 30-33 zero.
      saveData = new byte[34];
      saveData[0] = 0;

      // Every level but the first starts locked
      byte offset;
      // The loop leaves offset at 15, which the writes below use as the base of the maximum-score
      // block.
      for (offset = 1; offset < 15; offset++) {
        saveData[offset] = -1;
      }

      // Entries 15-29 hold the maximum score of each level
      saveData[offset] = 2;
      saveData[offset + 1] = 1;
      saveData[offset + 2] = 1;
      saveData[offset + 3] = 1;
      saveData[offset + 4] = 3;
      saveData[offset + 5] = 0;
      saveData[offset + 6] = 1;
      saveData[offset + 7] = 1;
      saveData[offset + 8] = 1;
      saveData[offset + 9] = 4;
      saveData[offset + 10] = 2;
      saveData[offset + 11] = 3;
      saveData[offset + 12] = 0;
      saveData[offset + 13] = 1;
      saveData[offset + 14] = 0;
      // Entries 30-33 are the flags used by commands 21 to 23 and by menu 7.
      saveData[offset + 15] = 0;
      saveData[offset + 16] = 0;
      saveData[offset + 17] = 0;
      saveData[offset + 18] = 0;
      // A failed save is ignored; saveData still holds the defaults for this session.
      Storage.save(saveData, "dfsave");
    } catch (Exception ex) {
    }
  }

  private void loadSounds() {
    // Each resource id doubles as its sound id; the first element of the loaded array holds the
    // sound bytes.
    SoundManager.loadSound((byte[])((Object[])Strings.loadResource(28))[0], 28);
    SoundManager.loadSound((byte[])((Object[])Strings.loadResource(24))[0], 24);
    SoundManager.loadSound((byte[])((Object[])Strings.loadResource(25))[0], 25);
    SoundManager.loadSound((byte[])((Object[])Strings.loadResource(26))[0], 26);
    SoundManager.loadSound((byte[])((Object[])Strings.loadResource(27))[0], 27);
    SoundManager.loadSound((byte[])((Object[])Strings.loadResource(29))[0], 29);
    SoundManager.loadSound((byte[])((Object[])Strings.loadResource(30))[0], 30);
  }

  /**
   * Event 1 is the startup sequence, 2 pauses the current display and stops sound, and 3 restarts
   * menu music and, once loaded, dispatches id 51, the in-game menu command.
   */
  public final void onEvent(int event) {
    switch(event) {
      case 1:
        try {
          // A missing record, or one with no bytes, throws and leaves the language unset.
          languageChoice = Storage.load("lang")[0];
        } catch (Exception ex) {
          languageChoice = -1;
        }

        // With no stored language, loadStage 2 marks the language menu as pending; dispatch ids 2
        // and 4 match the handleCommand cases that show the language menu and apply a stored
        // language.
        if (languageChoice == -1) {
          loadStage = 2;
          Storage.dispatch(2, this);
        } else {
          Storage.dispatch(4, this);
        }

        Strings.loadResource(10);
        Strings.loadResource(11);

        synchronized(lock) {
          // If the sound choice came before this point, the splash stalled at its first step, so
          // id 7 is dispatched here to advance it.
          phase = 4;
          if (loadStage >= 5) {
            Storage.dispatch(7, this);
          }
        }

        Strings.loadResource(1);
        Strings.loadResource(12);
        Strings.loadResource(6);
        Menu.setListener(this);
        Menu.normalStyle = 94;
        Menu.selectedStyle = 95;
        loadSave();

        // Wait until the sound choice has been made
        synchronized(lock) {
          // The loop also absorbs spurious wakeups; cases 5 and 6 raise loadStage to 5 and notify.
          while(loadStage <= 4) {
            try {
              lock.wait();
            } catch (InterruptedException ex) {
            }
          }
        }

        if (soundOn) {
          // Sounds are decoded only when sound was chosen on; command 46 loads them later if sound
          // is turned on from the menu.
          loadSounds();
        }

        // Wait until the splash sequence has finished
        synchronized(lock) {
          phase = 5;
          // If the splash already finished, loadStage is 7 and the loop does not wait; otherwise
          // command 7 notifies on its last step because phase is now 5.
          while(loadStage < 7) {
            try {
              lock.wait();
            } catch (InterruptedException ex) {
            }
          }

          if (SoundManager.isEnabled() && !skipMenuMusic) {
            SoundManager.play(28, -1);
            skipMenuMusic = false;
          }

          Storage.show(Menu.create(0));
          // Resources 10 and 11 were loaded at the start of startup and are released once the main
          // menu is up; loaded then enables paint and event 3.
          Strings.unloadResource(10);
          Strings.unloadResource(11);
          loaded = true;
        }
        return;
      case 2:
        if (Storage.getCurrent() instanceof Screen) {
          ((Screen)Storage.getCurrent()).pause();
        }

        // currentScreen is null outside a game.
        if (currentScreen != null) {
          currentScreen.needsRepaint = true;
        }

        if (Storage.getCurrent() instanceof Overlay) {
          ((Overlay)Storage.getCurrent()).pause();
        }

        if (SoundManager.isEnabled()) {
          SoundManager.stop();
        }

        return;
      case 3:
        if (SoundManager.isEnabled()) {
          SoundManager.stop();
        }

        if (loaded && SoundManager.isEnabled()) {
          SoundManager.play(28, -1);
        }

        if (loaded) {
          Storage.dispatch(51, null);
        }
    }
  }

  private void changeLevel(int level, boolean showMenu) {
    setLevel(level, showMenu);
  }

  private void setLevel(int level, boolean showMenu) {
    // A loading screen covers the unloading below; the level menu then replaces it.
    if (showMenu) {
      menuMode = 0;
      Screen screen = Screen.create(-1);
      screen.setProgress(0);
      Storage.show(screen);
    }

    // Picks the music resource (24-27, loaded in loadSounds) that startGame and case 52 play. A
    // level outside 0-14 keeps the previous value.
    switch(level) {
      case 0:
      case 4:
      case 6:
      case 8:
      case 11:
        levelMusic = 25;
        break;
      case 1:
      case 3:
      case 9:
        levelMusic = 24;
        break;
      case 2:
      case 7:
      case 10:
      case 13:
        levelMusic = 26;
        break;
      case 5:
      case 12:
      case 14:
        levelMusic = 27;
    }

    // Example: level 4 sets levelMusic 25 and currentLevel 4, so menu 6 then shows string 68 as
    // title and 120 as its text in buildMenu.
    currentLevel = level;
    if (showMenu) {
      Menu menu = Menu.create(6);
      Storage.show(menu);
    }

    // Drops references to the previous game and its level resources, with gc calls before and
    // after the unloads, before the next GameScreen is built.
    inMenu = false;
    GameScreen.levelData = null;
    currentScreen = null;
    resumeTarget = null;
    System.gc();
    Strings.unloadResource(2);
    Strings.unloadResource(3);
    Strings.unloadResource(4);
    Strings.unloadResource(5);
    Strings.unloadResource(7);
    Strings.unloadResource(8);
    Strings.unloadResource(9);
    System.gc();
  }

  private void startGame() {
    menuMode = 1;
    Screen screen = Screen.create(-1);
    screen.setProgress(0);
    Storage.show(screen);
    // Lives start at 3 plus the stored scores of all earlier levels; e.g. level 2 with scores 3
    // and 1 gives 7.
    byte lives = 3;

    for(byte i = 0; i < currentLevel; i++) {
      lives += saveData[i];
    }

    currentScreen = new GameScreen(currentLevel, lives);
    if (SoundManager.isEnabled()) {
      SoundManager.play(levelMusic, -1);
    }

    // The loading screen stays visible while GameScreen is built and music starts.
    Storage.show(currentScreen);
  }

  public final void handleCommand(int commandId, Object source) {
    Menu menu;
    switch(commandId) {
      case 2:
        Storage.show(this.buildLanguageMenu(languageChoice));
        return;
      case 3:
        // The language index comes from the selected row, whose order follows
        // Strings.getLanguages.
        languageChoice = ((Menu)source).selectedIndex;

        try {
          Storage.save(new byte[]{(byte)languageChoice}, "lang");
        } catch (Exception ex) {
        }
        // falls through to apply the chosen language
      case 4:
        Screen loadingScreen = Screen.create(-1);
        loadingScreen.setProgress(0);
        Storage.show(loadingScreen);
        // Switching language reloads resource 0 under the new language.
        Strings.setLanguage(languageChoice);
        Strings.unloadResource(0);
        Strings.loadResource(0);
        // After startup (phase 5) the options menu 2 is shown again; during startup the flow goes
        // on with menu 8 and loadStage 4.
        if (phase == 5) {
          Storage.show(Menu.create(2));
          return;
        }

        synchronized(lock) {
          loadStage = 4;
          Storage.show(Menu.create(8));
        }
        return;
      case 5:
      case 6:
        synchronized(lock) {
          // Command 5 turns sound on and 6 turns it off; notify releases onEvent(1) from its first
          // wait.
          soundOn = commandId == 5;
          SoundManager.setEnabled(soundOn);
          loadStage = 5;
          lock.notify();
          // If onEvent(1) has reached phase 4, the splash starts at index 1; otherwise at index 0,
          // which has no auto command and waits for onEvent(1) to dispatch id 7.
          splashIndex = phase == 4 ? 0 : -1;
        }
        // falls through to the splash sequence
      case 7:
        if (splashIndex < 2) {
          loadStage = 6;
          ++splashIndex;
          int[] images = new int[]{-1, 146, 147};
          int[] colors = new int[]{0xFFFFFF, 0xFFFFFF, 0};
          int[] durations = new int[]{0, 2000, 2000};
          // Index 1 uses createSplash and indexes 0 and 2 use createLogo; index 0 passes image id
          // -1.
          Screen splash = splashIndex == 1 ? Screen.createSplash(images[splashIndex], colors[splashIndex]) : Screen.createLogo(images[splashIndex], colors[splashIndex]);
          // Steps 1 and 2 advance themselves by sending id 7 again after their duration; step 0
          // shows progress instead.
          if (splashIndex > 0) {
            splash.nextCommand = 7;
            splash.autoAdvance = true;
            splash.setDuration(durations[splashIndex]);
          } else {
            splash.setProgress(0);
          }

          Storage.show(splash);
          return;
        }

        // Past the last step, the splash screen's auto command is cleared so it sends no further
        // id 7.
        if (Storage.getCurrent() instanceof Screen) {
          ((Screen)Storage.getCurrent()).nextCommand = -1;
        }

        synchronized(lock) {
          loadStage = 7;
          // Notify only when onEvent(1) is in its second wait; before that, it finds loadStage 7
          // and does not wait.
          if (phase == 5) {
            lock.notify();
          }
        }

        return;
      case 9:
        menuMode = 0;
        inMenu = false;
        // Starting over resets the save and shows menu 2 with its first item disabled, since level
        // 1 is locked again.
        this.createDefaultSave();
        menu = Menu.create(2);
        menu.setItemEnabled(0, false);
        Storage.show(menu);
        return;
      case 10:
        menuMode = 0;
        menu = Menu.create(2);
        Storage.show(menu);
        return;
      case 11:
        SoundManager.release();
        Storage.exit();
        return;
      case 17:
        // Restarts the current level without showing the loading screen and level menu.
        this.changeLevel(currentLevel, false);
        this.startGame();
        return;
      case 18:
        if (SoundManager.isEnabled()) {
          SoundManager.play(28, -1);
        }

        menuMode = 0;
        menu = Menu.create(0);
        Strings.loadResource(12);
        Storage.show(menu);
        return;
      case 19:
        return;
      case 20:
        // Pauses the game over its board; the resumed flag and cleared keys keep held input from
        // carrying into the resume.
        pausedScreen = new PauseScreen(currentScreen.board, currentScreen);
        Storage.show(pausedScreen);
        currentScreen.resumed = true;
        // clear all held keys
        currentScreen.keys[0] = currentScreen.keys[1] = currentScreen.keys[2] = currentScreen.keys[3] = false;
        return;
      case 21:
        try {
          // Levels 10 and 12 each own a value flag (30 and 31) and a mark (32 and 33); command 21
          // sets the value to 1, 23 sets it to 0, and both set the mark.
          if (currentLevel == 10) {
            saveData[30] = 1;
            saveData[32] = 1;
          } else if (currentLevel == 12) {
            saveData[31] = 1;
            saveData[33] = 1;
          }

          Storage.save(saveData, "dfsave");
        } catch (Exception ex) {
        }

        menuMode = 1;
        inMenu = false;
        currentScreen.resumed = true;
        // Once the choice is stored, play resumes on the same GameScreen.
        Storage.show(currentScreen);
        return;
      case 22:
        try {
          // Unlike 21 and 23, this sets the level-12 flags whatever the current level.
          saveData[31] = 1;
          saveData[33] = 1;
          Storage.save(saveData, "dfsave");
        } catch (Exception ex) {
        }

        menuMode = 1;
        inMenu = false;
        currentScreen.resumed = true;
        Storage.show(currentScreen);
        return;
      case 23:
        try {
          if (currentLevel == 10) {
            saveData[30] = 0;
            saveData[32] = 1;
          } else if (currentLevel == 12) {
            saveData[31] = 0;
            saveData[33] = 1;
          }

          Storage.save(saveData, "dfsave");
        } catch (Exception ex) {
        }

        menuMode = 1;
        inMenu = false;
        currentScreen.resumed = true;
        Storage.show(currentScreen);
        return;
      case 24:
        // Opens menu 7, the choice menu that buildMenu fills from currentLevel and saveData[30].
        inMenu = true;
        menuMode = 0;
        menu = Menu.create(7);
        Storage.show(menu);
        return;
      case 25:
        // Leaves the game for menu 4, which carries the formatted version text, and frees the game
        // state.
        inMenu = false;
        menuMode = 0;
        menu = Menu.create(4);
        Strings.loadResource(12);
        GameScreen.levelData = null;
        currentScreen = null;
        resumeTarget = null;
        System.gc();
        Storage.show(menu);
        if (SoundManager.isEnabled()) {
          SoundManager.play(28, -1);
        }

        return;
      case 26:
        this.startGame();
        return;
      case 27:
        this.changeLevel(0, true);
        return;
      case 28:
        this.changeLevel(1, true);
        return;
      case 29:
        this.changeLevel(2, true);
        return;
      case 30:
        this.changeLevel(3, true);
        return;
      case 31:
        this.changeLevel(4, true);
        return;
      case 32:
        this.changeLevel(5, true);
        return;
      case 33:
        this.changeLevel(6, true);
        return;
      case 34:
        this.changeLevel(7, true);
        return;
      case 35:
        this.changeLevel(8, true);
        return;
      case 36:
        this.changeLevel(9, true);
        return;
      case 37:
        this.changeLevel(10, true);
        return;
      case 38:
        this.changeLevel(11, true);
        return;
      case 39:
        this.changeLevel(12, true);
        return;
      case 40:
        this.changeLevel(13, true);
        return;
      case 41:
        this.changeLevel(14, true);
        return;
      case 46:
        Menu soundMenu = (Menu)source;
        // Item value 1 means sound on; enabling loads all sounds behind a loading screen and then
        // shows the sound menu again, while disabling releases them.
        int value = soundMenu.getItemValue(soundMenu.selectedIndex);
        SoundManager.setEnabled(value == 1);
        if (SoundManager.isEnabled()) {
          menuMode = 0;
          Screen soundStartScreen = Screen.create(-1);
          soundStartScreen.setProgress(0);
          Storage.show(soundStartScreen);
          this.loadSounds();
          SoundManager.play(28, -1);
          Storage.show(soundMenu);
        } else {
          SoundManager.release();
        }

        return;
      case 48:
        menuMode = 0;
        inMenu = false;
        this.createDefaultSave();
        menu = Menu.create(2);
        menu.setItemEnabled(0, false);
        Storage.show(menu);
        return;
      case 50:
        if (SoundManager.isEnabled()) {
          SoundManager.play(29, 1);
        }

        menuMode = 0;
        menu = Menu.create(5);
        Strings.loadResource(12);
        Storage.show(menu);
        return;
      case 51:
        // Acts only when the display is not a menu, or is menu 7; any other menu ignores the
        // command.
        if (!(Storage.getCurrent() instanceof Menu) || ((Menu)Storage.getCurrent()).menuId == 7) {
          resumeTarget = Storage.getCurrent();
          // From a screen during menus (menuMode 0) resume returns to the new main menu; otherwise
          // resumeTarget is the display to go back to, and inMenu makes buildMenu keep item 0.
          if (resumeTarget instanceof Screen && menuMode == 0) {
            inMenu = false;
          } else {
            inMenu = true;
          }

          menu = Menu.create(0);
          Strings.loadResource(12);
          if (resumeTarget instanceof Screen) {
            if (menuMode == 0) {
              resumeTarget = menu;
            } else if (menuMode == 1) {
              resumeTarget = currentScreen;
            } else {
              resumeTarget = pausedScreen;
            }
          }

          Storage.show(menu);
          if (SoundManager.isEnabled()) {
            SoundManager.play(28, -1);
          }

          // Held keys are cleared so input pressed before the menu does not act after resuming.
          currentScreen.keys[0] = currentScreen.keys[1] = currentScreen.keys[2] = currentScreen.keys[3] = false;
          return;
        }
        return;
      case 52:
        // Returns to the display saved by command 51 and restarts the level music.
        inMenu = false;
        currentScreen.resumed = true;
        currentScreen.needsRepaint = true;
        Storage.show(resumeTarget);
        if (SoundManager.isEnabled()) {
          SoundManager.play(levelMusic, -1);
        }

        return;
      case 53:
        menuMode = 0;
        Screen nextLevelScreen = Screen.create(-1);
        nextLevelScreen.setProgress(0);
        Storage.show(nextLevelScreen);

        try {
          // Unlock the next level and keep the best score
          if (currentLevel < 14 && saveData[currentLevel + 1] == -1) {
            saveData[currentLevel + 1] = 0;
          }

          if (saveData[currentLevel] < currentScreen.score) {
            saveData[currentLevel] = currentScreen.score;
          }

          Storage.save(saveData, "dfsave");
        } catch (Exception ex) {
        }

        // Level 14 is the last; finishing it goes to command 25.
        if (currentLevel == 14) {
          this.handleCommand(25, source);
          return;
        }

        // currentLevel is raised before menu 6 is built so buildMenu shows the next level's title
        // and text.
        ++currentLevel;
        Menu levelMenu = Menu.create(6);
        Storage.show(levelMenu);
        this.changeLevel(currentLevel, false);
        return;
      case 54:
        Menu gameMenu = Menu.create(0);
        Storage.show(gameMenu);
        return;
      case 55:
        // Applies a level change with the values held in deferredLevel and deferredShowMenu.
        this.setLevel(deferredLevel, deferredShowMenu);
        return;
      case 56:
        return;
    }
  }

  /**
   * Adjusts a menu by its id; ids other than 0, 1, 2, 4, 6 and 7 are left unchanged.
   */
  public final void buildMenu(Menu menu, int menuId) {
    if (menuId == 2) {
      // Item 0 is disabled while level 1 is still locked; item 1 mirrors the sound state, and a
      // language item is inserted at 2.
      if (saveData[1] < 0) {
        menu.setItemEnabled(0, false);
      }

      menu.setItemValue(1, SoundManager.isEnabled() ? 1 : 0);
      menu.select(0);
      menu.insertItem(new MenuItem(Strings.get(9), menu.font, 2), 2);
    } else if (menuId == 1) {
      menu.select(0);

      // Each unlocked level shows its name, score and maximum, e.g. "name   2/3"; locked levels
      // show only the name and are disabled.
      for(byte levelIndex = 0; levelIndex < 15; levelIndex++) {
        if (saveData[levelIndex] > -1) {
          menu.setItem(levelIndex, new MenuItem(Strings.get(64 + levelIndex) + "   " + saveData[levelIndex] + "/" + saveData[levelIndex + 15], menu.font, 2));
        } else {
          menu.setItem(levelIndex, new MenuItem(Strings.get(64 + levelIndex), menu.font, 2));
          menu.setItemEnabled(levelIndex, false);
        }
      }
    } else if (menuId == 0 && !inMenu) {
      menu.removeItem(0);
      menu.select(0);
    } else if (menuId == 0) {
      menu.select(0);
    } else if (menuId == 6) {
      menu.setTitle(Strings.get(64 + currentLevel), -1);
      menu.setItem(0, new MenuItem(Strings.get(116 + currentLevel), menu.font, 2));
    } else if (menuId == 4) {
      String version = Strings.format(23, new String[]{"1.55"});
      menu.setItem(0, new MenuItem(version, menu.font, 2));
    } else if (menuId == 7) {
      // Path is 1 only on level 12 after value 1 was stored at 30; item 3 shows string 88 with
      // that number.
      int path = 2;
      if (currentLevel == 12 && saveData[30] == 1) {
        path = 1;
      }

      menu.setItem(3, new MenuItem(Strings.get(88) + " " + path, menu.font, 3));
      // Level 10 drops item 1; level 12 drops item 0 or 2 depending on saveData[30], and keeps all
      // three if it is neither 0 nor 1.
      if (currentLevel == 10) {
        menu.removeItem(1);
      } else if (currentLevel == 12) {
        if (saveData[30] == 1) {
          menu.removeItem(0);
        } else if (saveData[30] == 0) {
          menu.removeItem(2);
        }
      }

      menu.select(0);
    }
  }

  /**
   * Draws image 154 at half the screen width on the status bar row once startup has finished.
   */
  public final void paint(Graphics g, int layer) {
    if (loaded) {
      Strings.drawImage(Config.screenWidth >> 1, PauseScreen.statusBarY(), 154, g);
    }
  }

  /**
   * Every item of every menu is reported as enabled.
   */
  public final boolean isEnabled(Menu menu, int index) {
    return true;
  }
}
