/*
 * Material text input field with a helper that caps the text length.
 */
package com.brabeto.tourist.customview;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class GeneralEditText extends TextInputEditText {

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with a single length filter, so filters set
        // earlier, including an XML maxLength, are dropped.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    public GeneralEditText(Context context) {
        super(context);
    }

    public GeneralEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
