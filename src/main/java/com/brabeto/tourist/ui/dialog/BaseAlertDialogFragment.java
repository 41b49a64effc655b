/*
 * Builds an alert dialog whose content and buttons come entirely from keys in the fragment's
 * arguments, and reports the pressed button to up to two listeners. The Builder writes those keys.
 * onCreateDialog then calls readArguments to copy them into fields, and createDialog picks a
 * theme, lets buildDialogContent configure the AlertDialog.Builder from those fields, and styles
 * the buttons once the dialog is shown. Each button click, and each cancellation, goes to a target
 * fragment through onActivityResult when one is set. It also goes to the hosting activity as a
 * ResultListener when the request code is non-zero. Subclasses change the content by overriding
 * buildDialogContent or its individual steps.
 */
package com.brabeto.tourist.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabeto.tourist.R;

@SuppressLint("NewApi")
public class BaseAlertDialogFragment extends DialogFragment {

    /**
     * Implemented by the hosting activity to receive results for a non-zero request code. The
     * result is RESULT_OK, RESULT_CANCELED, 103 for neutral or 100 for cancellation, and the
     * intent is always null in this class.
     */
    public interface ResultListener {
        public void onDialogResult(int requestorId, int result, Intent dialogArguments);
    }

    /**
     * Writes dialog settings straight into the target fragment's arguments bundle, creating the
     * bundle if absent, and each setter returns this for chaining. It has no setters for the
     * string button labels, the neutral label, the stacked layout, the keep-open flag or the
     * request code. Those keys have to be put into the arguments directly.
     */
    public static class Builder {

        protected Fragment fragment;

        public Builder(Fragment f) {
            this.fragment = f;
            if (f.getArguments() == null) {
                fragment.setArguments(new Bundle());
            }
        }

        public Builder setIconResId(final int iconResId) {
            fragment.getArguments().putInt("ICON_RESOURCE_KEY", iconResId);
            return this;
        }

        public Builder setMessageResId(final int messageResId) {
            fragment.getArguments().putInt("MESSAGE_RESOURCE_KEY", messageResId);
            return this;
        }

        public Builder setMessage(final CharSequence message) {
            fragment.getArguments().putCharSequence("MESSAGE_CHARSEQUENCE_KEY", message);
            return this;
        }

        public Builder setMessageText(final String messageText) {
            fragment.getArguments().putString("MESSAGE_STRING_KEY", messageText);
            return this;
        }

        public Builder setNegativeLabelResId(final int negativeLabelResId) {
            fragment.getArguments().putInt("NEGATIVE_BTN_LABEL_RESOURCE_KEY", negativeLabelResId);
            return this;
        }

        public Builder setPositiveLabelResId(final int positiveLabelResId) {
            fragment.getArguments().putInt("POSITIVE_BTN_LABEL_RESOURCE_KEY", positiveLabelResId);
            return this;
        }

        public Builder setTitleResId(final int titleResId) {
            fragment.getArguments().putInt("TITLE_RESOURCE_KEY", titleResId);
            return this;
        }

        public Builder setTitleText(final String titleText) {
            fragment.getArguments().putString("TITLE_STRING_KEY", titleText);
            return this;
        }
    }

    protected AlertDialog.Builder builder;
    protected ContextThemeWrapper themeWrapper;
    protected Bundle arguments;

    /**
     * Copied from the arguments by readArguments. A resource id of 0, or a null or empty string,
     * means the item is not set.
     */
    protected int iconResId;
    protected String titleText;
    protected int titleResId;
    protected String messageText;
    protected int messageResId;
    protected CharSequence messageCharSequence;
    protected String positiveLabelText;
    protected int positiveLabelResId;
    protected String negativeLabelText;
    protected int negativeLabelResId;
    protected String neutralLabelText;
    protected int neutralLabelResId;
    /**
     * stacked selects the stacked dialog theme and vertical button panels. notDismissOnClick keeps
     * the dialog open after a button press. A requestCode of 0 turns off the activity listener.
     */
    protected boolean stacked;
    protected boolean notDismissOnClick;
    protected int requestCode;

