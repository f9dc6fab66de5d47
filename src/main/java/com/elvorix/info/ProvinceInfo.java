/*
 * Province record with the same id, parent and name fields as CityInfo.
 */
package com.elvorix.info;

public class ProvinceInfo {
   public String id;
   public String parentId;
   public String name;
   public String parentName;
}
