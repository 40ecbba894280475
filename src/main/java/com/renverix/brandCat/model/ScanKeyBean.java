/*
 * Result of looking up a scanned team QR key: the department to join, given by id and name.
 */
package com.renverix.brandCat.model;

/**
 * 扫码加入团队时二维码 key 的查询返回
 */
public class ScanKeyBean {

    private int departmentId;
    private String departmentName;

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
