/*
 * Base classes for adapter item renderers that split work between a per-renderer background
 * HandlerThread and the UI looper, plus a synchronized key-value cache with per-key invalid marks.
 * A redraw request starts with callNeedInvalidate on the background handler. OwnCallback asks the
 * listener's onNeedToInvalidate there; DONE leads to onInValidateApproved and then
 * callInvalidateNow, which posts MSG_INVALIDATE to the UI handler, where UiCallback calls
 * onInvalidate. A NOT_NOW answer at either stage re-posts the message after getInvalidateDelay.
 * The cached variants post an invalidate with position -1 after clearing or invalidating cache
 * entries. All renderers share one static list of background handlers, which suspend and resume
 * act on.
 */
package tiny.lib.misc.app.renderers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.app.ICursorRenderer;
import tiny.lib.misc.app.IExAdapter;
import tiny.lib.misc.app.IMatcher;
import tiny.lib.misc.app.IRenderer;
import tiny.lib.misc.utils.ExHandler;

public final class Renderers {
  public static abstract class GenericCachedCursorMatcher<T> extends GenericCachedMatcher<T> implements ICursorRenderer<T> {
  }

  public static abstract class GenericCachedCursorRenderer<T> extends GenericCachedRenderer<T> implements
      ICursorRenderer<T> {
  }

  public static abstract class GenericCachedMatcher<T> extends GenericCachedRenderer<T> implements IMatcher<T> {
    protected abstract boolean matchesAny(T item, String what);

    @Override
    public boolean matches(T item, String what, MatchKind kind) {
      // Only MatchKind.ANY is delegated to matchesAny; every other kind yields false.
      boolean res = false;
      switch (kind) {
        case ANY: {
          res = matchesAny(item, what);
          break;
        }
        default: {
          break;
        }
      }
      return res;
    }
  }

  public static abstract class GenericCachedRenderer<T> extends GenericRenderer<T> {
    /**
     * Used by every cache method below; set once in the constructor.
     */
    private ICache mCache;

    public GenericCachedRenderer() {
      this(new GenericSyncHashMapCache());
    }

    public GenericCachedRenderer(ICache cache) {
      mCache = cache;
    }

    protected ICache getCache() {
      return mCache;
    }

    public void clearCache() {
      mCache.clear();
      // Passes -1 as the position, which reaches onInvalidate as its flags argument.
      callInvalidateNow(-1);
    }

    public void clearCache(Object key) {
      mCache.clear(key);
      callInvalidateNow(-1);
    }

    /**
     * Unlike clear and invalidate, this posts no redraw. It also drops any invalid mark on the
     * key.
     */
    public void putToCache(Object key, Object value) {
      mCache.put(key, value);
    }

    public void invalidateCache() {
      mCache.invalidate();
      callInvalidateNow(-1);
    }

    public void invalidateCache(Object key) {
      mCache.invalidate(key);
      callInvalidateNow(-1);
    }

    /**
     * True after invalidate(key) or invalidate() until the key is put or cleared again.
     */
    protected boolean needValidate(Object key) {
      return mCache.isInvalid(key);
    }

    /**
     * The cast is unchecked, so T is inferred at the call site, and a wrong type fails there with
     * ClassCastException.
     */
    public <T> T getFromCache(Object key) {
      return mCache.get(key);
    }

    public boolean isInCache(Object key) {
      return mCache.isCached(key);
    }
  }

  public static abstract class GenericCursorMatcher<T> extends GenericRenderer<T> implements IMatcher<T> {
    protected abstract boolean matchesAny(T item, String what);

    @Override
    public boolean matches(T item, String what, MatchKind kind) {
      boolean res = false;
      switch (kind) {
        case ANY: {
          res = matchesAny(item, what);
          break;
        }
        default: {
          break;
        }
      }
      return res;
    }
  }

  public static abstract class GenericCursorRenderer<T> extends GenericRenderer {
  }

  public static abstract class GenericMatcher<T> extends GenericRenderer<T> implements IMatcher<T> {
    protected abstract boolean matchesAny(T item, String what);

    @Override
    public boolean matches(T item, String what, MatchKind kind) {
      boolean res = false;
      switch (kind) {
        case ANY: {
          res = matchesAny(item, what);
          break;
        }
        default: {
          break;
        }
      }
      return res;
    }
  }

  public static abstract class GenericRenderer<T> implements IRenderer<T> {
    /**
     * Milliseconds to wait before retrying a NOT_NOW answer, unless setInvalidateDelay changes it.
     */
    private static final long DEFAULT_INVALIDATE_DELAY = 300L;
    /**
     * Codes 1 and 2 are taken by the invalidate protocol, so subclass messages start at 3.
     */
    protected static final int MSG_FIRST_USER = 3;
    private static final int MSG_INVALIDATE = 2;
    private static final int MSG_NEED_INVALIDATE = 1;

