/* Stand-in for OneSignal's opened-notification result (see OneSignal.java): the fields the app reads. */
package com.onesignal;

import org.json.JSONObject;

/**
 * Unlike OneSignal's class, there is no action field.
 */
public class OSNotificationOpenResult {

    public final OSNotification notification = new OSNotification();

    OSNotificationOpenResult(JSONObject additionalData, boolean isAppInFocus) {
        notification.payload.additionalData = additionalData;
        notification.isAppInFocus = isAppInFocus;
    }

    public static class OSNotification {
        public final OSNotificationPayload payload = new OSNotificationPayload();
        public boolean isAppInFocus;
    }

    public static class OSNotificationPayload {
        public JSONObject additionalData;
    }
}
