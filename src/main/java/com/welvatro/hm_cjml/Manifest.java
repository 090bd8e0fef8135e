/*
 * Defines one constant permission name string, nested in a static permission holder class.
 */
package com.welvatro.hm_cjml;

public final class Manifest {
    public static final class permission {
        public static final String hm_cjml="getui.permission.GetuiService.com.welvatro.hm_cjml";
    }
}
