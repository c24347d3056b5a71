/*
 * String constants for work configuration: a page kind, two icon kinds, the nested Page names
 * Contacts and Scan, and the platform values native and rn.
 */
package com.veltarex.artemis01.dr._find;

public class WorkConfigConstant {
    public static final String CONFIGUREABLEPAGE = "ConfigureablePage";
    public static final String ICONFONT = "IconFont";
    public static final String TEXT = "Text";

    public static class Page {
        public static final String CONTACTS = "Contacts";
        public static final String SCAN = "Scan";
    }

    public static final String PLATFORM_NATIVE = "native";
    public static final String PLATFORM_RN = "rn";
}
