package com.brarobex.services;

/**
 * Server settings. All three servers point at the stand-in in stubs/ on this machine.
 */
public class APIConnector {

    // The society's back end: base_URL + method name.
    public static final String base_URL = "http://localhost:8765/api/";
    // The recharge provider (mob_details.php, recharge.php, rech_plan.php).
    public static final String rech_URL = "http://localhost:8765/rechapi/";
    // The SMS gateway (api_http.php).
    public static final String sms_URL = "http://localhost:8765/sms/";

    public static final String APP_VERSION = "1.0";
    // Timeout of one request in milliseconds.
    public static final int MY_SOCKET_TIME = 30000;
}
