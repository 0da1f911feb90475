/*
 * Plain holder for a place record: id, name, parent id and url, all strings.
 */
package com.fenmetec.ganji.friendship.hz_common_library.model;

public class GeoInfo {
    /**
     * ID
     */
    public String id;
    /**
     * 地点名称
     */
    public String name;
    /**
     * 地点父id
     */
    public String parent_id;
    /**
     * 地点url
     */
    public String url;

}
