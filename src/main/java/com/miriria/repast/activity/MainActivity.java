/*
 * Hosts the main screen: a ViewPager of three fragments under a custom bottom bar of three
 * clickable layouts, each with an icon and a label. A bar click, the fragment callback and the
 * broadcast all go through setSelect, and a swipe goes through the page listener. Both first grey
 * every tab via initTabImage, then light the chosen one with icons and colours picked by the THEME
 * preference. A static reference to the live instance lets other screens finish it, and the back
 * key must be pressed twice within two seconds to leave.
 */
package com.miriria.repast.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ezvizuikit.open.EZUIKit;
import com.miriria.repast.R;
import com.miriria.repast.adapter.TabFragmentPagerAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.fragment.BlankFragment1;
import com.miriria.repast.fragment.BlankFragment2;
import com.miriria.repast.fragment.BlankFragment4;
import com.miriria.repast.permission.PermissionActivity;
import com.miriria.repast.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTabChangeListener for the FragmentTabHost path, FragmentChange so the first
 * fragment can ask for a page switch, and OnClickListener for the three bottom-bar layouts.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener, BlankFragment1.FragmentChange, View.OnClickListener {

    /**
     * Public static flag that onRestart sets to true each time the activity comes back from the
     * stopped state; nothing in this class sets it back to false.
     */
    public static boolean isDaka;

    private FragmentTabHost tabHost;
    private String[] tabTitle;
    /**
     * Icons for getTabView, indexed in step with tabTitle: entries 0, 1 and 2 belong to the first,
     * second and third tab.
     */
    private int[] tabIco = {R.drawable.tab_1_sel, R.drawable.tab_2_sel, R.drawable.tab_4_sel};
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so another
     * screen can finish the main screen, as ModificMobileActivity does on logout.
     */
    public static Activity sActivity;
    /**
     * The three pages in display order; an item's index here is the page index that setSelect,
     * onClick and the page listener switch on.
     */
    private List<Fragment> mFragments;
    private ViewPager mViewPager;
    private LinearLayout id_tab_main, id_tab_find, id_tab_my;
    private ImageButton ib_tab_main_icon_grey, ib_tab_my_icon_grey, ib_tab_find_icon_grey;
    private TextView tv_tab_main_icon_grey, tv_tab_my_icon_grey, tv_tab_find_icon_grey;
    private TabFragmentPagerAdapter mAdapter;
    /**
     * Registered at the end of initUI and unregistered in onDestroy; any broadcast with that
     * action jumps to the third page (index 2) and lights its tab.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setSelect(2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sActivity = this;
        // Asks for location, phone-state, camera and storage permissions. The callback body is
        // empty, and initUI is called straight after this call rather than from superPermission.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {

            }
        }, R.string.camera, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initUI();
    }

    //初始化UI
    private void initUI() {
        // Runs before any view or fragment is created, so EZUIKit is initialised ahead of the
        // pages.
        initYsVideo();
        mViewPager = ((ViewPager) findViewById(R.id.tab_main_viewpager));
        //三个点击事件
        id_tab_main = (LinearLayout) findViewById(R.id.id_tab_main);
        id_tab_main.setOnClickListener(this);
        id_tab_find = (LinearLayout) findViewById(R.id.id_tab_find);
        id_tab_find.setOnClickListener(this);
        id_tab_my = (LinearLayout) findViewById(R.id.id_tab_my);
        id_tab_my.setOnClickListener(this);
        //三个图片
        ib_tab_main_icon_grey = (ImageButton) findViewById(R.id.ib_tab_main_icon_grey);
        ib_tab_find_icon_grey = (ImageButton) findViewById(R.id.ib_tab_find_icon_grey);
        ib_tab_my_icon_grey = (ImageButton) findViewById(R.id.ib_tab_my_icon_grey);
        //三个字
        tv_tab_main_icon_grey = (TextView) findViewById(R.id.tv_tab_main_icon_grey);
        tv_tab_find_icon_grey = (TextView) findViewById(R.id.tv_tab_find_icon_grey);
        tv_tab_my_icon_grey = (TextView) findViewById(R.id.tv_tab_my_icon_grey);

        //初始化fragment
        mFragments = new ArrayList<>();
        BlankFragment1 blankFragment1 = new BlankFragment1();
        BlankFragment2 blankFragment2 = new BlankFragment2();
        BlankFragment4 blankFragment4 = new BlankFragment4();
        // The adding order fixes the page indices: 0 for BlankFragment1, 1 for BlankFragment2 and
        // 2 for BlankFragment4, matching cases 0, 1 and 2 in setSelect and onPageSelected.
        mFragments.add(blankFragment1);
        mFragments.add(blankFragment2);
        mFragments.add(blankFragment4);
        //构造ViewPager子View的适配器
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        // Set before the initial setSelect(0) below so the pager has pages to move to. That call
        // also comes before the listener is added, so only setSelect paints the starting tab. The
        // offscreen limit of 3 covers the two pages not on screen, so none of the three fragments
        // is torn down while swiping.
        mViewPager.setAdapter(mAdapter);
        //初始化
        setSelect(0);
        //    预加载个数(初始三个)
        mViewPager.setOffscreenPageLimit(3);
        // Handles swipes, which never pass through setSelect. setCurrentItem inside setSelect also
        // fires onPageSelected when the page actually changes, which repaints the same tab a
        // second time with the same result.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int currentItem = mViewPager.getCurrentItem();
                //初始化tab
                initTabImage();
                switch (currentItem) {
                    case 0:
                        // THEME 2 picks footicona1s with tabcolor3. THEME 1 and every other value
                        // give footicon1s with tabcolor2. For example, THEME 0 lands in the else
                        // branch and looks the same as THEME 1.
                        if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 1) {
                            ib_tab_main_icon_grey.setImageResource(R.drawable.footicon1s);
                            tv_tab_main_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                        } else if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 2) {
                            ib_tab_main_icon_grey.setImageResource(R.drawable.footicona1s);
                            tv_tab_main_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor3));
                        } else {
                            ib_tab_main_icon_grey.setImageResource(R.drawable.footicon1s);
                            tv_tab_main_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                        }

                        break;
                    case 1:
                        // Same THEME rule as page 0, applied to the second tab's icon and label.
                        if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 1) {
                            ib_tab_find_icon_grey.setImageResource(R.drawable.footicon2s);
                            tv_tab_find_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                        } else if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 2) {
                            ib_tab_find_icon_grey.setImageResource(R.drawable.footicona2s);
                            tv_tab_find_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor3));
                        } else {
                            ib_tab_find_icon_grey.setImageResource(R.drawable.footicon2s);
                            tv_tab_find_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                        }
                        break;
                    case 2:
                        // Same THEME rule again, for the third tab.
                        if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 1) {
                            ib_tab_my_icon_grey.setImageResource(R.drawable.footicon3s);
                            tv_tab_my_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                        } else if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 2) {
                            ib_tab_my_icon_grey.setImageResource(R.drawable.footicona3s);
                            tv_tab_my_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor3));
                        } else {
                            ib_tab_my_icon_grey.setImageResource(R.drawable.footicon3s);
                            tv_tab_my_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only intents carrying exactly this action string reach broadcastReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jason.broadcast.action");
        registerReceiver(broadcastReceiver, filter);

    }

    //点击图片初始化三个tab所有的文字和图片为灰色状态
    private void initTabImage() {
        // Puts all three tabs into the unselected state, using the plain footicon drawables and
        // tabcolor1, whatever the theme. Every highlight path calls this first, so only one tab is
        // lit at a time.
        ib_tab_main_icon_grey.setImageResource(R.drawable.footicon1);
        tv_tab_main_icon_grey.setTextColor(getResources().getColor(R.color.tabcolor1));
        ib_tab_find_icon_grey.setImageResource(R.drawable.footicon2);
        tv_tab_find_icon_grey.setTextColor(getResources().getColor(R.color.tabcolor1));
        ib_tab_my_icon_grey.setImageResource(R.drawable.footicon3);
        tv_tab_my_icon_grey.setTextColor(getResources().getColor(R.color.tabcolor1));
    }

    //图片和字体颜色点亮
    private void setSelect(int i) {
        // Greys every tab, lights tab i by the THEME rule, then moves the pager to page i. Valid i
        // is 0 to 2. Any other value leaves all tabs grey, and ViewPager clamps it to the page
        // range; for example, 5 becomes page 2.
        initTabImage();
        //把图片设置为亮的
        switch (i) {
            case 0:
                if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 1) {
                    ib_tab_main_icon_grey.setImageResource(R.drawable.footicon1s);
                    tv_tab_main_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                } else if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 2) {
                    ib_tab_main_icon_grey.setImageResource(R.drawable.footicona1s);
                    tv_tab_main_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor3));
                } else {
                    ib_tab_main_icon_grey.setImageResource(R.drawable.footicon1s);
                    tv_tab_main_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                }
                break;
            case 1:
                if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 1) {
                    ib_tab_find_icon_grey.setImageResource(R.drawable.footicon2s);
                    tv_tab_find_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                } else if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 2) {
                    ib_tab_find_icon_grey.setImageResource(R.drawable.footicona2s);
                    tv_tab_find_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor3));
                } else {
                    ib_tab_find_icon_grey.setImageResource(R.drawable.footicon2s);
                    tv_tab_find_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                }
                break;
            case 2:
                if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 1) {
                    ib_tab_my_icon_grey.setImageResource(R.drawable.footicon3s);
                    tv_tab_my_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                } else if (shaPreUtils.getInt(ShaPreField.THEME.name()) == 2) {
                    ib_tab_my_icon_grey.setImageResource(R.drawable.footicona3s);
                    tv_tab_my_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor3));
                } else {
                    ib_tab_my_icon_grey.setImageResource(R.drawable.footicon3s);
                    tv_tab_my_icon_grey.setTextColor(MainActivity.this.getResources().getColor(R.color.tabcolor2));
                }
                break;
            default:
                break;
        }
        // Runs after the bar is painted. When page i is already showing, the pager does not fire
        // onPageSelected, so tapping the current tab only repaints the bar.
        mViewPager.setCurrentItem(i);

    }

    private View getTabView(String[] mText, int[] imgs, int i) {
        // Builds one tab indicator from the tab_view layout, inflated with no parent, showing
        // mText[i] and imgs[i]. i must be a valid index in both arrays; for example, 2 is the
        // third entry of tabIco.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_view, null);
        TextView mTextView = (TextView) view.findViewById(R.id.tab_text);
        mTextView.setText(mText[i]);
        ImageView mImageView = ((ImageView) view.findViewById(R.id.tab_image));
        mImageView.setImageResource(imgs[i]);
        return view;
    }

    @Override
    public void onTabChanged(String s) {
        // s is the tag of the newly selected tab, which updateTabHost compares against each tab's
        // label.
        updateTabHost(s);
    }

    private void updateTabHost(String s) {
        // Matches tabs by label text, so a tab's tag must equal its displayed title to be
        // highlighted. THEMEs 1 and 2 each have their own colour for the match and share one
        // colour for the rest. Any other THEME value leaves every tab's text colour unchanged.
        for (int i = 0; i < tabTitle.length; i++) {
            TextView text = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_text);
            String curText = text.getText().toString();
            int themePosition = shaPreUtils.getInt(ShaPreField.THEME.name());
            switch (themePosition) {
                case 1:
                    if (curText.equals(s)) {
                        text.setTextColor(Color.parseColor("#ff432e"));
                    } else {
                        text.setTextColor(Color.parseColor("#9a9a9c"));
                    }
                    break;
                case 2:
                    if (curText.equals(s)) {
                        text.setTextColor(Color.parseColor("#2e7aff"));
                    } else {
                        text.setTextColor(Color.parseColor("#9a9a9c"));
                    }
                    break;
            }
        }
    }

    /**
     * True for two seconds after the first back press; a second press inside that window closes
     * the screen.
     */
    private boolean isExit;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: back at 0 s shows the toast and sets isExit, and back at 1.5 s
                // finishes. If the second press comes at 2.5 s, the handler has already reset the
                // flag, so the press only shows the toast again.
                if (isExit) {
                    finish();
                } else {
                    ToastUtil.show(this, "再按一次退出");
                    isExit = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000);
                }

                // Consuming the back key keeps the default handling from closing the activity on
                // the first press.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onResume adds nothing beyond the default, so this is the only place in the class that
        // sets isDaka.
        isDaka = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initUI. sActivity is then cleared so the static field
        // stops pointing at a destroyed instance.
        unregisterReceiver(broadcastReceiver);
        sActivity = null;
    }

    /**
     * Reached through the FragmentChange interface and routed through setSelect, so the bar and
     * the page change together.
     */
    @Override
    public void onChangeFragment() {
        // Switches to the second page (index 1), the menu tab.
        setSelect(1);
    }

    @Override
    public void onClick(View v) {
        // Maps each of the three bottom-bar layouts to its page index, 0 to 2.
        switch (v.getId()) {
            case R.id.id_tab_main:
                setSelect(0);
                break;
            case R.id.id_tab_find:
                setSelect(1);
                break;
            case R.id.id_tab_my:
                setSelect(2);
                break;
        }
    }

    /**
     * Initialises EZUIKit with the application context and the app key; initUI calls this first on
     * every onCreate.
     */
    private void initYsVideo(){
        // apikey是申请的APP_KEY
        EZUIKit.initWithAppKey(getApplication(), "YOUR_EZVIZ_APP_KEY");
    }
}
