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

/**
 * Binds the views of CleanScanResultActivity's layout into its fields when constructed and clears
 * them in unbind. One instance serves one target, and unbind may run only once.
 */
public class CleanScanResultActivity_ViewBinding<T extends CleanScanResultActivity> implements Unbinder {
    protected T target;

    /**
     * Every field is filled from the given root view, so the layout must contain each of these ids
     * with a view of the matching type.
     */
    public CleanScanResultActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        t.mRlTopBar = Utils.findRequiredViewAsType(view, R.id.rl_top_bar, "field 'mRlTopBar'", RelativeLayout.class);
        t.mTvSizeSuggest = Utils.findRequiredViewAsType(view, R.id.tv_size_suggest, "field 'mTvSizeSuggest'", TextView.class);
        t.mTvUnitSuggest = Utils.findRequiredViewAsType(view, R.id.tv_unit_suggest, "field 'mTvUnitSuggest'", TextView.class);
        t.mTvFind = Utils.findRequiredViewAsType(view, R.id.tv_find, "field 'mTvFind'", TextView.class);
        t.mBtnOneKeyClean = Utils.findRequiredViewAsType(view, R.id.btn_one_key_clean, "field 'mBtnOneKeyClean'", Button.class);
        t.mRvAppCache = Utils.findRequiredViewAsType(view, R.id.rv_app_cache, "field 'mRvAppCache'", RecyclerView.class);
        t.mTvSelectedSizeRubbish = Utils.findRequiredViewAsType(view, R.id.tv_selected_size_rubbish, "field 'mTvSelectedSizeRubbish'", TextView.class);
        t.mTvTotalSizeRubbish = Utils.findRequiredViewAsType(view, R.id.tv_total_size_rubbish, "field 'mTvTotalSizeRubbish'", TextView.class);
        t.mIvArrowRubbish = Utils.findRequiredViewAsType(view, R.id.iv_arrow_rubbish, "field 'mIvArrowRubbish'", ImageView.class);
        t.mRlRubbish = Utils.findRequiredViewAsType(view, R.id.rl_rubbish, "field 'mRlRubbish'", RelativeLayout.class);
        t.mRvRubbishFiles = Utils.findRequiredViewAsType(view, R.id.rv_rubbish_files, "field 'mRvRubbishFiles'", RecyclerView.class);
        t.mTvSelectedSizeApks = Utils.findRequiredViewAsType(view, R.id.tv_selected_size_apks, "field 'mTvSelectedSizeApks'", TextView.class);
        t.mTvTotalSizeApks = Utils.findRequiredViewAsType(view, R.id.tv_total_size_apks, "field 'mTvTotalSizeApks'", TextView.class);
        t.mIvArrowApks = Utils.findRequiredViewAsType(view, R.id.iv_arrow_apks, "field 'mIvArrowApks'", ImageView.class);
        t.mRvRedundantApk = Utils.findRequiredViewAsType(view, R.id.rv_redundant_apk, "field 'mRvRedundantApk'", RecyclerView.class);
        t.mRlRedundantApk = Utils.findRequiredViewAsType(view, R.id.rl_redundant_apk, "field 'mRlRedundantApk'", RelativeLayout.class);
        t.mTvSelectedSizeBackground = Utils.findRequiredViewAsType(view, R.id.tv_selected_size_background, "field 'mTvSelectedSizeBackground'", TextView.class);
        t.mTvTotalSizeBackground = Utils.findRequiredViewAsType(view, R.id.tv_total_size_background, "field 'mTvTotalSizeBackground'", TextView.class);
        t.mIvArrowBackground = Utils.findRequiredViewAsType(view, R.id.iv_arrow_background, "field 'mIvArrowBackground'", ImageView.class);
        t.mRvBackgroundApp = Utils.findRequiredViewAsType(view, R.id.rv_background_app, "field 'mRvBackgroundApp'", RecyclerView.class);
        t.mRlBackgroundApp = Utils.findRequiredViewAsType(view, R.id.rl_background_app, "field 'mRlBackgroundApp'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // target is nulled at the end of unbind, so a second call lands here and throws instead of
        // failing silently.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the fields drops the activity's references to the views it was bound to.
        t.mIvBack = null;
        t.mRlTopBar = null;
        t.mTvSizeSuggest = null;
        t.mTvUnitSuggest = null;
        t.mTvFind = null;
        t.mBtnOneKeyClean = null;
        t.mRvAppCache = null;
        t.mTvSelectedSizeRubbish = null;
        t.mTvTotalSizeRubbish = null;
        t.mIvArrowRubbish = null;
        t.mRlRubbish = null;
        t.mRvRubbishFiles = null;
        t.mTvSelectedSizeApks = null;
        t.mTvTotalSizeApks = null;
        t.mIvArrowApks = null;
        t.mRvRedundantApk = null;
        t.mRlRedundantApk = null;
        t.mTvSelectedSizeBackground = null;
        t.mTvTotalSizeBackground = null;
        t.mIvArrowBackground = null;
        t.mRvBackgroundApp = null;
        t.mRlBackgroundApp = null;
        // Marks this binding as spent for the check above.
        this.target = null;
    }
}
