/*
 * A ListView that lays out all its rows at full height, so the whole list can scroll inside an
 * enclosing ScrollView.
 */
package com.miriria.repast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The size is Integer.MAX_VALUE >> 2 because a MeasureSpec stores its mode in the top two
     * bits, and a larger size would overflow into them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // unbounded height so every row is laid out inside the enclosing ScrollView
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
