/*
 * Horizontal segmented bar that inflates one button per string-array entry and tags each with its
 * array index. Clicks move the selected state between buttons and swap a down or up arrow icon,
 * keeping a toggle flag that is reported with the index to an optional listener. A popup built by
 * showPopup sends its dismissal back to onDismiss, which clears the flag and resets the open
 * item's arrow. The child-based methods expect setValue to have already added the buttons.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenmetec.ganji.friendship.hz_common_library.R;

import java.util.List;

public class MySegment<T> extends LinearLayout implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Button labels in order; an entry's index equals its child position and its tag.
     */
    public String[] stringArray;
    private boolean changeColor = false;
    /**
     * True while the current item is in its open, up-arrow state; onDismiss clears it.
     */
    private boolean btnSelected = false;
    /**
     * Child whose arrow onDismiss resets to the down icon.
     */
    private int selectedPosition = 0;
    /**
     * Child selected before the current click, so it can be deselected.
     */
    private int lastIndex = 0;
    private PopupWindow popupWindow;
    private Context mContext;

    /**
     * Stays null until showPopup runs; onClick dismisses its popup when switching items or closing
     * the same item.
     */
    public TopListPopupWindow topListPopupWindow;

    public MySegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MySegment(Context context) {
        super(context);
        mContext = context;
    }

    public void setValue(Context context, String[] stringArray) {
        this.stringArray = stringArray;
        // Empty and one-entry arrays are rejected, so at least a first and a last segment always
        // exist.
        if (stringArray.length <= 1) {
            throw new RuntimeException("the length of String array must bigger than 1");
        } else {
            this.stringArray = stringArray;
            resolveStringArray(context);
        }
    }

    public void setLeftBtnText(String argLeft) {
        // Child 0 is the first segment; its arrow is reset to the down icon along with the new
        // text.
        Button btn = (Button) getChildAt(0);
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down_arrowhead, 0);
        btn.setText(argLeft);
    }

    public void setRightBtnText(String argRight) {
        Button btn = (Button) getChildAt(1);
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down_arrowhead, 0);
        btn.setText(argRight);
    }

    public void setColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    private void resolveStringArray(Context context) {
        int length = stringArray.length;
        // With three strings, index 0 gets the left-end background, index 1 the middle selector
        // and index 2 the right-end one; with two strings, only the two ends are used.
        for (int i = 0; i < length; i++) {
            Button button = (Button) LayoutInflater.from(context)
                    .inflate(R.layout.segment_item, null);
            button.setText(stringArray[i]);
            // set string array position to button's tag
            button.setTag(i);
            button.setOnClickListener(this);
            if (i == 0) {
                button.setBackgroundResource(R.drawable.icon_opportunity_titleleft);
            } else if (i != 0 && i < length - 1) {
                button.setBackgroundResource(R.drawable.tab_bar_selector_segment);
            } else {
                button.setBackgroundResource(R.drawable.icon_opportunity_titleright);
            }
            // Fixed width of 250 pixels per segment; the height wraps the text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(250,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(layoutParams);
            addView(button);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in resolveStringArray gives the clicked segment's index.
        int index = (Integer) v.getTag();
        Button lastButton = (Button) getChildAt(lastIndex);
        lastButton.setSelected(false);
        Button currButton = (Button) getChildAt(index);
        currButton.setSelected(true);
        // Tapping the same item again flips btnSelected, while tapping a new item always ends with
        // it set to true and selected below.
        if (btnSelected) {
            btnSelected = false;
        } else {
            btnSelected = true;
            selectedPosition = index;
        }
        // When a popup is showing, dismissing it fires onDismiss, which clears btnSelected and
        // resets the arrow at selectedPosition. The flag and position are therefore set again
        // after the dismiss, or the new item would be reported closed.
        if (lastIndex != index) {
            if (topListPopupWindow != null) {
                topListPopupWindow.popupWindow.dismiss();
            }
            btnSelected = true;
            selectedPosition = index;
            lastButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down_arrowhead, 0);
            currButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_top_arrowhead, 0);
        } else {
            // Same item again: after the toggle, true means reopen with the up arrow and false
            // means close the popup and show the down arrow.
            if (lastIndex == index) {
                if (btnSelected) {
                    currButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_top_arrowhead, 0);
                } else {
                    if (topListPopupWindow != null) {
                        topListPopupWindow.popupWindow.dismiss();
                    }
                    currButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down_arrowhead, 0);
                }
            }

        }
        if (onSegmentBarChangedListener != null) {
            onSegmentBarChangedListener.onBarItemChanged(index, btnSelected);
        }
        // Kept so the next click can deselect this button.
        lastIndex = index;
    }

    /**
     * Marks the child selected without touching arrows or btnSelected; the listener gets whatever
     * btnSelected currently holds.
     */
    public void setDefaultBarItem(int index) {
        if (index > stringArray.length) {
            throw new RuntimeException("the value of default bar item can not bigger than string array's length");
        }
        lastIndex = index;
        ((Button) getChildAt(index)).setSelected(true);
        if (onSegmentBarChangedListener != null) {
            onSegmentBarChangedListener.onBarItemChanged(index, btnSelected);
        }
    }

    /**
     * Applies to every child button present; before setValue there are none and nothing changes.
     */
    public void setTextSize(float sizeValue) {
        int index = getChildCount();
        for (int i = 0; i < index; i++) {
            ((Button) getChildAt(i)).setTextSize(sizeValue);
        }
    }

    public void setTextColor(int color) {
        int index = getChildCount();
        for (int i = 0; i < index; i++) {
            ((Button) getChildAt(i)).setTextColor(color);
        }
    }

    private OnSegmentBarChangedListener onSegmentBarChangedListener;

    public void setOnSegmentBarChangedListener(OnSegmentBarChangedListener onSegmentBarChangedListener) {
        this.onSegmentBarChangedListener = onSegmentBarChangedListener;
    }

    /**
     * Creates the popup only on the first call, with this view as its dismiss listener; later
     * calls just resize it.
     */
    private void initPopUpWindow(int displayWidth, int displayHeight) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(displayWidth, displayHeight);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOnDismissListener(this);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        } else {
            popupWindow.setWidth(displayWidth);
            popupWindow.setHeight(displayHeight);
        }
        // Runs on both paths so the soft keyboard stays hidden whenever the popup is shown.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDismiss() {
        btnSelected = false;
        Button btn = (Button) getChildAt(selectedPosition);
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down_arrowhead, 0);
    }

    /**
     * Receives the tapped or default index and whether that item is now open.
     */
    public interface OnSegmentBarChangedListener {
        void onBarItemChanged(int index, boolean btnSelected);
    }

    /**
     * Each call replaces the previous popup wrapper; registering this as its dismiss listener lets
     * onDismiss reset the arrow and flag.
     */
    public void showPopup(Activity instance, String[] name, List<T> mList) {
        topListPopupWindow = new TopListPopupWindow<T>(instance, name, mList);
        topListPopupWindow.popupWindow.setOnDismissListener(this);
    }

}
