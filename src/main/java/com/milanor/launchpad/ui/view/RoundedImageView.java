/*
 * Clips the image to an oval that fills the view's current bounds, so a square view shows a
 * circle.
 */
package com.milanor.launchpad.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its image cut to a circle (an ellipse when the view is not square).
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Kept as fields and reused, so onDraw allocates nothing per frame.
     */
    private final Path clipPath = new Path();

    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset drops last frame's oval; without it, ovals from earlier sizes would pile up in the
        // path. Bounds are taken on each draw, so a 200 by 100 view gets a 200 by 100 ellipse.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addOval(bounds, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count lifts the clip, so later drawing on this canvas is not cut.
        canvas.restoreToCount(save);
    }
}
