/*
 * Sends action code 3 to the rating dialog's observer; it is wired to the neutral "never" button.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;

class RateNeverListener implements DialogInterface.OnClickListener {
    final RateDialogFragment owner;

    RateNeverListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.observer.onRateAction(3);
    }
}
