package com.galdaro.mas.android.library.v3.model.notification;

/**
 * The ordinals come from "open_url_mode" and from parcels, so the order must not change.
 */
public enum UrlOpenMode { FULL_SCREEN, BANNER, EXTERNAL_BROWSER };
