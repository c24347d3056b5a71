package com.veltarex.artemis01;

/**
 * Fixed texts of the app's main screen.
 */
public final class AppStrings {

    /** The main tabs, in MainActivity's order: home, messages, work, me. */
    public static final String[] TAB_NAMES = {"首页", "消息", "工作", "我的"};

    private AppStrings() {
    }
}
