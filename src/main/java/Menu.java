/*
 * Builds and drives the text menus. create reads a row of MENUS, fills the two soft-key slots and
 * the items, then lets the GameMain listener adjust the result. Items stack vertically, with
 * heights taken from their wrapped lines. Up and down move the selection with wraparound; fire or
 * the -6 soft key activates the selection, and the -7 soft key runs its own command and menu.
 * Activating an item flips its on/off value if it has one, opens its sub-menu and queues its
 * command through Storage.dispatch. Each paint scrolls the selection into view.
 */
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Menu extends Config {
  static int normalStyle;
  static int selectedStyle;
  /**
   * Shared by all menus: it edits each new menu, can veto choices and paints over every menu.
   */
  private static GameMain listener;
  // Each row: title text, soft key 1 command (-1: none), then text, command and menu of each item
  private static final int[][] MENUS = {
    {0, -1, 1, 52, -1, 2, 27, -1, 3, -1, 1, 4, -1, 2, 5, -1, 4, 6, 11, -1},
    {3, 54},
    {4, 54, 10, -1, 3, 8, 46, -1},
    {12, 10, 14, 48, -1, 15, 10, -1},
    {5, 54, 23, -1, -1},
    {16, -1, 17, 17, -1, 18, 18, -1},
    {64, 54, 116, 26, -1},
    {29, -1, 26, 21, -1, 27, 22, -1, 28, 23, -1, 88, -1, -1},
    {8, -1, 14, 5, -1, 15, 6, -1}
  };
  public int menuId;
  public int selectedIndex;
  public Font font = Font.getDefaultFont();
  String title;
  private int titleImage = -1;
  Vector items = new Vector();
  /**
   * Slot 0 belongs to soft key -6, slot 1 to -7.
   */
  private String[] keyTexts = new String[2];
  private int[] keyCommands = {-1, -1};
  private int[] keyMenus = {-1, -1};
  private int scroll;

  Menu(String title, int menuId) {
    this.title = title;
    this.menuId = menuId;
  }

  static void setListener(GameMain game) {
    listener = game;
  }

  static Menu create(int id) {
    int[] row = MENUS[id];
    Menu menu = new Menu(Strings.get(row[0]), id);
    // Soft key 0 carries a command only in menu 2; choose falls back to it.
    menu.addCommand(0, Strings.get(7), id == 2 ? 2 : -1, -1);
    if (row[1] >= 0) {
      menu.addCommand(1, Strings.get(13), row[1], -1);
    }

    for (int i = 2; i < row.length; i += 3) {
      menu.addItem(row[i], row[i + 1], row[i + 2]);
    }

    // Menu 1 also gets 15 items, text 64 + i with command 27 + i: i = 14 gives 78 and 41.
    for (int i = 0; id == 1 && i < 15; i++) {
      menu.addItem(64 + i, 27 + i, -1);
    }

    if (listener != null) {
      listener.buildMenu(menu, id);
    }

    return menu;
  }

  private void addItem(int text, int command, int menu) {
    MenuItem item = new MenuItem(Strings.get(text), font, 2);
    item.command = command;
    item.menu = menu;
    insertItem(item, -1);
  }

  void addCommand(int slot, String text, int command, int menu) {
    keyTexts[slot] = text;
    keyCommands[slot] = command;
    keyMenus[slot] = menu;
  }

  void insertItem(MenuItem item, int index) {
    items.insertElementAt(item, index < 0 ? items.size() : index);
  }

  void removeItem(int index) {
    items.removeElementAt(index);
  }

  void setItem(int index, MenuItem item) {
    // The old item's command and menu carry over to the new one.
    item.command = item(index).command;
    item.menu = item(index).menu;
    items.setElementAt(item, index);
  }

  void select(int index) {
    selectedIndex = index;
  }

  void setItemEnabled(int index, boolean enabled) {
    item(index).enabled = enabled;
  }

  void setItemValue(int index, int value) {
    item(index).value = value;
  }

  int getItemValue(int index) {
    return item(index).value;
  }

  void setTitle(String title, int image) {
    this.title = title;
    titleImage = image;
  }

  private MenuItem item(int index) {
    return (MenuItem)items.elementAt(index);
  }

  private int itemHeight(int index) {
    // Two lines of a 16-pixel font give 36, counting 4 pixels of padding.
    return item(index).lines.size() * font.getHeight() + 4;
  }

  private void choose() {
    MenuItem item = item(selectedIndex);
    if (!item.enabled || item.kind == 3 || listener != null && !listener.isEnabled(this, selectedIndex)) {
      return;
    }

    if (item.value >= 0) {
      // Values 0 and 1 flip; -1 marks an item with no switch.
      item.value = 1 - item.value;
    }

    if (item.menu >= 0) {
      Storage.show(create(item.menu));
    }

    // Queued, so it runs after this key event, with this menu as its source.
    if (item.command >= 0) {
      Storage.dispatch(item.command, this);
    } else if (item.menu < 0 && keyCommands[0] >= 0) {
      Storage.dispatch(keyCommands[0], this);
    }

    repaint();
  }

  protected void keyPressed(int keyCode) {
    if (keyCode == -7) {
      if (keyCommands[1] >= 0) {
        Storage.dispatch(keyCommands[1], this);
      }

      if (keyMenus[1] >= 0) {
        Storage.show(create(keyMenus[1]));
      }
    } else if (keyCode == -6 || getGameAction(keyCode) == FIRE) {
      choose();
    } else if (getGameAction(keyCode) == UP || getGameAction(keyCode) == DOWN) {
      int count = items.size();
      // Adding count - 1 steps up with wraparound: with 5 items, 0 goes to 4.
      selectedIndex = (selectedIndex + (getGameAction(keyCode) == UP ? count - 1 : 1)) % count;
      repaint();
    }
  }

  protected void paint(Graphics g) {
    int lineHeight = font.getHeight();
    int top = lineHeight + 4;
    int bottom = PauseScreen.statusBarY();
    g.setFont(font);
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, screenWidth, screenHeight);
    if (titleImage >= 0) {
      Strings.drawImage(screenWidth >> 1, 0, titleImage, g);
    }

    g.setColor(0);
    g.drawString(title, screenWidth >> 1, 2, Graphics.TOP | Graphics.HCENTER);
    int y = 0;
    for (int i = 0; i < selectedIndex; i++) {
      y += itemHeight(i);
    }

    // Scroll the selection into view
    if (y < scroll) {
      scroll = y;
    } else if (y + itemHeight(selectedIndex) > scroll + bottom - top) {
      // Aligns the selection's bottom with the window's: with top 20 and bottom 300, an item at
      // 300 with height 36 gives scroll 56.
      scroll = y + itemHeight(selectedIndex) - bottom + top;
    }

    // Keeps scrolled items off the title and the soft-key row.
    g.setClip(0, top, screenWidth, bottom - top);
    y = top - scroll;
    for (int i = 0; i < items.size(); i++) {
      MenuItem item = item(i);
      Strings.drawImage(screenWidth >> 1, y, i == selectedIndex ? selectedStyle : normalStyle, g);
      g.setColor(item.enabled ? 0 : 0x808080);
      for (int line = 0; line < item.lines.size(); line++) {
        g.drawString((String)item.lines.elementAt(line), screenWidth >> 1, y + 2 + line * lineHeight, Graphics.TOP | Graphics.HCENTER);
      }

      if (item.value >= 0) {
        // Text 21 or 22, chosen by the value, is shown at the right edge.
        g.drawString(Strings.get(21 + item.value), screenWidth - 4, y + 2, Graphics.TOP | Graphics.RIGHT);
      }

      y += itemHeight(i);
    }

    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0);
    for (int slot = 0; slot < 2; slot++) {
      if (keyTexts[slot] != null) {
        g.drawString(keyTexts[slot], slot == 0 ? 2 : screenWidth - 2, bottom, Graphics.TOP | (slot == 0 ? Graphics.LEFT : Graphics.RIGHT));
      }
    }

    if (listener != null) {
      listener.paint(g, 0);
    }
  }
}
