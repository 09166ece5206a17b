/*
 * Notification kinds; the ordinal is the payload "t" value and the parcel type tag.
 */
package com.galdaro.mas.android.library.v3.model.notification;

public enum NotificationType { PLAIN, URL };
