/*
 * Shows a yes or no question whose message resource id is passed in the arguments. It reports true
 * or false to the hosting activity, which must implement YesNoObserver. Cancelling counts as no.
 * The observer is bound in onAttach and cleared in onDetach.
 */
package com.belmevel.facecam2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import com.topapp.face_swap_for_snapchat.R;

public class YesNoDialogFragment extends DialogFragment {
    YesNoObserver observer;

    public static void showYesNoDialog(BaseActivity context, int messageRes) {
        YesNoDialogFragment dlg = new YesNoDialogFragment();
        Bundle b = new Bundle();
        // The id goes in the arguments so the message survives the fragment being recreated.
        b.putInt("messageRes", messageRes);
        dlg.setArguments(b);
        dlg.show(context.getFragmentManager(), "dlgYesNo");
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof YesNoObserver) {
            observer = (YesNoObserver) context;
        } else {
            // Fails fast at attach time instead of at the first answer.
            throw new ClassCastException("Activity must implement YesNoObserver");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or outside taps report false, so the observer always gets an answer.
        observer.onYesNoResult(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity context = getActivity();
        Resources res = context.getResources();
        String message = res.getString(getArguments().getInt("messageRes"));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setPositiveButton(res.getString(R.string.yes), new YesNoYesListener(this))
                .setNegativeButton(res.getString(R.string.no), new YesNoNoListener(this));
        return builder.create();
    }

    @Override
    public void onDetach() {
        // Dropping the reference avoids holding a detached activity.
        observer = null;
        super.onDetach();
    }
}
