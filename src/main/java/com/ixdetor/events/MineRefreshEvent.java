/*
 * Posted with no data after a company audit succeeds.
 */
package com.ixdetor.events;

public class MineRefreshEvent extends BaseEvent {
}
