/*
 * Relative layout that inflates a dialog frame whose card is the white background, and lets
 * callers place a content layout inside that card. After content is added, it watches global
 * layout changes, estimates the soft keyboard height from the visible window frame, and moves the
 * card between centered in parent and horizontally centered only as the keyboard opens and closes.
 */
package com.brabeto.tourist.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.logging.Logger;

import com.brabeto.tourist.R;

public class DialogBackgroundView extends RelativeLayout {

    private View rootLayout;
    private CardView whiteBackgroundLayout;
    private View addedLayout;
    /**
     * Last keypad height seen, starting at zero, so layout rules change only when the height
     * changes.
     */
    private int keyboardHeight;

    public DialogBackgroundView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.payment_dialog_layout, this, true);
        rootLayout = (View) findViewById(R.id.payment_dialog_root_layout);
        whiteBackgroundLayout = (CardView) findViewById(R.id.payment_dialog_white_background_layout);
    }

    /**
     * Each call adds another view to the card and another global layout listener, and addedLayout
     * refers only to the latest view.
     */
    public void addLayout(int layoutResId) {
        // Inflated with this as the parent for its layout params but not attached here, then added
        // to the card.
        addedLayout = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        whiteBackgroundLayout.addView(addedLayout);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override

            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                int screenHeight = getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // Skipping unchanged heights keeps requestLayout from running on every layout
                // pass, since each requested layout fires this listener again.
                if (keyboardHeight != keypadHeight) {
                    keyboardHeight = keypadHeight;
                    // For a 2000 px root view the keyboard counts as open above 300 px, so a 100
                    // px navigation bar alone reads as closed.
                    if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                        // keyboard opened
                        LayoutParams params = (LayoutParams) whiteBackgroundLayout.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        // Passing 0 removes CENTER_IN_PARENT, so the card loses vertical centering
                        // while the keyboard is up.
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        whiteBackgroundLayout.requestLayout();
                    } else {
                        // keyboard closed
                        Logger.debug("keyboard close");
                        LayoutParams params = (LayoutParams) whiteBackgroundLayout.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                        // Restores centering in both directions once the keyboard has closed.
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        whiteBackgroundLayout.requestLayout();
                    }
                }
            }
        });
    }

    public View getAddedLayout() {
        return addedLayout;
    }

    public View getRootLayout() {
        return rootLayout;
    }

    public CardView getWhiteBackgroundLayout() {
        return whiteBackgroundLayout;
    }

    public DialogBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DialogBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

}
