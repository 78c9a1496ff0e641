/*
 * News screen with a back button and a tabbed pager of news categories. onCreate binds the views,
 * tints the status bar according to the current skin and fills the pager through the static
 * setupNewsPager. AppDataUtils.isTtNewsSource decides whether that method builds 7 tabs backed by
 * TtNewsFragment or 18 tabs backed by DongfangNewsFragment. Each fragment receives its category
 * code as a string under the key "category".
 */
package com.mivinex.lab.networkspeed.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.fragment.DongfangNewsFragment;
import com.mivinex.lab.networkspeed.fragment.TtNewsFragment;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.zhy.changeskin.SkinManager;

/**
 * 资讯 Activity
 */
public class NewsActivity extends BaseActivity {

    /**
     * Assigned by NewsActivity_ViewBinding during ButterKnife.bind, and must be bound before
     * setupViewPager runs.
     */
    @BindView(R.id.smart_tab)
    SmartTabLayout mSmartTab;

    @BindView(R.id.vp_news)
    ViewPager mVpNews;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    /**
     * Tints the status bar first, then passes the context inherited through BaseActivity and this
     * activity's fragment manager to setupNewsPager.
     */
    private void setupViewPager() {

        // TextUtils.equals accepts null, so a missing skin suffix falls through to the default
        // color.
        if (TextUtils.equals(SkinManager.getInstance().getSuffix(), "blue")) {
            setStatusBarColor(R.color.custom_actionbar_background_blue);
        } else {
            setStatusBarColor(R.color.custom_actionbar_background);
        }

        setupNewsPager(context, getSupportFragmentManager(), mVpNews, mSmartTab);
    }

    /**
     * Builds the tabs of the news categories into the pager and the tab strip; the news page
     * (NewsFragment) shows the same content.
     */
    public static void setupNewsPager(Context context, FragmentManager fragmentManager, ViewPager mVpNews,
                                      SmartTabLayout mSmartTab) {

        // 根据资讯类型处理
        if (AppDataUtils.isTtNewsSource()) {
            // This source takes numeric category codes as strings and shows them in
            // TtNewsFragment. The other branch uses text codes with DongfangNewsFragment.
            Bundle bundle0 = new Bundle();
            // Bundle N holds the arguments for the tab at position N.
            Bundle bundle1 = new Bundle();
            Bundle bundle2 = new Bundle();
            Bundle bundle3 = new Bundle();
            Bundle bundle4 = new Bundle();
            Bundle bundle5 = new Bundle();
            Bundle bundle6 = new Bundle();

            // The codes are not in rising order (0, 1, 3, 12, 4, 10, 19). Each one is tied to its
            // tab by position, not by value.
            bundle0.putString("category", "0");
            bundle1.putString("category", "1");
            bundle2.putString("category", "3");
            bundle3.putString("category", "12");
            bundle4.putString("category", "4");
            bundle5.putString("category", "10");
            bundle6.putString("category", "19");

            // Each add pairs a tab title with a fragment class and its argument Bundle. The
            // adapter creates each fragment with that Bundle, so the category reaches the fragment
            // as an argument.
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                    fragmentManager, FragmentPagerItems.with(context)
                    .add("推荐", TtNewsFragment.class, bundle0)
                    .add("社会", TtNewsFragment.class, bundle1)
                    .add("娱乐", TtNewsFragment.class, bundle2)
                    .add("游戏", TtNewsFragment.class, bundle3)
                    .add("体育", TtNewsFragment.class, bundle4)
                    .add("科技", TtNewsFragment.class, bundle5)
                    .add("汽车", TtNewsFragment.class, bundle6)
                    .create());
            // Keeps up to two pages on each side of the current one alive instead of recreating
            // them while the user swipes.
            mVpNews.setOffscreenPageLimit(2);
            mVpNews.setAdapter(adapter);
            // Called after setAdapter so the tab strip can take its titles from the adapter.
            mSmartTab.setViewPager(mVpNews);
        } else {
            // Eighteen argument bundles, again matched to tabs by position.
            Bundle bundle0 = new Bundle();
            Bundle bundle1 = new Bundle();
            Bundle bundle2 = new Bundle();
            Bundle bundle3 = new Bundle();
            Bundle bundle4 = new Bundle();
            Bundle bundle5 = new Bundle();
            Bundle bundle6 = new Bundle();
            Bundle bundle7 = new Bundle();
            Bundle bundle8 = new Bundle();
            Bundle bundle9 = new Bundle();
            Bundle bundle10 = new Bundle();
            Bundle bundle11 = new Bundle();
            Bundle bundle12 = new Bundle();
            Bundle bundle13 = new Bundle();
            Bundle bundle14 = new Bundle();
            Bundle bundle15 = new Bundle();
            Bundle bundle16 = new Bundle();
            Bundle bundle17 = new Bundle();

            // Text codes. The tab titles below appear in the same order as these bundles, so
            // reordering one list without the other shows the wrong category under a title.
            bundle0.putString("category", "toutiao");
            bundle1.putString("category", "shehui");
            bundle2.putString("category", "guonei");
            bundle3.putString("category", "guoji");
            bundle4.putString("category", "yule");
            bundle5.putString("category", "keji");
            bundle6.putString("category", "junshi");
            bundle7.putString("category", "tiyu");
            bundle8.putString("category", "shishang");//时尚
            bundle9.putString("category", "caijing");//财经
            bundle10.putString("category", "youxi");//游戏
            bundle11.putString("category", "qiche");//汽车
            bundle12.putString("category", "xiaohua");//笑话
            bundle13.putString("category", "jiankang");//健康
            bundle14.putString("category", "xingzuo");//星座
            bundle15.putString("category", "kexue");//科学
            bundle16.putString("category", "hulianwang");//互联网
            bundle17.putString("category", "shuma");//数码

            // Same construction as the first branch, with 18 tabs and DongfangNewsFragment in
            // place of TtNewsFragment.
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                    fragmentManager, FragmentPagerItems.with(context)
                    .add("头条", DongfangNewsFragment.class, bundle0)
                    .add("社会", DongfangNewsFragment.class, bundle1)
                    .add("国内", DongfangNewsFragment.class, bundle2)
                    .add("国际", DongfangNewsFragment.class, bundle3)
                    .add("娱乐", DongfangNewsFragment.class, bundle4)
                    .add("科技", DongfangNewsFragment.class, bundle5)
                    .add("军事", DongfangNewsFragment.class, bundle6)
                    .add("体育", DongfangNewsFragment.class, bundle7)
                    .add("时尚", DongfangNewsFragment.class, bundle8)
                    .add("财经", DongfangNewsFragment.class, bundle9)
                    .add("游戏", DongfangNewsFragment.class, bundle10)
                    .add("汽车", DongfangNewsFragment.class, bundle11)
                    .add("笑话", DongfangNewsFragment.class, bundle12)
                    .add("健康", DongfangNewsFragment.class, bundle13)
                    .add("星座", DongfangNewsFragment.class, bundle14)
                    .add("科学", DongfangNewsFragment.class, bundle15)
                    .add("互联网", DongfangNewsFragment.class, bundle16)
                    .add("数码", DongfangNewsFragment.class, bundle17)
                    .create());
            mVpNews.setOffscreenPageLimit(2);
            mVpNews.setAdapter(adapter);
            mSmartTab.setViewPager(mVpNews);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set and bound before setupViewPager and setupBackButton, since both use
        // the bound views.
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);

        setupViewPager();
        setupBackButton();
    }

    private void setupBackButton() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
