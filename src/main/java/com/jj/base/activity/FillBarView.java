/*
 * Draws a translucent rectangle whose top edge drops as progress rises, so the filled part grows
 * from the view's bottom edge; setProgress stores the fraction and invalidates the view so onDraw
 * runs again with the new value.
 */
package com.jj.base.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A bar that fills from the bottom up with the download progress, 0 to 1.
 */
public class FillBarView extends View {
    private final Paint paint = new Paint();
    private float progress;

    public FillBarView(Context context) {
        super(context);
        this.paint.setColor(Color.parseColor("#80dd6a78"));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a height of 200 and progress 0.25, top is 150, so only the bottom 50 px are filled;
        // progress 0 leaves nothing drawn and 1 fills the whole view.
        float top = this.getHeight() * (1 - this.progress);
        canvas.drawRect(0, top, this.getWidth(), this.getHeight(), this.paint);
    }
}
