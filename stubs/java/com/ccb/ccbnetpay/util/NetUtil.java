// Stand-in for CCB pay's client-IP helper: getIpAddress() is this device's own IPv4 address.
package com.ccb.ccbnetpay.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtil {
    private static Listener listener;

    /**
     * The first non-loopback IPv4 address of this device, else "127.0.0.1".
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static void setListener(Listener listener) {
        NetUtil.listener = listener;
    }

    public abstract static class Listener {
        public abstract void a(String s);

        public abstract void b(String s);
    }
}