    /**
     * Static, so it spans every renderer instance, and suspend or resume on any one renderer
     * affects all of them. Weak references let handlers of finished renderers be collected;
     * cleared entries stay in the list and are skipped.
     */
    private static List<WeakReference<ExHandler>> HANDLERS = new ArrayList<WeakReference<ExHandler>>();

    private static class OwnCallback<T> implements Handler.Callback {
      private GenericRenderer<T> mRenderer;

      public OwnCallback(GenericRenderer<T> renderer) {
        mRenderer = renderer;
      }

      @Override
      public boolean handleMessage(Message msg) {
        // Returning false for other codes lets the Handler's own handleMessage run after the
        // subclass hook.
        boolean res = true;
        switch (msg.what) {
          case MSG_NEED_INVALIDATE: {
            if (mRenderer.mInvalidateListener != null) {
              // NOT_NEEDED or any unknown code drops the request silently. With no listener set,
              // the request is also consumed with no effect.
              int resCode = mRenderer.mInvalidateListener.onNeedToInvalidate(msg.arg1);
              if (resCode == OnInvalidateListener.DONE) {
                mRenderer.onInValidateApproved((T) msg.obj, msg.arg1);
              } else if (resCode == OnInvalidateListener.NOT_NOW) {
                // A fresh Message is obtained because the one being handled is recycled after
                // dispatch. The copy keeps the item and position for the retry.
                mRenderer.getHandler().sendMessageDelayed(
                    mRenderer.getHandler().obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj), mRenderer.getInvalidateDelay());
              }
            }

            break;
          }
          default: {
            mRenderer.handleMessage(msg);
            res = false;
          }
        }
        return res;
      }
    }

    private static class UiCallback<T> implements Handler.Callback {
      private GenericRenderer<T> mRenderer;

      public UiCallback(GenericRenderer<T> renderer) {
        mRenderer = renderer;
      }

