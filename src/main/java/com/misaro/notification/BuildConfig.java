package com.misaro.notification;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
