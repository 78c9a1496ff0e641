// Stand-in for percent-support-extends' PercentRelativeLayout (com.zhy:percent-support-extends,
// not served by any Maven registry): the support library's PercentRelativeLayout under the
// extension's name (the extension's extra attributes, such as percent of screen, are not read).
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;

@SuppressWarnings("deprecation")
public class PercentRelativeLayout extends android.support.percent.PercentRelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
