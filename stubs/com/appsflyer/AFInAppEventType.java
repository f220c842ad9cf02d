// Stand-in for the AppsFlyer SDK's event names (the one the app uses).
package com.appsflyer;

public interface AFInAppEventType {
    String PURCHASE = "af_purchase";
}
