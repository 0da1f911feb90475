/*
 * City node holding an id, a name and a child list that starts empty.
 */
package com.fenmetec.ganji.friendship.hz_common_library.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市信息类
 */
public class CityInfo {
    public String id;
    public String name;

    public List<CityInfo> children = new ArrayList<CityInfo>();
}
