/*
 * Stand-in for com.jetradarmobile:android-snowfall (not served): a View, usable from layout XML,
 * that draws white flakes falling down its height and starting again from the top.
 */
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SnowfallView extends View {
    private static final int FLAKES = 40;
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    private final float[] speed = new float[FLAKES];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    /**
     * The layout's snowfall attributes are ignored here and fixed counts and speeds are used,
     * whereas the library's view reads them from the attributes.
     */
    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < FLAKES; i++) {
            speed[i] = 2 + random.nextInt(6);
            y[i] = -random.nextInt(1000);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < FLAKES; i++) {
            x[i] = random.nextInt(Math.max(w, 1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < FLAKES; i++) {
            y[i] += speed[i];
            if (y[i] > getHeight()) {
                y[i] = 0;
                x[i] = random.nextInt(Math.max(getWidth(), 1));
            }
            canvas.drawCircle(x[i], y[i], speed[i], paint);
        }
        postInvalidateOnAnimation();
    }
}
