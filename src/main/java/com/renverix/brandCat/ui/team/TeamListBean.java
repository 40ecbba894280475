/*
 * One team in the team list: logo, name, description and member count as display strings, plus the
 * numeric departmentId.
 */
package com.renverix.brandCat.ui.team;

/**
 * 团队列表中的一个团队
 */
public class TeamListBean {

    private String logo;
    private String name;
    private String description;
    /** 成员人数，直接显示在 TextView 上，故为 String */
    private String memberQty;
    private int departmentId;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMemberQty() {
        return memberQty;
    }

    public int getDepartmentId() {
        return departmentId;
    }
}
