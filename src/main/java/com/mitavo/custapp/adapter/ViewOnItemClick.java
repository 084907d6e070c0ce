/*
 * Callback for a click on a list item view, passing an int id.
 */
package com.mitavo.custapp.adapter;

import android.view.View;

public interface  ViewOnItemClick {

     void setOnItemClickListener(View view , int id);
}
