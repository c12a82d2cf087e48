/*
 * A Runnable base class that gives subclasses shortcuts to post, delay or remove work on the UI
 * thread through ExFactory.
 */
package tiny.lib.misc.utils;

import tiny.lib.misc.ExFactory;

public abstract class ExRunnable implements Runnable {

  protected void onUiThread(Runnable runnable) {
    ExFactory.runOnUiThread(runnable);
  }

  protected void onUiThreadDelayed(Runnable runnable, long delayMillis) {
    ExFactory.runOnUiThreadDelayed(runnable, delayMillis);
  }

  protected void removeOnUiThread(Runnable runnable) {
    ExFactory.removeCallback(runnable);
  }
}
