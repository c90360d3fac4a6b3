/**
 * A screen that can be told to stop its running work.
 */
public interface Overlay {
  void pause();
}
