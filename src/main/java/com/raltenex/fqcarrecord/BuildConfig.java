package com.raltenex.fqcarrecord;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
