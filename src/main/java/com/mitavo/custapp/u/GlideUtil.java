/*
 * Loads an image address into the view as a bitmap, bound to the view's context.
 */
package com.mitavo.custapp.u;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {
    public static void getBitmap(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).asBitmap().into(imageView);
    }
}
