// Stand-in for CCB pay's client-IP helper (obfuscated com.ccb.ccbnetpay.d.c_2): a() is this device's own IPv4 address.
package com.ccb.ccbnetpay.d;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class c_2 {
    private static a_2 listener;

    /**
     * The first non-loopback IPv4 address of this device, else "127.0.0.1".
     */
    public static String a() {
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

    public static void a(a_2 listener) {
        c_2.listener = listener;
    }

    public abstract static class a_2 {
        public abstract void a(String s);

        public abstract void b(String s);
    }
}
