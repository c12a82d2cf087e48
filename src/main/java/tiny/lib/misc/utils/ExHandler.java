/*
 * A Handler that can hold back messages. While it is paused, each message reaching dispatch is
 * copied into a deque instead of handled, and resume puts the copies back at the front of the
 * queue in their original order. After release every message is dropped.
 */
package tiny.lib.misc.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;

public class ExHandler extends Handler {

	private boolean mReleased;
	private volatile boolean mIsPause;
	private Deque<Message> mPausedMessages = new ConcurrentLinkedDeque<Message>();
	private Runnable resumeDelayedTask = new Runnable() {
		@Override
		public void run() {
			resume();
		}
	};

	public ExHandler() {
		super();
	}

	public ExHandler(Callback callback) {
		super(callback);
	}

	public ExHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	public ExHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (!mReleased) {
			// The delayed resume task must run while paused, or resume(millis) could never end a
			// pause.
			if (msg.getCallback() == resumeDelayedTask) {
				super.dispatchMessage(msg);
			} else {
				if (!mIsPause) {
					super.dispatchMessage(msg);
				} else {
					// Copied because the looper recycles the original message once dispatch
					// returns.
					mPausedMessages.add(Message.obtain(msg));
				}
			}
		}
	}

	public void pause() {
		removeCallbacks(resumeDelayedTask);
		mIsPause = true;
	}

	public void resume() {
		removeCallbacks(resumeDelayedTask);
		mIsPause = false;
		// Taking the newest message first and pushing each one to the front leaves the oldest at
		// the front. Paused A, B, C: C goes in, then B ahead of it, then A, giving A, B, C.
		while (!mPausedMessages.isEmpty()) {
			sendMessageAtFrontOfQueue(mPausedMessages.pollLast());
		}
	}

	public void resume(long millis) {
		// Zero or negative delays resume at once.
		if (millis < 1) resume();
		else postDelayed(resumeDelayedTask, millis);
	}

	/**
	 * Clears the message both from the looper queue and from the paused copies, so resume cannot
	 * bring it back.
	 */
	public void removePauseAndQueuedMessages(int what) {
		removeMessages(what);
		Iterator<Message> iterator = mPausedMessages.iterator();
		while (iterator.hasNext()) {
			Message msg = iterator.next();
			if (msg.what == what) {
				iterator.remove();
			}
		}
	}

	public void release() {
		mReleased = true;
		mIsPause = false;
		mPausedMessages.clear();
	}
}
