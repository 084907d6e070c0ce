/*
 * Loads the conversation between the signed-in user and friendUid into a RecyclerView and sends
 * new messages from the text box. Both requests carry the same uid, token and friendUid from
 * conversation(), and both answers come back to one main-thread handler that tells them apart by
 * what: 1 fills the list, 2 clears the box and reloads. A failed answer of either kind is only
 * logged.
 */
package com.mitavo.custapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lzy.okhttputils.OkHttpUtils;
import com.mitavo.custapp.Constant;
import com.mitavo.custapp.R;
import com.mitavo.custapp.UserManager;
import com.mitavo.custapp.adapter.MsgAdapter;
import com.mitavo.custapp.model.BaseBeanModel;
import com.mitavo.custapp.model.ChatListModel;
import com.mitavo.custapp.model.ChatMsg;
import com.mitavo.custapp.okhttp.OkHttpListener;
import com.mitavo.custapp.u.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The conversation with the user in extra "friendUid", and a box to write to them.
 */
public class ChatActivity extends Activity {
    /** The signed-in user: MsgAdapter puts this uid's messages on the right. */
    public String uid;
    String token;
    String friendUid;
    MsgAdapter adapter;
    EditText etMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        uid = UserManager.getInstent().userData.uid;
        token = UserManager.getInstent().userData.token;
        friendUid = getIntent().getStringExtra("friendUid");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty and without click callbacks; load fills it once the list answer arrives.
        adapter = new MsgAdapter(new ArrayList<ChatMsg>(), this, null, null);
        recyclerView.setAdapter(adapter);
        etMsg = findViewById(R.id.et_msg);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        load();
    }

    /**
     * A new map on each call, so send can add content without it leaking into later list requests.
     */
    private Map<String, String> conversation() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("friendUid", friendUid);
        return map;
    }

    private void load() {
        OkHttpUtils.post(Constant.SERVER + "chat/getChatMsgList.do").params(conversation()).execute(new OkHttpListener(handler, 1, new ChatListModel()));
    }

    private void send() {
        // Trimmed first, so a box holding only spaces sends nothing.
        String content = etMsg.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> map = conversation();
        map.put("content", content);
        OkHttpUtils.post(Constant.SERVER + "chat/sendChatMsg.do").params(map).execute(new OkHttpListener(handler, 2, new BaseBeanModel()));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBeanModel model = (BaseBeanModel) msg.obj;
            // On failure the box keeps its text, so the user can press send again.
            if (model == null || model.getStateCode() != 0) {
                Logger.tag("---model---为空或code不等于0" + model);
            } else if (msg.what == 1) {
                // The cast holds because only load's listener, built with a ChatListModel, uses
                // what 1.
                adapter.upData(((ChatListModel) model).data);
            } else {
                etMsg.setText("");
                // The sent message is not added locally; the whole list is fetched again so it
                // shows as the server stored it.
                load();
            }
        }
    };
}
