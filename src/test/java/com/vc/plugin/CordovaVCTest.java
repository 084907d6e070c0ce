package com.vc.plugin;

import static com.mitavo.custapp.TestApp.click;
import static com.mitavo.custapp.TestApp.signIn;
import static com.mitavo.custapp.TestApp.waitFor;
import static com.vc.plugin.CordovaTestSupport.appView;
import static com.vc.plugin.CordovaTestSupport.exec;
import static com.vc.plugin.CordovaTestSupport.holdMessages;
import static com.vc.plugin.CordovaTestSupport.js;
import static com.vc.plugin.CordovaTestSupport.lastUrl;
import static com.vc.plugin.CordovaTestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.mitavo.custapp.CordovaVCActivity;
import com.mitavo.custapp.MainActivity;
import com.mitavo.custapp.MainApplication;
import com.mitavo.custapp.R;
import com.mitavo.custapp.fragment.Fm_Find;
import com.mitavo.custapp.sdk.oauth.OauthActivity;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CordovaVCTest {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** The find tab's page, from which the plugins are called. */
    CordovaWebView tabPage() {
        return tab(main, Fm_Find.class).webView;
    }

    CordovaVCActivity page(String url) {
        return Robolectric.buildActivity(CordovaVCActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void pushOpensAPageOrTheSignInOfJqqd() throws Exception {
        exec(tabPage(), "CordovaVC", "PushVC", "[\"course_detail.html\"]");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CordovaVCActivity.class.getName(), next.getComponent().getClassName());
        CordovaVCActivity opened = Robolectric.buildActivity(CordovaVCActivity.class, next).setup().get();
        assertEquals("file:///android_asset/www/course_detail.html", lastUrl(appView(opened)));
        assertEquals(opened, MainApplication.getInstance().mActivities.get(0));

        exec(tabPage(), "CordovaVC", "PushVC", "[\"jqqd.html\"]");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请首先完成登录", ShadowToast.getTextOfLatestToast());
        signIn("1001", "token-1001");
        exec(tabPage(), "CordovaVC", "PushVC", "[\"jqqd.html\"]");
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(OauthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YOUR_QIYUAN_CLIENT_ID", next.getStringExtra("client_id"));
    }

    @Test
    public void popCallsThePageBelowBackAndClosesTheTop() throws Exception {
        CordovaVCActivity below = page("list.html");
        CordovaVCActivity top = page("detail.html");
        exec(appView(top), "CordovaVC", "PopVC", "[[\"42\"]]");
        assertEquals("javascript:FirstCallBack(\"42\")", lastUrl(appView(below)));
        assertTrue(top.isFinishing());
        assertFalse(below.isFinishing());

        exec(appView(top), "CordovaVC", "PopVC", "[[\"42\",\"news\"]]");
        assertEquals("javascript:SecondCallBack(\"news\")", lastUrl(appView(below)));
    }

    @Test
    public void popClosesAPageWithNoTrackedPageBelow() throws Exception {
        CordovaVCActivity only = page("detail.html");
        exec(appView(only), "CordovaVC", "PopVC", "[[\"42\",\"news\"]]");
        assertTrue(only.isFinishing());
    }

    @Test
    public void popOnTheMainPageExitsOnTheSecondPress() throws Exception {
        exec(tabPage(), "CordovaVC", "PopVC", "[[]]");
        assertEquals("再按一次退出SAMPLEAPP", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        exec(tabPage(), "CordovaVC", "PopVC", "[[]]");
        assertTrue(main.isFinishing());
    }

    @Test
    public void presentOpensAPageButNotOverALoginPage() throws Exception {
        exec(tabPage(), "CordovaVC", "PresentVC", "[\"login.html\"]");
        assertEquals("login.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        page("login.html");
        exec(tabPage(), "CordovaVC", "PresentVC", "[\"login.html\"]");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dismissClosesEveryPageAndSelectsTheTab() throws Exception {
        CordovaVCActivity first = page("a.html");
        CordovaVCActivity second = page("b.html");
        exec(appView(second), "CordovaVC", "DismissVC", "[\"THREEPAGE\"]");
        assertTrue(first.isFinishing() && second.isFinishing());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        exec(tabPage(), "CordovaVC", "DismissVC", "[\"\"]");
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void backToSelectedPageClosesThePagesAboveIt() throws Exception {
        CordovaVCActivity a = page("a.html");
        CordovaVCActivity b = page("b.html");
        CordovaVCActivity c = page("c.html");
        exec(appView(c), "CordovaVC", "BackToSelectedPage", "[\"b.html\"]");
        assertTrue(c.isFinishing());
        assertFalse(a.isFinishing() || b.isFinishing());
    }

    @Test
    public void hidesAndShowsTheTabBar() throws Exception {
        exec(tabPage(), "CordovaVC", "HideTabbar", "[\"\"]");
        assertEquals(View.GONE, main.findViewById(R.id.tab_bar).getVisibility());
        exec(tabPage(), "CordovaVC", "ShowTabbar", "[\"\"]");
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_bar).getVisibility());
    }

    @Test
    public void showsAndHidesTheProgressDialog() throws Exception {
        exec(tabPage(), "CordovaVC", "ShowLoadProgress", "[\"正在加载\"]");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        exec(tabPage(), "CordovaVC", "HideLoadProgress", "[\"\"]");
        assertFalse(progress.isShowing());
    }

    @Test
    public void alertAnswersWithItsButtonsAndClosesItself() throws Exception {
        CordovaVCActivity page = page("notice.html");
        holdMessages(appView(page));
        exec(appView(page), "CordovaVC", "ShowAlert", "[\"提示\",\"会议即将开始\",\"查看详情\",\"取消\"]");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("查看详情", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(alert.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("cordova.callbackFromNative('cb',true,1,[\"0\"],false);", js(appView(page)));

        exec(appView(page), "CordovaVC", "ShowAlert", "[\"提示\",\"会议即将开始\"]");
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, second.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        exec(appView(page), "CordovaVC", "HideLoadProgress", "other", "[\"\"]");
        click(second.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("cordova.callbackFromNative('cb',true,1,[\"1\"],false);", js(appView(page)));

        exec(appView(page), "CordovaVC", "ShowAlert", "[\"提示\",\"稍后关闭\"]");
        AlertDialog third = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !third.isShowing());
    }

    @Test
    public void signedInElsewhereGivesOneToastAndNoDialog() throws Exception {
        String msg = "[\"提示\",\"您的账号已在其他设备登录\"]";
        exec(tabPage(), "CordovaVC", "ShowAlert", msg);
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        exec(tabPage(), "CordovaVC", "ShowAlert", msg);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aMissingArgumentIsAnsweredWithAnError() throws Exception {
        CordovaVCActivity page = page("a.html");
        holdMessages(appView(page));
        exec(appView(page), "CordovaVC", "PushVC", "[]");
        assertEquals("cordova.callbackFromNative('cb',false,8,[\"JSON error\"],false);", js(appView(page)));
        assertFalse(page.isFinishing());
    }
}