      @Override
      public boolean handleMessage(Message msg) {
        boolean res = true;
        switch (msg.what) {
          case MSG_INVALIDATE: {
            if (mRenderer.mInvalidateListener != null) {
              int resCode = mRenderer.mInvalidateListener.onInvalidate(msg.arg1);
              // Drops queued duplicates so bursts collapse. For example, three clearCache calls
              // queue three MSG_INVALIDATE messages; the first one handled removes the other two,
              // so onInvalidate runs once.
              mRenderer.getUiHandler().removeMessages(MSG_INVALIDATE);

              if (resCode == OnInvalidateListener.NOT_NOW) {
                // On NOT_NOW exactly one delayed retry is left pending.
                mRenderer.getUiHandler().removeMessages(MSG_INVALIDATE);
                mRenderer.getUiHandler().sendMessageDelayed(
                    mRenderer.getUiHandler().obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj), mRenderer.getInvalidateDelay());
              }
            }
            break;
          }
          default: {
            mRenderer.handleUiMessage(msg);
            res = false;
          }
        }
        return res;
      }
    }

    /**
     * Pauses every live handler from all renderers. Exceptions from individual handlers are
     * ignored so the loop reaches the rest.
     */
    public void suspend() {
      for (int q = 0; q < HANDLERS.size(); q++) {
        ExHandler handler = HANDLERS.get(q).get();
        if (handler != null) {
          try {
            handler.pause();
          } catch (Exception e) {
          }
        }
      }
    }

    public void resume() {
      for (int q = 0; q < HANDLERS.size(); q++) {
        ExHandler handler = HANDLERS.get(q).get();
        if (handler != null) {
          try {
            handler.resume();
          } catch (Exception e) {
          }
        }
      }
    }

    private OnInvalidateListener mInvalidateListener;
    private ExHandler mHandler;
    private HandlerThread mThread;
    private long mInvalidateDelay = DEFAULT_INVALIDATE_DELAY;
    private Handler mUiHandler;

    /**
     * Runs on the background thread after the listener answers DONE; overriding it replaces the
     * default UI invalidate.
     */
    protected void onInValidateApproved(T item, int position) {
      callInvalidateNow(position);
    }

    protected long getInvalidateDelay() {
      return mInvalidateDelay;
    }

    protected void setInvalidateDelay(long mInvalidateDelay) {
      this.mInvalidateDelay = mInvalidateDelay;
    }

    /**
     * After quitting, the next getHandler call lazily starts a new thread and handler. The UI
     * handler is kept.
     */
    public void finish() {
      if (mThread != null) {
        mThread.quit();
        mThread = null;
        mHandler = null;
      }
    }

    public void post(Runnable r) {
      getHandler().post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
      getHandler().postDelayed(r, delayMillis);
    }

    public void postDelayed(Message message, long delayMillis) {
      getHandler().sendMessageDelayed(message, delayMillis);
    }

    public void postOnUI(Runnable r) {
      getUiHandler().post(r);
    }

    public void postOnUIDelayed(Runnable r, long delayMillis) {
      getUiHandler().postDelayed(r, delayMillis);
    }

    public void postOnUIDelayed(Message message, long delayMillis) {
      getUiHandler().sendMessageDelayed(message, delayMillis);
    }

    /**
     * The first use of the background handler starts the thread.
     */
    protected Handler getHandler() {
      if (mThread == null) {
        initThread();
      }
      return mHandler;
    }

    protected Handler getUiHandler() {
      if (mUiHandler == null) {
        // Bound to the looper from ExFactory.getUiLooper, so UiCallback and handleUiMessage run
        // there.
        mUiHandler = new Handler(ExFactory.getUiLooper(), new UiCallback<T>(this));
      }
      return mUiHandler;
    }

    protected void handleMessage(Message message) {
    }

    protected void handleUiMessage(Message message) {
    }

    /**
     * The position travels in arg1 and is handed to onInvalidate.
     */
    protected void callInvalidateNow(int position) {
      getUiHandler().sendMessage(getUiHandler().obtainMessage(MSG_INVALIDATE, position, 0, null));
    }

    /**
     * Delayed posts are not merged until one is handled, because UiCallback removes pending
     * MSG_INVALIDATE only when it runs.
     */
    protected void callInvalidate(int position, long delay) {
      getUiHandler().sendMessageDelayed(getUiHandler().obtainMessage(MSG_INVALIDATE, position, 0, null), delay);
    }

    /**
     * The item rides in msg.obj and comes back as the item argument of onInValidateApproved.
     */
    protected void callNeedInvalidate(T item, int position) {
      getHandler().sendMessage(getHandler().obtainMessage(MSG_NEED_INVALIDATE, position, 0, item));
    }

    private void initThread() {
      if (mThread == null) {
        // The hash code makes the thread name differ between instances of the same class.
        mThread = new HandlerThread(getClass().getName() + hashCode(), android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mThread.start();
        mHandler = new ExHandler(mThread.getLooper(), new OwnCallback<T>(this));
        // Registers the new handler so suspend and resume reach it.
        HANDLERS.add(new WeakReference<ExHandler>(mHandler));
      }
    }

    public void setOnNeedInvalidateListener(OnInvalidateListener mInvalidateListener) {
      this.mInvalidateListener = mInvalidateListener;
    }

    /**
     * One view type by default; subclasses with several layouts override both methods together.
     */
    @Override
    public int getItemViewType(IExAdapter<T> adapter, T value, int position) {
      return 0;
    }

    @Override
    public int getViewTypeCount(IExAdapter<T> renderable) {
      return 1;
    }
  }

  public static class GenericSyncHashMapCache implements ICache {
    private final Object syncObject = new Object();
    private HashMap<Object, Object> itemCache = new HashMap<Object, Object>();
    private Set<Object> needValidate = new HashSet<Object>();

    @Override
    public boolean isInvalid(Object key) {
      synchronized (syncObject) {
        return needValidate.contains(key);
      }
    }

    @Override
    public void invalidate(Object key) {
      synchronized (syncObject) {
        needValidate.add(key);
      }
    }

    @Override
    public void invalidate() {
      synchronized (syncObject) {
        // Marks only keys present now; entries put later start valid.
        needValidate.addAll(itemCache.keySet());
      }
    }

    @Override
    public boolean isCached(Object key) {
      return itemCache.containsKey(key);
    }

    @Override
    public boolean put(Object key, Object result) {
      synchronized (syncObject) {
        // Storing a value also clears its invalid mark, so isInvalid turns false for that key.
        itemCache.put(key, result);
        needValidate.remove(key);
        return true;
      }
    }

    @Override
    public <T> T get(Object item) {
      synchronized (syncObject) {
        // Returns null both for a missing key and for a key stored with null; isCached tells them
        // apart.
        Object res = itemCache.get(item);
        if (res == null) {
          res = null;
        }
        return (T) res;
      }
    }

    @Override
    public void clear(Object item) {
      synchronized (syncObject) {
        itemCache.remove(item);
        // Clearing a key removes its value and its invalid mark together.
        needValidate.remove(item);
      }
    }

    @Override
    public void clear() {
      synchronized (syncObject) {
        itemCache.clear();
        needValidate.clear();
      }
    }
  }

  public interface ICache {
    boolean isInvalid(Object key);

    void invalidate(Object key);

    void invalidate();

    boolean isCached(Object key);

    boolean put(Object key, Object result);

    <T> T get(Object item);

    void clear(Object item);

    void clear();
  }

  public interface OnInvalidateListener {
    /**
     * Return codes for both callbacks. DONE is acted on only by onNeedToInvalidate handling,
     * NOT_NOW triggers a delayed retry in both, and NOT_NEEDED ends the request.
     */
    public static final int NOT_NEEDED = 0;
    public static final int DONE = 2;
    public static final int NOT_NOW = 1;

    /**
     * Called on the renderer's background thread with the position from callNeedInvalidate.
     */
    int onNeedToInvalidate(int flags);

    /**
     * Called on the UI looper with the position, or -1 after a cache-wide change.
     */
    int onInvalidate(int flags);
  }
}
