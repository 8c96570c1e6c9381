// Stand-in for com.kongzue.dialog.v3.MessageDialog (not served): a two-button message dialog.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * Shows an AlertDialog at once. A button press calls that button's listener (if set), then the dialog closes.
 */
public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;

    public static MessageDialog show(Activity activity, String title, String message, String okButton, String cancelButton) {
        final MessageDialog dialog = new MessageDialog();
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                OnDialogButtonClickListener l = which == DialogInterface.BUTTON_POSITIVE ? dialog.okListener : dialog.cancelListener;
                if (l != null) {
                    l.onClick(dialog, ((AlertDialog) d).getButton(which));
                }
            }
        };
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(okButton, click).setNegativeButton(cancelButton, click).show();
        return dialog;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
