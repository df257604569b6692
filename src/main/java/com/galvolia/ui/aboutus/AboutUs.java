/*
 * Displays the about screen from the about_us layout, hiding its header text, divider line, cart
 * icon and order-count badge so that only the back arrow stays active. onCreate sets the layout
 * and calls init, which binds the views and registers this activity as the click listener. A click
 * on the back arrow finishes the activity.
 */
package com.galvolia.ui.aboutus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.galvolia.R;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomTextHeader;

public class AboutUs extends AppCompatActivity implements View.OnClickListener{

    CircularTextView tv_order_count;
    ImageView addto_cartlist;
    CustomTextHeader header_text;
    View line;
    ImageView iv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        init();

    }

    private void init() {
        header_text = findViewById(R.id.header_text);
        line = findViewById(R.id.line);
        addto_cartlist = findViewById(R.id.addto_cartlist);
        iv_back = findViewById(R.id.iv_back);
        tv_order_count = findViewById(R.id.tv_order_count);
        header_text.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        addto_cartlist.setVisibility(View.GONE);
        tv_order_count.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
