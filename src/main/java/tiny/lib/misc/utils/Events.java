/*
 * Process-wide publish/subscribe bus keyed by event name: receivers subscribe to one or more
 * names, and firing a name delivers that name and its arguments to each receiver registered for
 * it. Every read and write of the receiver table happens inside a runnable posted to mHandler.
 * Subscribe, unsubscribe, fire and dump are therefore serialized in posting order on that
 * handler's thread, and a subscribe posted before a fire is in place when the fire runs. Delivery
 * then hops again: each receiver gets its own runnable on the handler chosen at subscription,
 * mEventsHandler by default or the UI handler on request. Receivers are held weakly, and static
 * fireEv, register and unregister forward to the single instance.
 */
package tiny.lib.misc.utils;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;

public final class Events implements Handler.Callback {

    private static final boolean DEBUG = false;

    private static final String[] NULL_EVENTS = null;

    private static final String TAG = "Events";

    private static final Object[] NULL_ARGS = null;

    /**
     * Maps an event name to its receivers; the inner WeakHashMap holds each receiver weakly
     * together with the handler it wants events on. Only touched from runnables on mHandler.
     */
    private final Map<String, Map<Receiver, ReceiverInfo>> mReceivers =
            new HashMap<String, Map<Receiver, ReceiverInfo>>();

    /**
     * Serializes all table access and every fire call in posting order.
     */
    private final Handler mHandler;

    /**
     * Default delivery handler for receivers that pass no handler or ask not to be on the UI
     * thread.
     */
    private final Handler mEventsHandler;

    private final Handler mUiHandler;

    /**
     * Holder is initialized on first use, so the instance and its handlers are built lazily, and
     * class initialization makes that happen once.
     */
    public static Events get() {
        return Holder.INSTANCE;
    }

    /**
     * Handle returned by fireDelayed; it wraps the exact runnable that was posted, because
     * removeCallbacks matches by that runnable's identity.
     */
    public static final class DelayedTask {
        private final Runnable task;

        DelayedTask(final Runnable task) {
            this.task = task;
        }
    }

    private Events() {
        // Both handlers use this object as callback; handleMessage consumes plain messages, while
        // posted runnables run as usual.
        this.mHandler = ExExecutor.obtainHandler("Events", this);
        this.mEventsHandler = ExExecutor.obtainHandler("Events_EVENTS", this);

        this.mUiHandler = ExFactory.getUiHandler();
    }

