package com.norvinix.love.yy.woniu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
