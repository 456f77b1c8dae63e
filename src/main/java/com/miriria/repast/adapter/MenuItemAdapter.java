package com.miriria.repast.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 菜单列表: the same one-line text rows as KouWeiAdapter.
 */

public class MenuItemAdapter extends KouWeiAdapter {

    /**
     * Adds nothing of its own. getView and the about_list_item layout come from KouWeiAdapter.
     */
    public MenuItemAdapter(Activity activity, List<String> titles) {
        super(activity, titles);
    }
}
