/*
 * Plain full-screen page: a background colour, an optional image centred at a quarter of the
 * height and an optional progress bar. With autoAdvance set, showing the page starts a one-shot
 * timer that dispatches nextCommand after duration milliseconds. A skippable page does the same on
 * any key, after cancelling the timer.
 */
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Graphics;

public class Screen extends Config {
  public int nextCommand = -1;
  public boolean autoAdvance;
  int image = -1;
  private int color = 0xFFFFFF;
  private int progress = -1;
  private int duration;
  private boolean skippable;
  private Timer timer;

  static Screen create(int image) {
    return createLogo(image, 0xFFFFFF);
  }

  static Screen createLogo(int image, int color) {
    Screen screen = new Screen();
    screen.image = image;
    screen.color = color;
    return screen;
  }

  static Screen createSplash(int image, int color) {
    Screen screen = createLogo(image, color);
    screen.skippable = true;
    return screen;
  }

  void setProgress(int percent) {
    progress = percent;
    repaint();
  }

  void setDuration(int ms) {
    duration = ms;
  }

  void pause() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  private void advance() {
    pause();
    if (nextCommand >= 0) {
      Storage.dispatch(nextCommand, this);
    }
  }

  protected void showNotify() {
    if (autoAdvance) {
      // Cancels an earlier timer, so showing the page again never leaves two running.
      pause();
      timer = new Timer();
      timer.schedule(new TimerTask() {
        public void run() {
          advance();
        }
      }, duration);
    }
  }

  protected void keyPressed(int keyCode) {
    if (skippable) {
      advance();
    }
  }

  protected void paint(Graphics g) {
    g.setColor(color);
    g.fillRect(0, 0, screenWidth, screenHeight);
    if (image >= 0) {
      Strings.drawImage(screenWidth >> 1, screenHeight >> 2, image, g);
    }

    if (progress >= 0) {
      int width = screenWidth >> 1;
      // Inverting the background gives a contrasting bar, black on white.
      g.setColor(color ^ 0xFFFFFF);
      g.drawRect(width >> 1, screenHeight * 3 / 4, width, 6);
      // The fill scales with percent: at 240 pixels wide and 50 percent, it fills 60 of the
      // 120-pixel frame.
      g.fillRect(width >> 1, screenHeight * 3 / 4, width * progress / 100, 6);
    }
  }
}
