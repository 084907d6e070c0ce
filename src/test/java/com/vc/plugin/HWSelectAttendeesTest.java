package com.vc.plugin;

import static com.mitavo.custapp.TestApp.as;
import static com.mitavo.custapp.TestApp.click;
import static com.mitavo.custapp.TestApp.waitFor;
import static com.vc.plugin.CordovaTestSupport.appView;
import static com.vc.plugin.CordovaTestSupport.exec;
import static com.vc.plugin.CordovaTestSupport.holdMessages;
import static com.vc.plugin.CordovaTestSupport.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mitavo.custapp.CordovaVCActivity;
import com.mitavo.custapp.R;
import com.mitavo.custapp.TestApp;
import com.mitavo.custapp.activity.VideoMeetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HWSelectAttendeesTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void handsTheChosenAttendeesToThePage() throws Exception {
        server.app.answer("user/addFriend.do", as("1001", "friendUid", "1003", "type", "1"));
        server.app.answer("user/addFriend.do", as("1003", "friendUid", "1001", "type", "2"));
        CordovaVCActivity page = Robolectric.buildActivity(CordovaVCActivity.class, new Intent().putExtra("url", "meeting.html")).setup().get();
        holdMessages(appView(page));
        exec(appView(page), "HWSelectAttendees", "SelectAttendees", "[\" 1001,token-1001 \"]");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(2, started.intent.getIntExtra("xuanze", 0));
        assertEquals("token-1001", started.intent.getStringExtra("token"));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("token-1001")));

        Activity picker = Robolectric.buildActivity(VideoMeetActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.setItemChecked(0, true);
        click(picker.findViewById(R.id.btn_confirm));
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), result);
        String json = result.getStringExtra("json");
        assertEquals("FirstCallBack(" + org.json.JSONObject.quote(json) + ")", js(appView(page)));
    }
}
