package com.mivinex.lab.networkspeed.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base of the pages: a support Fragment with RxLifecycle's {@code bindToLifecycle()}.
 * {@code mContext} and {@code context} are both the host activity, set before a subclass's
 * {@code onCreate} continues after {@code super.onCreate}.
 * Hooks: {@link #initData()} once the view exists, {@link #onPrepareData()} the first time the
 * page is visible with its view, {@link #lazyLoad()} every time it becomes visible with its view.
 */
public class MyBaseFragment extends RxFragment {

    protected Context mContext;
    protected Context context;

    private boolean isViewReady;
    private boolean isDataPrepared;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        context = mContext;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewReady = true;
        initData();
        onVisibleChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleChanged();
    }

    @Override
    public void onDestroyView() {
        isViewReady = false;
        super.onDestroyView();
    }

    private void onVisibleChanged() {
        if (!isViewReady || !getUserVisibleHint()) {
            return;
        }
        if (!isDataPrepared) {
            isDataPrepared = true;
            onPrepareData();
        }
        lazyLoad();
    }

    protected void initData() {
    }

    protected void onPrepareData() {
    }

    protected void lazyLoad() {
    }
}
