/*
 * Base for list adapters over any list: it supplies the count, item and id, plus a helper to
 * inflate row layouts. Subclasses write getView and cast items from getItem.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items; subclasses draw the rows.
 */
public abstract class IBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<?> mData;

    public IBaseAdapter(Context context, List<?> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // The wildcard list gives back Object, so callers cast to the row type.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View inflateView(int layoutId) {
        // A null parent means the root's layout params from XML are not applied to the row.
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }
}
