package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.TestResult;
import com.mivinex.lab.networkspeed.bean.greenDao.TestResultDao;
import com.mivinex.lab.networkspeed.utils.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    private final TestResultDao dao = DbManager.getInstance().getDaoSession().getTestResultDao();

    @Test
    public void historyListsNewestFirstAndTrashDeletesAllAfterAsking() {
        dao.insert(new TestResult(null, 1000L, "4G", null, 90, 80, 5, 20));
        dao.insert(new TestResult(null, 2000L, "WiFi", "home", 900, 800, 5, 20));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_data);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2000L, ((TestResult) list.getAdapter().getItem(0)).getDate());
        history.findViewById(R.id.iv_delete).performClick();
        assertEquals(2, dao.count());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, dao.count());
    }
}
