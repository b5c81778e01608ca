package com.fennodex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
