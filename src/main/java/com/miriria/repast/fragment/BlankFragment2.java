/*
 * Loads and shows a week's dishes for each meal and day, and sends likes and unlikes for single
 * dishes. Visibility drives setup: onActivityCreated unlocks setUserVisibleHint. Its first visible
 * call builds the tabs and day cells in initUI, and every visible call runs bindData, which
 * preselects today's cell and fetches dishes. Tab picks set sortId and day clicks set weekDayId;
 * both feed getDinnerFoold, which rebuilds weekFoodList and the dish grid from the reply. Dish
 * clicks open a detail screen by id, and the adapter's like callbacks go through AddGood and
 * SubtractGood1, which redraw the grid and restore the dish's state when a reply is refused.
 */
package com.miriria.repast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.DateUtils;

import com.miriria.repast.R;
import com.miriria.repast.activity.FoodsInfoActivity;
import com.miriria.repast.adapter.DaysAdapter;
import com.miriria.repast.adapter.WeekFoodsAdapter;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.AddGoodBean;
import com.miriria.repast.bean.result.DaysBean;
import com.miriria.repast.bean.result.GetFoodsWeekBean;
import com.miriria.repast.bean.result.WeekFootBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a weekly menu: a row of weekday cells, three meal tabs and a grid of dishes for the chosen
 * day and meal. Each reload clears weekFoodList and rebuilds the dish grid from the server reply.
 */
public class BlankFragment2 extends BaseFragment implements AdapterView.OnItemClickListener, WeekFoodsAdapter.ProductListCollectionCallback {

    private TabLayout topTabs;
    /**
     * Stays true until onActivityCreated first runs; while it is true, setUserVisibleHint only
     * passes the hint to the superclass, because the view does not exist yet.
     */
    public boolean canExcute = true;
    /**
     * Cleared on the first visible call so initUI runs once; a second run would add the three tabs
     * and another tab listener again.
     */
    public boolean isFirstExcute = true;
    private GridView foodGridView;
    /**
     * Day names from the weekinfo resource; array index g maps to weekDayId g + 1, and bindData
     * expects Sunday at index 6.
     */
    private String[] weekinfo;
    private DaysAdapter daysAdapter;
    private WeekFoodsAdapter weekFoodsAdapter;
    /**
     * Backs daysAdapter; each entry holds a day's index, its name and whether its cell is checked.
     */
    private List<DaysBean> list = new ArrayList<>();
    /**
     * Dishes of the current request, shared by the dish adapter and the dish click handler; every
     * reload clears it first.
     */
    private List<WeekFootBean> weekFoodList = new ArrayList<>();
    /**
     * Meal code sent to the server: tab 0 gives 1, tab 1 gives 2, tab 2 gives 4; it starts at 1 to
     * match the first tab.
     */
    private int sortId = 1;
    /**
     * Day sent to the server, 1 to 7; it stays 0 until bindData or a day click sets it, so a fetch
     * from onResume that runs first sends 0.
     */
    private int weekDayId = 0;
    /**
     * Hint text, shown only when the reply holds no dishes.
     */
    private TextView tishi;

    public BlankFragment2() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank_2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once and replays the current visibility hint, which may have arrived before the
        // view existed and been ignored.
        if (canExcute) {
            canExcute = false;
            setUserVisibleHint(getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (canExcute) {
            return;
        }
        // initUI fills weekinfo, which bindData below reads, so on the first visible call it must
        // run before bindData.
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false;
            initUI();
        }
        // Reloads on every visible call, not just the first, so coming back to this page fetches
        // the dishes again.
        if (getUserVisibleHint()) {
            weekFoodList.clear();
            bindData();
        }
    }

