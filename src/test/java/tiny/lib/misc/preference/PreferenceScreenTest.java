/*
 * Checks the preference helpers. An ExPreferenceActivity subclass builds its screen in code and
 * gets its annotated preference and click listener bound. SummaryPreference hides the title, and
 * CustomDialogPreference calls a bind callback when its dialog opens. VibrateType turns pattern
 * strings into vibrator timings and survives a Parcel.
 */
package tiny.lib.misc.preference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.annotation.BindPreference;
import tiny.lib.misc.app.ExPreferenceActivity;

/** Preference screen pieces. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceScreenTest {

    /** Builds its screen in code, then binds its annotated preference as XML-built screens are bound. */
    public static class Settings extends ExPreferenceActivity {
        /**
         * The string resource named here gives the key; the field is bound to the preference with
         * that key, and bindOnClick makes the activity its click listener.
         */
        @BindPreference(value = "android.R.string.ok", bindOnClick = true)
        Preference ok;
        SummaryPreference note;
        CustomDialogPreference custom;
        final List<Preference> clicked = new ArrayList<>();

        @Override
        protected void onAfterApplyPreferencesXml() {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
            setPreferenceScreen(screen);
            Preference p = new Preference(this);
            p.setKey(getString(android.R.string.ok));
            screen.addPreference(p);
            note = new SummaryPreference(this);
            note.setTitle("Title");
            note.setSummary("Only the summary shows");
            screen.addPreference(note);
            custom = new CustomDialogPreference(this, Robolectric.buildAttributeSet().build());
            custom.setDialogLayoutResource(android.R.layout.simple_list_item_1);
            screen.addPreference(custom);
            // An intent that no activity answers leaves the screen with its three preferences, so
            // position 2 below is still the custom one.
            addPreferencesFromIntent(new Intent("no.such.preference.source"));
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            clicked.add(preference);
            return true;
        }
    }

    @Before
    public void setUp() {
        ExFactory.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsScreenBindsShowsAndVibrates() {
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        assertSame(s.findPreference(s.getString(android.R.string.ok)), s.ok);
        // The bound listener is called directly, which checks that it is the activity's
        // onPreferenceClick.
        s.ok.getOnPreferenceClickListener().onPreferenceClick(s.ok);
        assertEquals(1, s.clicked.size());

        // With a null convertView a new row is inflated; its title is hidden while the summary
        // text stays.
        View row = s.note.getView(null, new ListView(s));
        assertEquals(View.GONE, row.findViewById(android.R.id.title).getVisibility());
        assertEquals("Only the summary shows", ((TextView) row.findViewById(android.R.id.summary)).getText().toString());

        List<View> bound = new ArrayList<>();
        s.custom.setOnBindPreferenceDialogView((pref, view) -> bound.add(view));
        // Position 2 is the third preference added, the custom one. Clicking it opens its dialog
        // and calls the bind callback once with the dialog view.
        s.getPreferenceScreen().onItemClick(null, null, 2, 0);
        assertEquals(1, bound.size());

        VibrateType type = new VibrateType("2-med");
        assertTrue(type.enabled);
        type.vibrate();
        Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The timings alternate off and on: no delay, an 80 ms buzz, 240 ms off, then another 80
        // ms buzz.
        assertArrayEquals(new long[] {0, 80, 240, 80}, shadowOf(v).getPattern());
    }

    @Test
    public void vibrateTypeSurvivesAParcelAndRejectsOddForms() {
        Parcel p = Parcel.obtain();
        // The expected timings are three 50 ms buzzes separated by 300 ms pauses. serialize gives
        // back the same text after the parcel round trip.
        new VibrateType("1 v50 w300 r3").writeToParcel(p, 0);
        p.setDataPosition(0);
        VibrateType back = VibrateType.CREATOR.createFromParcel(p);
        assertEquals("1 v50 w300 r3", back.serialize());
        assertArrayEquals(new long[] {0, 50, 300, 50, 300, 50}, back.getVibratePattern());

        // A form it does not take keeps its text in pattern but gives no timings; a repeat count
        // of zero gives none either.
        VibrateType odd = new VibrateType("4-med");
        assertEquals("4-med", odd.pattern);
        assertNull(odd.getVibratePattern());
        assertNull(new VibrateType("1 v50 w300 r0").getVibratePattern());
    }
}
