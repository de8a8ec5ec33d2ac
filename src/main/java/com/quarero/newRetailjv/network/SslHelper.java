/*
 * Returns the socket factory of the platform's default SSLContext, turning the checked
 * NoSuchAlgorithmException into an unchecked IllegalStateException so callers need no catch.
 */
package com.quarero.newRetailjv.network;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS 连接用的 SSLSocketFactory
 */
public class SslHelper {

    /**
     * 平台默认的 SSLSocketFactory
     */
    public static SSLSocketFactory createSocketFactory() {
        try {
            return SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
