/*
 * Declares need, which takes a layout id and a context so that screen content can be inflated into
 * the host.
 */
package com.galvolia.ui.base;

import android.content.Context;

public interface BaseInterface {
    public void need(int layoutResId, Context context);
}
