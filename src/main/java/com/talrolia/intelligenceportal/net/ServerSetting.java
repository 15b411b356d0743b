package com.talrolia.intelligenceportal.net;

import java.net.InetSocketAddress;
import java.net.URI;

/**
 * The one setting that points the app at another machine: the system property
 * {@code intelligenceportal.server} ("host:port"). When it is set, every fixed host that the code
 * names (the portal, 203.0.113.x, the payment and partner hosts) is reached at that address
 * instead: URLs keep their path and query and go over plain HTTP, sockets keep their port.
 * Unset, nothing changes.
 */
public final class ServerSetting {
    public static final String PROPERTY = "intelligenceportal.server";

    private ServerSetting() {
    }

    public static String get() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** The URL to use for {@code url}: the same path on the set address, or {@code url} unchanged. */
    public static String map(String url) {
        String server = get();
        if (server == null || url == null) {
            return url;
        }
        try {
            URI uri = URI.create(url.trim().replace(" ", "%20"));
            if (uri.getHost() == null || isLocal(uri.getHost()) || uri.getScheme() == null
                    || !uri.getScheme().startsWith("http")) {
                return url;
            }
            String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                rest += "?" + uri.getRawQuery();
            }
            if (uri.getRawFragment() != null) {
                rest += "#" + uri.getRawFragment();
            }
            return "http://" + server + rest;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /** The address to open a socket to for {@code host:port}. */
    public static InetSocketAddress socket(String host, int port) {
        String server = get();
        if (server == null || isLocal(host)) {
            return new InetSocketAddress(host, port);
        }
        int colon = server.lastIndexOf(':');
        return new InetSocketAddress(colon < 0 ? server : server.substring(0, colon), port);
    }

    private static boolean isLocal(String host) {
        return host.equals("localhost") || host.startsWith("127.");
    }
}
