/*
 * Click handler that asks the fragment to request fine-location permission; the answer arrives in
 * the fragment's permission-result callback with request code 3003.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.Manifest;
import android.view.View;

class LocationPermissionClickListener implements View.OnClickListener {

    final DashboardFragment fragment;

    LocationPermissionClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        fragment.requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                3003);
    }
}
