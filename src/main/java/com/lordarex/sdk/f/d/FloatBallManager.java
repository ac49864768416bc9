/*
 * Keeps a single float ball, made by Builder.build and reached with getInstance. show adds the
 * icon to the activity's decor view at the builder's gravity, centred vertically, and dismiss
 * removes it; each tells the ViewStateListener only when something changed. The touch listener
 * follows one gesture from its down event, moves the icon once it passes the touch slop, and on
 * release animates it to the nearer side edge.
 */
package com.lordarex.sdk.f.d;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * The float ball: the icon added to the activity's decor view at a screen edge. A drag moves it,
 * and on release it slides back to the nearer side edge. A tap is left to the icon's own click.
 */
public class FloatBallManager {
    private static FloatBallManager instance;
    private final Builder b;
    private float downX, downY, startX, startY;
    private boolean dragging;

    private FloatBallManager(Builder builder) {
        b = builder;
        b.icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        startX = v.getX();
                        startY = v.getY();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag starts only once the finger is farther than the touch slop from
                        // the down point, so small jitter stays a tap; the press highlight is
                        // cleared at that moment.
                        if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                            dragging = true;
                            v.setPressed(false);
                        }
                        if (dragging) {
                            v.setX(startX + dx);
                            v.setY(startY + dy);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            settle(v);
                        }
                        break;
                }
                // While not dragging, returning false lets the view's own onTouchEvent run, so
                // taps and clicks work as usual. Once dragging, true keeps ACTION_UP from reaching
                // it, so a drag never ends in a click. Moves only arrive here if the view consumed
                // ACTION_DOWN, as a clickable icon does.
                return dragging;
            }
        });
    }

    private void settle(final View v) {
        View parent = (View) v.getParent();
        // The icon snaps to the side its centre is on. With parent width 1080 and icon width 120,
        // x 400 puts the centre at 460, left of 540, so x becomes 0; x 600 puts it at 660, so x
        // becomes 960.
        float x = v.getX() + v.getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - v.getWidth();
        // y is only clamped into the parent: with parent height 1920 and icon height 120, y -30
        // becomes 0 and y 1850 becomes 1800.
        float y = Math.max(0, Math.min(v.getY(), parent.getHeight() - v.getHeight()));
        v.animate().x(x).y(y).setDuration(b.duration).setInterpolator(b.interpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                b.listener.onMoveAnimStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                b.listener.onMoveAnimEnd();
                // The reported position is the final one, cut to whole pixels.
                b.listener.onPositionChanged((int) v.getX(), (int) v.getY());
            }
        });
    }

    public static FloatBallManager getInstance() {
        return instance;
    }

    public static Builder builder(Context context) {
        Builder builder = new Builder();
        // The context must be an Activity; any other context fails this cast.
        builder.activity = (Activity) context;
        return builder;
    }

    public void show() {
        // A second show while the icon is attached adds nothing and sends no onShow.
        if (b.icon.getParent() == null) {
            ((ViewGroup) b.activity.getWindow().getDecorView()).addView(b.icon,
                    new FrameLayout.LayoutParams(b.width, b.height, b.gravity | Gravity.CENTER_VERTICAL));
            b.listener.onShow();
        }
    }

    public void dismiss() {
        if (b.icon.getParent() != null) {
            ((ViewGroup) b.icon.getParent()).removeView(b.icon);
            b.listener.onDismiss();
        }
    }

    public static class Builder {
        private Activity activity;
        private View icon;
        private int width, height, gravity, duration;
        private Interpolator interpolator;
        private ViewStateListener listener;

        public Builder icon(View icon) { this.icon = icon; return this; }
        public Builder width(int width) { this.width = width; return this; }
        public Builder height(int height) { this.height = height; return this; }
        public Builder gravity(int gravity) { this.gravity = gravity; return this; }
        public Builder edgeHide(int mode, float ratio) { return this; }
        public Builder menu(int count, int offsetX, int offsetY) { return this; }
        public Builder animation(int duration, Interpolator interpolator) { this.duration = duration; this.interpolator = interpolator; return this; }
        public Builder listener(ViewStateListener listener) { this.listener = listener; return this; }
        public Builder enableMenu(boolean enable) { return this; }

        /** Replaces the previous ball, which is removed first. */
        public FloatBallManager build() {
            // The old icon is removed before the new manager replaces it, so it does not stay on
            // screen with nothing left to reach it.
            if (instance != null) {
                instance.dismiss();
            }
            instance = new FloatBallManager(this);
            return instance;
        }
    }
}
