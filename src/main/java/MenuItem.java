import java.util.Vector;
import javax.microedition.lcdui.Font;

public class MenuItem {
  int kind;
  int command = -1;
  int menu = -1;
  int value = -1;
  boolean enabled = true;
  Vector lines = new Vector();

  MenuItem(String text, Font font, int kind) {
    this.kind = kind;
    // Breaks at spaces; a word wider than the screen gets a line of its own
    int start = 0;
    while (start < text.length()) {
      int end = text.length();
      while (font.stringWidth(text.substring(start, end)) > Config.screenWidth - 8) {
        int space = text.lastIndexOf(' ', end - 1);
        if (space <= start) {
          break;
        }

        end = space;
      }

      lines.addElement(text.substring(start, end));
      // Skips the space at the break; after the last line start passes the length and the loop
      // ends.
      start = end + 1;
    }
  }
}
