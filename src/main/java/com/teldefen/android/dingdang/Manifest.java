/*
 * Exposes a single permission name as a compile-time string constant.
 */
package com.teldefen.android.dingdang;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
    } 
}
