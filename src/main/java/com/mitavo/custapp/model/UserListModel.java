/*
 * A user list answer: stateCode plus the users, possibly null.
 */
package com.mitavo.custapp.model;

import java.util.ArrayList;

public class UserListModel extends BaseBeanModel {
    public ArrayList<UserData> data;
}
