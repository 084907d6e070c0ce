/*
 * Gson fills stateCode by name; each list answer subclass adds a data field.
 */
package com.mitavo.custapp.model;

/**
 * Every server answer: stateCode 0 is success.
 */
public class BaseBeanModel {
    int stateCode;

    public int getStateCode() {
        return stateCode;
    }
}
