// Stand-in for the Adjust attribution SDK (not served): one event for Adjust.trackEvent.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
