/*
 * Covers WebNetDiskActivity: its page loading, JavaScript confirm dialog, file chooser, new
 * windows and back button, the stream and HTML modes selected by videoHtml, and the collect,
 * follow, sync and share buttons against the TestApp server. open adds the fixed title and url to
 * whatever extras a test supplies, so one helper serves every mode. As in WebActivityTest, tests
 * that use the server sign in, then wait until every request is answered and deviceId is set
 * before clicking.
 */
package com.mitavo.custapp.activity;

import static com.mitavo.custapp.TestApp.allAnswered;
import static com.mitavo.custapp.TestApp.click;
import static com.mitavo.custapp.TestApp.lastLog;
import static com.mitavo.custapp.TestApp.settle;
import static com.mitavo.custapp.TestApp.shown;
import static com.mitavo.custapp.TestApp.signIn;
import static com.mitavo.custapp.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitavo.custapp.CordovaVCActivity;
import com.mitavo.custapp.R;
import com.mitavo.custapp.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class WebNetDiskActivityTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    /**
     * Adds to the caller's intent in place, so extras set by the test are kept.
     */
    static WebNetDiskActivity open(Intent intent) {
        intent.putExtra("title", "网盘").putExtra("url", "disk.example/f/1");
        return Robolectric.buildActivity(WebNetDiskActivity.class, intent).setup().get();
    }

    /**
     * Minimal params for opening a single file, with no accept types and no capture; createIntent
     * returns an empty Intent.
     */
    static WebChromeClient.FileChooserParams params() {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(); }
        };
    }

    @Test
    public void opensThePageAnswersItsDialogsAndCloses() {
        WebNetDiskActivity activity = open(new Intent());
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("网盘", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://disk.example/f/1", shadowOf(web).getLastLoadedUrl());
        // The receiver ignores the outcome, because the shadow's wasCancelled is enough to tell
        // which button answered.
        JsResult confirm = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "", "删除?", confirm);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        assertTrue(shadowOf(confirm).wasCancelled());
        // With no history in the WebView, back finishes the activity at once.
        activity.back(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void handsThePickedFileOrNothingToThePage() {
        WebNetDiskActivity activity = open(new Intent());
        WebView web = activity.findViewById(R.id.web_view);
        // picked starts as an empty array rather than null, so the final assertNull proves that
        // the cancelled chooser passed null to the page.
        final Uri[][] picked = {new Uri[0]};
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        assertTrue(chrome.onShowFileChooser(web, uris -> picked[0] = uris, params()));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/a.png")));
        assertEquals(Uri.parse("content://files/a.png"), picked[0][0]);

        // A second chooser is opened for the cancel case; RESULT_CANCELED with no data must still
        // call back, this time with null.
        chrome.onShowFileChooser(web, uris -> picked[0] = uris, params());
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void playsTheStreamOrShowsTheHtml() {
        // videoHtml 1 plays the html extra as a stream in video_view and hides the WebView.
        Intent stream = new Intent().putExtra("videoHtml", 1).putExtra("html", "rtmp://live.example/room/8");
        ActivityController<WebNetDiskActivity> controller = Robolectric.buildActivity(WebNetDiskActivity.class, stream).setup();
        WebNetDiskActivity live = controller.get();
        assertEquals(View.VISIBLE, live.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.web_view).getVisibility());
        // After a pause and resume, the last TXLivePlayer entry must be the start of this stream;
        // tearing the activity down must stop the same stream.
        controller.pause().resume();
        assertTrue(lastLog("TXLivePlayer"), lastLog("TXLivePlayer").startsWith("startPlay rtmp://live.example/room/8"));
        controller.pause().stop().destroy();
        assertEquals("stopPlay rtmp://live.example/room/8", lastLog("TXLivePlayer"));

        // videoHtml 2 loads the html extra as page data rather than as a URL, and keeps back
        // visible.
        WebNetDiskActivity page = open(new Intent().putExtra("videoHtml", 2).putExtra("html", "<p>直播回放</p>"));
        assertEquals("<p>直播回放</p>", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, page.findViewById(R.id.back).getVisibility());
    }

    @Test
    public void showsANewWindowInsideTheScreen() {
        WebNetDiskActivity activity = open(new Intent());
        WebView web = activity.findViewById(R.id.web_view);
        // onCreateWindow follows the WebView contract of a Message whose obj is a
        // WebViewTransport; the new window must become a child of the page's WebView and be handed
        // back through the transport.
        final WebView.WebViewTransport transport = web.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
        assertEquals(1, web.getChildCount());
        assertSame(web.getChildAt(0), transport.getWebView());
    }

    @Test
    public void collectsFollowsAndSyncsOnTheServer() throws Exception {
        signIn("1001", "token-1001");
        // vis 3 with id 12 runs all three server actions in one activity, and each wait checks the
        // icon or toast that follows the answer.
        WebNetDiskActivity activity = open(new Intent().putExtra("vis", 3).putExtra("id", "12"));
        waitFor(() -> allAnswered() && activity.deviceId != null);
        click(activity.findViewById(R.id.ll_shoucnag));
        waitFor(() -> shown(activity.findViewById(R.id.img_sc)) == R.mipmap.yscicon);
        click(activity.findViewById(R.id.ll_guanzhu));
        waitFor(() -> shown(activity.findViewById(R.id.img_gz)) == R.mipmap.gzxz);
        click(activity.findViewById(R.id.ll_tongbu));
        waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusesSyncWithoutADeviceAndIgnoresErrors() throws Exception {
        // User 1003 has no bound device, so the sync icon settles on tbzh and the click only shows
        // a toast.
        signIn("1003", "token-1003");
        WebNetDiskActivity activity = open(new Intent().putExtra("vis", 6).putExtra("id", "4"));
        ImageView sync = activity.findViewById(R.id.img_tb);
        waitFor(() -> shown(sync) == R.mipmap.tbzh);
        click(activity.findViewById(R.id.ll_tongbu));
        assertEquals("您当前没有绑定CustApp大屏端", ShadowToast.getTextOfLatestToast());

        // A stale token turns the collect answer into an error, and the icon stays scicon.
        signIn("1003", "stale");
        WebNetDiskActivity refused = open(new Intent().putExtra("vis", 6).putExtra("id", "4"));
        click(refused.findViewById(R.id.ll_shoucnag));
        settle();
        assertEquals(R.mipmap.scicon, shown(refused.findViewById(R.id.img_sc)));
    }

    @Test
    public void sendsAUserWhoIsNotSignedInToTheLoginPage() {
        // Only the sync button is checked here; without signIn it opens CordovaVCActivity on
        // login.html.
        WebNetDiskActivity activity = open(new Intent().putExtra("vis", 1).putExtra("id", "2"));
        click(activity.findViewById(R.id.ll_tongbu));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CordovaVCActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login.html", next.getStringExtra("url"));
    }

    @Test
    public void sharesThePage() throws Exception {
        signIn("1002", "token-1002");
        WebNetDiskActivity activity = open(new Intent().putExtra("vis", 5).putExtra("id", "6"));
        // The share address here is not the one used in WebActivityTest; it carries uid 1002 and
        // the encoded page URL.
        String shareUrl = "http://info.custapp.example/index.php/Home/Index/fenxiang?uid=1002&url=" + URLEncoder.encode("http://disk.example/f/1", "UTF-8");
        click(activity.findViewById(R.id.ll_share));
        click(activity.findViewById(R.id.img_wx));
        assertTrue(lastLog("WXAPI"), lastLog("WXAPI").contains("scene=0 title=网盘 description=课程分享 url=" + shareUrl));
        // The panel is not reopened before img_qq, yet that share still carries the same target
        // URL, and the panel ends up hidden.
        click(activity.findViewById(R.id.img_qq));
        assertTrue(lastLog("Tencent"), lastLog("Tencent").contains("targetUrl=" + shareUrl));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_share).getVisibility());
    }
}
