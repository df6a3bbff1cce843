/*
 * Stand-in for com.linkface.utils.LFIntentTransportData (Linkface recogniser SDK): the in-memory
 * store through which the recogniser activities hand back results too big for an Intent. Keys
 * used: "com.linkface.card.scanResult" (IDCard / BankCard), "com.linkface.card.rectifiedImage"
 * and "com.linkface.card.image" (byte[] JPEG).
 */
package com.linkface.utils;

import java.util.HashMap;
import java.util.Map;

public class LFIntentTransportData {

    private static final LFIntentTransportData INSTANCE = new LFIntentTransportData();

    private final Map<String, Object> data = new HashMap<String, Object>();

    private LFIntentTransportData() {
    }

    public static LFIntentTransportData getInstance() {
        return INSTANCE;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    /** The value under key, null if none. */
    public synchronized Object getData(String key) {
        return data.get(key);
    }

    public synchronized void removeData(String key) {
        data.remove(key);
    }
}
