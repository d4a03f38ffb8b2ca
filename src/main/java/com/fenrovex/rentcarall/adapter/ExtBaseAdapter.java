/*
 * Base for list adapters that keeps the item list and an inflater made from the given context,
 * leaving getView to subclasses.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据 items 和 mInflater，子类只需实现 getView
 */
public abstract class ExtBaseAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected LayoutInflater mInflater;
    private Context mContext;

    public ExtBaseAdapter(Context mContext, List<T> items) {
        this.mContext = mContext;
        this.items = items;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public Context getmContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // With getCount guarding null, this is reached only for positions in range.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }
}
