// Stand-in for AndroidUtilCode's FragmentUtils (not served for the support library; the served
// release takes AndroidX fragments): adds a support fragment to a container.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Adds the fragment to the container view, tagged with its class name. The commit allows
     * state loss, so a call after onSaveInstanceState does not throw.
     */
    public static void add(FragmentManager fm, Fragment add, int containerId) {
        fm.beginTransaction()
                .add(containerId, add, add.getClass().getName())
                .commitAllowingStateLoss();
    }
}
