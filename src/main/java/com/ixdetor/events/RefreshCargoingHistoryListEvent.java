/*
 * Carries no data; receiving it is the whole signal.
 */
package com.ixdetor.events;

public class RefreshCargoingHistoryListEvent extends BaseEvent {
}
