// Stand-in for com.kongzue.dialog.util.BaseDialog (not served): the dialog type handed to button listeners.
package com.kongzue.dialog.util;

/**
 * Base of the library's dialogs. Callers only use it as a parameter type.
 */
public abstract class BaseDialog {
}
