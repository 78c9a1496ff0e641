/*
 * Builds two lists in step from AppUtils.getAppsInfo: the non-system AppInfo objects and their
 * names. The names feed a simple ListView. A tap uses the same position to pick the package whose
 * settings page opens, and the count line shows how many apps passed the filter.
 */
package com.velmemex.cleanmaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理: the installed apps that are not system apps; a tap opens the app's system page
 * (stop, uninstall, clear data).
 */
public class AppManagementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_app_management);
        closeOnBackArrow();
        // apps and names are filled together so that an index in one matches the other. The click
        // handler relies on this to map a row to its package.
        final List<AppUtils.AppInfo> apps = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (AppUtils.AppInfo appInfo : AppUtils.getAppsInfo()) {
            if (!appInfo.isSystem()) {
                apps.add(appInfo);
                names.add(appInfo.getName());
            }
        }
        ((TextView) findViewById(R.id.tv_count)).setText("共 " + apps.size() + " 个应用");
        ListView lvApps = findViewById(R.id.lv_apps);
        lvApps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A package: URI names the app for ACTION_APPLICATION_DETAILS_SETTINGS.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", apps.get(position).getPackageName(), null)));
            }
        });
    }
}
