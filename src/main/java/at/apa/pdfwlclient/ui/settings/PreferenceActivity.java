package at.apa.pdfwlclient.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.MenuHelper;

import butterknife.BindView;

/**
 * The settings screen: a toolbar with an up arrow over the settings fragment. Started from the
 * shelves, the main screen and the search with request code 70.
 */
public class PreferenceActivity extends BaseActivity {

    // Set by PreferenceActivityInjector
    AppConfig localStore;
    AppSettings preferences;
    MenuHelper screenLockHelper;
    StatisticsManager appFeatures;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        initCrashlytics();

        screenLockHelper.setup(this, preferences.isOrientationLocked(), preferences.getLockedOrientation());
        setContentView(R.layout.activity_preferences);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.preferences_container, SettingsFragment.newInstance())
                    .commit();
            appFeatures.logEventFromActivity(TrackingEvent.OpenPreferences, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
