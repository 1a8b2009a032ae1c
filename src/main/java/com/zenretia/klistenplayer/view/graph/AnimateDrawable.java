package com.zenretia.klistenplayer.view.graph;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draws another drawable moved by an animation. The animation's last transform stays in force
 * after it ends, so a point that slid to its place stays there.
 */
public class AnimateDrawable extends Drawable {

    private final Drawable mProxy;
    private final Animation mAnimation;
    private final Transformation mTransformation = new Transformation();

    public AnimateDrawable(Drawable target, Animation animation) {
        mProxy = target;
        mAnimation = animation;
        mAnimation.setFillAfter(true);
    }

    @Override
    public void draw(Canvas canvas) {
        int sc = canvas.save();
        if (mAnimation.isInitialized()) {
            mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
            canvas.concat(mTransformation.getMatrix());
        }
        mProxy.draw(canvas);
        canvas.restoreToCount(sc);
    }

    @Override
    public void setAlpha(int alpha) {
        mProxy.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mProxy.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mProxy.getOpacity();
    }
}
