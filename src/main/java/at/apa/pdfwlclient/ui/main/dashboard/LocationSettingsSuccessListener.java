/*
 * Success path of the location-settings check. Once the settings are satisfied, it starts fused
 * location updates with the fragment's locationRequest and locationCallback, then refreshes the
 * fragment's location state.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

import timber.log.Timber;
class LocationSettingsSuccessListener implements OnSuccessListener {

    final DashboardFragment fragment;

    LocationSettingsSuccessListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onSuccess(Object locationSettingsResponse) {
        onLocationSettingsSatisfied((LocationSettingsResponse) locationSettingsResponse);
    }

    /**
     * Called when all location settings are satisfied; starts the location updates.
     */
    @SuppressLint("MissingPermission")
    public void onLocationSettingsSatisfied(LocationSettingsResponse locationSettingsResponse) {
        Timber.i("Location: onSuccess - All location settings are satisfied.");
        // The MissingPermission lint is suppressed, so fine-location permission must already be
        // granted or this call throws SecurityException. Looper.myLooper() delivers updates on the
        // thread running this listener.
        fragment.locationClient.requestLocationUpdates(
                fragment.locationRequest,
                fragment.locationCallback,
                Looper.myLooper());

        fragment.updateLocationState();
    }
}
