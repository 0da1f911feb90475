/*
 * Builds the cells of a grid picker from a string-array resource and draws each one as a text cell
 * whose size follows the grid's width. The constructor loads the names and pads the list with
 * blank cells so that it fills whole rows of max columns. getView then sizes each cell from the
 * parent's width and gives the highlight colour to the cell whose name equals the value passed to
 * setInitialValue. setInitialValue must be called before the grid is drawn, because getView calls
 * equals on that value.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.actionsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class VehicleAreaAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Each adapter holds its own cells.
     */
    private ArrayList<VehicleArea> list = new ArrayList<VehicleArea>();
    /**
     * Name of the highlighted cell; it stays null until setInitialValue is called.
     */
    private String value;
    private int max = 7;//最大列数
    private float textSize = 20;
    private int rec = R.array.province_shortname_item;

    /**
     * max is used twice: as the row width when padding the list, and as the divisor when getView
     * works out cell height.
     */
    public VehicleAreaAdapter(Context context, int max, int rec, float textSize) {
        super();
        this.context = context;
        this.max = max;
        this.rec = rec;
        this.textSize = textSize;
        list.clear();
        initList(context);
        // This is the number of blank cells needed to complete the last row. Example: 34 names
        // with max 7 gives 34 % 7 = 6, so blankCount = 1 and there are 35 cells. With 35 names,
        // blankCount equals max and nothing is added.
        int blankCount = max - list.size() % max;
        if (blankCount > 0 && blankCount != max) {
            for (int i = 0; i < blankCount; i++) {
                list.add(new VehicleArea(""));
            }
        }
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns this adapter's list, including any blank padding cells.
     */
    public ArrayList<VehicleArea> getList() {
        return this.list;
    }

    private void initList(Context context) {
        // Each string in the rec array becomes one cell, in array order; the constructor appends
        // the padding cells after these.
        String[] citys = context.getResources().getStringArray(rec);

        for (int i = 0; i < citys.length; i++) {
            list.add(new VehicleArea(citys[i]));
        }
    }

    /**
     * View holder stored as the row's tag, so a recycled row skips the findViewById lookups.
     */
    static class CodeView {
        public TextView tv_name;
        public LinearLayout sortKeyLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CodeView view;
        if (convertView == null) {
            view = new CodeView();
            convertView = inflater.inflate(R.layout.cityforshort_item, parent, false);
            view.sortKeyLayout = (LinearLayout) convertView
                    .findViewById(R.id.city_item_layout);
            // Background and text size are set only when a row is first inflated; recycled rows
            // keep them.
            view.sortKeyLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            view.tv_name = (TextView) convertView
                    .findViewById(R.id.city_sort_key_tv);
            view.tv_name.setTextSize(textSize);
            convertView.setTag(view);
        } else {
            view = (CodeView) convertView.getTag();
        }

        // Cell height follows the parent's width. With max 3 it is width / 7.2, so a 720 px wide
        // grid gives 100 px rows. Otherwise it is width / max, so 720 / 7 gives 102 px. A width of
        // 0 before layout gives rows of height 0.
        if (max == 3) {
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (parent.getWidth() / (max * 2.4)));
            view.sortKeyLayout.setLayoutParams(param);
        } else {
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getWidth() / max);
            view.sortKeyLayout.setLayoutParams(param);
        }


        VehicleArea vehicleArea = (VehicleArea) getItem(position);
        view.tv_name.setText(vehicleArea.getName());
        // Only the cell matching value gets the highlight colour; every other cell is set to the
        // plain colour, which also resets a recycled row that was highlighted before.
        if (value.equals(vehicleArea.getName())) {
            view.tv_name.setTextColor(context.getResources().getColor(R.color.color_ff8502));
        } else {
            view.tv_name.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setInitialValue(String value) {
        this.value = value;
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }
}
