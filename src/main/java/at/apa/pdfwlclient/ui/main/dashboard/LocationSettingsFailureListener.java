/*
 * Handles a failed location-settings check for the dashboard fragment. If the failure can be
 * resolved, it opens the system resolution dialog at most once per 24 hours, timed through the
 * fragment's userSettings. If the settings cannot be changed, it only logs. Every path then calls
 * updateLocationState so the fragment reflects the outcome.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

import timber.log.Timber;
class LocationSettingsFailureListener implements OnFailureListener {

    final DashboardFragment fragment;

    LocationSettingsFailureListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Expects every failure passed here to be an ApiException; the status code decides the
        // branch.
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                Timber.i("Location: onFailure - settings are not satisfied. " +
                        "Attempting to upgrade location settings ");

                long current = System.currentTimeMillis();
                // 86,400,000 ms, which fits in an int, so the product does not overflow.
                long oneDay = 24 * 60 * 60 * 1000;

                // Show the resolution dialog only if it was not shown in the last 24 hours
                if (fragment.userSettings.getLocationSettingsDialogTime() + oneDay < current) {
                    // The time is saved before the launch, so a dialog that fails to start still
                    // counts. Saved at T, a failure at T+23h is ignored and one at T+25h shows the
                    // dialog again.
                    fragment.userSettings.setLocationSettingsDialogTime(System.currentTimeMillis());
                    try {
                        ResolvableApiException rae = (ResolvableApiException) e;
                        // The user's choice comes back to the activity's result callback with
                        // request code 3004.
                        rae.startResolutionForResult(fragment.getActivity(), 3004);
                    } catch (IntentSender.SendIntentException sie) {
                        Timber.i("PendingIntent unable to execute request.");
                    }
                } else {
                    Timber.w("Location: startResolutionForResult-Dialog was ignored," +
                            " already shown in last 24 hours");
                }

                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage = "Location settings are inadequate, and cannot be " +
                        "fixed here. Fix in Settings.";
                Timber.e("SHELF_DASHBOARD: %s", errorMessage);
        }

        // Any other status code skips both cases and comes straight here.
        fragment.updateLocationState();
    }
}
