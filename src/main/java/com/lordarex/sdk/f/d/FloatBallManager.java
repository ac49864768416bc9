package com.lordarex.sdk.f.d;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

public class FloatBallManager {
    private static FloatBallManager instance;

    public static FloatBallManager getInstance() {
        return instance;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public void show() {
    }

    public void dismiss() {
    }

    public static class Builder {
        public Builder icon(View icon) { return this; }
        public Builder width(int width) { return this; }
        public Builder height(int height) { return this; }
        public Builder gravity(int gravity) { return this; }
        public Builder edgeHide(int mode, float ratio) { return this; }
        public Builder menu(int count, int offsetX, int offsetY) { return this; }
        public Builder animation(int duration, Interpolator interpolator) { return this; }
        public Builder listener(ViewStateListener listener) { return this; }
        public Builder enableMenu(boolean enable) { return this; }

        public FloatBallManager build() {
            instance = new FloatBallManager();
            return instance;
        }
    }
}
