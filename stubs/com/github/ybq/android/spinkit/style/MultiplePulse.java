/*
 * Stand-in for the SpinKit library's MultiplePulse (not served): three circles that grow from
 * the centre and fade out, one after another.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class MultiplePulse extends Sprite {
    private static final int PULSES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        for (int i = 0; i < PULSES; i++) {
            float fraction = (cycleFraction(1200) + i / (float) PULSES) % 1f;
            paint.setColor(Color.WHITE);
            paint.setAlpha((int) (alpha * (1f - fraction)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), maxRadius * fraction, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
