package com.belmevel.facecam2;

import android.content.DialogInterface;

/**
 * The yes button sends code 1 to the observer.
 */
class ConsentYesListener implements DialogInterface.OnClickListener {

    final ConsentDialog consentDialog;

    @Override
    public void onClick(DialogInterface p1, int p2) {
        this.consentDialog.observer.onConsentChoice(1);
    }

    ConsentYesListener(ConsentDialog consentDialog) {
        this.consentDialog = consentDialog;
    }
}
