/*
 * Underlined text field whose padding and background line are driven by XML attributes and a
 * padding-logic switch. The XML constructors read the attributes once, then setupStyle applies
 * padding and the black line and makes touches request focus. onFocusChanged swaps to the yellow
 * line and a different bottom padding while focused. setIsAmountInputField adds a length limit and
 * a watcher that undoes any edit the payment amount validator rejects by regex.
 */
package com.brabeto.tourist.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.bootstrap.AppBootstrap;

import app.logging.Logger;

import app.validation.Validator;

import com.brabeto.tourist.R;

public class StandardEditText extends GeneralEditText {

    /**
     * Pixel paddings applied by setupStyle; the bottom defaults to 8 when no attribute is given.
     */
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingBottom = 8;

    /**
     * When false, setupStyle and onFocusChanged leave padding and background untouched.
     */
    private boolean paddingLogicEnabled = true;

    private boolean hasNoBackground;

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StandardEditText, 0, 0);
        // Attributes are read by styleable index, and each field keeps its default when its
        // attribute is absent.
        if (a.hasValue(6)) {
            paddingTop = a.getDimensionPixelSize(6, 0);
        }
        if (a.hasValue(2)) {
            paddingLeft = a.getDimensionPixelSize(2, 0);
        }
        if (a.hasValue(5)) {
            paddingRight = a.getDimensionPixelSize(5, 0);
        }
        if (a.hasValue(0)) {
            paddingBottom = a.getDimensionPixelSize(0, 8);
        }
        if (a.hasValue(4)) {
            a.getBoolean(4, false);
        }

        if (a.hasValue(3)) {
            hasNoBackground = a.getBoolean(3, false);
        }

        if (a.hasValue(1)) {
            paddingLogicEnabled = a.getBoolean(1, true);
        }
        a.recycle();
    }

    private void setupStyle() {
        if (isPaddingLogicEnabled()) {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            if (!hasNoBackground) {
                setBackgroundResource(R.drawable.standard_edittext_black_line);
            } else {
                setBackground(null);
            }

            // Requests focus on each touch and returns false, so normal touch handling such as
            // cursor placement still runs.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    requestFocus();
                    return false;
                }
            });
        }

    }

    protected boolean isPaddingLogicEnabled() {
        return paddingLogicEnabled;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (isPaddingLogicEnabled()) {
            if (!hasNoBackground) {
                if (focused) {
                    // Focus changes use zero side padding and a bottom of 11 when focused or 10
                    // when not, in place of the attribute values set by setupStyle.
                    setPadding(0, paddingTop, 0, 11);
                    setBackgroundResource(R.drawable.standard_edittext_yellow_line);
                } else {
                    setPadding(0, paddingTop, 0, 10);
                    setBackgroundResource(R.drawable.standard_edittext_black_line);
                }
            } else {
                // With hasNoBackground set, the background stays removed whatever the focus.
                setBackground(null);
            }
        }
    }

    /**
     * Affects only later focus changes; style already applied by the constructor stays.
     */
    public void setHasPaddingLogic(boolean hasLogic) {
        this.paddingLogicEnabled = hasLogic;
    }

    public void setIsAmountInputField(){
        // The maximum length comes from a new amount validator, and another one is created on
        // every text change below.
        setMaxLength(AppBootstrap.getInstance().getPaymentController().createAmountValidator().getMaxLength());
        addTextChangedListener(new TextWatcher() {
            // Text before the current edit, kept so a rejected edit can be undone.
            String previousText;

            int selectionIndex;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            // rejects input that breaks the amount pattern and restores the previous text
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug("amountEditText = " + s);
                if (AppBootstrap.getInstance().getPaymentController().createAmountValidator().validate(s.toString()).contains(Validator.ValidationError.NOT_MATCH_REGEX)) {
                    Logger.debug("amountEditText = stringRule not empty " + previousText);
                    // Typing one rejected character after "12" leaves the selection end at 3, so
                    // the cursor returns to 2, the end of the restored text.
                    selectionIndex = getSelectionEnd() - 1;
                    // The watcher is detached while restoring so setText does not re-enter this
                    // callback, and is reattached afterwards.
                    removeTextChangedListener(this);
                    setText(previousText);

                    try {
                        // A negative index is skipped; an out-of-range index throws, and the
                        // exception is swallowed so the watcher is still reattached.
                        if (selectionIndex >= 0) {
                            setSelection(selectionIndex);
                        }
                    } catch (Exception e) {
                    }
                    addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public StandardEditText(Context context) {
        super(context);
        // Fields created in code skip attribute loading and use the default paddings.
        setupStyle();
    }

    public StandardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        setupStyle();
    }

    public StandardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        setupStyle();
    }
}
