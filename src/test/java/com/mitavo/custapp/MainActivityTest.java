/*
 * Starts MainActivity as user 1001 against an app server and checks the pager, each fragment's
 * view and web view, and that the server's settings reach UserManager and the live tab.
 */
package com.mitavo.custapp;

import static com.mitavo.custapp.TestApp.signIn;
import static com.mitavo.custapp.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import com.mitavo.custapp.fragment.BaseFragment;
import com.mitavo.custapp.model.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * The app's start: MainActivity, the launcher, for a signed-in user. Run alone with
 * -Dhttp.proxyHost/-Dhttp.proxyPort it talks to that app server; otherwise to a stand-in of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsFourTabsAndTheUsersSettings() throws Exception {
        // Uses the given server only when a proxy port was set from outside; once a test here has
        // started its own, STARTED makes later tests start their own as well.
        boolean given = System.getProperty("http.proxyPort") != null && !Boolean.getBoolean(TestApp.STARTED);
        AppServer own = given ? null : TestApp.startServer();
        try {
            // Clears what an earlier test stored, so the wait below cannot pass on a stale
            // nickname.
            UserManager.getInstent().userData = new UserData();
            // Saved before the activity is built, so loadConfig sends this uid and token.
            signIn("1001", "token-1001");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(4, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
            for (BaseFragment fragment : activity.fragments) {
                assertNotNull(fragment.getView());
                assertNotNull(fragment.webView);
            }
            waitFor(() -> "王磊".equals(UserManager.getInstent().userData.nickname));
            assertEquals("http://live.example/", activity.fragments[1].urlExternalLink);
        } finally {
            if (own != null) {
                own.stop();
            }
        }
    }
}
