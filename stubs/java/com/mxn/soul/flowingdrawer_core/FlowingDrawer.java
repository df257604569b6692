// Stand-in for the FlowingDrawer library (com.mxn.soul.flowingdrawer_core): the drawer used in layouts.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;

public class FlowingDrawer extends ElasticDrawer {
    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
