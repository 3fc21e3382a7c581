/*
 * Event object carrying the UserBean given at construction, with no setter.
 */
package com.calrenix.wawa.event;

import com.calrenix.wawa.bean.UserBean;

public class ConfirmEvent {
    private UserBean mUser;

    public ConfirmEvent(UserBean user) {
        mUser = user;
    }

    public UserBean getUser() {
        return mUser;
    }
}
