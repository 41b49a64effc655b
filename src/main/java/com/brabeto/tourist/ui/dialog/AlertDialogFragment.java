/*
 * Factory methods for the custom-layout alert dialog. Each starts the fragment with an empty
 * arguments bundle, which the dialog Builder and readArguments expect to be non-null.
 */
package com.brabeto.tourist.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * <p>
 * To show the simple AlertDialog
 *
 */

@SuppressLint("NewApi")
public class AlertDialogFragment extends CustomAlertDialogFragment {

    /**
     * Results also go to parentFragment.onActivityResult, with requestorId as the request code.
     */
    public static AlertDialogFragment newInstanceWithTarget(final Fragment parentFragment, final int requestorId, final boolean cancelable) {
        AlertDialogFragment f = new AlertDialogFragment();
        f.setCancelable(cancelable);
        f.setArguments(new Bundle());
        f.setTargetFragment(parentFragment, requestorId);
        return f;
    }

    public static AlertDialogFragment newInstance(final boolean cancelable) {
        AlertDialogFragment f = new AlertDialogFragment();
        f.setCancelable(cancelable);
        f.setArguments(new Bundle());
        return f;
    }
}
