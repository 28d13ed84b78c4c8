package com.fenrovex.jeedouv1;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
