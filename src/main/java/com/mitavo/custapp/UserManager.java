/*
 * Creates one shared UserManager on first use; every getInstent call then overwrites uid and token
 * from preferences, so a freshly saved sign-in shows on the next call while other fields keep the
 * server's values.
 */
package com.mitavo.custapp;

import com.mitavo.custapp.model.UserData;
import com.mitavo.custapp.u.U;

/**
 * The signed-in user: uid and token as saved in preferences, the rest as the server last sent it.
 */
public class UserManager {
    private static UserManager instance;
    public UserData userData = new UserData();

    public static synchronized UserManager getInstent() {
        if (instance == null) {
            instance = new UserManager();
        }
        instance.userData.uid = U.getPreferences("uid", "");
        instance.userData.token = U.getPreferences("token", "");
        return instance;
    }
}
