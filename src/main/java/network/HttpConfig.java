package network;

import android.content.Context;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.AppBuildConfig;
import com.quametix.common.http.interceptor.AuthMode;

import java.net.InetAddress;

/**
 * Settings of the app's image API client: where the server is, how requests are signed, and the
 * app values sent in the request headers.
 * <p>
 * The server is on this machine: the base URL is the loopback address with the port of the setting
 * {@link #PORT_PROPERTY} (a system property; the image server sets it to the port it listens on).
 */
public final class HttpConfig {

    /** Setting: port of the image server on the loopback address. */
    public static final String PORT_PROPERTY = "imageserver.port";

    /** Port used while the setting is unset (no image server started in this process). */
    public static final String DEFAULT_PORT = "8790";

    private HttpConfig() {
    }

    public static String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + System.getProperty(PORT_PROPERTY, DEFAULT_PORT) + "/";
    }

    public static AuthMode getAuthMode() {
        return AuthMode.DEVICE;
    }

    public static Context getContext() {
        return App.context();
    }

    /** App package name. */
    public static String getFirstHeaderValue() {
        return AppBuildConfig.packageName;
    }

    /** App version name. */
    public static String getSecondHeaderValue() {
        return AppBuildConfig.versionName;
    }

    /** App version code. */
    public static String getThirdHeaderValue() {
        return String.valueOf(AppBuildConfig.versionCode);
    }

    /** Store the app was installed from. */
    public static String getFourthHeaderValue() {
        return AppBuildConfig.storeName;
    }
}
