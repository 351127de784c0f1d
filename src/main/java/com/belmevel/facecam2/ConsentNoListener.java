/*
 * Reports choice 2 to the dialog's observer when No is pressed, the same code that cancelling
 * sends.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;

class ConsentNoListener implements DialogInterface.OnClickListener {

    final ConsentDialog consentDialog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.consentDialog.observer.onConsentChoice(2);
    }

    ConsentNoListener(ConsentDialog consentDialog) {
        this.consentDialog = consentDialog;
    }
}
