/*
 * Holds one constant: a server URL pattern with a single %s placeholder.
 */
package com.jallanex.myleague.request.config;

public class Config {
    public static final String SERVER_URL = "http://api.server.example/api/%s";
}
