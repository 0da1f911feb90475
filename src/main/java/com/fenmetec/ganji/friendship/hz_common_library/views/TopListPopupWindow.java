/*
 * Builds a full-screen popup whose rows are labeled by names and valued by items, matched by
 * position. Both lists must therefore be in the same order, and items needs an entry for each
 * name. The constructor wires everything up; the listener can be set later because it is read only
 * when a row is tapped. Tapping a row or the space around the list dismisses the popup.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenmetec.ganji.friendship.hz_common_library.R;

import java.util.List;

/**
 * A drop-down list of names; a tap hands the matching item to the listener and closes the popup.
 * The caller shows popupWindow where it wants it.
 */
public class TopListPopupWindow<T> {

    /**
     * Public so the caller decides where and when to show it.
     */
    public PopupWindow popupWindow;
    private OnPopupItemClickListener onPopupItemClickListener;

    public TopListPopupWindow(Activity instance, String[] names, final List<T> items) {
        View view = instance.getLayoutInflater().inflate(R.layout.layout_pop_lv, null);
        ListView listView = (ListView) view.findViewById(R.id.pop_lv_address);
        listView.setAdapter(new ArrayAdapter<String>(instance, R.layout.layout_pop_item, R.id.name, names));
        // MATCH_PARENT in both directions, so the popup covers the screen and the area outside the
        // list belongs to the root view.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With focus, outside touches enabled and a background set, a touch outside the popup or
        // the back key closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onPopupItemClickListener != null) {
                    onPopupItemClickListener.onPopupClickCallback(items.get(position));
                }
                popupWindow.dismiss();
            }
        });
        // A tap on the dimmed area below the list closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener onPopupItemClickListener) {
        this.onPopupItemClickListener = onPopupItemClickListener;
    }

    public interface OnPopupItemClickListener {
        /**
         * Receives the item as Object; callers cast it back to T.
         */
        void onPopupClickCallback(Object item);
    }
}
