/*
 * Shows WeekFootBean dishes in a grid of name, taste text, image and a like toggle. getView caches
 * the four child views in a tag-held Holder and, on every bind, installs new click listeners that
 * capture that row's bean. Tapping the like icon reports the change to an optional
 * ProductListCollectionCallback, flips the bean's flag and calls notifyDataSetChanged so the icon
 * is redrawn. Tapping the image opens FoodsInfoActivity with the dish id. setCollectionCallback
 * may be called at any time, since each tap checks for null.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.activity.FoodsInfoActivity;
import com.miriria.repast.bean.result.WeekFootBean;
import com.miriria.repast.utils.ImageLoaderUtil;
import com.miriria.repast.utils.IntentUtil;

import java.util.List;

/**
 * @描述: (当周餐食适配)
 */
public class WeekFoodsAdapter extends BaseAdapter {

    private List<WeekFootBean> list;
    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;

    /**
     * The context supplies the LayoutInflater, while the activity is used only to start
     * FoodsInfoActivity.
     */
    public WeekFoodsAdapter(Activity activity, Context context, List<WeekFootBean> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WeekFootBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WeekFootBean bean = getItem(position);
        Holder holder;
        if (null == convertView) {
            holder =new Holder();
            convertView = layoutInflater.inflate(R.layout.index_grid_item3, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
            holder.kouwei = (TextView) convertView.findViewById(R.id.kouwei);
            holder.food_img = (ImageView) convertView.findViewById(R.id.food_img);
          holder.dianzan = (ImageView) convertView.findViewById(R.id.dianzans);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.nameView.setText(bean.getName());
        // Each comma in the taste text becomes a space, so a,b,c shows as a b c.
        holder.kouwei.setText(bean.getKouwei().replace(",", " "));
        ImageLoaderUtil.displayImage(bean.getImg(), holder.food_img);
        if(bean.getClisk()){
            holder.dianzan.setImageResource(R.drawable.praises);
        }else {
            holder.dianzan.setImageResource(R.drawable.praise);
        }
        // A new listener replaces the old one on every bind. Because it holds this call's final
        // bean, a recycled row acts on the item it now shows, not the one it showed before.
        holder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bean.getClisk()){
                    // The callback runs before the flag is cleared, so it still sees getClisk() as
                    // true; in the other branch, addgood likewise sees the flag as false.
                    if (collectionCallback != null) {
                        collectionCallback.SubtractGood(bean);
                    }
                    bean.setClick(false);
                    notifyDataSetChanged();
                }else {
                    if (collectionCallback != null) {
                        collectionCallback.addgood(bean);
                    }
                    bean.setClick(true);
                    notifyDataSetChanged();
                }

            }
        });
        holder.food_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dish id is put under the key id and handed to IntentUtil together with the
                // activity given to the constructor.
                Bundle bundle=new Bundle();
                bundle.putInt("id",bean.getId());
                IntentUtil.startActivityByData(activity, FoodsInfoActivity.class, bundle);
            }
        });
        return convertView;
    }

    public static class Holder{
        TextView nameView;
        TextView kouwei;
        ImageView food_img;
        ImageView dianzan;
    }
    private ProductListCollectionCallback collectionCallback;
    public void setCollectionCallback(ProductListCollectionCallback collectionCallback) {
        this.collectionCallback = collectionCallback;
    }

    public interface ProductListCollectionCallback {

        public void addgood(WeekFootBean bean);
        public void SubtractGood(WeekFootBean bean);

    }
}
