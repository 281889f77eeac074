/*
 * Login-success event carrying whether the user is already registered; the no-argument constructor
 * leaves it true.
 */
package com.peldadex.shell.external.eventbus;

public class EventLoginSuccess {

    /** 是否已经注册 */
    private boolean registed = true;

    public EventLoginSuccess() {

    }
    public EventLoginSuccess(boolean registed) {
        this.registed = registed;
    }

    public boolean isRegisted() {
        return registed;
    }

    public void setRegisted(boolean registed) {
        this.registed = registed;
    }
}
