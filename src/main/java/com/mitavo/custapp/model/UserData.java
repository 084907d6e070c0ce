/*
 * Gson fills the public fields by name; MainActivity stores the first user of a getUserInfo answer
 * as UserManager's copy, and getInstent then rewrites its uid and token from preferences.
 */
package com.mitavo.custapp.model;

/**
 * A user as the server sends it. isFriend: 0 none, 1 contacts, 2 waiting, 3 asked me. The open,
 * use-url and link fields configure the course, live and service tabs.
 */
public class UserData {
    public String uid, token, id, headImage, nickname, mobile, job;
    public int isFriend;
    public String courseOpen, courseUseUrl, courseLinkUrl;
    public String liveOpen, liveUseUrl, liveLinkUrl;
    public String serviceOpen, serviceUseUrl, serviceLinkUrl;

    public String getHeadImage() {
        return headImage;
    }
}
