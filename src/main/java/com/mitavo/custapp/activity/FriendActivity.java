/*
 * Lists every server user in a FriendAdapter and lets the signed-in user act on each one's contact
 * state. The list call and the addFriend call both start from signedIn() and answer to one
 * handler: what 1 refills the adapter, what 2 reloads the list so the changed state shows.
 */
package com.mitavo.custapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.lzy.okhttputils.OkHttpUtils;
import com.mitavo.custapp.Constant;
import com.mitavo.custapp.R;
import com.mitavo.custapp.UserManager;
import com.mitavo.custapp.adapter.FriendAdapter;
import com.mitavo.custapp.model.BaseBeanModel;
import com.mitavo.custapp.model.UserData;
import com.mitavo.custapp.model.UserListModel;
import com.mitavo.custapp.okhttp.OkHttpListener;
import com.mitavo.custapp.u.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Contacts: every user of the server, with the signed-in user's contact state for each.
 */
public class FriendActivity extends Activity implements FriendAdapter.IonClick {
    FriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        adapter = new FriendAdapter(this, new ArrayList<UserData>(), 1);
        adapter.setIonClick(this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        load();
    }

    /**
     * Read fresh on each call, since getInstent reloads uid and token from preferences.
     */
    private Map<String, String> signedIn() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstent().userData.uid);
        map.put("token", UserManager.getInstent().userData.token);
        return map;
    }

    private void load() {
        OkHttpUtils.post(Constant.SERVER + "user/getUserList.do").params(signedIn()).execute(new OkHttpListener(handler, 1, new UserListModel()));
    }

    /**
     * type 1 asks the user to be a contact, 2 agrees to the user's request.
     */
    @Override
    public void IonBtnClick(String id, String uid, int type) {
        Map<String, String> map = signedIn();
        // The row's uid names the other user, and type goes as its decimal text, such as "2".
        map.put("friendUid", uid);
        map.put("type", String.valueOf(type));
        OkHttpUtils.post(Constant.SERVER + "user/addFriend.do").params(map).execute(new OkHttpListener(handler, 2, new BaseBeanModel()));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBeanModel model = (BaseBeanModel) msg.obj;
            // A failed request or a nonzero stateCode leaves the list as it was and only logs.
            if (model == null || model.getStateCode() != 0) {
                Logger.tag("---model---为空或code不等于0" + model);
            } else if (msg.what == 1) {
                adapter.notifyChange(((UserListModel) model).data);
            } else {
                // The addFriend answer is parsed only as BaseBeanModel, so the list is fetched
                // again to show the new state.
                load();
            }
        }
    };
}
