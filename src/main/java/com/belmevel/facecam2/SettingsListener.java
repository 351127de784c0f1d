/*
 * Turns a dialog button press into a settings launch: onClick builds a package-scheme URI from the
 * hosting activity's package name and starts ACTION_APPLICATION_DETAILS_SETTINGS through that same
 * activity.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Settings button of a message dialog: opens this app's page in the system settings.
 */
class SettingsListener implements DialogInterface.OnClickListener {

    final MessageDialog dialog;

    final BaseActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    SettingsListener(MessageDialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
}
