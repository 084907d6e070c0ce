/*
 * One chat message as Gson fills it: sender uid, text and the sender's head image address.
 */
package com.mitavo.custapp.model;

public class ChatMsg {
    String uid;
    String content;
    String headImage;

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getHeadImage() {
        return headImage;
    }
}
