/*
 * Carries the page a call was placed from, posted after dialing.
 */
package com.ixdetor.events;

public class CallLineEvent extends BaseEvent {
    public final String sourcePage;

    public CallLineEvent(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
