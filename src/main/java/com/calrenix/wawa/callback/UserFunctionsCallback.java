/*
 * Callback that receives a loaded user together with that user's list of function entries.
 */
package com.calrenix.wawa.callback;

import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.bean.UserFunctionBean;

import java.util.List;

public interface UserFunctionsCallback {

    void onUserLoaded(UserBean user, List<UserFunctionBean> functions);
}
