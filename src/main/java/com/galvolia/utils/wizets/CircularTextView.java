/*
 * A TextView that draws a filled, anti-aliased red circle behind its text. Every constructor calls
 * init, which sets the fill colour and makes the text white, bold and centred. onDraw paints the
 * circle and then lets TextView draw the text over it.
 */
package com.galvolia.utils.wizets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The cart-count badge: white bold text centred on a filled red circle.
 */
public class CircularTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context) {
        super(context);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 40 by 30 view gets a circle of radius 15
        // centred at (20, 15) that touches the top and bottom edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        // Runs after the circle is drawn so the text lands on top of it.
        super.onDraw(canvas);
    }
}
