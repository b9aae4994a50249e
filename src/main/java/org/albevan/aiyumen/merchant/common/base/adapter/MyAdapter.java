/*
 * Base for list adapters that read rows straight from the list given to the constructor, so later
 * changes to that list show after notifyDataSetChanged; subclasses supply getView.
 */
package org.albevan.aiyumen.merchant.common.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's own list; subclasses give the rows.
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    protected List<T> mData;
    protected Context mContext;

    public MyAdapter(List<T> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids change when rows move.
        return position;
    }
}
