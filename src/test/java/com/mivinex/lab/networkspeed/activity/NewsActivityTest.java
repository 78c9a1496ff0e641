/*
 * Checks NewsActivity and its static setupNewsPager, which chooses the inner news page and its
 * category tabs from the stored news source and AppConfig.adSwitchOn. The first test opens the
 * screen with the dongfang source and reads its tabs and first list through NewsFragmentTest's
 * helpers, with StubServer answering. The second test calls setupNewsPager directly on a plain
 * FragmentActivity for each combination of source and switch. restoreAdSwitch resets the static
 * switch after every test, since the second test changes it.
 */
package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.fragment.DongfangNewsFragment;
import com.mivinex.lab.networkspeed.fragment.TtNewsFragment;
import com.mivinex.lab.networkspeed.fragment.NewsFragmentTest;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @After
    public void restoreAdSwitch() {
        // The static field outlives the test, so without this reset a later test in the same
        // process would see ads turned off.
        AppConfig.adSwitchOn = true;
    }

    @Test
    public void newsScreenShowsTheDongfangCategoriesAndClosesOnBack() throws Exception {
        StubServer.start();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "sp_key_news_source", "dongfang");
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();

        SmartTabLayout tabs = activity.findViewById(R.id.smart_tab);
        assertEquals("头条", ((TextView) tabs.getTabAt(0)).getText().toString());
        // The dongfang source has 18 tabs, and the last one is at index 17.
        assertEquals("数码", ((TextView) tabs.getTabAt(17)).getText().toString());
        RecyclerView list = NewsFragmentTest.shownList(activity.getWindow().getDecorView());
        // The three rows are two ad rows in different layouts followed by a plain row without
        // iv_ad.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("城市地铁新线路今日开通 沿线居民出行更方便", NewsFragmentTest.title(list, 0));
        // getChildAt only counts attached rows, so these checks need all three to be laid out.
        assertNotNull(list.getChildAt(0).findViewById(R.id.iv_ad));
        assertNotNull(list.getChildAt(1).findViewById(R.id.iv_ad_3));
        assertNull(list.getChildAt(2).findViewById(R.id.iv_ad));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSourceSwitchPicksTheInnerPageAndItsCategories() {
        Application app = RuntimeEnvironment.getApplication();
        // {stored source, ad switch} → inner page, number of tabs, category of the second tab
        Object[][] cases = {
                {null, true, TtNewsFragment.class, 7, "1"},
                {"tt", true, TtNewsFragment.class, 7, "1"},
                {"dongfang", true, DongfangNewsFragment.class, 18, "shehui"},
                {"dongfang", false, TtNewsFragment.class, 7, "1"},
        };
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Object[] c : cases) {
            // The null row leaves the source unstored so the default applies, and it has to come
            // first because values are only ever written, never removed, and each later row
            // overwrites the previous one.
            if (c[0] != null) {
                SpUtils.putString(app, "sp_key_news_source", (String) c[0]);
            }
            AppConfig.adSwitchOn = (Boolean) c[1];
            // A new pager and tab layout for each case keep the adapters apart, while the host's
            // fragment manager is shared.
            ViewPager pager = new ViewPager(host);
            NewsActivity.setupNewsPager(host, host.getSupportFragmentManager(), pager, new SmartTabLayout(host));
            FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) pager.getAdapter();
            assertEquals(c[4].toString(), c[3], adapter.getCount());
            Fragment second = adapter.getItem(1);
            // Index 1 is the second tab; with dongfang and the switch off, the tt page is used.
            assertEquals(c[2], second.getClass());
            // The tab's category reaches the fragment as its "category" argument.
            assertEquals(c[4], second.getArguments().getString("category"));
        }
    }
}
