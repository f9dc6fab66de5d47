/*
 * App update details: integer status, APK name, address, version name and change notes.
 */
package com.elvorix.info;

public class UpdateInfo {
    public int status;//升级状态
    public String apkName;
    public String address;
    public String versionId; //版本名称
    public String whatNews;  //版本升级内容
}
