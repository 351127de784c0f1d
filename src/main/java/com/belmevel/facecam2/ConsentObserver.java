/*
 * Callback for ConsentDialog's result: 1 yes, 2 no or cancel, 3 more.
 */
package com.belmevel.facecam2;

public interface ConsentObserver {

    void onConsentChoice(int choiceType);

}
