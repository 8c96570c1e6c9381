// Stand-in for com.dalong.library.listener.OnItemSelectedListener (not served): carousel selection.
package com.dalong.library.listener;

import android.view.View;

/**
 * Called when a card comes to the front of the carousel (also for the first card once laid out).
 */
public interface OnItemSelectedListener {
    void selected(int position, View view);
}
