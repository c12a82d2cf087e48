package com.privivio.easyenglishtextsreading.app;

import android.os.Handler;
import android.os.Looper;

import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.datastorage.Letters;
import com.privivio.easyenglishtextsreading.app.datastorage.UniqueDataReferences;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;
import com.privivio.easyenglishtextsreading.app.service.DownloadService;
import com.privivio.easyenglishtextsreading.app.service.Downloader;
import com.privivio.easyenglishtextsreading.app.utils.AdditionalRequest;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.translator.utils.base.JSONParserHolder;
import com.privivio.translator.utils.base.Utils;
import com.privivio.translator.utils.itf.IWord;
import com.privivio.translator.utils.model.TranslateValue;
import com.privivio.translator.utils.model.Word;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import tiny.lib.misc.ExApplication;
import tiny.lib.misc.utils.Events;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps static state between tests; the app keeps its database, references, settings,
 * event receivers, download queue and start-up flags in statics for its process. start() makes
 * each test a new process: it drops them and runs the Application's onCreate again, on the
 * test's own Application.
 */
final class AppProcess {

    static EetrApplication start() throws Exception {
        // no test reaches the real sites: a test that needs them starts the stand-in and points
        // the code at it; the others meet a closed port on this machine
        System.setProperty(Utils.HOST_PROPERTY, "http://127.0.0.1:1");
        // the event receivers of the previous process (its listener and screens) stop listening
        // with it, and its download queue ends
        Field receivers = Events.class.getDeclaredField("mReceivers");
        Field events = Events.class.getDeclaredField("mHandler");
        receivers.setAccessible(true);
        events.setAccessible(true);
        ((Handler) events.get(Events.get())).post(((Map<?, ?>) receivers.get(Events.get()))::clear);
        Field queue = DownloadService.class.getDeclaredField("downloader");
        queue.setAccessible(true);
        ((Downloader) queue.get(null)).start();
        ((Downloader) queue.get(null)).stop();
        for (Class<?> c : new Class<?>[] {DataBase.class, Letters.class, UniqueDataReferences.class,
                WordFactory.class, AdditionalRequest.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        for (String flag : new String[] {"initizalized", "_onInitCalled", "_onAfterCreateCalled"}) {
            Field f = ExApplication.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        JSONParserHolder.setParser(null);
        EetrApplication app = (EetrApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        // the settings start as installed (Config keeps the first test's preferences)
        Config.get().getPrefs().edit().clear().commit();
        return app;
    }

    /**
     * Saves a word as a lookup saves a parsed dictionary page (WordFactory.saveResult) and
     * returns its id.
     */
    static long saveWord(String name, String type) {
        Word w = new Word(name, "english", "english");
        w.setWord(name);
        w.setType(type);
        TranslateValue sense = new TranslateValue();
        sense.setShortDescription("a sense of " + name);
        sense.getExampleSentences().add("An example with " + name + ".");
        w.getTranslations().add(sense);
        ResultSearch rs = new ResultSearch();
        rs.setInitWord(name);
        rs.setWords(Collections.<IWord>singletonList(w));
        return WordFactory.getInstance(RuntimeEnvironment.getApplication()).saveResult(rs).get(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
