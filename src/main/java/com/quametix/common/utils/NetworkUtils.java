/*
 * Reports connectivity state and the device's IPv4 address, and can open a network settings
 * screen. getIpAddress checks the mobile network first and then Wi-Fi. For mobile it scans network
 * interfaces; for Wi-Fi it converts the integer address from WifiManager. All checks use
 * NetworkInfo from the ConnectivityManager looked up by the StringDecoder service name.
 */
package com.quametix.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.ai.photoart.effects.StringDecoder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {

    private NetworkUtils() {
        throw  new UnsupportedOperationException(StringDecoder.decode("", ""));
    }

    /**
     * Returns an empty string, never null, for a null context, a missing service or no connection.
     * When both networks report connected, mobile wins.
     */
    public static String getIpAddress(Context context) {
        if (context == null) return "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode("", ""));
        if (cm == null) return "";
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnected()) {
            return getLocalIpv4Address();
        } else if (wifiInfo != null && wifiInfo.isConnected()) {
            return getWifiIpAddress(context);
        }
        return "";
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order. It may belong to any
     * interface, not necessarily the mobile one.
     */
    private static String getLocalIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface anInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = anInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getWifiIpAddress(Context context) {
        if (context == null) return "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode("", ""));
        return intToIp(wifiManager.getConnectionInfo().getIpAddress());
    }

    /**
     * WifiManager reports the address with the first octet in the lowest byte, so bytes are read
     * from low to high. For example, 0x0100A8C0 gives 192, 168, 0, 1, joined by the StringDecoder
     * separator. The final & 0xFF drops the sign bits copied in by the arithmetic shift.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + StringDecoder.decode("", "")
                + ((i >> 8) & 0xFF) + StringDecoder.decode("", "")
                + ((i >> 16) & 0xFF) + StringDecoder.decode("", "")
                + (i >> 24 & 0xFF);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode("", ""));
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Both isConnected and the explicit CONNECTED state must hold. A null manager or no
            // active network gives false.
            if (networkInfo != null
                    && networkInfo.isConnected()
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode("", ""));
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) return false;
        // Only the active network's type is compared here; its connection state is not checked.
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void openNetworkSettings(Activity activity) {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        ComponentName component = new ComponentName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        intent.setComponent(component);
        // This action replaces the one passed to the Intent constructor. Request code 0 is what
        // the activity's onActivityResult receives.
        intent.setAction(StringDecoder.decode("", ""));
        activity.startActivityForResult(intent, 0);
    }
}
