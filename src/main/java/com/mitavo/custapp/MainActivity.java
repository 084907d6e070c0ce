/*
 * Builds four fixed tab fragments into a ViewPager and ties the tab bar to it both ways: tab
 * clicks move the pager, and page changes move the highlight. After the first layout it fetches
 * the signed-in user's settings and always ends by posting CONFIGNAME on the EventBus. The same
 * bus brings string commands back here to hide or show the tab bar or jump to a page. Back presses
 * go to the current tab's fragment.
 */
package com.mitavo.custapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.mitavo.custapp.fragment.BaseFragment;
import com.mitavo.custapp.fragment.Company_Course;
import com.mitavo.custapp.fragment.Company_Live;
import com.mitavo.custapp.fragment.Company_Servier;
import com.mitavo.custapp.fragment.Fm_Find;
import com.mitavo.custapp.model.UserData;
import com.mitavo.custapp.model.UserListModel;
import com.mitavo.custapp.okhttp.OkHttpListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: the course, live, service and find tabs in a ViewPager over a tab bar.
 */
public class MainActivity extends FragmentActivity {
    /**
     * The adapter hands out these same instances, so fragments[i] is always the page at position
     * i; the order must match the tab ids below.
     */
    final BaseFragment[] fragments = {new Company_Course(), new Company_Live(), new Company_Servier(), new Fm_Find()};
    final TextView[] tabs = new TextView[fragments.length];
    ViewPager viewPager;
    View tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        tabBar = findViewById(R.id.tab_bar);
        viewPager = findViewById(R.id.view_pager);
        // With four pages the limit is 3, so every page other than the current one stays created
        // and all four fragments keep their views.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        int[] ids = {R.id.tab_course, R.id.tab_live, R.id.tab_service, R.id.tab_find};
        for (int i = 0; i < ids.length; i++) {
            final int position = i;
            tabs[i] = findViewById(ids[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the starting page, so the first tab is highlighted
        // here.
        selectTab(0);
        // The tabs' views exist after the first layout: only then can they take CONFIGNAME.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadConfig();
            }
        });
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    /**
     * Fetches the signed-in user's settings, then tells the tabs to apply them.
     */
    private void loadConfig() {
        UserData user = UserManager.getInstent().userData;
        // No uid is stored, so there is nothing to ask for; the tabs are told to configure at once
        // from the empty user.
        if (TextUtils.isEmpty(user.uid)) {
            EventBus.getDefault().post("CONFIGNAME");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", user.uid);
        map.put("token", user.token);
        OkHttpUtils.post(Constant.SERVER + "user/getUserInfo.do").params(map).execute(new OkHttpListener(handler, 1, new UserListModel()));
    }

    /**
     * Created on the main thread, so OkHttpListener's message is handled there; the only request
     * sent from here uses what 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserListModel model = (UserListModel) msg.obj;
            // Only a successful answer with at least one user replaces the stored data; in every
            // case CONFIGNAME still goes out, so the tabs are never left waiting.
            if (model != null && model.getStateCode() == 0 && model.data != null && !model.data.isEmpty()) {
                UserManager.getInstent().userData = model.data.get(0);
            }
            EventBus.getDefault().post("CONFIGNAME");
        }
    };

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(String event) {
        if ("HideTabbar".equals(event)) {
            tabBar.setVisibility(View.GONE);
        } else if ("ShowTabbar".equals(event)) {
            tabBar.setVisibility(View.VISIBLE);
        } else if ("ONEPAGE".equals(event)) {
            viewPager.setCurrentItem(0);
        } else if ("THREEPAGE".equals(event)) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so what back does, including whether the activity closes, is up to
        // the current fragment.
        fragments[viewPager.getCurrentItem()].back(null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
