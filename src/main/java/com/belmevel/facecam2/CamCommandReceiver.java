/*
 * Turns broadcast intents into calls on the owning CamActivity. An int "type" extra picks the
 * action, and up to two int and two string extras carry its arguments. Missing int extras read as
 * -1, and unknown types, including a missing type, are ignored.
 */
package com.belmevel.facecam2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CamCommandReceiver extends BroadcastReceiver {

    final CamActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", -1);
        int arg0 = intent.getIntExtra("intArg0", -1);
        int arg1 = intent.getIntExtra("intArg1", -1);
        String arg2 = intent.getStringExtra("strArg0");
        String arg3 = intent.getStringExtra("strArg1");
        switch (type) {
            case 1: {
                activity.onPhotoSaved(arg0, arg1, arg2);
                break;
            }
            case 2: {
                // For example, arg0=3 and arg1=-1 give "save:3:-1", which is tracked as an error
                // event.
                String err = String.format("save:%d:%d", arg0, arg1);
                activity.trackError(err);
                break;
            }
            case 3: {
                // The count is always stored, but the hint is refreshed only in mode 0, the mode
                // in which FilterClickListener also shows it.
                activity.faceCount = arg0;
                if (activity.mode == 0) {
                    activity.showFaceHint();
                }
                break;
            }
        }
    }

    CamCommandReceiver(CamActivity activity) {
        super();
        this.activity = activity;
    }
}
