/*
 * Fades a view out with an alpha animation and hides it when the animation ends, through
 * ViewFadeListener.
 */
package com.belmevel.facecam2;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewFader {
    static void fadeOutAfterDelay(View view) {
        // A 500 ms fade after a 2000 ms wait, so the view disappears about 2.5 s after the call.
        fadeOut(view, 500, 2000);
    }

    static void fadeOut(View view, int duration, int delay) {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(duration);
        anim.setStartOffset(delay);
        anim.setAnimationListener(new ViewFadeListener(view));
        view.startAnimation(anim);
    }
}
