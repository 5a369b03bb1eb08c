package com.ixdetor.events;

/** Every event posted on EventBus; pages subscribe to this and tell the kinds apart. */
public class BaseEvent {
}
