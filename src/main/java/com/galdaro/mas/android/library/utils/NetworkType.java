/*
 * Network states MASNetworkReceiver reports; unrecognised network types map to TYPE_NOT_CONNECTED.
 */
package com.galdaro.mas.android.library.utils;

public enum NetworkType {
    TYPE_WIFI,
    TYPE_MOBILE,
    TYPE_NOT_CONNECTED
}
