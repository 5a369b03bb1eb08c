package com.ixdetor.events;

/** Asks for the red dot on a home tab; tabSource 1 is the mine tab. */
public class TabDotEvent extends BaseEvent {
    public final int tabSource;

    public TabDotEvent(int tabSource) {
        this.tabSource = tabSource;
    }
}
