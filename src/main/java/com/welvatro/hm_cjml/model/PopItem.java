/*
 * Mutable entry of a two-level pop-up list; all four fields are public, so other code can change
 * them directly as well as through setChecked.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import xtom.frame.XtomObject;

/**
 * 两级弹出列表的一项：type 0 为一级分类，1 为二级分类
 */
public class PopItem extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String id;
    public String name;
    public boolean checked;

    public PopItem(int type, String id, String name, boolean checked) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Only changes the flag on this item; unchecking the other items of the same list is up to the
     * caller.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "PopItem{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", checked=" + checked +
                '}';
    }
}
