/*
 * Shows one dish's details and lets the user like or unlike it. Each onResume reads the dish id
 * from the launching intent and requests the dish from the server, filling the image, name, chef,
 * description, taste labels and like icon from the reply. isIsComment holds the liked state; a tap
 * on the like icon swaps the icon at once and sends the like or the unlike request depending on
 * that flag. The flag flips only when a request succeeds, and on any failure the icon is reset
 * from the unchanged flag.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.KouWeiAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.AddGoodBean;
import com.miriria.repast.bean.result.FoodInfoBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.ImageLoaderUtil;
import com.miriria.repast.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FoodsInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_id;
    private ImageView img;
    private TextView name;
    private TextView Chef;
    private TextView details;
    private ImageView dianzan;
    private GridView gridView1;
    /**
     * Bound to the empty list at first, so the grid starts blank; replaced by a new adapter once
     * labels arrive.
     */
    private KouWeiAdapter kouWeiAdapter;
    private Bundle bundle;
    private int id;
    /**
     * Liked state of this dish for the current user; set from the info reply and flipped only
     * after a like or unlike request succeeds.
     */
    private boolean isIsComment;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foods_info);
        initView();

    }

    private void initView() {
        back_id = (ImageView) findViewById(R.id.back_id);
        back_id.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        Chef = (TextView) findViewById(R.id.chef);
        details = (TextView) findViewById(R.id.details);
        dianzan = (ImageView) findViewById(R.id.dianzan);
        dianzan.setOnClickListener(this);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        kouWeiAdapter = new KouWeiAdapter(this, list);
        gridView1.setAdapter(kouWeiAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_id:
                finish();
                break;
            case R.id.dianzan:
                // The icon changes before the request returns; the request callbacks put it back
                // from isIsComment if the call fails.
                if (!isIsComment) {
                    dianzan.setImageResource(R.drawable.praises);
                    AddGood();
                } else if (isIsComment) {
                    dianzan.setImageResource(R.drawable.praise);
                    SubtractGood();

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the dish and its like state.
        // The intent must carry an int under id, because casting a missing value to int throws.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            id = (int) bundle.get("id");
        }
        getfoodinfo();
    }

    /**
     * Sends uid, token, dish id and type 0. A null body shows a server-error toast, and a reply
     * without data shows the server's own message instead of filling the views.
     */
    private void getfoodinfo() {
        showProgressDialog();
        TmApiService foodinfoService = retrofit.create(TmApiService.class);
        Map<String, Object> m = new HashMap<>();
        m.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        m.put("Token", token);
        m.put("foodid", id);
        m.put("type", 0);
        Call<FoodInfoBean> call = foodinfoService.foodinfocall(m);
        call.enqueue(new Callback<FoodInfoBean>() {
            @Override
            public void onResponse(Call<FoodInfoBean> call, Response<FoodInfoBean> response) {
                closeProgressDialog();
                FoodInfoBean infoBean = response.body();
                if (null == infoBean) {
                    ToastUtil.showShort(activity, "服务器异常");
                    return;
                }
                if (infoBean.getData() != null) {
                    if (infoBean.getData().getImage() != null)
                        ImageLoaderUtil.displayImage(infoBean.getData().getImage(), img);
                    name.setText(infoBean.getData().getName());
                    if (infoBean.getData().getChefName() != null) {
                        Chef.setText("厨师：" + infoBean.getData().getChefName());
                    } else {
                        Chef.setText("厨师：未知");
                    }
                    details.setText(infoBean.getData().getDetails());
                    // Syncs the local flag with the server so that the next tap sends the matching
                    // request.
                    isIsComment = infoBean.getData().isIsComment();
                    if (infoBean.getData().isIsComment()) {
                        dianzan.setImageResource(R.drawable.praises);
                    } else {
                        dianzan.setImageResource(R.drawable.praise);
                    }
                    if (!TextUtils.isEmpty(infoBean.getData().getLables())) {
                        // Labels come as one comma-separated string, so a,b,c becomes three grid
                        // cells; empty or null text leaves the current grid as it is.
                        List<String> labelList = Arrays.asList(infoBean.getData().getLables().split(","));
                        kouWeiAdapter = new KouWeiAdapter(activity, labelList);
                        gridView1.setAdapter(kouWeiAdapter);
                        kouWeiAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShort(activity, infoBean.getMessage());
                }

            }

            @Override
            public void onFailure(Call<FoodInfoBean> call, Throwable t) {
                closeProgressDialog();
                // Network or parse failure only closes the dialog and shows the generic app error;
                // the views keep their previous content.
                ToastUtil.showShort(activity, getString(R.string.app_error));
            }
        });
    }

    /**
     * Sends the like request with the same uid, token and dish id that the info call uses.
     */
    private void AddGood() {
        TmApiService addgoodservice = retrofit.create(TmApiService.class);
        Map<String, Object> m = new HashMap<>();
        m.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        m.put("Token", token);
        m.put("foodid", id);
        Call<AddGoodBean> call = addgoodservice.addgoodall(m);
        call.enqueue(new Callback<AddGoodBean>() {
            @Override
            public void onResponse(Call<AddGoodBean> call, Response<AddGoodBean> response) {
                AddGoodBean goodBean = response.body();
                // A null body or a set error flag counts as failure: the icon is reset from the
                // still-unchanged flag and the server's message, or a server-error text, is shown.
                if (goodBean == null || goodBean.isIsError()) {
                    dianzan.setImageResource(isIsComment ? R.drawable.praises : R.drawable.praise);
                    ToastUtil.showShort(activity, goodBean == null ? "服务器异常" : goodBean.getMessage());
                    return;
                }
                // Flips the flag rather than setting it, so a like that started from false leaves
                // it true.
                if (!isIsComment) {
                    isIsComment = true;
                } else {
                    isIsComment = false;
                }
                ToastUtil.showShort(activity, "点赞成功");


            }

            @Override
            public void onFailure(Call<AddGoodBean> call, Throwable t) {
                dianzan.setImageResource(isIsComment ? R.drawable.praises : R.drawable.praise);
                // The throwable's string form is shown as the message.
                ToastUtil.showShort(activity, t + "");
            }
        });
    }

    /**
     * Same as AddGood but for the unlike request; both replies decode into AddGoodBean and follow
     * the same success and failure rules.
     */
    private void SubtractGood() {
        TmApiService subtractGoodService = retrofit.create(TmApiService.class);
        Map<String, Object> m = new HashMap<>();
        m.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        m.put("Token", token);
        m.put("foodid", id);
        Call<AddGoodBean> call = subtractGoodService.SubtractGoodall(m);
        call.enqueue(new Callback<AddGoodBean>() {
            @Override
            public void onResponse(Call<AddGoodBean> call, Response<AddGoodBean> response) {
                AddGoodBean goodBean = response.body();
                if (goodBean == null || goodBean.isIsError()) {
                    dianzan.setImageResource(isIsComment ? R.drawable.praises : R.drawable.praise);
                    ToastUtil.showShort(activity, goodBean == null ? "服务器异常" : goodBean.getMessage());
                    return;
                }
                if (!isIsComment) {
                    isIsComment = true;
                } else {
                    isIsComment = false;
                }
                ToastUtil.showShort(activity, "成功取消");
            }

            @Override
            public void onFailure(Call<AddGoodBean> call, Throwable t) {
                dianzan.setImageResource(isIsComment ? R.drawable.praises : R.drawable.praise);
                ToastUtil.showShort(activity, t + "");
            }
        });
    }
}
