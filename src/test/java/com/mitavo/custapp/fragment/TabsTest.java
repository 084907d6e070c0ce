/*
 * Drives MainActivity's ViewPager tabs and checks, for each fragment, which web view is shown and
 * which page it loads, based on the user settings held in UserManager. Pages load when a tab
 * becomes visible; reloads come from the CordovaVC Reload action or from the EventBus events
 * ALLREF and REF. select and post idle the main looper after each change, so the assertions that
 * follow already see how the fragments reacted.
 */
package com.mitavo.custapp.fragment;

import static com.mitavo.custapp.TestApp.signIn;
import static com.mitavo.custapp.TestApp.waitFor;
import static com.vc.plugin.CordovaTestSupport.exec;
import static com.vc.plugin.CordovaTestSupport.lastUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.mitavo.custapp.MainActivity;
import com.mitavo.custapp.R;
import com.mitavo.custapp.TestApp;
import com.mitavo.custapp.UserManager;
import com.mitavo.custapp.model.UserData;
import com.vc.plugin.CordovaTestSupport;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    static final String WWW = "file:///android_asset/www/";
    @Rule
    public TestApp.Server server = new TestApp.Server();
    MainActivity main;

    /** The signed-in user's settings outlive a test: each test starts with none. */
    @Before
    public void noSettings() {
        // Tests that need settings fill in this object before MainActivity is built, as
        // reloadTheExternalPageInExternalMode does.
        UserManager.getInstent().userData = new UserData();
    }

    <T extends Fragment> T tab(Class<T> type) {
        return CordovaTestSupport.tab(main, type);
    }

    /**
     * Position 0 is Company_Course, 1 is Company_Live, 2 is Company_Servier and 3 is Fm_Find.
     */
    void select(int position) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void post(String event) {
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showTheServersSettingsForEachTab() throws Exception {
        // User 1001's server settings choose each tab's mode: live shows m_webView at the server's
        // address, course keeps its local page inside the fragment, and service shows m_rlContent
        // instead of a web view.
        signIn("1001", "token-1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Company_Live live = tab(Company_Live.class);
        waitFor(() -> "http://live.example/".equals(shadowOf(live.m_webView).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, live.m_webView.getVisibility());
        assertEquals(View.GONE, live.webView.getView().getVisibility());

        Company_Course course = tab(Company_Course.class);
        assertSame(course.getView(), course.webView.getView().getParent());
        assertEquals(WWW + "courses_homepage33.html", lastUrl(course.webView));

        Company_Servier service = tab(Company_Servier.class);
        assertEquals(View.VISIBLE, service.m_rlContent.getVisibility());
        assertEquals(View.GONE, service.m_webView.getVisibility());
    }

    @Test
    public void loadTheirPagesWhenVisibleAndReload() throws Exception {
        // Without signIn the settings stay empty, so only the first tab, visible at start, has
        // loaded its page.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Company_Course course = tab(Company_Course.class);
        Company_Live live = tab(Company_Live.class);
        Fm_Find find = tab(Fm_Find.class);
        assertEquals(WWW + "courses_homepage33.html", lastUrl(course.webView));
        assertNull(lastUrl(live.webView));
        assertNull(lastUrl(find.webView));

        select(1);
        assertEquals(WWW + "enterpriselive_homepage40.html", lastUrl(live.webView));
        // Both pages are overwritten with about:blank, so a reload can be told apart from the
        // first load.
        live.webView.loadUrl("about:blank");
        course.webView.loadUrl("about:blank");
        shadowOf(Looper.getMainLooper()).idle();
        exec(live.webView, "CordovaVC", "Reload", "[\"enterpriselive_homepage40.html\"]");
        assertEquals(WWW + "enterpriselive_homepage40.html", lastUrl(live.webView));
        // ALLREF does not reload course while it is hidden, but switching back to it loads its
        // page again.
        post("ALLREF");
        assertEquals("about:blank", lastUrl(course.webView));
        select(0);
        assertEquals(WWW + "courses_homepage33.html", lastUrl(course.webView));

        select(3);
        assertEquals(WWW + "discovermain.html", lastUrl(find.webView));
        find.webView.loadUrl("about:blank");
        shadowOf(Looper.getMainLooper()).idle();
        // REF reloads the visible find tab.
        post("REF");
        assertEquals(WWW + "discovermain.html", lastUrl(find.webView));
    }

    @Test
    public void reloadTheExternalPageInExternalMode() {
        UserData user = UserManager.getInstent().userData;
        // Setting the open and use-url flags to 1, along with link URLs, before MainActivity is
        // built puts course, live and service in external mode, so ALLREF reloads
        // m_webviewExternal with the link URL.
        user.courseOpen = user.courseUseUrl = user.liveOpen = user.liveUseUrl = user.serviceOpen = user.serviceUseUrl = "1";
        user.courseLinkUrl = user.liveLinkUrl = user.serviceLinkUrl = "http://ext.example/";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseFragment[] tabs = {tab(Company_Course.class), tab(Company_Live.class), tab(Company_Servier.class)};
        for (int i = 0; i < tabs.length; i++) {
            select(i);
            tabs[i].m_webviewExternal.loadUrl("about:blank");
            post("ALLREF");
            assertEquals("http://ext.example/", shadowOf(tabs[i].m_webviewExternal).getLastLoadedUrl());
        }
    }

    @Test
    public void liveDestroysItsCordovaViewWithItsView() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Company_Live live = tab(Company_Live.class);
        WebView first = (WebView) live.webView.getView();
        // Detaching the fragment destroys its view, and the Cordova WebView created with that view
        // must be destroyed as well.
        main.getSupportFragmentManager().beginTransaction().detach(live).commitNow();
        assertTrue(shadowOf(first).wasDestroyCalled());
    }

    @Test
    public void backStepsThroughTheExternalPageOrToastsAtTheTop() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no external link set, back on the top page only shows a toast.
        main.onBackPressed();
        assertEquals("已到顶部页面", ShadowToast.getTextOfLatestToast());

        Company_Course course = tab(Company_Course.class);
        // Once urlExternalLink is set and m_webView has history, back becomes one step back in
        // that page.
        course.urlExternalLink = "http://courses.example/";
        shadowOf(course.m_webView).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(course.m_webView).getGoBackInvocations());
    }
}
