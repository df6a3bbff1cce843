package com.ralrelix.m.android.Request;

/**
 * One request parameter: a key and its value.
 */
public class Request_CanShu {
    private String key;
    private String value;

    public Request_CanShu(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
