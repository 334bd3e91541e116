package at.apa.pdfwlclient.ui.main.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the app's page in the system settings, where a location permission the user denied for
 * good can be granted again.
 */
class PermissionSettingsClickListener implements View.OnClickListener {

    final DashboardFragment fragment;

    PermissionSettingsClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
