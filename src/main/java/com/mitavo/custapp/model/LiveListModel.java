/*
 * A list answer: stateCode plus one LiveEntity per item.
 */
package com.mitavo.custapp.model;

import java.util.List;

public class LiveListModel extends BaseBeanModel {
    List<LiveEntity> data;

    public List<LiveEntity> getData() {
        return data;
    }
}
