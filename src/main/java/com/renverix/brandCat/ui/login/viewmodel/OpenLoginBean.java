/*
 * A pair of code and display name, exposed only through getters; nothing in the class assigns
 * either field.
 */
package com.renverix.brandCat.ui.login.viewmodel;

/**
 * 第三方登录方式："kuaishou"、"trill"、"toutiao"
 */
public class OpenLoginBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
