/*
 * Robolectric tests of DownloadApkService, HighQualityAppDownloadService and FileIntentUtils. Each
 * test calls a service's onHandleIntent directly on the test thread. It then polls with until(),
 * which runs the main looper, until a started activity or an RxBus event shows the asynchronous
 * download has finished. Results are read from the shadow application's queues of started
 * activities and services, from StubServer's request log, from files under the external Download
 * directory and from the cache that CacheProvider exposes.
 */
package com.mivinex.lab.networkspeed.service;

import static com.mivinex.lab.networkspeed.MainLooperWait.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.mivinex.lab.networkspeed.bean.event.*;
import com.mivinex.lab.networkspeed.utils.*;
import com.velmemex.modulebase.download.CacheProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.*;

import rx.Subscription;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {
    private static final String APK = "http://dl.mivinex.com/apk/";
    private final Application app = RuntimeEnvironment.getApplication();
    private DownloadApkService service;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // StubServer keeps its request log in a static list across tests, so it is emptied here;
        // otherwise the exact request count asserted in installedPackageAndRunningUrlAreSkipped
        // would include earlier tests' downloads.
        StubServer.requests.clear();
        // The service is only created, not started, so each test decides which intents reach
        // onHandleIntent and in what order.
        service = Robolectric.buildService(DownloadApkService.class).create().get();
    }

    /**
     * The package extra is derived from the file name, e.g. "here.apk" gives "p.here.apk", which
     * lets a test install exactly that package to trigger the skip path.
     */
    private static Intent download(String name) {
        return new Intent().putExtra("URL", APK + name).putExtra("NAME", "app").putExtra("PKG", "p." + name);
    }

    @Test
    public void apksAreFetchedOneAfterTheOtherAndHandedToTheInstaller() throws Exception {
        service.onHandleIntent(download("one.apk"));
        service.onHandleIntent(download("two.apk"));
        List<String> installed = new ArrayList<>();
        // Each poll takes at most one started activity from the queue and stops once two installs
        // are collected; contains() is used below, so the two installs may arrive in either order.
        until(() -> {
            Intent install = shadowOf(app).getNextStartedActivity();
            if (install != null) {
                assertEquals("application/vnd.android.package-archive", install.getType());
                // The installer gets a content Uri whose last path segment is the file name, not a
                // raw file path.
                assertEquals("content", install.getData().getScheme());
                assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
                installed.add(install.getData().getLastPathSegment());
            }
            return installed.size() == 2;
        });
        assertTrue(installed.contains("one.apk") && installed.contains("two.apk"));
        // A length above 64 * 1024 = 65536 bytes shows the second file was written out in full,
        // not just created.
        assertTrue(new File(app.getExternalFilesDir("Download"), "two.apk").length() > 64 * 1024);
        // Every finished URL must leave the static downloadingUrls set; one left behind would make
        // a later request for the same URL look busy.
        assertTrue(DownloadApkService.downloadingUrls.isEmpty());
    }

    @Test
    public void installedPackageAndRunningUrlAreSkipped() throws Exception {
        PackageInfo here = new PackageInfo();
        here.packageName = "p.here.apk";
        shadowOf(app.getPackageManager()).installPackage(here);
        // The package "p.here.apk" is installed, so the service shows the already-installed toast
        // and sends no request for here.apk.
        service.onHandleIntent(download("here.apk"));
        assertEquals("该应用已经存在", ShadowToast.getTextOfLatestToast());
        service.onHandleIntent(download("busy.apk"));
        // The same URL a second time while the first download is still in downloadingUrls yields
        // the busy toast instead of a second fetch.
        service.onHandleIntent(download("busy.apk"));
        assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());
        until(() -> shadowOf(app).getNextStartedActivity() != null);
        // One request in all: none for here.apk and one for busy.apk, even though busy.apk was
        // asked for twice.
        assertEquals(1, StubServer.requests.size());
        assertTrue(StubServer.requests.get(0).startsWith("GET dl.mivinex.com/apk/busy.apk"));
    }

    @Test
    public void mimeTypeFollowsTheExtension() {
        File dir = app.getExternalFilesDir("Download");
        // The upper-case extension still maps to application/pdf, and an extension with no mapping
        // gets the wildcard type.
        assertEquals("application/pdf", FileIntentUtils.getOpenFileIntent(new File(dir, "a.PDF")).getType());
        assertEquals("audio/*", FileIntentUtils.getOpenFileIntent(new File(dir, "b.mp3")).getType());
        assertEquals("*/*", FileIntentUtils.getOpenFileIntent(new File(dir, "c.xyz")).getType());
    }

    @Test
    public void boutiqueDownloadPostsProgressDoneAndFailureAndRecordsThePath() throws Exception {
        List<DownloadHighQualityAppEvent> events = new ArrayList<>();
        List<DownloadOurAppEvent> ours = new ArrayList<>();
        // RxBus is a singleton that outlives this test, so both subscriptions are unsubscribed at
        // the end.
        Subscription s1 = RxBus.getInstance().toObservable(DownloadHighQualityAppEvent.class).subscribe(events::add);
        Subscription s2 = RxBus.getInstance().toObservable(DownloadOurAppEvent.class).subscribe(ours::add);
        // Cleared so that the next started service is the one that startDownload launches.
        shadowOf(app).clearStartedServices();
        HighQualityAppDownloadService.startDownload(app, APK + "boutique.apk", "b1");
        Intent start = shadowOf(app).getNextStartedService();
        HighQualityAppDownloadService boutique = Robolectric.buildService(HighQualityAppDownloadService.class, start).create().get();
        boutique.onHandleIntent(start);
        // The own-app event follows completion, so once it arrives the last high-quality event is
        // the finished one with progress 1.0.
        until(() -> !ours.isEmpty());
        DownloadHighQualityAppEvent done = events.get(events.size() - 1);
        assertEquals(1.0f, done.getProgress(), 0f);
        // The finished file's path is stored in the cache under the download URL.
        assertEquals(done.getFilePath(), CacheProvider.getCacheUtils().getString(APK + "boutique.apk"));
        assertTrue(new File(done.getFilePath()).isFile() && events.get(0).getProgress() < 1.0f);
        assertEquals(2, ours.get(0).getDownloadState());
        assertNotNull(shadowOf(app).getNextStartedActivity());

        events.clear();
        // A stale path is seeded so the test can see the failure path remove the cache entry.
        CacheProvider.put(APK + "gone.txt", "/old/path");
        // The same start intent is reused with PARAM1 pointing at a URL whose download fails; a
        // failure event is posted and the entry for that URL is removed.
        boutique.onHandleIntent(start.putExtra("com.hd.fly.flashlight.service.extra.PARAM1", APK + "gone.txt"));
        until(() -> !events.isEmpty());
        assertTrue(events.get(0).isFail());
        assertNull(CacheProvider.getCacheUtils().getString(APK + "gone.txt"));
        s1.unsubscribe();
        s2.unsubscribe();
    }
}
