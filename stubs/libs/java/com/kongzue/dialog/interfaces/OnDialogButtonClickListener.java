// Stand-in for com.kongzue.dialog.interfaces.OnDialogButtonClickListener (not served): a dialog button callback.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Called when a dialog button is pressed. The return value is ignored here: the dialog always closes.
 */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
