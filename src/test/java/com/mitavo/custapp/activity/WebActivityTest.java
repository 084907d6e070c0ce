/*
 * Covers WebActivity under Robolectric: how it loads its page from the intent, how its
 * WebChromeClient answers the page's JavaScript dialogs, file chooser and full-screen video, how
 * back steps out, and how the collect, follow, sync and share buttons work. open builds the
 * activity from the title, url, id and vis extras; vis 0 hides ll_content, while vis 1 to 6 select
 * the kind of target whose state the server reports. Tests that use the server sign in first, then
 * wait until every request is answered and deviceId is set before reading icons or clicking.
 */
package com.mitavo.custapp.activity;

import static com.mitavo.custapp.TestApp.allAnswered;
import static com.mitavo.custapp.TestApp.as;
import static com.mitavo.custapp.TestApp.click;
import static com.mitavo.custapp.TestApp.lastLog;
import static com.mitavo.custapp.TestApp.settle;
import static com.mitavo.custapp.TestApp.shown;
import static com.mitavo.custapp.TestApp.signIn;
import static com.mitavo.custapp.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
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
public class WebActivityTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    static ActivityController<WebActivity> open(int vis, String id) {
        Intent intent = new Intent().putExtra("title", "产品页").putExtra("url", "shop.example/p/7")
                .putExtra("id", id).putExtra("vis", vis);
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    /**
     * Shared across tests and reset by every jsResult call, so a null after a dialog means the
     * page's result was never answered.
     */
    static String[] answer = new String[1];

    static JsResult jsResult() {
        answer[0] = null;
        // The receiver turns the JsResult outcome into a string: "true" when it was confirmed and
        // "false" when it was cancelled.
        return new JsResult(r -> answer[0] = String.valueOf(r.getResult()));
    }

