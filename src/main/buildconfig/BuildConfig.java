package com.drasavio.x.android;

/** Build settings, filled in by Maven from the pom's properties. */
public final class BuildConfig {
    public static final String FLAVOR = "${build.flavor}";
    public static final String BUILD_TYPE = "${build.type}";
    /** The backend's address: the API base URL and the connectivity check both point there. */
    public static final String API_URL = "http://${backend.host}:${backend.port}/";
    public static final String CONNECTIVITY_HOST = "${backend.host}";
    public static final int CONNECTIVITY_PORT = ${backend.port};
}
