/*
 * Edit text that reports delete key presses to a listener by wrapping the input connection that
 * keyboards use. Keyboards that delete one character through deleteSurroundingText have that call
 * turned into delete key events, so both routes reach the same check in sendKeyEvent.
 */
package com.brabeto.tourist.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class DeleteKeyDetectEditTextV2 extends StandardEditText {

    /**
     * When this is null, delete keys pass through to normal handling.
     */
    private DeleteButtonListener deleteButtonListener;

    public interface DeleteButtonListener {
        boolean onDelete();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DeleteKeyInputConnection extends InputConnectionWrapper {

        public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character backspace becomes a KEYCODE_DEL down and up pair, and the up event
            // is sent only if the down event returned true.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (deleteButtonListener != null) {
                    // The listener's result is returned and the event is not passed on, so the
                    // default deletion does not run for this key down.
                    return deleteButtonListener.onDelete();
                }
            }

            // Other keys, up actions and the case with no listener go to the wrapped connection.
            return super.sendKeyEvent(event);
        }
    }

    public void setDeleteButtonListener(DeleteButtonListener listener) {
        this.deleteButtonListener = listener;
    }

    public DeleteKeyDetectEditTextV2(Context context) {
        super(context);
    }

    public DeleteKeyDetectEditTextV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteKeyDetectEditTextV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
