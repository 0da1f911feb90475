/*
 * Single-method callback that receives a String name, such as a clicked item's.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.actionsheet;

public interface ActionSheetItemClickLisener {
    abstract void itemClickOk(String name);
}
