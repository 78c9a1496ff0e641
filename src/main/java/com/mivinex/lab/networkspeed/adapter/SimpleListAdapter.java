package com.mivinex.lab.networkspeed.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list of items; subclasses supply getView and read items and context.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected Context context;

    public SimpleListAdapter(List<T> data, Context context) {
        this.items = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
