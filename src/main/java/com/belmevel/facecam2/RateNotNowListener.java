/*
 * Sends action code 2 to the rating dialog's observer; it is wired to the negative "not now"
 * button.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;

class RateNotNowListener implements DialogInterface.OnClickListener {
    final RateDialogFragment owner;

    RateNotNowListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.observer.onRateAction(2);
    }
}
