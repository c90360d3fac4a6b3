/*
 * Loads and caches jar resources by id. Id 0 is the text table of the current language, read from
 * "/0." plus the language index and split into lines. Any other id is its raw bytes wrapped in a
 * one-element array. get indexes the text table, format fills %0, %1 and so on into a text, and
 * drawImage caches images loaded from "/" plus the id.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Strings {
  private static int language;
  private static Hashtable resources = new Hashtable();
  private static Hashtable images = new Hashtable();

  static String[] getLanguages() {
    // Each entry is a display name and a code, separated by ';'.
    return new String[]{"English;en", "Deutsch;de"};
  }

  static void setLanguage(int index) {
    language = index;
  }

  static Object loadResource(int id) {
    Object resource = resources.get(new Integer(id));
    if (resource != null) {
      return resource;
    }

    try {
      InputStream in = Strings.class.getResourceAsStream(id == 0 ? "/0." + language : "/" + id);
      // A missing resource yields null and is not cached, so a later call tries again.
      if (in == null) {
        return null;
      }

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
        out.write(buffer, 0, n);
      }

      in.close();
      if (id == 0) {
        // One text a line; the line number is the text id
        String text = new String(out.toByteArray(), "UTF-8");
        Vector lines = new Vector();
        int start = 0;
        for (int end = text.indexOf('\n'); end >= 0; end = text.indexOf('\n', start)) {
          lines.addElement(text.substring(start, end));
          start = end + 1;
        }

        String[] texts = new String[lines.size()];
        lines.copyInto(texts);
        resource = texts;
      } else {
        resource = new Object[]{out.toByteArray()};
      }
    } catch (Exception ex) {
      return null;
    }

    resources.put(new Integer(id), resource);
    return resource;
  }

  static void unloadResource(int id) {
    // Dropping the entry makes the next load read the resource again.
    resources.remove(new Integer(id));
  }

  static String get(int id) {
    return ((String[])loadResource(0))[id];
  }

  static String format(int id, String[] args) {
    String text = get(id);
    for (int i = 0; i < args.length; i++) {
      int at = text.indexOf("%" + i);
      if (at >= 0) {
        // Only the first %i is replaced: "%0 of %1" with {"2", "5"} gives "2 of 5".
        text = text.substring(0, at) + args[i] + text.substring(at + 2);
      }
    }

    return text;
  }

  static void drawImage(int x, int y, int id, Graphics g) {
    Image image = (Image)images.get(new Integer(id));
    if (image == null) {
      try {
        image = Image.createImage("/" + id);
      } catch (java.io.IOException ex) {
        // A missing image draws nothing and is retried on the next call.
        return;
      }

      images.put(new Integer(id), image);
    }

    g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);
  }
}
