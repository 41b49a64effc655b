/*
 * Compound view that inflates a title and a description TextView into itself and fills them from
 * TitleDescView attributes given in XML. Construction inflates first and applies attributes
 * second, so the lateinit views exist before they are touched; the public setters then replace
 * either text at runtime.
 */
package com.brabeto.tourist.customview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.brabeto.tourist.R

class LeftRightTextView : LinearLayout {

    lateinit var titleTextView: TextView      //title
    lateinit var descTextView: TextView       //desc

    // The secondary constructors chain to the 3-arg one, which alone inflates left_right_item.
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {
        inflateViews(context)
        applyAttributes(attrs)
    }


    /**
     * Reads the styleable by raw index: 3 as title text, 0 as description text, 1 as description
     * color, 4 and 2 as title and description sizes; must run after inflateViews.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        //Retrieve attributes
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TitleDescView, 0, 0)
        val titleText = if (typedArray.hasValue(3)) typedArray.getString(
            3
        ) else ""
        val descText = if (typedArray.hasValue(0)) typedArray.getString(
            0
        ) else ""
        val mainTextColor = if (typedArray.hasValue(1)) typedArray.getColor(
            1, Color.WHITE
        ) else Color.WHITE
        // The color is set only when the attribute exists, so the layout's own description color
        // is otherwise kept.
        if (typedArray.hasValue(1)) {
            descTextView.setTextColor(mainTextColor)
        }
        //Assign retrieved values to the views

        titleTextView.setText(titleText)
        descTextView.setText(descText)

        val titleSize = if (typedArray.hasValue(4)) typedArray.getFloat(
            4, 0f
        ) else 0f
        val descSize = if (typedArray.hasValue(2)) typedArray.getFloat(
            2, 0f
        ) else 0f
        // All values are read before recycling; the TypedArray must not be used after this.
        typedArray.recycle()
        // A size of 0 means unset and leaves the layout's size, so a size of exactly 0 cannot be
        // requested; other values are taken as sp by setTextSize(float).
        if (titleSize != 0f) {
            titleTextView.setTextSize(titleSize)
        }
        if (descSize != 0f) {
            descTextView.setTextSize(descSize)
        }
    }

    fun inflateViews(context: Context) {
        // attachToRoot is true, so the children join this LinearLayout and the returned view is
        // this view.
        val view = LayoutInflater.from(context).inflate(R.layout.left_right_item, this, true)

        // Throws if left_right_item lacks either id.
        titleTextView = view.findViewById<TextView>(R.id.title_textview)!!
        descTextView = view.findViewById<TextView>(R.id.desc_textview)!!
    }

    fun setDescriptionTextView(desc: String) {
        descTextView.text = desc
    }

    /**
     * The Int overloads take a string resource id, not a number to display.
     */
    fun setDescriptionTextView(descText: Int) {
        descTextView.setText(descText)
    }

    fun setTitleTextView(title: String) {
        titleTextView.text = title
    }

    fun setTitleTextView(title: SpannableString) {
        titleTextView.text = title
    }


    fun setTitleTextView(text: Int) {
        titleTextView.setText(text)
    }
}
