/*
 * Pairs an id with a boolean flag; only the flag can be changed after creation, through setFlag,
 * and it starts as false.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import xtom.frame.XtomObject;

/**
 * 带选中标志的列表项（只用于从不填充的列表）
 */
public class TBoolean extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private boolean flag;

    public String getId() {
        return id;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
