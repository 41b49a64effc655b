/*
 * Constraint layout that can size itself from width and height ratios read from XML attributes.
 * When both ratios are positive and one incoming dimension is zero, onMeasure derives that
 * dimension from the other, then measures the children against both sizes as exact specs.
 */
package com.brabeto.tourist.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brabeto.tourist.R;

public class AspectRatioConstraintLayout extends ConstraintLayout {

    /**
     * Both default to zero, which turns ratio sizing off; the one-argument constructor never
     * changes them.
     */
    private float widthRatio = 0;
    private float heightRatio = 0;

    public AspectRatioConstraintLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int originalWidth = widthSize;
        int originalHeight = heightSize;

        if (heightRatio > 0 && widthRatio > 0) {
            // derive the missing dimension from the aspect ratio
            if (widthSize == 0) {
                // For example, ratios 16 and 9 with a height of 90 give a width of (90 / 9) * 16 =
                // 160, truncated to an int.
                widthSize = (int)((heightSize / heightRatio) * widthRatio);
            } else if (heightSize == 0) {
                heightSize = (int)((widthSize / widthRatio) * heightRatio);
            }
        }

        // Only UNSPECIFIED adopts the derived size outright; EXACTLY keeps the incoming size, and
        // AT_MOST takes the smaller of the two.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                originalWidth = Math.min(widthSize, originalWidth);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                originalWidth = widthSize;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                originalHeight = Math.min(heightSize, originalHeight);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                originalHeight = heightSize;
                break;
        }
        // Both dimensions are forced to EXACTLY, so the children see a fixed box whatever the
        // incoming modes were.
        super.onMeasure(MeasureSpec.makeMeasureSpec(originalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(originalHeight, MeasureSpec.EXACTLY));

    }

    public AspectRatioConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioViewGroup, 0, 0);
        // Styleable index 1 is read as the width ratio and index 0 as the height ratio; a missing
        // attribute leaves zero.
        widthRatio = a.getFloat(1, 0);
        heightRatio = a.getFloat(0, 0);
        a.recycle();
    }

    public AspectRatioConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioViewGroup, 0, 0);
        widthRatio = a.getFloat(1, 0);
        heightRatio = a.getFloat(0, 0);
        a.recycle();
    }
}
