/*
 * Shows the privacy policy screen. It sets the layout, hides the status bar through
 * PrepareMethods, titles the shared header and hides its cart icon and count. The back arrow only
 * finishes the activity.
 */
package com.galvolia.ui.privacypolicy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.galvolia.R;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.PrepareMethods;

/**
 * Shows the privacy policy text from the string resource under the common header.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        PrepareMethods.hideStatusBar(this);
        CustomTextHeader header_text = findViewById(R.id.header_text);
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView addto_cartlist = findViewById(R.id.addto_cartlist);
        CircularTextView tv_order_count = findViewById(R.id.tv_order_count);
        header_text.setText("Privacy Policy");
        // The cart icon and its count serve no purpose here, so both are hidden and given no
        // listeners.
        addto_cartlist.setVisibility(View.GONE);
        tv_order_count.setVisibility(View.GONE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
