/*
 * Shows two image buttons that open web pages in the app: the first always opens its page, while
 * the second opens its page only when PermissionUtils grants the "expertbook" check and otherwise
 * shows a short toast.
 */
package com.miriria.repast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miriria.repast.R;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.PermissionUtils;
import com.miriria.repast.utils.ToastUtil;

public class BlankFragment3 extends BaseFragment implements View.OnClickListener {

    public BlankFragment3() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank_3, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, so the click wiring is redone whenever the view is
        // recreated.
        initUI();
    }

    private void initUI() {
        ImageView image1 = (ImageView) getView().findViewById(R.id.image1_id);
        image1.setOnClickListener(this);
        ImageView image2 = (ImageView) getView().findViewById(R.id.image2_id);
        image2.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both images share this fragment as their listener, so the view id picks the action.
        switch (v.getId()) {
            case R.id.image1_id:
                IntentUtil.startActivityUrl(getActivity(), "http://canteen.example/Dinner/takeoutcookbook/index");
                break;
            case R.id.image2_id:
                if (PermissionUtils.checkPermission(getActivity(), "expertbook")) {
                    IntentUtil.startActivityUrl(getActivity(), "http://canteen.example/Dinner/MyExpertBook/addbook");
                } else {
                    // The toast tells the user they have no permission for now.
                    ToastUtil.showShort(getActivity(), "暂无权限");
                }
                break;
        }
    }

}
