/*
 * Asks the user to rate the app with three buttons. OK, not now and never report codes 1, 2 and 3
 * to the hosting activity, which must implement RateObserver. The observer is bound in onAttach
 * and cleared in onDetach, and each button listener reads it through the fragment at click time.
 */
package com.belmevel.facecam2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;

import com.topapp.face_swap_for_snapchat.R;

public class RateDialogFragment extends DialogFragment {
    /**
     * Set only while attached; the button listeners call through it.
     */
    RateObserver observer;

    public static void showRateDialog(BaseActivity context) {
        RateDialogFragment dlg = new RateDialogFragment();
        dlg.show(context.getFragmentManager(), "dlgRate");
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof RateObserver) {
            observer = (RateObserver) context;
        } else {
            // Fails fast at attach time instead of at the first button click.
            throw new ClassCastException("Activity must implement RateObserver");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity context = getActivity();
        Resources res = context.getResources();
        String appName = res.getString(R.string.app_name);
        // The rate message format receives the app name as its single argument.
        String message = String.format(res.getString(R.string.msg_rate_fmt), appName);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(res.getString(R.string.ok), new RateOkListener(this))
                .setNeutralButton(res.getString(R.string.never), new RateNeverListener(this))
                .setNegativeButton(res.getString(R.string.not_now), new RateNotNowListener(this));
        return builder.create();
    }

    @Override
    public void onDetach() {
        // Dropping the reference avoids holding a detached activity.
        observer = null;
        super.onDetach();
    }
}
