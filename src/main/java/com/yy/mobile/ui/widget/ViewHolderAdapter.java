/*
 * Adapts BaseAdapter to a create-then-bind holder pattern. getView asks a subclass for a holder
 * only when no recycled view is supplied, finds the holder again through the view's tag, and
 * passes it to onBindViewHolder on every call.
 */
package com.yy.mobile.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.mobile.util.log.MLog;

/**
 * 通用的ViewHolder适配器
 *
 * 已完成的特性：
 *      1.简化BaseAdapter的接口;
 *      2.复用item
 *
 */
@Deprecated
public abstract class ViewHolderAdapter<T extends ViewHolderAdapter.ViewHolder> extends BaseAdapter {
    private static final String TAG = "ViewHolderAdapter";

    public class ViewHolder {
        public View itemView;
        /**
         * Registers itself as the view's tag, which getView later reads back to reuse the holder.
         */
        public ViewHolder(View view) {
            itemView = view;
            itemView.setTag(this);
        }
    }

    @Override
    public abstract int getCount();

    @Override
    public abstract Object getItem(int position);

    @Override
    public abstract long getItemId(int position);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = onCreateViewHolder(parent, position);
                convertView = viewHolder.itemView;

                convertView.setTag(viewHolder);
            }

            viewHolder = (ViewHolder) convertView.getTag();
            onBindViewHolder((T) viewHolder, position);
        } catch (Throwable t) {
            MLog.error(TAG, t);
        }

        return convertView;
    }

    /**
     * 初始化根布局
     */
    public abstract T onCreateViewHolder(ViewGroup parent, int position);

    /**
     * 初始化子布局
     */
    public abstract void onBindViewHolder(T holder, int position);
}
