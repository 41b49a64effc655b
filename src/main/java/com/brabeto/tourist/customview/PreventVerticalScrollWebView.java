package com.brabeto.tourist.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PreventVerticalScrollWebView extends WebView {

    public EditText hiddenEditText;

    public PreventVerticalScrollWebView(@NonNull Context context) {
        super(context);
        setupEditText(context);
    }

    /**
     * Adds a 1×1 transparent EditText as a child. This is skipped in the layout editor preview.
     */
    public void setupEditText(Context context) {
        if (isInEditMode()) {
            return;
        }
        hiddenEditText = new EditText(context);
        hiddenEditText.setBackgroundResource(android.R.color.transparent);
        addView(hiddenEditText);
        // The size is set after addView because addView is what supplies the layout params.
        hiddenEditText.getLayoutParams().width = 1;
        hiddenEditText.getLayoutParams().height = 1;
    }



    public PreventVerticalScrollWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupEditText(context);
    }

    public PreventVerticalScrollWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupEditText(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is invalidated before every measure pass.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // keeps the content pinned at the origin
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, 0);
    }

    /**
     * Over-scroll is never applied, because super is not called and false is returned.
     */
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }
}
