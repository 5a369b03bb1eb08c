package com.ixdetor.events;

/** Posted after a line was dialled from the page. */
public class CallLineEvent extends BaseEvent {
    public final String sourcePage;

    public CallLineEvent(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
