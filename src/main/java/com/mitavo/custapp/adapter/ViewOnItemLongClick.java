/*
 * Callback for a long click on a list item view, passing an int id.
 */
package com.mitavo.custapp.adapter;

import android.view.View;

public interface ViewOnItemLongClick {
    void setOnItemLongClickListener(View view, int id);
}
