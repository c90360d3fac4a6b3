/*
 * Runs one maze level on a 10 by 8 grid. The constructor copies the level's cells from a packed
 * resource and finds the start. Arrow keys set per-direction flags, and a thread started each time
 * the screen is shown takes one flagged step per direction every 150 ms. A step updates position,
 * gems and lives in place. An exit, a last-life trap or an unanswered choice point stops the loop
 * and dispatches a command. paint rebuilds the off-screen board only after a change.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Config implements Overlay, Runnable {
  // Floor, then wall, gem, trap, exit and choice point
  private static final int[] COLORS = {0x202020, 0x808080, 0xFFFF00, 0xFF0000, 0x00FF00, 0x0080FF};
  static byte[] levelData;
  /**
   * Indexes 0 to 3 are up, down, left and right; the loop clears a flag once its step is taken, so
   * presses within one round count once.
   */
  public boolean[] keys = new boolean[4];
  public boolean resumed;
  public boolean needsRepaint = true;
  public Image board;
  public byte score;
  int lives;
  int x;
  int y;
  private int level;
  private int max;
  private int startX;
  private int startY;
  /**
   * Initialized after the Config constructor sets screenWidth: 240 pixels give 24-pixel cells and
   * a 240 by 192 board.
   */
  private int cell = screenWidth / 10;
  private Thread loop;

  GameScreen(int level, byte lives) {
    this.level = level;
    this.lives = lives;
    max = GameMain.saveData[15 + level];
    board = Image.createImage(cell * 10, cell * 8);
    // Level n is rows 8n to 8n + 7 of the file, 10 cells and a line break each
    byte[] maps = (byte[])((Object[])Strings.loadResource(2))[0];
    levelData = new byte[80];
    for (int i = 0; i < 80; i++) {
      // For level 1, cell 23 reads 88 + 2 * 11 + 3 = 113.
      levelData[i] = maps[level * 88 + i / 10 * 11 + i % 10];
      if (levelData[i] == '@') {
        x = startX = i % 10;
        y = startY = i / 10;
      }
    }
  }

  public void pause() {
    loop = null;
  }

  protected void showNotify() {
    // An older thread that is still sleeping sees that loop no longer equals it, and ends.
    loop = new Thread(this);
    loop.start();
  }

  protected void hideNotify() {
    pause();
  }

  public void run() {
    Thread thread = Thread.currentThread();
    while (loop == thread) {
      if (resumed) {
        resumed = false;
      } else {
        for (int i = 0; i < 4; i++) {
          if (keys[i] && loop == thread) {
            move(i == 2 ? -1 : i == 3 ? 1 : 0, i == 0 ? -1 : i == 1 ? 1 : 0);
            keys[i] = false;
          }
        }
      }

      repaint();
      try {
        Thread.sleep(150);
      } catch (InterruptedException ex) {
      }
    }
  }

  private void move(int dx, int dy) {
    // Row-major target index: from (1, 1), a right step gives 1 * 10 + 2 = 12.
    int at = (y + dy) * 10 + x + dx;
    if (levelData[at] == '#') {
      return;
    }

    x += dx;
    y += dy;
    needsRepaint = true;
    if (levelData[at] == '*') {
      score++;
      levelData[at] = ' ';
    } else if (levelData[at] == 'x') {
      x = startX;
      y = startY;
      if (--lives == 0) {
        end(50);
      }
    } else if (levelData[at] == '?' && (level == 10 && GameMain.saveData[32] == 0 || level == 12 && GameMain.saveData[33] == 0)) {
      end(24);
    } else if (levelData[at] == 'E') {
      end(level == 14 ? 25 : 53);
    }
  }

  // Stops the loop so that no further step is taken before the command is handled
  private void end(int command) {
    loop = null;
    Storage.dispatch(command, this);
  }

  protected void keyPressed(int keyCode) {
    if (keyCode == -6) {
      Storage.dispatch(20, this);
    } else if (keyCode == -7) {
      Storage.dispatch(51, this);
    } else {
      keyRepeated(keyCode);
    }
  }

  protected void keyRepeated(int keyCode) {
    int action = getGameAction(keyCode);
    int key = action == UP ? 0 : action == DOWN ? 1 : action == LEFT ? 2 : action == RIGHT ? 3 : -1;
    if (key >= 0) {
      keys[key] = true;
    }
  }

  protected void paint(Graphics g) {
    // A paint queued before a level change can come after GameMain has dropped the cells
    if (needsRepaint && levelData != null) {
      needsRepaint = false;
      Graphics b = board.getGraphics();
      for (int i = 0; i < 80; i++) {
        // indexOf + 1 picks the colour: '#' gives 1 and so on up to '?' at 5, while any other
        // cell, such as ' ' or '@', gives 0, floor.
        b.setColor(COLORS["#*xE?".indexOf(levelData[i]) + 1]);
        b.fillRect(i % 10 * cell, i / 10 * cell, cell, cell);
      }

      b.setColor(0xFFFFFF);
      b.fillArc(x * cell, y * cell, cell, cell, 0, 360);
    }

    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(board, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.setColor(0xFFFFFF);
    g.drawString(Strings.get(24) + " " + lives + "  " + Strings.get(25) + " " + score + "/" + max, 0, PauseScreen.statusBarY(), Graphics.TOP | Graphics.LEFT);
  }
}
