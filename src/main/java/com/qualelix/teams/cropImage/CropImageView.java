/*
 * Draws a crop frame over the image shown by this view: onDraw maps the drawable's bounds through
 * the image matrix and the padding to find where the picture sits on screen, asks getCropRect for
 * the centred rectangle of the set ratio inside it, strokes that in white, and adds the third
 * lines when guidelines are on. The two setters only store their value and call invalidate, so a
 * change shows on the next draw.
 */
package com.qualelix.teams.cropImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the picked image with a frame around the centred part that the crop keeps (aspect ratio
 * as set, 1:1 by default) and, with Guidelines.ON, lines dividing that part into thirds.
 */
public class CropImageView extends AppCompatImageView {

    public enum Guidelines {
        OFF, ON
    }

    private Guidelines guidelines = Guidelines.OFF;
    private int aspectRatioX = 1, aspectRatioY = 1;
    /**
     * One white 3-pixel stroke paint, set up in the constructor and shared by the frame and the
     * guidelines.
     */
    private final Paint paint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    /**
     * The largest rectangle of the given ratio centred in a width x height area.
     */
    static RectF getCropRect(float width, float height, int aspectRatioX, int aspectRatioY) {
        // Tries the full width first and falls back to the full height when that is too tall; for
        // 400 x 300 at 1:1, h starts at 400, exceeds 300, so the square is 300 x 300 at left 50,
        // top 0.
        float w = width, h = width * aspectRatioY / aspectRatioX;
        if (h > height) {
            h = height;
            w = height * aspectRatioX / aspectRatioY;
        }
        float left = (width - w) / 2, top = (height - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        // Without a drawable there is nothing to frame; super has already drawn the view.
        if (drawable == null)
            return;
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix maps drawable space into the content area, which starts after the
        // padding, hence the offset on the next line.
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        RectF crop = getCropRect(image.width(), image.height(), aspectRatioX, aspectRatioY);
        // getCropRect measures from the area's own origin, so its result is shifted onto the
        // image.
        crop.offset(image.left, image.top);
        canvas.drawRect(crop, paint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                // For a crop at left 50 that is 300 wide, the vertical lines fall at x 150 and
                // 250.
                float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, paint);
                canvas.drawLine(crop.left, y, crop.right, y, paint);
            }
        }
    }
}
