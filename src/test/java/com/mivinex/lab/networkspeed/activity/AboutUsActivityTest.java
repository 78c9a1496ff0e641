/*
 * Drives AboutUsActivity's hidden gestures and its privacy link. The first test seeds two cache
 * entries through CacheProvider and then checks four things: the version text, the toast after
 * four logo taps, the RecordDisplayActivity opened by a long press on the version that shows both
 * entries as indented JSON, and that a click on the version removes the clean entry. The second
 * test follows the privacy link into WebWithTopActivity and checks its title, the loaded URL, the
 * error panel and the back button.
 */
package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.R;
import com.velmemex.modulebase.download.CacheProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutShowsVersionAndItsHiddenActions() {
        // If the cache is unavailable, put does nothing and the later assertions fail.
        CacheProvider.put("shortcut", "{\"a\":1}");
        CacheProvider.put("clean", "[2]");
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        TextView version = about.findViewById(R.id.tv_version_name);
        assertEquals("1.0", version.getText().toString());

        View logo = about.findViewById(R.id.logoiv);
        // Four clicks are what bring up the toast checked below.
        for (int i = 0; i < 4; i++) {
            logo.performClick();
        }
        // The toast joins Build.BRAND, Build.MODEL and two more fields, with four spaces between
        // fields.
        assertEquals(Build.BRAND + "    " + Build.MODEL + "    official    1", ShadowToast.getTextOfLatestToast());

        version.performLongClick();
        Intent record = shadowOf(about).getNextStartedActivity();
        RecordDisplayActivity display = Robolectric.buildActivity(RecordDisplayActivity.class, record).setup().get();
        // Each entry is pretty-printed with tab indents, shortcut first and clean second,
        // separated by six newlines.
        assertEquals("{\n\t\"a\":1\n}\n\n\n\n\n\n[\n\t2\n]",
                ((TextView) display.findViewById(R.id.tv_json)).getText().toString());

        version.performClick();
        // getCacheUtils is used directly here, so an unavailable cache would throw
        // NullPointerException.
        assertNull(CacheProvider.getCacheUtils().getString("clean"));
    }

    @Test
    public void webPageShowsTitleUrlAndErrorPanel() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        about.findViewById(R.id.tv_privacy).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        WebWithTopActivity page = Robolectric.buildActivity(WebWithTopActivity.class, intent).setup().get();

        assertEquals(page.getString(R.string.web_default_title),
                ((TextView) page.findViewById(R.id.tv_news_title)).getText().toString());
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("http://res.speedtest.example/privacy_cesu.html", shadowOf(webView).getLastLoadedUrl());
        View error = page.findViewById(R.id.rl_load_error);
        assertEquals(View.GONE, error.getVisibility());
        // The older four-argument onReceivedError callback, with error code -2, is enough to turn
        // the panel VISIBLE.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host not found", "http://bad.invalid/");
        assertEquals(View.VISIBLE, error.getVisibility());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
