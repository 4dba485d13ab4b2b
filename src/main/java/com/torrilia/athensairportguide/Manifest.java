/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.torrilia.athensairportguide;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torrilia.athensairportguide.permission.C2D_MESSAGE";
    }
}
