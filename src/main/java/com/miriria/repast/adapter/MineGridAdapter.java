package com.miriria.repast.adapter;

import android.content.Context;

import com.miriria.repast.model.MyListBean;

import java.util.List;

/**
 * @描述: (我的界面功能格子) the profile grid shows the same icon + title cells as MyListItemAdapter.
 */
public class MineGridAdapter extends MyListItemAdapter {

    /**
     * All cell binding is inherited, and the list goes straight to the parent.
     */
    public MineGridAdapter(Context ctx, List<MyListBean> list) {
        super(ctx, list);
    }
}
