/*
 * Carries no data; the event's type alone is the signal.
 */
package com.ixdetor.events;

public class MessageEvent extends BaseEvent {
}