    /**
     * Precondition: arguments must be non-null, which the factories and the Builder ensure. Int
     * keys read without a default also yield 0 when absent, so an unset label resource means no
     * button.
     */
    protected void readArguments() {
        arguments = getArguments();

        iconResId = arguments.getInt("ICON_RESOURCE_KEY", 0);

        titleText = arguments.getString("TITLE_STRING_KEY", null);

        titleResId = arguments.getInt("TITLE_RESOURCE_KEY", 0);

        messageText = arguments.getString("MESSAGE_STRING_KEY", null);

        messageResId = arguments.getInt("MESSAGE_RESOURCE_KEY", 0);

        messageCharSequence = arguments.getCharSequence("MESSAGE_CHARSEQUENCE_KEY", null);

        positiveLabelText = arguments.getString("POSITIVE_BTN_LABEL_STRING_KEY", null);

        positiveLabelResId = arguments.getInt("POSITIVE_BTN_LABEL_RESOURCE_KEY");

        negativeLabelText = arguments.getString("NEGATIVE_BTN_LABEL_STRING_KEY", null);

        negativeLabelResId = arguments.getInt("NEGATIVE_BTN_LABEL_RESOURCE_KEY");

        neutralLabelText = arguments.getString("NEUTRAL_BTN_LABEL_STRING_KEY", null);

        neutralLabelResId = arguments.getInt("NEUTRAL_BTN_LABEL_RESOURCE_KEY");

        stacked = arguments.getBoolean("STACKED_KEY");

        arguments.getBoolean("MESSAGE_NOT_HTML");

        notDismissOnClick = arguments.getBoolean("NOT_DISMISS_DIALOG_KEY", false);

        requestCode = arguments.getInt("REQUEST_CODE_KEY", 0);
    }

    /**
     * Sends RESULT_CANCELED to the target fragment and, for a non-zero request code, to the
     * activity. In that case the activity must implement ResultListener or the cast fails.
     */
    protected void sendCancelResult() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
        if (requestCode != 0 && getActivity() != null) {
            ResultListener listener = ((ResultListener) getActivity());
            listener.onDialogResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * The target fragment receives RESULT_OK here, the same as for the positive button, so only
     * the activity listener can tell the neutral choice apart.
     */
    protected void sendNeutralResult() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        if (requestCode != 0 && getActivity() != null) {
            ResultListener listener = ((ResultListener) getActivity());
            // neutral result code for the activity listener
            listener.onDialogResult(requestCode, 103, null);
        }
    }

