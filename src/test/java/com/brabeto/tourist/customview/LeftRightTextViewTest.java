package com.brabeto.tourist.customview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;

import com.brabeto.tourist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The view needs nothing of the app's start-up, so it runs on a plain Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeftRightTextViewTest {

    @Test
    public void xmlAttributesFillTheOneTitleAndDescriptionRow() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleText, "Card number")
                .addAttribute(R.attr.descText, "1234 5678")
                .addAttribute(R.attr.descTextColor, "#FF00FF00")
                .build();

        LeftRightTextView view = new LeftRightTextView(RuntimeEnvironment.getApplication(), attrs);

        assertEquals(2, view.getChildCount());
        assertEquals("Card number", view.titleTextView.getText().toString());
        assertEquals("1234 5678", view.descTextView.getText().toString());
        assertEquals(0xFF00FF00, view.descTextView.getCurrentTextColor());
    }
}
