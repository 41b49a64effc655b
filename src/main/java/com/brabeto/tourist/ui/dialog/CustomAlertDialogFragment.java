/*
 * Replaces the standard AlertDialog content with an inflated layout that holds an icon, title,
 * message and three buttons, filled directly from the argument keys the base class defines.
 * buildDialogContent is narrowed to setupView, so none of the builder's own title, message or
 * button setters run. setupView inflates with the theme wrapper that createDialog prepared, shows
 * each view whose key is set, and binds the click handlers. The handlers dismiss the dialog unless
 * notDismissOnClick is set, then send the same results as the base class buttons.
 */
package com.brabeto.tourist.ui.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.logging.Logger;

import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * To show the normal AlertDialog with custom layout
 *
 */
public class CustomAlertDialogFragment extends BaseAlertDialogFragment {

    /**
     * Views found in the inflated layout. A subclass may supply another layout through
     * inflateLayout, and the button fields may then be null.
     */
    protected View contentView;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    protected TextView negativeTextView;
    protected MaterialButton positiveButton;
    protected MaterialButton neutralButton;

    /**
     * Skips every builder-based step of the base pipeline, so all content comes from the custom
     * layout.
     */
    @Override
    protected void buildDialogContent() {
        setupView();
    }

    @Override
    protected void setupView() {
        inflateLayout();
        Logger.debug("onCreateView baseLayout=" + contentView);

        builder.setView(contentView);

        this.iconView = (ImageView) contentView.findViewById(R.id.custom_dialog_icon_imageview);
        this.titleView = (TextView) contentView.findViewById(R.id.custom_dialog_title_textview);
        this.messageView = (TextView) contentView.findViewById(R.id.custom_dialog_message_textview);
        this.negativeTextView = (TextView) contentView.findViewById(R.id.custom_dialog_negative_textview);
        this.positiveButton = (MaterialButton) contentView.findViewById(R.id.custom_dialog_positive_button);
        this.neutralButton = (MaterialButton) contentView.findViewById(R.id.custom_dialog_neutral_button);
        LinearLayout middleLayout = (LinearLayout) contentView.findViewById(R.id.middle_layout);
        // Each view is made visible only when its key holds a value: ints must be above 0 and
        // strings non-empty. When both a string and a resource are given for the same view, the
        // resource is applied last and wins.
        if (getArguments().getInt("ICON_RESOURCE_KEY") > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(getArguments().getInt("ICON_RESOURCE_KEY"));
        }
        if (!TextUtils.isEmpty(getArguments().getString("TITLE_STRING_KEY"))) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getArguments().getString("TITLE_STRING_KEY"));
        }
        if (getArguments().getInt("TITLE_RESOURCE_KEY") > 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getArguments().getInt("TITLE_RESOURCE_KEY"));
        }
        if (!TextUtils.isEmpty(getArguments().getString("MESSAGE_STRING_KEY"))) {
            messageView.setVisibility(View.VISIBLE);
            // For a multi-line message, the second line is wrapped in a font color tag and the
            // lines are joined with <br/>. For example, lines A, B and C become A<br/><font
            // ...>B</font><br/>C before Html.fromHtml renders them. A single line goes through
            // with its newlines turned into <br/>.
            List<String> listString = Arrays.asList(getArguments().getString("MESSAGE_STRING_KEY").split("\n"));
            if(listString.size() > 1) {
                listString.set(1, "<font color=#777770>" + listString.get(1) + "</font>");
                String text = String.join("<br/>", listString);
                messageView.setText(Html.fromHtml(text));
            } else {
                messageView.setText(Html.fromHtml(getArguments().getString("MESSAGE_STRING_KEY").replace("\n", "<br/>")));
            }
            // LinkMovementMethod makes links in the rendered HTML clickable.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Later message sources overwrite earlier ones, so precedence runs resource, then char
        // sequence, then string.
        if (getArguments().getCharSequence("MESSAGE_CHARSEQUENCE_KEY") != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(Html.fromHtml(getArguments().getCharSequence("MESSAGE_CHARSEQUENCE_KEY").toString().replace("\n", "<br/>")));
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (getArguments().getInt("MESSAGE_RESOURCE_KEY") > 0) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(Html.fromHtml(getString(getArguments().getInt("MESSAGE_RESOURCE_KEY")).replace("\n", "<br/>")));
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (!TextUtils.isEmpty(getArguments().getString("POSITIVE_BTN_LABEL_STRING_KEY"))) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(getArguments().getString("POSITIVE_BTN_LABEL_STRING_KEY"));
        }
        if (getArguments().getInt("POSITIVE_BTN_LABEL_RESOURCE_KEY") > 0) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(getArguments().getInt("POSITIVE_BTN_LABEL_RESOURCE_KEY"));
        }
        if (!TextUtils.isEmpty(getArguments().getString("NEUTRAL_BTN_LABEL_STRING_KEY"))) {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(getArguments().getString("NEUTRAL_BTN_LABEL_STRING_KEY"));
        }
        if (getArguments().getInt("NEUTRAL_BTN_LABEL_RESOURCE_KEY") > 0) {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(getArguments().getInt("NEUTRAL_BTN_LABEL_RESOURCE_KEY"));
        }
        if (!TextUtils.isEmpty(getArguments().getString("NEGATIVE_BTN_LABEL_STRING_KEY"))) {
            negativeTextView.setVisibility(View.VISIBLE);
            negativeTextView.setText(getArguments().getString("NEGATIVE_BTN_LABEL_STRING_KEY"));
        }
        if (getArguments().getInt("NEGATIVE_BTN_LABEL_RESOURCE_KEY") > 0) {
            negativeTextView.setVisibility(View.VISIBLE);
            negativeTextView.setText(getArguments().getInt("NEGATIVE_BTN_LABEL_RESOURCE_KEY"));
        }

        bindButtonListeners();
    }

    /**
     * Uses themeWrapper, so this must run after createDialog has set it.
     */
    protected void inflateLayout() {
        contentView = LayoutInflater.from(themeWrapper).inflate(R.layout.custom_alert_dialog_layout, null, false);
    }

    /**
     * Each handler dismisses first, falling back to dismissAllowingStateLoss when dismiss throws
     * (for example after the host's state has been saved), then sends its result. With
     * notDismissOnClick set, only the result is sent. The null checks let layouts that lack a
     * given button skip its handler.
     */
    protected void bindButtonListeners() {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!notDismissOnClick) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            dismissAllowingStateLoss();
                        }
                    }
                    sendPositiveResult();
                }
            });
        }
        if (neutralButton != null) {
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!notDismissOnClick) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            dismissAllowingStateLoss();
                        }
                    }
                    sendNeutralResult();
                }
            });
        }
        if (negativeTextView != null) {
            negativeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!notDismissOnClick) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            dismissAllowingStateLoss();
                        }
                    }
                    sendCancelResult();
                }
            });
        }
    }

}
