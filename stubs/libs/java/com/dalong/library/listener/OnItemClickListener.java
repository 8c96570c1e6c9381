// Stand-in for com.dalong.library.listener.OnItemClickListener (not served): carousel card click.
package com.dalong.library.listener;

import android.view.View;

/**
 * Called when the front card of the carousel is tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int item, View view);
}
