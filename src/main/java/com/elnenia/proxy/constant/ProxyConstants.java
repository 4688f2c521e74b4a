/*
 * Groups the library's shared constants: the intent action for binding the shadowsocks service,
 * and the route-mode codes that SsConfig.route holds.
 */
package com.elnenia.proxy.constant;

public class ProxyConstants {
    public static class ServiceActions {
        /** Bind action that makes MSProxyService hand out its LocalBinder. */
        public static final String BIND_SERVICE = "com.elnenia.proxy.BIND_SERVICE";
    }

    /** Which traffic goes through the proxy. */
    public static class RouteMode {
        /**
         * Only ALL makes SsLocalRunner leave out the acl.list.
         */
        public static final int ALL = 0;
        public static final int BYPASS_PRIVATE = 1;
        public static final int BYPASS_CHN = 2;
        public static final int BYPASS_PRIVATE_CHN = 3;
    }
}
