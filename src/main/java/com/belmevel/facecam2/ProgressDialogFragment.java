/*
 * Shows a modal "saving" progress dialog that the user cannot dismiss. Callers use showProgress.
 */
package com.belmevel.facecam2;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.topapp.face_swap_for_snapchat.R;

public class ProgressDialogFragment extends DialogFragment {

    public static void showProgress(BaseActivity context) {
        ProgressDialogFragment dlg = new ProgressDialogFragment();
        // Both the fragment and the dialog are set as not cancelable, so back presses and outside
        // taps cannot close it.
        dlg.setCancelable(false);
        // The tag names this fragment in the fragment manager.
        dlg.show(context.getFragmentManager(), "dlgProgress");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built here so the fragment manager can rebuild it after recreation.
        Activity context = getActivity();
        Resources res = context.getResources();
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.setMessage(res.getString(R.string.msg_saving));
        dlg.setCancelable(false);
        return dlg;
    }
}
