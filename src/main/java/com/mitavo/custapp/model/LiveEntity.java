/*
 * Gson fills the fields by name; callers read them through the getters, with the two flags as ints
 * rather than booleans.
 */
package com.mitavo.custapp.model;

/**
 * Collect, follow and device state of one item for the signed-in user.
 */
public class LiveEntity {
    int isAlreadyCollect;
    int isAlreadyFollow;
    String deviceId;

    public int getIsAlreadyCollect() {
        return isAlreadyCollect;
    }

    public int getIsAlreadyFollow() {
        return isAlreadyFollow;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
