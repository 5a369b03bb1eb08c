/*
 * Carries no data; its class alone tells subscribers apart.
 */
package com.ixdetor.events;

public class RefreshEvent extends BaseEvent {
}
