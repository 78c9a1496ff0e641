// Stand-in for ChangeSkin's SkinManager (com.zhy:changeskin, not served by any Maven registry).
// ChangeSkin re-themes registered activities by resource-name suffix; this stand-in only keeps the
// current suffix ("" = default skin) and stores it in SharedPreferences. Screens read getSuffix()
// and pick their colours and images themselves, so register/unregister have nothing to apply.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SkinManager {

    private static final String PREF_NAME = "skin_manager";
    private static final String KEY_SUFFIX = "skin_suffix";

    private static final SkinManager INSTANCE = new SkinManager();

    private Context context;
    private volatile String suffix = "";

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Loads the stored suffix ("" when none); call once from the Application. */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        suffix = prefs().getString(KEY_SUFFIX, "");
    }

    /** Nothing to apply: views are not re-themed by this stand-in. */
    public void register(Activity activity) {
    }

    /** Counterpart of {@link #register(Activity)}; nothing is held. */
    public void unregister(Activity activity) {
    }

    /** Makes suffix the current skin ("" for the default one) and stores it. */
    public void changeSkin(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        if (context != null) {
            prefs().edit().putString(KEY_SUFFIX, this.suffix).apply();
        }
    }

    /** The current skin's suffix; "" for the default skin. */
    public String getSuffix() {
        return suffix;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