    protected void sendPositiveResult() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        if (requestCode != 0 && getActivity() != null) {
            ResultListener listener = ((ResultListener) getActivity());
            listener.onDialogResult(requestCode, Activity.RESULT_OK, null);
        }
    }

    /**
     * Requires readArguments to have run, because the theme choice and every build step read its
     * fields. The theme wrapper is kept in a field so subclasses can inflate views with the same
     * theme.
     */
    protected Dialog createDialog() {

        if (stacked) {
            themeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_Dialog_Stacked);
        } else {
            themeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_Dialog);
        }
        builder = new AlertDialog.Builder(themeWrapper);

        buildDialogContent();
        final AlertDialog dialog = builder.create();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.general_dialog_box);
        }
        // Runs once the buttons exist. With notDismissOnClick set, each button view's own click
        // listener is replaced, which bypasses AlertDialog's automatic dismissal, so a press only
        // sends the result and the dialog stays open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface di) {
                if (notDismissOnClick) {
                    dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            sendPositiveResult();
                        }
                    });
                    dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            sendCancelResult();
                        }
                    });
                    dialog.getButton(Dialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            sendNeutralResult();
                        }
                    });
                }
                // On API levels above 19 all three buttons are recolored. With stacked set, each
                // button's parent panel is made vertical and right-aligned, each in its own try
                // block, so a failure on one panel does not stop the others.
                if (Build.VERSION.SDK_INT > 19) {
                    dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.standard_orange_dark));
                    dialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.standard_orange_dark));
                    dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.standard_orange_dark));
                    if (stacked) {
                        try {
                            LinearLayout buttonPanelNegative = (LinearLayout) dialog.getButton(Dialog.BUTTON_NEGATIVE).getParent();
                            buttonPanelNegative.setOrientation(LinearLayout.VERTICAL);
                            buttonPanelNegative.setGravity(Gravity.RIGHT);

                        } catch (Exception e) {
                        }

                        try {
                            LinearLayout buttonPanelPositive = (LinearLayout) dialog.getButton(Dialog.BUTTON_POSITIVE).getParent();
                            buttonPanelPositive.setOrientation(LinearLayout.VERTICAL);
                            buttonPanelPositive.setGravity(Gravity.RIGHT);
                        } catch (Exception e) {
                        }

                        try {
                            LinearLayout buttonPanelNeutral = (LinearLayout) dialog.getButton(Dialog.BUTTON_NEUTRAL).getParent();
                            buttonPanelNeutral.setOrientation(LinearLayout.VERTICAL);
                            buttonPanelNeutral.setGravity(Gravity.RIGHT);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * Default content pipeline. Each step reads only the fields, so a subclass can override a
     * single step or, as the custom-layout dialog does, replace the whole sequence.
     */
    protected void buildDialogContent() {
        setIconFromArgs();
        setTitleFromArgs();
        setMessageFromArgs();
        setupView();
        setNegativeButton();
        setPositiveButton();
        setNeutralButton();
    }

    protected void setIconFromArgs() {
        builder.setIcon(iconResId);
    }

    /**
     * The first non-empty source wins: message string, then message resource, then char sequence;
     * with none, no message is set. For example, if both a string and a resource are set, the
     * string is shown.
     */
    protected void setMessageFromArgs() {
        if (!TextUtils.isEmpty(messageText)) {
            builder.setMessage(messageText);
        } else if (messageResId != 0) {
            builder.setMessage(messageResId);
        } else if (!TextUtils.isEmpty(messageCharSequence)) {
            builder.setMessage(messageCharSequence);
        }
    }

    /**
     * The string label takes precedence over the resource; with neither set, no negative button is
     * added.
     */
    protected void setNegativeButton() {
        if (!TextUtils.isEmpty(negativeLabelText)) {
            builder.setNegativeButton(negativeLabelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    sendCancelResult();
                }
            });
        } else if (negativeLabelResId != 0) {
            builder.setNegativeButton(negativeLabelResId, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    sendCancelResult();
                }
            });
        }
    }

    protected void setNeutralButton() {
        if (!TextUtils.isEmpty(neutralLabelText)) {
            builder.setNeutralButton(neutralLabelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    sendNeutralResult();
                }
            });
        } else if (neutralLabelResId != 0) {
            builder.setNeutralButton(neutralLabelResId, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    sendNeutralResult();
                }
            });
        }
    }

    /**
     * With notDismissOnClick set, the button is added with a null listener only so that it exists.
     * The show listener in createDialog then attaches the click handling that keeps the dialog
     * open.
     */
    protected void setPositiveButton() {
        if (!TextUtils.isEmpty(positiveLabelText)) {
            if (!notDismissOnClick) {
                builder.setPositiveButton(positiveLabelText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendPositiveResult();
                    }
                });
            } else {
                builder.setPositiveButton(positiveLabelText, null);
            }
        } else {
            if (positiveLabelResId != 0) {
                if (!notDismissOnClick) {
                    builder.setPositiveButton(positiveLabelResId, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            sendPositiveResult();
                        }
                    });
                } else {
                    builder.setPositiveButton(positiveLabelResId, null);
                }
            }
        }
    }

    /**
     * The title string takes precedence over the resource; with neither set, the dialog has no
     * title.
     */
    protected void setTitleFromArgs() {

        if (!TextUtils.isEmpty(titleText)) {
            builder.setTitle(titleText);
        } else if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
    }

    /**
     * Fires when the dialog is cancelled without a button, for example by back press or an outside
     * touch. It reports the cancel code to both listeners under the same rules as the button
     * results.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // result code for a dialog cancelled without choosing a button
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), 100, null);
        }
        if (requestCode != 0 && getActivity() != null) {
            ResultListener listener = ((ResultListener) getActivity());
            listener.onDialogResult(requestCode, 100, null);
        }
    }

    /**
     * The superclass dialog is discarded. Arguments are read first because createDialog depends on
     * the fields they fill.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        readArguments();
        return createDialog();
    }

    protected void setupView() {
    }

    @Override
    public void show(@Nullable final FragmentManager manager, final String tag) {
        super.show(manager, tag);
    }
}
