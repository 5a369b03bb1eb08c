/*
 * Carries no data; subscribers match on this type alone.
 */
package com.ixdetor.events;

public class RefreshCargoingListEvent extends BaseEvent {
}
