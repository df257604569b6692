/*
 * A TextView that every constructor makes bold through CustomTextview.bold with a size of 20sp.
 * That size is applied unless the XML sets android:textSize, so one built in code with no
 * attributes always gets 20sp.
 */
package com.galvolia.utils.wizets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A screen title: bold, 20sp unless the XML sets a size.
 */
public class CustomTextHeader extends TextView {

    public CustomTextHeader(Context context) {
        super(context);
        // With null attributes there is no XML size to respect, so 20sp is always set.
        CustomTextview.bold(this, null, 20);
    }

    public CustomTextHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextview.bold(this, attrs, 20);
    }

    public CustomTextHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextview.bold(this, attrs, 20);
    }
}
