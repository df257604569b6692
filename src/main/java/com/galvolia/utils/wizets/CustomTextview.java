package com.galvolia.utils.wizets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's plain text view. Its bold() styles the bold and header variants.
 */
public class CustomTextview extends TextView {

    public CustomTextview(Context context) {
        super(context);
    }

    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes the text bold and, when the XML sets no textSize, sp large (0: keep the size). */
    static void bold(TextView view, AttributeSet attrs, float sp) {
        view.setTypeface(view.getTypeface(), Typeface.BOLD);
        if (sp > 0 && (attrs == null
                || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null)) {
            view.setTextSize(sp);
        }
    }
}
