/*
 * Holds one page of the member's teams as a content list.
 */
package com.renverix.brandCat.ui.team;

import java.util.List;

/**
 * 我的团队分页
 */
public class TeamBean {

    private List<TeamListBean> content;

    public List<TeamListBean> getContent() {
        return content;
    }
}
