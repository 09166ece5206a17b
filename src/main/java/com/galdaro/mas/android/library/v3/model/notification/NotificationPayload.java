/*
 * Declares an empty interface with no methods or constants.
 */
package com.galdaro.mas.android.library.v3.model.notification;

public interface NotificationPayload {
	
}
