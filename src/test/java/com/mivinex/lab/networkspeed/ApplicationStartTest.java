/*
 * Checks what the Application that Robolectric builds from the manifest sets up at start. The
 * first test writes through DbManager's greenDAO session, takes the service that startup launched,
 * and follows it through its alarm to a single report request on StubServer. The second test
 * builds a second Application by hand with the stored SDK flag off and expects no service to
 * start. The third test creates the tables on a separate database, inserts a row by hand, and runs
 * the open helper's upgrade on it.
 */
package com.mivinex.lab.networkspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.evredex.service.CoreService;
import com.mivinex.lab.networkspeed.bean.TestResult;
import com.mivinex.lab.networkspeed.bean.greenDao.DaoMaster;
import com.mivinex.lab.networkspeed.bean.greenDao.TestResultDao;
import com.mivinex.lab.networkspeed.config.SdkInitConfig;
import com.mivinex.lab.networkspeed.utils.DbManager;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsWithDatabaseAndSdk() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();

        // loadAll().get(0) is expected to be the row inserted next, so the table has to be empty
        // before the insert.
        TestResultDao dao = DbManager.getInstance().getDaoSession().getTestResultDao();
        dao.insert(new TestResult(null, 1000L, "WIFI", "home", 900L, 500L, 12, 30));
        assertEquals("home", dao.loadAll().get(0).getWifiName());

        // The started service is popped from the shadow's queue, and the first one has to be
        // CoreService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, and the alarm read next is expected to
        // be scheduled by this create and first start.
        CoreService service = Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1).get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(
                android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // getSavedIntent returns the Intent wrapped in the alarm's PendingIntent, so the alarm can
        // be delivered by hand instead of waiting for it to fire.
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.evredex.service.alarm", alarmIntent.getAction());

        // Cleared so that the count below covers only what the alarm intent causes.
        StubServer.requests.clear();
        service.onStartCommand(alarmIntent, 0, 2);
        // The request is sent off the test thread, so the loop polls up to 100 × 50 ms = 5 s and
        // stops as soon as one request is recorded.
        for (int i = 0; i < 100 && StubServer.requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, StubServer.requests.size());
        // The request text itself is the failure message, so a mismatch shows what was sent.
        assertTrue(StubServer.requests.get(0), StubServer.requests.get(0)
                .startsWith("POST report.evredex.com/report {\"code\":1006,"));
    }

    @Test
    public void sdkStaysOffWhenTheStoredFlagIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The app Robolectric already built has started its own service, so the queue is cleared
        // first; any service found after this comes from the new instance.
        shadowOf(app).clearStartedServices();
        // The flag is stored before onCreate reads it.
        SdkInitConfig.setInitSwSdk(false);
        // The anonymous subclass's instance initializer calls the protected attachBaseContext with
        // the running app, so the new Application has a context before onCreate without going
        // through Robolectric's own creation.
        new com.mivinex.lab.networkspeed.application.NetworkSpeedApplication() {
            {
                attachBaseContext(app);
            }
        }.onCreate();
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(SdkInitConfig.isInitSwSdk());
    }

    @Test
    public void schemaUpgradeKeepsRows() {
        Application app = RuntimeEnvironment.getApplication();
        // The database file is opened directly, so the tables are built here rather than by the
        // open helper.
        SQLiteDatabase raw = app.openOrCreateDatabase("upgrade_db", 0, null);
        StandardDatabase db = new StandardDatabase(raw);
        // With ifNotExists false, the current tables are created; the insert then fills every
        // column except ID, leaving ID to be assigned.
        DaoMaster.createAllTables(db, false);
        raw.execSQL("INSERT INTO TEST_RESULT (DATE, NET_TYPE, WIFI_NAME, MAX_SPEED, AVG_SPEED, DNS_DELAY, NET_DELAY)"
                + " VALUES (5, '4G', 'old', 10, 8, 3, 4)");
        // onUpgrade is called directly from version 1 to the current SCHEMA_VERSION; the row must
        // then survive with its WIFI_NAME and a non-null id.
        new DbManager.DbOpenHelper(app, "upgrade_db", null).onUpgrade(db, 1, DaoMaster.SCHEMA_VERSION);
        List<TestResult> rows = new DaoMaster(db).newSession().getTestResultDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("old", rows.get(0).getWifiName());
        assertNotNull(rows.get(0).getId());
    }
}
