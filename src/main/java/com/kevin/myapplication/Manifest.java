/*
 * Holds one custom permission name as a string constant inside a nested permission holder.
 */
package com.kevin.myapplication;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.mwkj.glgsmnq.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
