/*
 * Shows a three-button consent prompt and reports the user's choice as an int code to the host
 * activity, which must implement ConsentObserver. Yes reports 1, the neutral more button reports
 * 3, and No or cancelling reports 2. The button listeners read the observer through this dialog's
 * field, which is set only while the dialog is attached.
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

public class ConsentDialog extends DialogFragment {

    ConsentObserver observer;

    /**
     * Uses the tag "dlgConsent", which BaseActivity.dismissDialog can use to close it.
     */
    public static void showConsentDialog(BaseActivity activity){
        ConsentDialog d = new ConsentDialog();
        d.show(activity.getFragmentManager(), "dlgConsent");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time instead of at the first click if the host cannot receive the
        // choice.
        if (activity instanceof ConsentObserver) {
            this.observer = (ConsentObserver) activity;
        } else {
            throw new ClassCastException("Activity must implement ConsentObserver");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, for example with back or a tap outside, counts the same as No.
        this.observer.onConsentChoice(2);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        String msg = resources.getString(R.string.msg_consent);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg).setPositiveButton(resources.getString(R.string.but_consent_yes),
                new ConsentYesListener(this)).setNeutralButton(resources.getString(R.string
                .but_consent_more), new ConsentMoreListener(this)).setNegativeButton(resources
                .getString(R.string.but_consent_no), new ConsentNoListener(this));
        return builder.create();
    }

    @Override
    public void onDetach() {
        // Cleared so a detached dialog does not keep its old activity.
        this.observer = null;
        super.onDetach();
    }

}
