package com.ixdetor.events;

/** Posted after signing in: what to do next, and on which page. */
public class LoginEvent extends BaseEvent {
    public final String actionAfterLogin;
    public final String sourcePage;

    public LoginEvent(String actionAfterLogin, String sourcePage) {
        this.actionAfterLogin = actionAfterLogin;
        this.sourcePage = sourcePage;
    }
}
