/*
 * MIDlet entry: the first startApp creates GameMain and runs its event 1 on a new thread. Later
 * startApp calls pass event 3, pauseApp passes event 2, and destroying the MIDlet releases the
 * sounds.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Startup extends MIDlet implements Runnable {
  static Startup midlet;
  static GameMain game;
  static Display display;

  static void init() {
    display = Display.getDisplay(midlet);
  }

  protected void startApp() {
    if (game != null) {
      game.onEvent(3);
      return;
    }

    midlet = this;
    game = new GameMain();
    new Thread(this).start();
  }

  protected void pauseApp() {
    game.onEvent(2);
  }

  protected void destroyApp(boolean unconditional) {
    SoundManager.release();
  }

  public void run() {
    game.onEvent(1);
  }
}
