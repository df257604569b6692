package com.galvolia.utils.wizets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An icon slot in the drawer's rows; the code never sets it.
 */
public class ImageFont extends TextView {

    public ImageFont(Context context) {
        super(context);
    }

    public ImageFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
