/*
 * A TextView that every constructor makes bold through CustomTextview.bold. It passes a size of 0,
 * which skips the size change and keeps whatever the XML or theme gave.
 */
package com.galvolia.utils.wizets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Bold text.
 */
public class CustomTextviewBold extends TextView {

    public CustomTextviewBold(Context context) {
        super(context);
        // 0 makes bold only switch the typeface and leave the text size alone.
        CustomTextview.bold(this, null, 0);
    }

    public CustomTextviewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextview.bold(this, attrs, 0);
    }

    public CustomTextviewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextview.bold(this, attrs, 0);
    }
}
