/*
 * Fetches a contact list and shows each contact's nickname, either as a plain list or, in select
 * mode, as a checkable list with a confirm button. The contacts field keeps the users in the same
 * order as the adapter's rows, which lets confirm map checked positions back to users and return
 * them to the caller as JSON.
 */
package com.mitavo.custapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.mitavo.custapp.Constant;
import com.mitavo.custapp.R;
import com.mitavo.custapp.UserManager;
import com.mitavo.custapp.model.UserData;
import com.mitavo.custapp.model.UserListModel;
import com.mitavo.custapp.okhttp.OkHttpListener;
import com.mitavo.custapp.u.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's contacts. With extra "xuanze" 2 they can be checked, and confirming returns them as
 * the JSON array in extra "json".
 */
public class VideoMeetActivity extends Activity {
    final ArrayList<UserData> contacts = new ArrayList<>();
    ArrayAdapter<String> adapter;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Any other value, including a missing extra read as 0, gives the plain list without the
        // confirm button.
        boolean select = getIntent().getIntExtra("xuanze", 0) == 2;
        listView = findViewById(R.id.list_view);
        adapter = new ArrayAdapter<>(this, select ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        if (select) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            View confirm = findViewById(R.id.btn_confirm);
            confirm.setVisibility(View.VISIBLE);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm();
                }
            });
        }
        // A uid extra switches the whole request to the caller's uid and token extras; without it
        // the signed-in user's stored pair is used.
        String uid = getIntent().getStringExtra("uid");
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid != null ? uid : UserManager.getInstent().userData.uid);
        map.put("token", uid != null ? getIntent().getStringExtra("token") : UserManager.getInstent().userData.token);
        OkHttpUtils.post(Constant.SERVER + "user/getFriendList.do").params(map).execute(new OkHttpListener(handler, 1, new UserListModel()));
    }

    private void confirm() {
        ArrayList<UserData> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Walks contacts rather than the check array; get returns false for positions never
        // checked. Checking rows 0 and 2 of three returns a two-user array, and checking none
        // returns an empty one.
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) {
                chosen.add(contacts.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("json", new Gson().toJson(chosen)));
        finish();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserListModel model = (UserListModel) msg.obj;
            if (model == null || model.getStateCode() != 0) {
                Logger.tag("---model---为空或code不等于0" + model);
                return;
            }
            // contacts and the adapter are rebuilt together from the same list, keeping index i
            // the same user in both.
            contacts.clear();
            contacts.addAll(model.data);
            adapter.clear();
            for (UserData user : contacts) {
                adapter.add(user.nickname);
            }
        }
    };
}
