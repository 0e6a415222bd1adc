package com.norvilor;

/* Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Holds the custom permission name declared in the manifest for receiving cloud-to-device
     * messages for this package.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norvilor.permission.C2D_MESSAGE";
    }
}
