/*
 * Holds one prefetched MIDI player per sound id and plays at most one at a time; playing records
 * the id started, or -1. A sound whose player fails to load is simply absent, and play then does
 * nothing. The enabled flag is only stored here.
 */
import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {
  static int playing = -1;
  private static boolean enabled;
  private static Hashtable players = new Hashtable();

  static void loadSound(byte[] midi, int id) {
    try {
      Player player = Manager.createPlayer(new ByteArrayInputStream(midi), "audio/midi");
      player.prefetch();
      players.put(new Integer(id), player);
    } catch (Exception ex) {
    }
  }

  static void setEnabled(boolean on) {
    enabled = on;
  }

  static boolean isEnabled() {
    return enabled;
  }

  static void play(int id, int loops) {
    stop();
    Player player = (Player)players.get(new Integer(id));
    if (player == null) {
      return;
    }

    try {
      player.setLoopCount(loops);
      player.start();
      playing = id;
    } catch (Exception ex) {
    }
  }

  static void stop() {
    Player player = (Player)players.get(new Integer(playing));
    // Cleared before stopping, so it reads -1 even if stopping fails.
    playing = -1;
    try {
      if (player != null) {
        player.stop();
        // Rewinding makes the next play of this sound start from its beginning.
        player.setMediaTime(0);
      }
    } catch (Exception ex) {
    }
  }

  static void release() {
    stop();
    for (Enumeration e = players.elements(); e.hasMoreElements();) {
      ((Player)e.nextElement()).close();
    }

    players.clear();
  }
}
