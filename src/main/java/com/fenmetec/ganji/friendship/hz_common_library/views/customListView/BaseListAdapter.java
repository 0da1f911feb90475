/*
 * Lays header views, data items and footer views out as one flat range of positions. Positions 0
 * to h-1 are headers, the next n are items from mData, and the rest are footers. Item views are
 * created and filled by a ListItemCreator through newView and bindView, while header and footer
 * views are returned exactly as they were added. The data mutators change mData without notifying
 * observers, so callers call notifyDataSetChanged afterwards; header and footer changes notify at
 * once.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.customListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带HeaderView和FooterView的BaseAdapter，基于AbsListView
 * 
 */
public class BaseListAdapter extends BaseAdapter {
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    /**
     * Same value as AdapterView's header-or-footer type. AbsListView does not recycle negative
     * types, so header and footer views never come back as convertView.
     */
    public static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;

    protected ArrayList<View> mHeaderViews = new ArrayList<View>();
    protected ArrayList<View> mFooterViews = new ArrayList<View>();

    protected Context mContext;
    protected ListItemCreator mListItemCreator;
    /**
     * Shared with callers by reference through getData and setData. It stays null after the
     * one-argument constructor until setData is called, and every position method reads its size.
     */
    protected List mData;
    private LayoutInflater mInflater;

    /** 如果这个构造函数被使用，则必须在初始化后显式调用setListItemCreator() */
    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @param context
     * @param data
     *            数据源
     * @param itemViewCreator
     *            用于创建和绑定数据到view上
     */
    public BaseListAdapter(Context context, List data, ListItemCreator itemViewCreator) {
        mContext = context;
        mData = data;
        mListItemCreator = itemViewCreator;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListItemCreator(ListItemCreator itemViewCreator) {
        mListItemCreator = itemViewCreator;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /**
     * 仅在observer不为null的时候才注销, 否则不作任何事情
     * 
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (null != observer)
            super.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        // Example: 2 headers, 5 items and 1 footer give 8 positions; 0-1 are headers, 2-6 are
        // items and 7 is the footer.
        return mData.size() + mHeaderViews.size() + mFooterViews.size();
    }

    @Override
    public Object getItem(int position) {
        // In that layout, position 3 maps to mData.get(1); header and footer positions return
        // null.
        return position >= mHeaderViews.size() && position < mHeaderViews.size() + mData.size() ? mData
                .get(position - mHeaderViews.size()) : null;
    }

    @Override
    public long getItemId(int position) {
        // A data position keeps its adapter position as its id, not its index in mData; headers
        // and footers get -1.
        return position >= mHeaderViews.size() && position < mHeaderViews.size() + mData.size() ? position : -1L;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mHeaderViews.size() && position < mHeaderViews.size() + mData.size() ? ITEM_VIEW_TYPE_NORMAL
                : ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
    }

    /**
     * 添加一个数据到列表的<strong>末尾</strong>
     * 
     * @param item
     */
    public void addItem(Object item) {
        // Observers are not notified here; the list redraws only after notifyDataSetChanged.
        mData.add(item);
    }

    /**
     * 添加一组数据到列表的<strong>末尾</strong>
     * 
     * @param item
     */
    public void addItems(List item) {
        mData.addAll(item);
    }

    public void clear() {
        mData.clear();
    }

    /**
     * 获取List数据列表，任意修改后调用 {@link BaseAdapter#notifyDataSetChanged()}生效
     * 
     * @return
     */
    public List getData() {
        return mData;
    }

    /**
     * 通过传入一个新的list来重置列表
     * 
     * @param data
     */
    public void setData(List data) {
        // Stores the given reference without copying it, so later changes to that list show up in
        // this adapter; observers are not notified.
        mData = data;
    }

    /**
     * @param headerView
     */
    public void addHeaderView(View headerView) {
        mHeaderViews.add(headerView);
        // Notifying makes the list query getCount again, since every data and footer position has
        // shifted by one.
        notifyDataSetChanged();
    }

    public void removeHeaderView(View headerView) {
        mHeaderViews.remove(headerView);
        notifyDataSetChanged();
    }

    /**
     * @param footerView
     */
    public void addFooterView(View footerView) {
        mFooterViews.add(footerView);
        notifyDataSetChanged();
    }

    public void removeFooterView(View footerView) {
        mFooterViews.remove(footerView);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    /*
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This check runs before the header/footer branch, so even a list with only headers needs
        // a creator unless getView is overridden.
        if (mListItemCreator == null) {
            throw new RuntimeException(
                    "mListItemCreater can not be null! you should completely override getView() method if you don't want to use ListItemCreator to create and bind view");
        }

        if (isHeaderOrFooter(position)) { // 如果是header或footer
            // Header and footer views are returned as stored, and convertView is ignored.
            return getHeaderOrFooter(position);
        }

        // Only item-type views come back as convertView, so a reused view was made by the creator
        // and only needs binding again.
        if (convertView == null) {
            convertView = newView(position, convertView, parent);
        }
        bindView(position, convertView, parent);
        return convertView;
    }

    /**
     * 创建一个新的view
     * 
     * @return
     */
    protected View newView(int position, View convertView, ViewGroup parent) {
        return mListItemCreator.onCreateItemView(position, parent, mInflater);
    }

    /**
     * 将Adapter中的数据绑定到创建的view中
     * 
     * @param position
     * @param convertView
     * @param parent
     */
    protected void bindView(int position, View convertView, ViewGroup parent) {
        // getItem turns the adapter position into its data object, so the creator receives both
        // the raw position and the item.
        mListItemCreator.onBindItemView(position, getItem(position), convertView);

    }

    public boolean isHeaderOrFooter(int position) {
        return !(position >= mHeaderViews.size() && position < mHeaderViews.size() + mData.size());
    }

    public View getHeaderOrFooter(int position) {
        if (position < mHeaderViews.size()) { // 如果是header
            return mHeaderViews.get(position);
        }

        // Subtracting the header and item counts gives the footer index; for example, with 2
        // headers and 5 items, position 7 is footer 0.
        if (position >= mHeaderViews.size() + mData.size()) { // 如果是footer
            return mFooterViews.get(position - mHeaderViews.size() - mData.size());
        }

        return null;
    }

    /**
     * The adapter calls this only for item rows: onCreateItemView when there is no view to reuse,
     * and onBindItemView on every getView call for an item.
     */
    public interface ListItemCreator {
        /**
         * 创建一个View
         * 
         * @param position
         *            当前位置
         * @param parent
         *            父View
         * @param inflater
         *            用于通过XML文件创建view
         * @return
         */
        View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater);

        /**
         * 将数据绑定到View
         * 
         * @param position
         * @param data
         *            对应当前View的Item
         * @param view
         *            要绑定的View
         */
        void onBindItemView(int position, Object data, View view);
    }
}
