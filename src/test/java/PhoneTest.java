import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import javax.microedition.lcdui.Canvas;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Base of the tests. A test runs in a class loader of its own that holds the emulator and the game,
 * so that each one starts the MIDlet afresh, as a phone does.
 */
public abstract class PhoneTest {
  @Rule public TestName name = new TestName();

  /** Outside a phone, runs the current test in a new one and returns true; inside, starts the MIDlet. */
  protected boolean onNewPhone(String... args) throws Throwable {
    // JUnit loads tests with the system loader; the copy in a new phone has its own.
    if (getClass().getClassLoader() == ClassLoader.getSystemClassLoader()) {
      run(name.getMethodName());
      return true;
    }

    String[] all = new String[args.length + 2];
    // The emulator loads the MIDlet from this loader, so test and game share classes and statics.
    all[0] = "--usesystemclassloader";
    System.arraycopy(args, 0, all, 1, args.length);
    all[all.length - 1] = "Startup";
    Headless.main(all);
    return false;
  }

  /** Runs a public method of this class in a new phone. */
  protected void run(String method) throws Throwable {
    String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
    URL[] urls = new URL[path.length];
    for (int i = 0; i < path.length; i++) {
      urls[i] = new File(path[i]).toURI().toURL();
    }

    // The parent skips the system loader, so game and emulator classes load again with fresh
    // statics.
    Object test = new URLClassLoader(urls, ClassLoader.getSystemClassLoader().getParent())
        .loadClass(getClass().getName()).newInstance();
    try {
      test.getClass().getMethod(method).invoke(test);
    } catch (InvocationTargetException ex) {
      // Unwrapped so the real assertion failure is reported.
      throw ex.getCause();
    }
  }

  /** Waits for a screen of that type; for a menu, the one with that id. */
  static Config await(Class type, int menuId) throws InterruptedException {
    // Up to 200 tries 50 ms apart, 10 seconds in all.
    for (int i = 0; i < 200; i++) {
      Config current = Storage.getCurrent();
      if (type.isInstance(current) && (!(current instanceof Menu) || ((Menu)current).menuId == menuId)) {
        return current;
      }

      Thread.sleep(50);
    }

    fail("no " + type.getName() + " " + menuId + " but " + Storage.getCurrent());
    return null;
  }

  static Menu menu(int id) throws InterruptedException {
    return (Menu)await(Menu.class, id);
  }

  /** Chooses an item of the menu with that id, as the player does with the arrows and fire. */
  static void choose(int menuId, int index) throws InterruptedException {
    Menu menu = menu(menuId);
    // Down wraps round, so 20 presses reach any index of a list of up to 21 items.
    for (int i = 0; i < 20 && menu.selectedIndex != index; i++) {
      menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
    }

    menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
  }

  static String text(Menu menu, int index) {
    return (String)((MenuItem)menu.items.elementAt(index)).lines.elementAt(0);
  }

  static Screen splash(int image) throws InterruptedException {
    for (int i = 0; i < 100 && ((Screen)await(Screen.class, 0)).image != image; i++) {
      Thread.sleep(20);
    }

    assertEquals(image, ((Screen)Storage.getCurrent()).image);
    return (Screen)Storage.getCurrent();
  }

  /** Through the first start: the language, the sound choice, the splash skipped, up to the main menu. */
  static void start(int language, boolean sound) throws InterruptedException {
    // The language menu has id -1 and the sound menu id 8, with item 0 for sound on.
    choose(-1, language);
    choose(8, sound ? 0 : 1);
    splash(146).keyPressed(Canvas.KEY_NUM5);
    menu(0);
  }

  static void awaitSound(int id) throws InterruptedException {
    // Id -1 waits for silence.
    for (int i = 0; i < 100 && SoundManager.playing != id; i++) {
      Thread.sleep(50);
    }

    assertEquals(id, SoundManager.playing);
  }

  /** The host pausing the MIDlet, or resuming it, as the emulator does when its window is minimised. */
  static void host(boolean resume) throws Exception {
    if (resume) {
      MIDletBridge.getMIDletAccess(Startup.midlet).startApp();
    } else {
      MIDletBridge.getMIDletAccess(Startup.midlet).pauseApp();
    }
  }

  /** Walks the player: U, D, L or R a cell each, waiting for each step to be taken. */
  static GameScreen play(String moves) throws InterruptedException {
    GameScreen game = (GameScreen)await(GameScreen.class, 0);
    for (int i = 0; i < moves.length(); i++) {
      int key = "UDLR".indexOf(moves.charAt(i));
      game.keyPressed(game.getKeyCode(new int[]{Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT}[key]));
      // run() clears the flag once the step is taken, blocked or not; the wait is at most 2
      // seconds.
      for (int wait = 0; game.keys[key] && wait < 100; wait++) {
        Thread.sleep(20);
      }
    }

    return game;
  }
}
