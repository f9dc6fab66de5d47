/*
 * Flat city record with its own id and name plus its parent's id and name.
 */
package com.elvorix.info;

public class CityInfo {
    public String id;
    public String parentId;
    public String name;
    public String parentName;
}
