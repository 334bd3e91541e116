/*
 * Receives fused location updates that LocationSettingsSuccessListener requested. It stores the
 * newest fix in the fragment's lastLocation field and then asks the fragment to refresh its
 * location state.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import timber.log.Timber;
class DashboardLocationCallback extends LocationCallback {

    final DashboardFragment fragment;

    DashboardLocationCallback(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        Timber.d("Location: onLocationResult %s", locationResult);
        fragment.lastLocation = locationResult.getLastLocation();

        // Runs after the assignment, so updateLocationState already sees the new fix.
        fragment.updateLocationState();
    }
}
