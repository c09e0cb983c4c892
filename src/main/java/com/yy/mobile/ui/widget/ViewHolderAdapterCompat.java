/*
 * Base adapter that splits getView into onCreateView, called only when no recycled view is given,
 * and onBindView, called each time with a holder stored as the view's tag. The holder records the
 * view type at creation and caches child lookups by id.
 */
package com.yy.mobile.ui.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ViewHolderAdapterCompat extends BaseAdapter {

    @Override
    public abstract int getCount();

    @Override
    public abstract Object getItem(int position);

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {

            // BaseAdapter reports type 0 unless getItemViewType is overridden; the type is passed
            // to onCreateView so subclasses can inflate a layout per type.
            int viewType = getItemViewType(position);
            convertView = onCreateView(parent, viewType);
            viewHolder = new ViewHolder(convertView, viewType);
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();

        onBindView(viewHolder, position);

        return convertView;
    }

    public class ViewHolder {
        private SparseArray<View> mViewHolder = new SparseArray<>();
        private View mItemView;
        private int mViewType;

        public View getItemView() {
            return mItemView;
        }

        public int getViewType() {
            return mViewType;
        }

        public ViewHolder(View convertView, int viewType) {
            mItemView = convertView;
            mViewType = viewType;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T get(int id) {
            if (mViewHolder == null)
                mViewHolder = new SparseArray<>();

            View childView = mViewHolder.get(id);
            // A miss, or an id found absent before, runs findViewById and stores the result, so a
            // present child is searched for in the tree only once.
            if (childView == null) {
                childView = mItemView.findViewById(id);
                mViewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    public abstract View onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(final ViewHolder holder, final int position);
}
