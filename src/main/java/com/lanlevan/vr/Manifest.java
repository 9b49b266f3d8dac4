package com.lanlevan.vr;

public final class Manifest {
    public static final class permission {
        /**
         * Allows access to the flashlight
         */
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";

        /**
         * Allows an application to receive info about the current state of Downloads.
         */
        public static final String RECEIVE_STATE =
                "filedownloader.permission.RECEIVE_STATE";
    }
}
