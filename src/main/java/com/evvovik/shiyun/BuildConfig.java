package com.evvovik.shiyun;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
