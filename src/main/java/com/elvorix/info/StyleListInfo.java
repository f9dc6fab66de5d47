/*
 * Decoration style entry with a name, picture, validity and a string checked flag.
 */
package com.elvorix.info;

public class StyleListInfo {
    public String id;
    public String name; //装修风格名称
    public String pic; //装修风格图
    public String createTime;
    public String idupdateTime;
    public String valid;//有效状态
    public String checked;
}
