package com.elvorix;

public final class Permissions {

    public static final class PushPermission {
        /**
         * Permission name carries the same "com.elvorix" prefix as the application ID.
         */
        public static final String PUSH_MESSAGE_PERMISSION = "com.elvorix.permission.JPUSH_MESSAGE";
    }

}
