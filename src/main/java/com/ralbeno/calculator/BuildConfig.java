package com.ralbeno.calculator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
