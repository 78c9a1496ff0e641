/*
 * Hosts NewsFragment in a bare activity, with feeds served by the stub server. Checks the tab
 * titles, that a category's feed is requested only once its tab is chosen, and that tapping an
 * item opens the article screen with its URL.
 */
package com.mivinex.lab.networkspeed.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.activity.WebWithTopActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /** Waits until the list shown by the pager's current page has items, and returns it. */
    public static RecyclerView shownList(View root) throws InterruptedException {
        ViewPager pager = root.findViewById(R.id.vp_news);
        // Up to 100 rounds of 50 ms looper time plus a 50 ms real sleep, about 5 seconds in all
        // before failing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getPage can return null before the pager has created that page, and a created page
            // may not yet have a view, so both are checked before looking up the list.
            Fragment page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem());
            RecyclerView list = page == null || page.getView() == null ? null
                    : (RecyclerView) page.getView().findViewById(R.id.rv_news);
            // Child views in the list mean the feed has loaded and been laid out.
            if (list != null && list.getChildCount() > 0) {
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no news shown");
    }

    public static String title(RecyclerView list, int position) {
        // Reads the laid-out child at that index, not the adapter item, so it only reaches rows
        // that are on screen.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void newsPageShowsTheCategoryOfEachTabAndOpensTheArticle() throws Exception {
        StubServer.start();
        // Clearing the recorded requests means the category checks below see only this fragment's
        // fetches.
        StubServer.requests.clear();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment()).commitNow();
        View root = host.findViewById(R.id.smart_tab).getRootView();

        SmartTabLayout tabs = root.findViewById(R.id.smart_tab);
        assertEquals("推荐", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("汽车", ((TextView) tabs.getTabAt(6)).getText().toString());
        RecyclerView list = shownList(root);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("城市公园冬季灯光展开幕 夜游人气旺", title(list, 0));
        // Before its tab is tapped, the feed for category 4 has not been requested.
        assertFalse(StubServer.requests.toString(), StubServer.requests.toString().contains("category=4"));

        tabs.getTabAt(4).performClick();
        list = shownList(root);
        assertTrue(StubServer.requests.toString(),
                StubServer.requests.toString().contains("GET api.ttnews.example/news/feed?category=4 "));
        assertEquals("冬泳爱好者迎寒而上 展现健康风采", title(list, 0));

        list.getChildAt(1).findViewById(R.id.ll_news_content).performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(WebWithTopActivity.class.getName(), article.getComponent().getClassName());
        // The article URL and the from-news flag travel as intent extras.
        assertEquals("http://api.ttnews.example/article/4/13.html", article.getStringExtra("intent_key_web_url"));
        assertEquals("篮球天地", ((TextView) list.getChildAt(1).findViewById(R.id.tv_source)).getText().toString());
        assertTrue(article.getBooleanExtra("intent_key_is_from_news", false));
    }
}
