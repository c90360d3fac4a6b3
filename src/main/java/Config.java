/*
 * Full-screen canvas base whose constructor stores the display size in shared statics.
 */
import javax.microedition.lcdui.Canvas;

public abstract class Config extends Canvas {
  static int screenWidth;
  static int screenHeight;

  Config() {
    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = getHeight();
  }
}
