package com.calmeno.ro;

/**
 * The DataEye analytics part; GameSDK.onCreate creates it.
 */
public class DataEye {
    private static DataEye _api = null;

    public static DataEye getInstance() {
        if (_api == null)
            _api = new DataEye();
        return _api;
    }
}
