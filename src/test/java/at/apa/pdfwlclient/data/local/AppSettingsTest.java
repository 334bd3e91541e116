/*
 * Sets the speech speed through the real settings screen and checks the rate the TextToSpeech
 * engine receives. The preference's change listener is given value 4, and a fresh AppSettings and
 * TextToSpeechReader read it back. The rate is read from the engine's private mParams bundle,
 * which Robolectric's reflection helper reaches on the last shadowed instance.
 */
package at.apa.pdfwlclient.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.settings.SettingsFragment;
import at.apa.pdfwlclient.util.TextToSpeechReader;

/**
 * What the settings screen stores is what the rest of the app reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void speechRateChosenInTheSettingsIsTheRateArticlesAreReadAt() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.preferences_container);
        Preference speed = fragment.findPreference(app.getString(R.string.prefs_category_texttospeech_speed));
        // callChangeListener returns true only when the listener accepts the value 4.
        assertTrue(speed.callChangeListener(4));

        new TextToSpeechReader(app, new AppSettings(app)).start(app, null);

        // 0.015 * 4^2.05 + 0.5 = 0.757 (the default rate 10 would give 2.18), kept in hundredths
        Bundle engineParams = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        // Trace: 4^2.05 ≈ 17.15, times 0.015 is about 0.257, plus 0.5 gives 0.757. In hundredths
        // that is 75.7, which is cut to 75, not rounded to 76.
        assertEquals(75, engineParams.getInt("rate"));
    }
}
