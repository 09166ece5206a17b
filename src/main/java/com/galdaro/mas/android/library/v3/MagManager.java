package com.galdaro.mas.android.library.v3;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the addon ids that have a pending notification.
 */
public class MagManager {

    private static MagManager instance;

    private final Set<String> notifications = new HashSet<String>();

    public static synchronized MagManager getInstance() {
        if (instance == null) {
            instance = new MagManager();
        }
        return instance;
    }

    public synchronized boolean hasNotification(String addonId) {
        return notifications.contains(addonId);
    }

    public synchronized void clearNotification(String addonId) {
        notifications.remove(addonId);
    }
}