    private void initUI() {
        tishi = getView().findViewById(R.id.tishi);
        topTabs = getView().findViewById(R.id.top_tabs);
        // The tabs read breakfast, lunch and dinner; the positions given here are what
        // onTabSelected switches on to choose sortId.
        topTabs.addTab(topTabs.newTab().setText("早餐"), 0);
        topTabs.addTab(topTabs.newTab().setText("午餐"), 1);
        topTabs.addTab(topTabs.newTab().setText("晚餐"), 2);
        topTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case clears the list before fetching so the grid never mixes meals; tapping
                // the current tab again does nothing, since onTabReselected is empty.
                switch (tab.getPosition()) {
                    case 0:
                        sortId = 1;
                        weekFoodList.clear();
                        getDinnerFoold();

                        break;
                    case 1:
                        sortId = 2;
                        weekFoodList.clear();
                        getDinnerFoold();

                        break;
                    case 2:
                        sortId = 4;
                        weekFoodList.clear();
                        getDinnerFoold();

                        break;
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Builds the same unchecked day cells that bindData rebuilds right after on the first
        // visible call.
        weekinfo = getResources().getStringArray(R.array.weekinfo);
        list.clear();
        for (int g = 0; g < weekinfo.length; g++) {
            DaysBean daysBean = new DaysBean();
            daysBean.setCheck(false);
            daysBean.setId(g);
            daysBean.setName(weekinfo[g]);
            this.list.add(daysBean);
        }
        GridView gridView = getView().findViewById(R.id.grid_view_id1);
        gridView.setOnItemClickListener(this);
        daysAdapter = new DaysAdapter(activity, list);
        gridView.setAdapter(daysAdapter);
        daysAdapter.notifyDataSetChanged();
        weekFoodList.clear();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on each resume with whatever sortId and weekDayId hold at that moment, in
        // addition to the fetch that bindData makes on visibility.
        getDinnerFoold();
    }

    private void bindData() {
        // Worked example: if the date text ends in "三)", stripping ")" leaves "三" as the last
        // character, so case "三" checks cell 2 and sets weekDayId 3.
        String today = DateUtils.getMonthDayWeek(new Date(System.currentTimeMillis()));
        String lastWord = today.replace(")", "");
        list.clear();
        for (int g = 0; g < weekinfo.length; g++) {
            DaysBean daysBean = new DaysBean();
            daysBean.setCheck(false);
            daysBean.setId(g);
            daysBean.setName(weekinfo[g]);
            this.list.add(daysBean);
        }

        GridView gridView = (GridView) getView().findViewById(R.id.grid_view_id1);
        gridView.setOnItemClickListener(this);
        // A new DaysAdapter and click listener replace the ones from initUI, over a freshly built
        // list with no cell checked.
        daysAdapter = new DaysAdapter(activity, list);
        gridView.setAdapter(daysAdapter);
        daysAdapter.notifyDataSetChanged();

        // The last character of the date text is the weekday; preselect it
        switch (lastWord.substring(lastWord.length() - 1)) {
            // Every case checks cell weekDayId - 1, so the day names must start on Monday; a last
            // character that matches no case leaves every cell unchecked and weekDayId unchanged.
            case "日":
                weekFoodList.clear();
                weekDayId = 7;
                list.get(6).setCheck(true);
                daysAdapter.notifyDataSetChanged();
                break;
            case "一":
                weekFoodList.clear();
                weekDayId = 1;
                list.get(0).setCheck(true);
                daysAdapter.notifyDataSetChanged();
                break;
            case "二":
                weekFoodList.clear();
                weekDayId = 2;
                list.get(1).setCheck(true);
                daysAdapter.notifyDataSetChanged();
                break;
            case "三":
                weekFoodList.clear();
                weekDayId = 3;
                list.get(2).setCheck(true);
                daysAdapter.notifyDataSetChanged();
                break;
            case "四":
                weekFoodList.clear();
                weekDayId = 4;
                list.get(3).setCheck(true);
                daysAdapter.notifyDataSetChanged();
                break;
            case "五":
                weekFoodList.clear();
                weekDayId = 5;
                list.get(4).setCheck(true);
                daysAdapter.notifyDataSetChanged();
                break;
            case "六":
                weekFoodList.clear();
                weekDayId = 6;
                list.get(5).setCheck(true);
                daysAdapter.notifyDataSetChanged();
                break;
        }
        // Fetches today's dishes for the meal tab whose sortId is current.
        weekFoodList.clear();
        getDinnerFoold();
    }

    /**
     * Sends uid, Token, sortId and weekDayId; the reply replaces weekFoodList and the dish grid.
     */
    private void getDinnerFoold() {
        showProgressDialog();
        // The request carries the logged-in uid from shared preferences, the base token, and the
        // current meal and day.
        final TmApiService service = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("Token", token);
        map.put("sortId", sortId);
        map.put("weekDayId", weekDayId);
        service.GetdinnerFooldListcall(map).enqueue(new Callback<GetFoodsWeekBean>() {
            @Override
            public void onResponse(Call<GetFoodsWeekBean> call, Response<GetFoodsWeekBean> response) {
                // Closed before the view check, so the dialog ends even when the reply is dropped.
                closeProgressDialog();
                // A reply that arrives after the view is destroyed has nothing to show.
                if (getView() == null) {
                    return;
                }
                tishi = (TextView) getView().findViewById(R.id.tishi);
                // Hidden first; only the empty-list branch below shows it again.
                tishi.setVisibility(View.GONE);
                GetFoodsWeekBean getFoodsWeekBean = response.body();
                weekFoodList.clear();
                // Three outcomes: dishes fill the grid, a data block without dishes shows the
                // hint, and a missing data block or body shows a toast with the server's message
                // or a server-error text.
                if (getFoodsWeekBean != null) {
                    if (getFoodsWeekBean.getData() != null) {
                        if (getFoodsWeekBean.getData().getFoodList() != null && getFoodsWeekBean.getData().getFoodList().size() > 0) {
                            List<GetFoodsWeekBean.DataBean.FoodListBean> foodList = getFoodsWeekBean.getData().getFoodList();
                            for (int i = 0; i < foodList.size(); i++) {
                                WeekFootBean weekFootBean = new WeekFootBean();
                                weekFootBean.setName(foodList.get(i).getName());
                                // A dish without labels gets an empty taste text rather than null.
                                if (foodList.get(i).getLables() != null)
                                    weekFootBean.setKouwei(foodList.get(i).getLables());
                                else
                                    weekFootBean.setKouwei("");
                                weekFootBean.setId(foodList.get(i).getId());
                                // isIsComment seeds the like state that the adapter shows and
                                // flips.
                                weekFootBean.setClick(foodList.get(i).isIsComment());
                                weekFootBean.setImg(foodList.get(i).getImage());
                                weekFoodList.add(weekFootBean);
                            }

                            foodGridView = (GridView) getView().findViewById(R.id.grid_view_id2);
                            if (weekFoodList.size() > 0 && weekFoodList != null) {
                                weekFoodsAdapter = new WeekFoodsAdapter(getActivity(), activity, weekFoodList);
                                weekFoodsAdapter.setCollectionCallback(BlankFragment2.this);
                                foodGridView.setAdapter(weekFoodsAdapter);
                                foodGridView.setOnItemClickListener(BlankFragment2.this);
                                weekFoodsAdapter.notifyDataSetChanged();
                            }
                        } else if (getFoodsWeekBean.getData().getFoodList() == null || getFoodsWeekBean.getData().getFoodList().size() == 0) {
                            tishi = (TextView) getView().findViewById(R.id.tishi);
                            tishi.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showShort(activity, getFoodsWeekBean.getMessage());

                    }
                } else {
                    ToastUtil.showShort(activity, "服务器异常");

                }
                // Always runs, so on empty or failed replies the grid is reset to the now-empty
                // weekFoodList. This adapter gets no item click listener, and only the branch above sets
                // one.
                foodGridView = (GridView) getView().findViewById(R.id.grid_view_id2);
                weekFoodsAdapter = new WeekFoodsAdapter(getActivity(), activity, weekFoodList);
                weekFoodsAdapter.setCollectionCallback(BlankFragment2.this);
                foodGridView.setAdapter(weekFoodsAdapter);
                weekFoodsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<GetFoodsWeekBean> call, Throwable t) {
                closeProgressDialog();
                ToastUtil.showShort(activity, activity.getString(R.string.app_error));
                // weekFoodList was cleared for this request, so the grid is emptied to match it.
                if (weekFoodsAdapter != null) {
                    weekFoodsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.grid_view_id1:
                list.clear();
                for (int g = 0; g < weekinfo.length; ++g) {
                    DaysBean daysBean = new DaysBean();
                    if (g == position)
                        daysBean.setCheck(true);
                    else
                        daysBean.setCheck(false);
                    daysBean.setId(g);
                    daysBean.setName(weekinfo[g]);
                    this.list.add(daysBean);
                }
                daysAdapter.notifyDataSetChanged();
                weekDayId = position + 1;
                weekFoodList.clear();
                getDinnerFoold();
                break;
            case R.id.grid_view_id2:
                Bundle bundle = new Bundle();
                // position indexes weekFoodList, so it must still match the adapter shown in the grid.
                bundle.putInt("id", weekFoodList.get(position).getId());
                // FoodsInfoActivity receives the dish id under the key "id".
                IntentUtil.startActivityByData(activity, FoodsInfoActivity.class, bundle);

                break;

        }
    }

    /**
     * Called by the dish adapter when a dish is liked; it sends the like to the server.
     */
    @Override
    public void addgood(WeekFootBean weekFootBean) {
        AddGood(weekFootBean);
    }

    /**
     * Called by the dish adapter when a like is withdrawn; it sends the undo to the server.
     */
    @Override
    public void SubtractGood(WeekFootBean weekFootBean) {
        SubtractGood1(weekFootBean);
    }


    /**
     * Sends the like for the dish id, then redraws the grid. The adapter has already set the
     * dish's click state; a refused like sets it back.
     */
    public void AddGood(WeekFootBean weekFootBean) {
        showProgressDialog();
        final TmApiService service = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("Token", token);
        // Only the dish id is sent; the callback keeps the dish object so it can restore its
        // state.
        map.put("foodid", weekFootBean.getId());
        service.addgoodall(map).enqueue(new Callback<AddGoodBean>() {
            @Override
            public void onResponse(Call<AddGoodBean> call, Response<AddGoodBean> response) {
                closeProgressDialog();
                AddGoodBean addGoodBean = response.body();
                // A null body counts as refused, the same as isIsError; click goes back to false
                // because the like did not take.
                if (addGoodBean == null || addGoodBean.isIsError()) {
                    weekFootBean.setClick(false);
                    weekFoodsAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(activity, addGoodBean == null ? "服务器异常" : addGoodBean.getMessage());
                    return;
                }
                weekFoodsAdapter.notifyDataSetChanged();
                ToastUtil.showShort(activity, "点赞成功");
            }

            @Override
            public void onFailure(Call<AddGoodBean> call, Throwable t) {
                // On a transport failure, the error text is shown and the click state is left as
                // the adapter set it.
                closeProgressDialog();
                ToastUtil.showShort(activity, "" + t);
            }
        });
    }

    /**
     * Undoes a like for the dish id; a refused undo sets the dish's click state back.
     */
    public void SubtractGood1(WeekFootBean weekFootBean) {
        showProgressDialog();
        final TmApiService service = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("Token", token);
        map.put("foodid", weekFootBean.getId());
        service.SubtractGoodall(map).enqueue(new Callback<AddGoodBean>() {
            @Override
            public void onResponse(Call<AddGoodBean> call, Response<AddGoodBean> response) {
                closeProgressDialog();
                AddGoodBean addGoodBean = response.body();
                if (addGoodBean == null || addGoodBean.isIsError()) {
                    // Set back to true, since the like still stands on the server.
                    weekFootBean.setClick(true);
                    weekFoodsAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(activity, addGoodBean == null ? "服务器异常" : addGoodBean.getMessage());
                    return;
                }
                weekFoodsAdapter.notifyDataSetChanged();
                ToastUtil.showShort(activity, "成功取消");
            }

            @Override
            public void onFailure(Call<AddGoodBean> call, Throwable t) {
                // Only the dialog is closed; no message is shown and the click state is left as
                // is.
                closeProgressDialog();
            }
        });
    }
}
