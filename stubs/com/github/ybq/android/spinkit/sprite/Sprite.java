/*
 * Stand-in for the SpinKit library's Sprite (not served): an animated Drawable that redraws
 * itself every frame while it is running.
 */
package com.github.ybq.android.spinkit.sprite;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public abstract class Sprite extends Drawable implements Animatable, Runnable {
    private boolean running;

    /** Fraction of the current cycle, from 0 to 1, for drawing the frame. */
    protected float cycleFraction(long cycleMillis) {
        return (SystemClock.uptimeMillis() % cycleMillis) / (float) cycleMillis;
    }

    @Override
    public void start() {
        running = true;
        run();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
