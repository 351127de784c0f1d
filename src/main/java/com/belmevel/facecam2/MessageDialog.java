/*
 * Shows a message with a dismiss button, plus a settings button when flag bit 1 is set. The text
 * and flags are kept in fragment arguments, so the dialog can be rebuilt from them when recreated.
 */
package com.belmevel.facecam2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.topapp.face_swap_for_snapchat.R;

public class MessageDialog extends DialogFragment {

    public static MessageDialog create(String message) {
        // Flags 0 gives a dialog with only the dismiss button.
        return createWithFlags(message, 0);
    }

    public static MessageDialog createWithFlags(String message, int flags) {
        MessageDialog d = new MessageDialog();
        Bundle b = new Bundle();
        b.putString("message", message);
        b.putInt("flags", flags);
        d.setArguments(b);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must be a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // DismissListener reports this fragment's tag to the activity when the button is pressed.
        builder.setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.dismiss, new DismissListener(this, activity));
        // flag bit 1 adds a settings button
        if ((getArguments().getInt("flags") & 1) != 0) {
            builder.setNeutralButton(R.string.settings, new SettingsListener(this, activity));
        }
        return builder.create();
    }

}
