/*
 * Fetches the user's food-like records once when the screen opens and shows them through the
 * nested FoodGoodAdapter. initView hands one list to the adapter. The Retrofit callback clears and
 * refills that list in place, then notifies the adapter. Each row shows the dish name, the time of
 * the record and the like count.
 */
package com.miriria.repast.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.HtBaseAdapter;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.FoodsGoodBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 口味调查
 */
public class FoodGoodActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by reference with foodGoodAdapter; it is only cleared and refilled, never replaced.
     */
    private List<FoodsGoodBean.DataBean.RowsBean> list;

    private TextView back_btn_id2;
    private ListView listView;
    private FoodGoodAdapter foodGoodAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_good);
        initView();
        getFoodGoodRecord();
    }

    private void initView() {
        back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
        back_btn_id2.setOnClickListener(this);

        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.list_view_id);
        foodGoodAdapter = new FoodGoodAdapter(activity, list);
        listView.setAdapter(foodGoodAdapter);
    }

    /**
     * 查询口味调查记录
     */
    private void getFoodGoodRecord() {
        showProgressDialog();
        TmApiService tmApiService = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("Token", token);
        // The request carries only uid and Token, with no range, so the server decides how many
        // rows come back.
        tmApiService.GetFoodGoodRecordV2call(map).enqueue(new Callback<FoodsGoodBean>() {
            @Override
            public void onResponse(Call<FoodsGoodBean> call, Response<FoodsGoodBean> response) {
                closeProgressDialog();
                FoodsGoodBean body = response.body();
                if (null == body) {
                    ToastUtil.showShort(activity, "服务器异常");
                    return;
                }
                // On a server error or missing data the old rows stay and the server's message is
                // shown.
                if (body.isIsError() || body.getData() == null) {
                    ToastUtil.showShort(activity, body.getMessage());
                    return;
                }
                // Cleared first, so an empty successful reply blanks the list and shows the
                // no-data toast.
                list.clear();
                if (body.getData().getRows() != null && body.getData().getRows().size() > 0) {
                    list.addAll(body.getData().getRows());
                } else {
                    ToastUtil.showShort(activity, "暂无数据");
                }
                foodGoodAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<FoodsGoodBean> call, Throwable t) {
                // A network failure only dismisses the dialog.
                closeProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id2:
                finish();
                break;
        }
    }

    /**
     * One row a liked dish: name, time of the like and the dish's like count.
     */
    static class FoodGoodAdapter extends HtBaseAdapter<FoodsGoodBean.DataBean.RowsBean> {

        FoodGoodAdapter(Activity activity, List<FoodsGoodBean.DataBean.RowsBean> list) {
            // getItem and layoutInflater, used in getView, come from HtBaseAdapter.
            super(activity, list);
        }

        /**
         * Caches the three views on the row's tag so a recycled row skips findViewById.
         */
        static class Holder {
            TextView name, time, num;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FoodsGoodBean.DataBean.RowsBean item = getItem(i);
            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = layoutInflater.inflate(R.layout.item_food_good, viewGroup, false);
                holder.name = (TextView) view.findViewById(R.id.food_name_id);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.num = (TextView) view.findViewById(R.id.good_num_id);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.name.setText(item.getFoodName());
            // CreateTime comes as "yyyy-MM-ddTHH:mm:ss".
            String time = item.getCreateTime();
            // A null time shows as blank. Otherwise the single T separator becomes a space, so
            // "yyyy-MM-ddTHH:mm:ss" reads "yyyy-MM-dd HH:mm:ss".
            holder.time.setText(time == null ? "" : time.replace("T", " "));
            // A GoodNum of 12 shows as "12人点赞".
            holder.num.setText(item.getGoodNum() + "人点赞");
            return view;
        }
    }
}
