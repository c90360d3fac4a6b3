/*
 * Pause view: draws the game's board image under a pause text and sets GameMain.menuMode to 2. Any
 * key sets it back to 1 and shows the same game again.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PauseScreen extends Screen {
  private Image board;
  private GameScreen game;

  PauseScreen(Image board, GameScreen game) {
    this.board = board;
    this.game = game;
    GameMain.menuMode = 2;
  }

  static int statusBarY() {
    // Top of the bottom text row.
    return screenHeight - Font.getDefaultFont().getHeight();
  }

  protected void keyPressed(int keyCode) {
    GameMain.menuMode = 1;
    Storage.show(game);
  }

  protected void paint(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(board, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.setColor(0xFFFFFF);
    g.drawString(Strings.get(20), screenWidth >> 1, statusBarY(), Graphics.TOP | Graphics.HCENTER);
  }
}
