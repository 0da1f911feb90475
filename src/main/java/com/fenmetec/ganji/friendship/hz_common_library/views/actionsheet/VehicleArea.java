/*
 * Immutable holder of one display name, set at construction and read through getName.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.actionsheet;

/**
 * 一个省份简称格子
 */
public class VehicleArea {
    private String name;

    public VehicleArea(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
