/*
 * Thin platform helpers: one record store per name, holding its data in record 1, plus screen
 * switching, exit and command dispatch. dispatch queues GameMain.handleCommand through
 * callSerially, so commands from the game thread, timers and keys run one at a time on the
 * display's event thread.
 */
import javax.microedition.rms.RecordStore;

public final class Storage {
  static byte[] load(String name) throws Exception {
    // Opened without creating, so a missing store throws.
    RecordStore store = RecordStore.openRecordStore(name, false);
    try {
      return store.getRecord(1);
    } finally {
      store.closeRecordStore();
    }
  }

  static void save(byte[] data, String name) throws Exception {
    RecordStore store = RecordStore.openRecordStore(name, true);
    try {
      if (store.getNumRecords() == 0) {
        store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(1, data, 0, data.length);
      }
    } finally {
      store.closeRecordStore();
    }
  }

  static void dispatch(final int command, final Object source) {
    Startup.display.callSerially(new Runnable() {
      public void run() {
        Startup.game.handleCommand(command, source);
      }
    });
  }

  static void show(Config screen) {
    Startup.display.setCurrent(screen);
  }

  static Config getCurrent() {
    return (Config)Startup.display.getCurrent();
  }

  static void exit() {
    Startup.midlet.notifyDestroyed();
  }
}
