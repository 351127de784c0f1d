/*
 * Reports choice 1 to the dialog's observer when Yes is pressed; the observer is read at click
 * time.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;

class ConsentYesListener implements DialogInterface.OnClickListener {

    final ConsentDialog consentDialog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.consentDialog.observer.onConsentChoice(1);
    }

    ConsentYesListener(ConsentDialog consentDialog) {
        this.consentDialog = consentDialog;
    }
}