    /**
     * A null or empty name is ignored; otherwise lookup and dispatch run later on mHandler, so the
     * caller never waits on receivers. Returns this for chaining.
     */
    public Events fire(final String eventName, final Object... args) {
        if (!StrUtils.isNullOrEmpty(eventName)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fireEvent(eventName, args);
                }
            });
        }

        return this;
    }

    public Events fire(final String eventName) {
        return fire(eventName, NULL_ARGS);
    }

    /**
     * Returns null for an empty name, and cancelDelayedFire(null) does nothing, so the result can
     * always be passed back to cancel.
     */
    public DelayedTask fireDelayed(final String eventName,
            final long delay, final Object... args) {
        final DelayedTask task;

        if (StrUtils.isNullOrEmpty(eventName)) {
            task = null;
        } else {
            task = new DelayedTask(
                    new Runnable() {
                        @Override
                        public void run() {
                            fireEvent(eventName, args);
                        }
                    }
            );

            mHandler.postDelayed(task.task, delay);
        }

        return task;
    }

    public DelayedTask fireDelayed(final String eventName,
            final long delay) {
        return fireDelayed(eventName, delay, NULL_ARGS);
    }

    public void cancelDelayedFire(final DelayedTask task) {
        if (task != null && task.task != null) {
            mHandler.removeCallbacks(task.task);
        }
    }

    public static void fireEv(final String eventName, final Object... args) {
        Holder.INSTANCE.fire(eventName, args);
    }

    public static void fireEv(final String eventName) {
        Holder.INSTANCE.fire(eventName);
    }

    /**
     * Nothing happens unless recv is non-null and either event is non-empty or otherEvents has
     * entries. One ReceiverInfo is shared by all names of this call, and subscribing the same
     * receiver to a name again replaces its handler, so the latest subscription wins and delivery
     * is not doubled.
     */
    public Events subscribe(final Receiver recv, final Handler handler,
            final String event, final String... otherEvents) {
        if (recv != null && (!StrUtils.isNullOrEmpty(event) || otherEvents != null
                && otherEvents.length != 0)) {
            final ReceiverInfo _info = new ReceiverInfo(handler == null
                    ? mEventsHandler : handler);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!StrUtils.isNullOrEmpty(event)) {
                        addReceiver(event, recv, _info);
                    }

                    if (otherEvents != null && otherEvents.length != 0) {
                        for (String evt : otherEvents) {
                            addReceiver(evt, recv, _info);
                        }
                    }
                }
            });
        }

        return this;
    }

    /**
     * true selects the UI handler, false mEventsHandler; for example subscribe(r, true, "a", "b")
     * makes r receive both events on the UI thread.
     */
    public Events subscribe(final Receiver recv, final boolean onUiThread,
            final String event, final String... otherEvents) {
        return subscribe(recv, onUiThread ? mUiHandler : mEventsHandler,
                event, otherEvents);
    }

    public Events subscribe(final Receiver recv, final Handler handler,
            final String event) {
        return subscribe(recv, handler, event, NULL_EVENTS);
    }

    public Events subscribe(final Receiver recv, final boolean onUiThread,
            final String event) {
        return subscribe(recv, onUiThread, event, NULL_EVENTS);
    }

    public Events subscribe(final Receiver recv, final String event,
            final String... otherEvents) {
        return subscribe(recv, false, event, otherEvents);
    }

    public Events subscribe(final Receiver recv, final String event) {
        return subscribe(recv, false, event, NULL_EVENTS);
    }

    public static void register(final Receiver recv, final Handler handler,
            final String event, final String... otherEvents) {
        Holder.INSTANCE.subscribe(recv, handler, event, otherEvents);
    }

    public static void register(final Receiver recv, final boolean onUiThread,
            final String event, final String... otherEvents) {
        Holder.INSTANCE.subscribe(recv, onUiThread, event, otherEvents);
    }

    public static void register(final Receiver recv, final Handler handler,
            final String event) {
        Holder.INSTANCE.subscribe(recv, handler, event);
    }

    public static void register(final Receiver recv, final boolean onUiThread,
            final String event) {
        Holder.INSTANCE.subscribe(recv, onUiThread, event);
    }

    public static void register(final Receiver recv, final String event,
            final String... otherEvents) {
        Holder.INSTANCE.subscribe(recv, false, event, otherEvents);
    }

    public static void register(final Receiver recv, final String event) {
        Holder.INSTANCE.subscribe(recv, false, event);
    }

    public Events unSubscribe(final Receiver recv) {
        return unSubscribe(recv, NULL_EVENTS);
    }

    /**
     * With no names (null or empty array) the receiver is removed from every event; otherwise only
     * from the listed ones. Names left with no receivers keep their empty map.
     */
    public Events unSubscribe(final Receiver recv, final String... events) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (events != null && events.length > 0) {
                    for (String event : events) {
                        removeReceiver(event, recv);
                    }
                } else {
                    removeReceiver(recv);
                }
            }

        });

        return this;
    }

    public static void unregister(final Receiver recv, final String... events) {
        Holder.INSTANCE.unSubscribe(recv, events);
    }

    public static void unregister(final Receiver recv) {
        Holder.INSTANCE.unSubscribe(recv, NULL_EVENTS);
    }

    private void addReceiver(final String event, final Receiver recv,
            final ReceiverInfo _info) {
        // Creates the per-event map on the first subscription to that name.
        Map<Receiver, ReceiverInfo> receivers = mReceivers.get(event);

        if (receivers == null) {
            receivers = createSet();
            mReceivers.put(event, receivers);
        }

        // WeakHashMap keys by equals and hashCode, so receivers that are equal count as one
        // subscriber.
        receivers.put(recv, _info);
    }

    private Map<Receiver, ReceiverInfo> createSet() {
        return new WeakHashMap<Receiver, ReceiverInfo>();
    }

    private static class ReceiverInfo {
        final Handler onHandler;

        ReceiverInfo(Handler onHandler) {
            this.onHandler = onHandler;
        }
    }

    /**
     * Runs on mHandler. Each live receiver gets a separate runnable on its own handler, and a
     * receiver's exception is logged there without reaching other receivers.
     */
    private void fireEvent(final String event, final Object... args) {
        if (!StrUtils.isNullOrEmpty(event)) {
            Map<Receiver, ReceiverInfo> receivers = getReceivers(event);

            if (receivers != null) {
                for (final Map.Entry<Receiver, ReceiverInfo> mapEntry : receivers
                        .entrySet()) {
                    if (mapEntry != null && mapEntry.getKey() != null) {
                        mapEntry.getValue().onHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Read again at run time because the weak key can be cleared
                                    // between posting and running.
                                    Receiver receiver = mapEntry.getKey();

                                    if (receiver != null) {
                                        receiver.onEvent(event, args);
                                    }
                                } catch (Exception e) {
                                    L.e(TAG, "fireEvent()", e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private Map<Receiver, ReceiverInfo> getReceivers(final String event) {
        return mReceivers.get(event);
    }

    /**
     * Used by unSubscribe when no names are given.
     */
    private void removeReceiver(final Receiver recv) {
        for (String event : mReceivers.keySet()) {
            removeReceiver(event, recv);
        }
    }

    private void removeReceiver(final String event, final Receiver recv) {
        Map<Receiver, ReceiverInfo> receivers = getReceivers(event);

        if (receivers != null) {
            receivers.remove(recv);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true so any Message sent to the two handlers counts as handled; only posted
        // runnables carry work.
        return true;
    }

    /**
     * Callback for delivered events; args is whatever was passed to fire, possibly null.
     */
    public static interface Receiver {
        void onEvent(String event, Object... args);
    }

    static final class Holder {
        static final Events INSTANCE = new Events();
    }

    /**
     * Logs, on mHandler's thread, each event that still has live receivers followed by their
     * toString values, for example "'login': A@1 B@2"; events with no remaining receivers are left
     * out.
     */
    public void dump() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder out = new StringBuilder("dump:");
                for (String ev : mReceivers.keySet()) {
                    final Set<Receiver> recvs = getReceivers(ev).keySet();

                    final StringBuilder sb = new StringBuilder();
                    sb.append("'").append(ev).append("':");

                    int c = 0;

                    for (Receiver r : recvs) {
                        if (r != null) {
                            sb.append(' ').append(r);

                            c++;
                        }
                    }

                    if (c > 0) {
                        out.append('\n').append(sb.toString());
                    }
                }

                L.d(TAG, out.toString());
            }
        });
    }
}