    @Test
    public void opensThePageAndAnswersItsDialogs() {
        WebActivity activity = open(0, null).get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("产品页", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://shop.example/p/7", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // An alert is confirmed at once, so answer is already "true" while the dialog is still
        // showing.
        chrome.onJsAlert(web, "", "提醒", jsResult());
        assertEquals("true", answer[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        JsResult confirm = jsResult();
        chrome.onJsConfirm(web, "", "确认?", confirm);
        // The confirm dialog's neutral button cancels the page's result instead of confirming it.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        assertTrue(shadowOf(confirm).wasCancelled());

        final String[] prompt = new String[1];
        // The prompt dialog's view is an EditText prefilled with the page's default value, and the
        // positive button hands its current text back to the page.
        chrome.onJsPrompt(web, "", "名字?", "张三", new JsPromptResult(r -> prompt[0] = ((JsPromptResult) r).getStringResult()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("张三", ((EditText) shadowOf(dialog).getView()).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("张三", prompt[0]);
    }

    @Test
    public void handsThePickedFileToThePage() {
        WebActivity activity = open(0, null).get();
        WebView web = activity.findViewById(R.id.web_view);
        final Uri[][] picked = new Uri[1][];
        // Even with null params the chooser opens and the call returns true; assertSame then
        // requires that the picked Uri reaches the page callback as the same instance.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files/report.pdf");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertSame(file, picked[0][0]);
    }

    @Test
    public void showsAndHidesTheFullScreenVideoAndStepsBack() {
        WebActivity activity = open(0, null).get();
        WebView web = activity.findViewById(R.id.web_view);
        ViewGroup frame = (ViewGroup) web.getParent();
        View video = new View(activity);
        final boolean[] hidden = {false};
        // Showing a custom view moves the video into the frame that held the WebView, takes the
        // WebView out of it, and hides the title bar.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertSame(frame, video.getParent());
        assertEquals(null, web.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_title).getVisibility());

        // Back works in a fixed order: a shown custom view is closed through its callback and the
        // WebView is put back; otherwise page history is used; only when there is no history does
        // the activity finish.
        activity.back(null);
        assertTrue(hidden[0]);
        assertSame(frame, web.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_title).getVisibility());

        // Robolectric's WebView has no real history, so canGoBack is set by hand to reach each
        // branch.
        shadowOf(web).setCanGoBack(true);
        activity.back(null);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.back(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playsAVideoInTheLocalPlayerPage() throws Exception {
        Intent intent = new Intent().putExtra("title", "发布会").putExtra("videoHtml", 1)
                .putExtra("html", "http://media.example/a.mp4").putExtra("videoicon", "http://media.example/a.png");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // videoHtml 1 switches to the bundled player page and passes source, icon and title as
        // URL-encoded query parameters; no url extra is needed.
        assertEquals("file:///android_asset/www/video_play.html?videoSrc=" + URLEncoder.encode("http://media.example/a.mp4", "UTF-8")
                        + "&videoicon=" + URLEncoder.encode("http://media.example/a.png", "UTF-8") + "&title=" + URLEncoder.encode("发布会", "UTF-8"),
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void showsTheStateAndTogglesCollectForASignedInUser() throws Exception {
        signIn("1001", "token-1001");
        WebActivity activity = open(1, "7").get();
        ImageView collect = activity.findViewById(R.id.img_sc);
        // Icons are read only after both hold: every status request is answered and deviceId is
        // set.
        waitFor(() -> allAnswered() && activity.deviceId != null);
        assertEquals(R.mipmap.scicon, shown(collect));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());

        // Collecting is a toggle: the first click shows yscicon, and the server records
        // isAlreadyCollect 1 for type 1 and target 7.
        click(activity.findViewById(R.id.ll_shoucnag));
        waitFor(() -> shown(collect) == R.mipmap.yscicon);
        assertTrue(server.app.answer("company/getFollowAndCollectStatus.do", as("1001", "type", "1", "targetId", "7")).contains("\"isAlreadyCollect\":1"));
        // Lets any work left over from the first toggle finish, so the second click starts from
        // the collected state.
        settle();
        click(activity.findViewById(R.id.ll_shoucnag));
        waitFor(() -> shown(collect) == R.mipmap.scicon);
    }

    @Test
    public void collectsEachKindOnItsEndpoint() throws Exception {
        signIn("1001", "token-1001");
        // keys only label a failing assertion with the id kind for that vis.
        String[] keys = {"productId", "serviceId", "companyId", "activityId", "courseId", "liveId"};
        for (int vis = 1; vis <= 6; vis++) {
            // Each pass targets 5 followed by vis, so vis 3 collects target 53 and reads its
            // status back with type 3.
            WebActivity activity = open(vis, "5" + vis).get();
            ImageView collect = activity.findViewById(R.id.img_sc);
            waitFor(() -> allAnswered() && activity.deviceId != null);
            click(activity.findViewById(R.id.ll_shoucnag));
            waitFor(() -> shown(collect) == R.mipmap.yscicon);
            assertTrue(keys[vis - 1], server.app.answer("company/getFollowAndCollectStatus.do",
                    as("1001", "type", String.valueOf(vis), "targetId", "5" + vis)).contains("\"isAlreadyCollect\":1"));
            // Only vis 2 hides the follow button ll_guanzhu.
            assertEquals(vis == 2 ? View.GONE : View.VISIBLE, activity.findViewById(R.id.ll_guanzhu).getVisibility());
        }
    }

    @Test
    public void followsTheCompanyThenRefreshes() throws Exception {
        signIn("1001", "token-1001");
        WebActivity activity = open(3, "9").get();
        ImageView follow = activity.findViewById(R.id.img_gz);
        waitFor(() -> allAnswered() && activity.deviceId != null);
        // gzwxz is the icon before following and gzxz the one after.
        assertEquals(R.mipmap.gzwxz, shown(follow));
        click(activity.findViewById(R.id.ll_guanzhu));
        waitFor(() -> shown(follow) == R.mipmap.gzxz);
    }

    @Test
    public void syncsOnlyForAUserWithABoundDevice() throws Exception {
        // User 1001 has a bound device, so sync succeeds; 1002 has none.
        signIn("1001", "token-1001");
        WebActivity activity = open(5, "3").get();
        waitFor(() -> allAnswered() && activity.deviceId != null);
        click(activity.findViewById(R.id.ll_tongbu));
        waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));

        signIn("1002", "token-1002");
        WebActivity unbound = open(5, "3").get();
        ImageView sync = unbound.findViewById(R.id.img_tb);
        // The wait first requires a drawable on the image, so shown is never read from an image
        // that has nothing set.
        waitFor(() -> sync.getDrawable() != null && shown(sync) == R.mipmap.tbzh);
        click(unbound.findViewById(R.id.ll_tongbu));
        assertEquals("您当前没有绑定DemoApp大屏端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorAnswersChangeNothing() throws Exception {
        // With a wrong token every status and collect answer is an error, and the icon must stay
        // scicon; settle is used because there is no change to wait for.
        signIn("1001", "wrong-token");
        WebActivity activity = open(1, "7").get();
        settle();
        assertEquals(R.mipmap.scicon, shown(activity.findViewById(R.id.img_sc)));
        click(activity.findViewById(R.id.ll_shoucnag));
        settle();
        assertEquals(R.mipmap.scicon, shown(activity.findViewById(R.id.img_sc)));

        signIn("1001", "token-1001");
        // Once the server is stopped, requests fail outright, and the collect click must again
        // leave the icon untouched.
        server.app.stop();
        WebActivity offline = open(1, "7").get();
        click(offline.findViewById(R.id.ll_shoucnag));
        settle();
        assertEquals(R.mipmap.scicon, shown(offline.findViewById(R.id.img_sc)));
    }

    @Test
    public void sendsAUserWhoIsNotSignedInToTheLoginPage() {
        WebActivity activity = open(3, "9").get();
        // Without signIn, each button opens CordovaVCActivity on login.html;
        // getNextStartedActivity removes each intent from the queue, so every click is checked on
        // its own.
        for (int id : new int[]{R.id.ll_shoucnag, R.id.ll_guanzhu, R.id.ll_tongbu}) {
            click(activity.findViewById(id));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CordovaVCActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("login.html", next.getStringExtra("url"));
        }
    }

    @Test
    public void sharesThePageToEachService() throws Exception {
        signIn("1001", "token-1001");
        WebActivity activity = open(5, "3").get();
        View panel = activity.findViewById(R.id.rl_share);
        String shareUrl = "http://share.example/index.php/Home/Index/fenxiang?uid=1001&url=" + URLEncoder.encode("http://shop.example/p/7", "UTF-8");
        int[] targets = {R.id.img_wx, R.id.img_wxpyq, R.id.img_qq, R.id.img_weibo};
        // The panel has to be opened again for each target, because picking one hides it.
        for (int target : targets) {
            click(activity.findViewById(R.id.ll_share));
            assertEquals(View.VISIBLE, panel.getVisibility());
            click(activity.findViewById(target));
            assertEquals(View.GONE, panel.getVisibility());
        }
        String wx = "title=产品页 description=课程分享 url=" + shareUrl;
        // img_wxpyq is the last WXAPI target clicked and sends scene=1, while
        // WebNetDiskActivityTest shows img_wx sending scene=0.
        assertTrue(lastLog("WXAPI"), lastLog("WXAPI").contains("scene=1 " + wx));
        String qq = lastLog("Tencent");
        assertTrue(qq, qq.contains("targetUrl=" + shareUrl) && qq.contains("title=产品页") && qq.contains("summary=课程分享"));
        assertTrue(lastLog("WeiboShareSDK"), lastLog("WeiboShareSDK").contains("title=产品页 description=课程分享 url=" + shareUrl));
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }
}
