/*
 * Carries no data; toString returns the fixed text Test{} for any instance.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import xtom.frame.XtomObject;

/**
 * 占位（只用于从不填充的列表）
 */
public class Test extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "Test{}";
    }
}
