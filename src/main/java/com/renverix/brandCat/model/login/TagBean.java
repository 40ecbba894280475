/*
 * A selectable profile tag, identified by its int id and shown by its name.
 */
package com.renverix.brandCat.model.login;

/**
 * 完善资料页的标签
 */
public class TagBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
