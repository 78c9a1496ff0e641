// Stand-in for the Eguan monitoring SDK's EguanMonitorAgent (com.eguan.monitor; not served by any
// Maven registry). The monitoring service is not part of this build: pause/resume record nothing.
package com.eguan.monitor;

import android.content.Context;

public class EguanMonitorAgent {

    private static final EguanMonitorAgent INSTANCE = new EguanMonitorAgent();

    private EguanMonitorAgent() {
    }

    public static EguanMonitorAgent getInstance() {
        return INSTANCE;
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }
}
