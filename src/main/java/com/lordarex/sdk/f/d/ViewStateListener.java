/*
 * Callbacks of a float ball; FloatBallManager reports showing, dismissal, move animation and
 * position here.
 */
package com.lordarex.sdk.f.d;

public interface ViewStateListener {
    void onBackToDesktop();

    void onPositionChanged(int x, int y);

    void onHide();

    void onDismiss();

    void onShow();

    void onMoveAnimEnd();

    void onMoveAnimStart();
}
