/*
 * Shows the view when a fade starts and hides it when the fade ends. Both callbacks reset the view
 * alpha to fully opaque, so the view is ready to be shown again.
 */
package com.belmevel.facecam2;

import android.view.View;
import android.view.animation.Animation;

final class ViewFadeListener implements Animation.AnimationListener {
    final View view;

    ViewFadeListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation alone does not hide the view, so visibility is set here; alpha is reset so
        // the next show starts opaque.
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0f);
    }
}
