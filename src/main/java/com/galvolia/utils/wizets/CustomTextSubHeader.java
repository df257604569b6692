/*
 * A TextView that every constructor makes bold through CustomTextview.bold with a size of 16sp.
 * That size is applied unless the XML sets android:textSize, so one built in code with no
 * attributes always gets 16sp.
 */
package com.galvolia.utils.wizets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A sub-heading: bold, 16sp unless the XML sets a size.
 */
public class CustomTextSubHeader extends TextView {

    public CustomTextSubHeader(Context context) {
        super(context);
        // With null attributes there is no XML size to respect, so 16sp is always set.
        CustomTextview.bold(this, null, 16);
    }

    public CustomTextSubHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextview.bold(this, attrs, 16);
    }

    public CustomTextSubHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextview.bold(this, attrs, 16);
    }
}
