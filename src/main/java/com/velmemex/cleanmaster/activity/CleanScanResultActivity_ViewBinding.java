/*
 * Looks up the result screen's twenty-two views in the inflated layout and stores each one in a
 * field of the activity, then clears them all again in unbind. The constructor needs the layout to
 * be in place already, because every lookup is required. unbind may run only once, because a null
 * target is how it detects that unbinding already happened. The rubbish, APK and background-app
 * groups each have a selected-size label, a total-size label, an arrow, a list and a container,
 * while the app-cache group has only its list.
 */
package com.velmemex.cleanmaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmemex.cleanmaster.R;

public class CleanScanResultActivity_ViewBinding<T extends CleanScanResultActivity> implements Unbinder {
    /**
     * Activity that receives the views. unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    protected T target;

    public CleanScanResultActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException if source lacks the id or the view is not of
        // the given class. The quoted field name appears in that message, so a layout edit that
        // drops an id fails here at bind time instead of later as a NullPointerException.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mRlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'mRlTopBar'", RelativeLayout.class);
        target.mTvSizeSuggest = Utils.findRequiredViewAsType(source, R.id.tv_size_suggest, "field 'mTvSizeSuggest'", TextView.class);
        target.mTvUnitSuggest = Utils.findRequiredViewAsType(source, R.id.tv_unit_suggest, "field 'mTvUnitSuggest'", TextView.class);
        target.mTvFind = Utils.findRequiredViewAsType(source, R.id.tv_find, "field 'mTvFind'", TextView.class);
        target.mBtnOneKeyClean = Utils.findRequiredViewAsType(source, R.id.btn_one_key_clean, "field 'mBtnOneKeyClean'", Button.class);
        target.mRvAppCache = Utils.findRequiredViewAsType(source, R.id.rv_app_cache, "field 'mRvAppCache'", RecyclerView.class);
        target.mTvSelectedSizeRubbish = Utils.findRequiredViewAsType(source, R.id.tv_selected_size_rubbish, "field 'mTvSelectedSizeRubbish'", TextView.class);
        target.mTvTotalSizeRubbish = Utils.findRequiredViewAsType(source, R.id.tv_total_size_rubbish, "field 'mTvTotalSizeRubbish'", TextView.class);
        target.mIvArrowRubbish = Utils.findRequiredViewAsType(source, R.id.iv_arrow_rubbish, "field 'mIvArrowRubbish'", ImageView.class);
        target.mRlRubbish = Utils.findRequiredViewAsType(source, R.id.rl_rubbish, "field 'mRlRubbish'", RelativeLayout.class);
        target.mRvRubbishFiles = Utils.findRequiredViewAsType(source, R.id.rv_rubbish_files, "field 'mRvRubbishFiles'", RecyclerView.class);
        target.mTvSelectedSizeApks = Utils.findRequiredViewAsType(source, R.id.tv_selected_size_apks, "field 'mTvSelectedSizeApks'", TextView.class);
        target.mTvTotalSizeApks = Utils.findRequiredViewAsType(source, R.id.tv_total_size_apks, "field 'mTvTotalSizeApks'", TextView.class);
        target.mIvArrowApks = Utils.findRequiredViewAsType(source, R.id.iv_arrow_apks, "field 'mIvArrowApks'", ImageView.class);
        target.mRvRedundantApk = Utils.findRequiredViewAsType(source, R.id.rv_redundant_apk, "field 'mRvRedundantApk'", RecyclerView.class);
        target.mRlRedundantApk = Utils.findRequiredViewAsType(source, R.id.rl_redundant_apk, "field 'mRlRedundantApk'", RelativeLayout.class);
        target.mTvSelectedSizeBackground = Utils.findRequiredViewAsType(source, R.id.tv_selected_size_background, "field 'mTvSelectedSizeBackground'", TextView.class);
        target.mTvTotalSizeBackground = Utils.findRequiredViewAsType(source, R.id.tv_total_size_background, "field 'mTvTotalSizeBackground'", TextView.class);
        target.mIvArrowBackground = Utils.findRequiredViewAsType(source, R.id.iv_arrow_background, "field 'mIvArrowBackground'", ImageView.class);
        target.mRvBackgroundApp = Utils.findRequiredViewAsType(source, R.id.rv_background_app, "field 'mRvBackgroundApp'", RecyclerView.class);
        target.mRlBackgroundApp = Utils.findRequiredViewAsType(source, R.id.rl_background_app, "field 'mRlBackgroundApp'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Read into a local so that the null check and all the clearing below use one reference.
        T target = this.target;
        if (target == null) {
            // A second unbind ends up here, because the first one ends by clearing this.target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling every field means the activity no longer holds the view tree after unbinding, so
        // any later use of these fields in the activity sees null.
        target.mIvBack = null;
        target.mRlTopBar = null;
        target.mTvSizeSuggest = null;
        target.mTvUnitSuggest = null;
        target.mTvFind = null;
        target.mBtnOneKeyClean = null;
        target.mRvAppCache = null;
        target.mTvSelectedSizeRubbish = null;
        target.mTvTotalSizeRubbish = null;
        target.mIvArrowRubbish = null;
        target.mRlRubbish = null;
        target.mRvRubbishFiles = null;
        target.mTvSelectedSizeApks = null;
        target.mTvTotalSizeApks = null;
        target.mIvArrowApks = null;
        target.mRvRedundantApk = null;
        target.mRlRedundantApk = null;
        target.mTvSelectedSizeBackground = null;
        target.mTvTotalSizeBackground = null;
        target.mIvArrowBackground = null;
        target.mRvBackgroundApp = null;
        target.mRlBackgroundApp = null;
        // Cleared last, after every field, so the next unbind call trips the check above.
        this.target = null;
    }
}
