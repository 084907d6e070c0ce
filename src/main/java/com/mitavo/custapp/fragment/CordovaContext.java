/*
 * Adds nothing to ContextWrapper, so every call goes straight to the wrapped base context.
 */
package com.mitavo.custapp.fragment;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The activity's context, as the tab pages inflate their layout with it.
 */
public class CordovaContext extends ContextWrapper {
    public CordovaContext(Context base) {
        super(base);
    }
}
