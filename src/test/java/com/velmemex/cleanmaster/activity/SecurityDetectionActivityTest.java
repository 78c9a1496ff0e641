package com.velmemex.cleanmaster.activity;

import static com.velmemex.cleanmaster.activity.CleanTestSupport.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.velmemex.cleanmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityDetectionActivityTest {

    @org.junit.Before
    public void pauseFrames() {
        CleanTestSupport.pauseFrames();
    }

    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void scanNamesTheUserAppsThenOpensTheResult() throws Exception {
        install("com.example.notes", "Notes", 0);
        install("com.example.systool", "SysTool", ApplicationInfo.FLAG_SYSTEM);
        ActivityController<SecurityDetectionActivity> screen = Robolectric.buildActivity(SecurityDetectionActivity.class).setup();
        final List<String> shown = new ArrayList<>();
        ((TextView) screen.get().findViewById(R.id.tv_scan)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });

        CleanTestSupport.waitForStart(SecurityResultActivity.class, 20);

        assertTrue(shown.toString(), shown.contains("正在扫描:Notes"));
        assertFalse(shown.contains("正在扫描:SysTool"));
        assertTrue(shown.contains("正在扫描隐私保护"));
        assertTrue(screen.get().isFinishing());
        TextView result = Robolectric.setupActivity(SecurityResultActivity.class).findViewById(R.id.tv_result);
        assertTrue(result.getText().toString().equals("手机很安全"));
    }

    @Test
    public void stopCancelsTheScan() throws Exception {
        ActivityController<SecurityDetectionActivity> screen = Robolectric.buildActivity(SecurityDetectionActivity.class).setup();
        screen.get().findViewById(R.id.btn_stop_scan).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        CleanTestSupport.idle(10);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
