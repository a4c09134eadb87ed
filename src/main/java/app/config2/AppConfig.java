/*
 * Build constants for the package, debug flag, build type, environment, version and channel. As
 * static final literals, they are inlined wherever they are read.
 */
package app.config2;

public final class AppConfig {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.qz.jxbz";

    public static final String BUILD_TYPE = "release";

    public static final String ENV = "dev";

    public static final int VERSION_CODE = 239;

    public static final String VERSION_NAME = "1.4.0";


    public static final String CHANNEL = "DEV";

}
