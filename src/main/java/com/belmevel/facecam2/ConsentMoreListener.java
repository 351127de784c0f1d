/*
 * Reports choice 3 to the dialog's observer when the neutral more button is pressed; the observer
 * is read at click time.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;

class ConsentMoreListener implements DialogInterface.OnClickListener {

    final ConsentDialog consentDialog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.consentDialog.observer.onConsentChoice(3);
    }

    ConsentMoreListener(ConsentDialog consentDialog) {
        this.consentDialog = consentDialog;
    }
}
