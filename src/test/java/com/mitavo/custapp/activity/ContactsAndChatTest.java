/*
 * Drives the contact list, the contact picker and the chat screen under Robolectric against the
 * in-process server of the TestApp.Server rule. The rule's answer method also lets a test call an
 * endpoint directly, either to set up contacts and messages or to read back what the server
 * stored. The screens use the user set by signIn, except the picker, which takes uid and token as
 * intent extras. The friends and row helpers open the full user list and reach one row's views;
 * the tests rely on that list holding three users, with rows 0 to 2 being users 1001 to 1003.
 */
package com.mitavo.custapp.activity;

import static com.mitavo.custapp.TestApp.as;
import static com.mitavo.custapp.TestApp.click;
import static com.mitavo.custapp.TestApp.settle;
import static com.mitavo.custapp.TestApp.signIn;
import static com.mitavo.custapp.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitavo.custapp.R;
import com.mitavo.custapp.TestApp;
import com.mitavo.custapp.adapter.FriendAdapter;
import com.mitavo.custapp.model.UserData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactsAndChatTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own Server from this
     * field.
     */
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Makes a and b contacts the way the screens do: a sends a type 1 request, then b agrees with
     * type 2. The order matters, since serverAnswersFollowTheContactRules shows that a type 2 with
     * no pending request is refused with stateCode 6.
     */
    void makeContacts(String a, String b) {
        server.app.answer("user/addFriend.do", as(a, "friendUid", b, "type", "1"));
        server.app.answer("user/addFriend.do", as(b, "friendUid", a, "type", "2"));
    }

    /**
     * Waits for all three rows, one per user the server holds; returning earlier would let row()
     * read an adapter that is still empty.
     */
    static ListView friends() throws Exception {
        ListView list = Robolectric.buildActivity(FriendActivity.class).setup().get().findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    /**
     * Robolectric does not lay out a ListView on its own, so populateItems builds the child views
     * first; position is then used directly as a child index.
     */
    static TextView row(ListView list, int position, int id) {
        shadowOf(list).populateItems();
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void listsEveryUserWithTheirDetails() throws Exception {
        signIn("1001", "token-1001");
        ListView list = friends();
        // Row 0 is user 1001 in every user's list, row 1 is 1002 and row 2 is 1003;
        // refusesToAddOneself and the 1002 half of asksAUserWhoThenAgrees rely on this.
        assertEquals("王磊", row(list, 0, R.id.tv_name).getText().toString());
        assertEquals("13800000002", row(list, 1, R.id.tv_mobile).getText().toString());
        assertEquals("销售", row(list, 2, R.id.tv_company_name).getText().toString());
        assertEquals("添加为联系人", row(list, 2, R.id.btn_add_2).getText().toString());
    }

    @Test
    public void asksAUserWhoThenAgrees() throws Exception {
        signIn("1001", "token-1001");
        ListView list = friends();
        // The request swaps the row's buttons: it is sent from btn_add_2, and btn_add then shows
        // the pending state, so the wait checks both visibility and text.
        click(row(list, 1, R.id.btn_add_2));
        waitFor(() -> row(list, 1, R.id.btn_add).getVisibility() == View.VISIBLE && "等待验证".equals(row(list, 1, R.id.btn_add).getText().toString()));

        // Signing in as 1002 and rebuilding the list shows the same request from the other side,
        // on 1001's row 0.
        signIn("1002", "token-1002");
        ListView other = friends();
        assertEquals("同意", row(other, 0, R.id.btn_add).getText().toString());
        click(row(other, 0, R.id.btn_add));
        waitFor(() -> "已添加".equals(row(other, 0, R.id.btn_add).getText().toString()));
        // Reads 1001's friend list straight from the server, so the agreement must have been
        // stored and not only shown.
        assertTrue(server.app.answer("user/getFriendList.do", as("1001")).contains("\"uid\":\"1002\""));
    }

    @Test
    public void aReusedRowShowsItsOwnStateAndAsksOnce() {
        UserData contact = new UserData();
        contact.uid = "1002";
        contact.isFriend = 1;
        UserData stranger = new UserData();
        stranger.uid = "1003";
        Context context = RuntimeEnvironment.getApplication();
        FriendAdapter plain = new FriendAdapter(context, new ArrayList<>(Arrays.asList(contact, stranger)));
        // Row 0's view is passed back as convertView for row 1, so the adapter has to rebind the
        // button label from the stranger's own data instead of keeping the contact's.
        View row = plain.getView(1, plain.getView(0, null, null), null);
        assertEquals("添加为联系人", ((TextView) row.findViewById(R.id.btn_add)).getText().toString());

        int[] asked = {0};
        // In this three-argument form with 1, the request button is btn_add_2, and the listener
        // counts every request that reaches it.
        FriendAdapter contacts = new FriendAdapter(context, new ArrayList<>(Arrays.asList(stranger)), 1);
        contacts.setIonClick((id, uid, type) -> asked[0]++);
        row = contacts.getView(0, null, null);
        click(row.findViewById(R.id.btn_add_2));
        // Rebinding the same view and clicking again must not reach the listener a second time, so
        // asked stays at 1.
        row = contacts.getView(0, row, null);
        click(row.findViewById(R.id.btn_add_2));
        assertEquals(1, asked[0]);
    }

    @Test
    public void refusesToAddOneself() throws Exception {
        signIn("1001", "token-1001");
        // Row 0 is the signed-in user 1001 himself.
        click(row(friends(), 0, R.id.btn_add_2));
        assertEquals("你不能添加自己到通讯录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverAnswersFollowTheContactRules() {
        // The server's codes: stateCode 1 for a wrong token, 5 for asking oneself, 6 for agreeing
        // to a request that does not exist or for repeating a pending one.
        assertTrue(server.app.answer("user/getUserList.do", as("1001", "token", "bad")).startsWith("{\"stateCode\":1"));
        assertTrue(server.app.answer("user/addFriend.do", as("1001", "friendUid", "1001", "type", "1")).startsWith("{\"stateCode\":5"));
        assertTrue(server.app.answer("user/addFriend.do", as("1001", "friendUid", "1002", "type", "2")).startsWith("{\"stateCode\":6"));
        server.app.answer("user/addFriend.do", as("1001", "friendUid", "1002", "type", "1"));
        // Once 1001 has asked, 1002's user list marks 1001 with isFriend 3.
        assertTrue(server.app.answer("user/getUserList.do", as("1002")).contains("\"uid\":\"1001\",\"id\":\"1\",\"nickname\":\"王磊\",\"mobile\":\"13800000001\",\"job\":\"产品经理\",\"headImage\":\"http://img.example/1001.png\",\"isFriend\":3"));
        assertTrue(server.app.answer("user/addFriend.do", as("1001", "friendUid", "1002", "type", "1")).startsWith("{\"stateCode\":6"));
    }

    @Test
    public void listsNoUserForAWrongToken() throws Exception {
        signIn("1001", "bad");
        ListView list = Robolectric.buildActivity(FriendActivity.class).setup().get().findViewById(R.id.list_view);
        // settle is used rather than waitFor because the expected empty adapter already holds at
        // the start, so the test lets pending work finish and then checks that the adapter is
        // still empty.
        settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void returnsTheCheckedContactsOrNone() throws Exception {
        // 1001 gets exactly two contacts, so the picker lists two rows; the json check shows that
        // position 1 is 1003.
        makeContacts("1001", "1002");
        makeContacts("1001", "1003");
        // Both passes end with RESULT_OK; only the json extra differs, either listing the checked
        // contact or being exactly [] when nothing is checked.
        for (boolean check : new boolean[]{true, false}) {
            Intent intent = new Intent().putExtra("xuanze", 2).putExtra("uid", "1001").putExtra("token", "token-1001");
            // A fresh picker is built for each pass, so the unchecked pass does not inherit the
            // earlier check.
            Activity picker = Robolectric.buildActivity(VideoMeetActivity.class, intent).setup().get();
            ListView list = picker.findViewById(R.id.list_view);
            waitFor(() -> list.getAdapter().getCount() == 2);
            if (check) {
                list.setItemChecked(1, true);
            }
            click(picker.findViewById(R.id.btn_confirm));
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            String json = shadowOf(picker).getResultIntent().getStringExtra("json");
            assertEquals(check, json.contains("\"uid\":\"1003\""));
            assertEquals(check, !"[]".equals(json));
        }
    }

    @Test
    public void showsTheConversationAndSends() throws Exception {
        // The message from 1002 is stored before the chat opens, so it must arrive through the
        // initial load and appear as an incoming row on the left.
        makeContacts("1001", "1002");
        server.app.answer("chat/sendChatMsg.do", as("1002", "friendUid", "1001", "content", "你好"));
        signIn("1001", "token-1001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("friendUid", "1002")).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        waitFor(() -> messages.getChildCount() == 1);
        assertEquals(View.VISIBLE, messages.getChildAt(0).findViewById(R.id.left_layout).getVisibility());
        assertEquals("你好", ((TextView) messages.getChildAt(0).findViewById(R.id.left_msg)).getText().toString());

        ((EditText) chat.findViewById(R.id.et_msg)).setText("收到");
        // Sending appends the user's own message as a second row, shown in right_msg with
        // left_layout gone.
        click(chat.findViewById(R.id.btn_send));
        waitFor(() -> messages.getChildCount() == 2);
        View mine = messages.getChildAt(1);
        assertEquals(View.GONE, mine.findViewById(R.id.left_layout).getVisibility());
        assertEquals("收到", ((TextView) mine.findViewById(R.id.right_msg)).getText().toString());
    }
}
