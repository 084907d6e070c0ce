/*
 * A chat list answer: the stateCode plus the conversation's messages.
 */
package com.mitavo.custapp.model;

import java.util.ArrayList;

public class ChatListModel extends BaseBeanModel {
    public ArrayList<ChatMsg> data;
}
