/*
 * Exercises the event bus: receivers register for event names, choosing whether to be called on
 * the main looper or off it, and fireEv or fireDelayed reaches each receiver registered for that
 * name. Background deliveries are awaited on a blocking queue, while main-thread deliveries need
 * the Robolectric main looper to be run by hand. Also covers ExHandler pause, resume and release,
 * and the listener helpers EventInvoker and ObservableHelper, which each keep a listener once.
 */
package tiny.lib.misc.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tiny.lib.misc.ExFactory;

/** Events, handlers and listener helpers. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /** Records each event with the thread it arrived on. */
    static class Recorder implements Events.Receiver {
        /**
         * Capacity 10 is plenty here; add throws if the queue is full, which would fail the test.
         */
        final BlockingQueue<String> got = new ArrayBlockingQueue<>(10);
        @Override public void onEvent(String event, Object... args) {
            // The suffix tells which thread ran the receiver by comparing its looper with the main
            // one; a thread with no looper gets null and reports bg.
            got.add(event + args[0] + "@" + (Looper.myLooper() == Looper.getMainLooper() ? "ui" : "bg"));
        }
    }

    @Before public void uiHandler() {
        // Run before every test, so the UI handler exists before any event is fired or handler
        // obtained.
        ExFactory.createUiHandler();
    }

    /** Runs the main looper until the recorder has an event, as the UI thread would. */
    private static String awaitOnUi(Recorder r) throws InterruptedException {
        // Polls up to 500 times, 5 ms apart, about 2.5 s in all, running the main looper each
        // time, and returns null if nothing arrived.
        for (int i = 0; i < 500 && r.got.isEmpty(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return r.got.poll();
    }

    @Test public void eventsReachReceiversOnTheThreadTheyAskedFor() throws Exception {
        Recorder ui = new Recorder(), bg = new Recorder(), gone = new Recorder();
        Events.register(ui, true, "test.a");
        Events.register(bg, false, "test.a", "test.b");
        // This receiver uses the register form without a thread choice and is unregistered before
        // any fire, so it must get nothing.
        Events.register(gone, "test.a");
        Events.unregister(gone);
        Events.fireEv("test.a", 1);
        Events.fireEv("test.b", 2);

        // bg registered with false, so both events arrive off the main thread, in firing order.
        assertEquals("test.a1@bg", bg.got.poll(5, TimeUnit.SECONDS));
        assertEquals("test.b2@bg", bg.got.poll(5, TimeUnit.SECONDS));
        // ui only gets its event once the main looper runs, which awaitOnUi does.
        assertEquals("test.a1@ui", awaitOnUi(ui));
        assertNull(gone.got.poll(100, TimeUnit.MILLISECONDS));
        // test.b went only to bg, so ui holds nothing beyond its single test.a.
        assertTrue(ui.got.isEmpty());
    }

    @Test public void delayedFireCanBeCancelled() throws Exception {
        Recorder bg = new Recorder();
        Events.register(bg, "test.d");
        // fireDelayed returns a handle that cancelDelayedFire accepts; x, due after 200 ms, is
        // cancelled before it can run.
        Events.get().cancelDelayedFire(Events.get().fireDelayed("test.d", 200, "x"));
        Events.get().fireDelayed("test.d", 10, "y");
        // the host's clock moves only when told to
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Only y arrives: its 10 ms delay falls inside the 50 ms the looper was advanced.
        assertEquals("test.dy@bg", bg.got.poll(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Moving well past 200 ms shows the cancelled x never fires.
        assertNull(bg.got.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test public void pausedHandlerHoldsMessagesAndReleasedDropsThem() {
        List<Integer> handled = new ArrayList<>();
        ExHandler h = ExExecutor.obtainUiHandler((Message m) -> {
            handled.add(m.what);
            return true;
        });
        // While paused, sent messages are held rather than dispatched, so idling the looper
        // handles nothing.
        h.pause();
        h.sendEmptyMessage(1);
        h.sendEmptyMessage(2);
        h.sendEmptyMessage(4);
        h.sendEmptyMessage(5);
        // Drops held messages whose what is 2, so resume delivers 1, 4 and 5 in send order.
        h.removePauseAndQueuedMessages(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handled.isEmpty());
        h.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 4, 5), handled);
        // After release, newly sent messages are not handled at all.
        h.release();
        h.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 4, 5), handled);
    }

    @Test public void invokerAndObservableCallEachListenerOnce() {
        List<String> calls = new ArrayList<>();
        EventInvoker<List<String>> invoker = new EventInvoker<>(l -> l.add("invoked"));
        assertTrue(invoker.addListener(calls));
        // addListener returns false for a listener already present, so calls is invoked once.
        assertFalse(invoker.addListener(calls));
        // invoke returns whether any listener was called: true here, false once the only listener
        // is removed.
        assertTrue(invoker.invoke());
        assertEquals(List.of("invoked"), calls);
        assertTrue(invoker.removeListener(calls));
        assertFalse(invoker.invoke());

        ObservableHelper<String> observable = new ObservableHelper<>();
        ObservableHelper.OnContentChangedListener<String> listener =
                (o, data, type) -> calls.add(type + ":" + data);
        observable.registerObserver(listener);
        try {
            // Unlike EventInvoker, ObservableHelper throws on a second registration of the same
            // observer.
            observable.registerObserver(listener);
            fail("registered twice");
        } catch (IllegalStateException expected) {
        }
        observable.invokeInserted("w");
        observable.unregisterObserver(listener);
        observable.invokeDeleted("w");
        // The delete comes after unregistering and reaches no one, so only Insert:w follows
        // invoked; the change type prints as Insert.
        assertEquals(List.of("invoked", "Insert:w"), calls);
    }
}
