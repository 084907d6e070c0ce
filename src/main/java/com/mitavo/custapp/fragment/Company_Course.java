/*
 * Course tab that picks between three views: a Cordova web view showing a local asset page, a
 * plain WebView showing a third-party link, and an rl_content panel. The "CONFIGNAME" string event
 * on the EventBus chooses which one shows, based on the current user's course settings. The
 * "ALLREF" event, or any event whose text contains the local page's file name, reloads whichever
 * page is current. When the fragment is hidden, reloads are deferred through bDelayRefresh and
 * performed by BaseFragment.setUserVisibleHint once it is shown.
 */
package com.mitavo.custapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitavo.custapp.R;
import com.mitavo.custapp.UserManager;
import com.mitavo.custapp.u.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

public class Company_Course extends BaseFragment {
    View rootView;
    @Bind( R.id.web_view )
    WebView m_webView;

    @Bind(R.id.rl_content)
    RelativeLayout m_rlContent;


    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected String launchUrl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated through a CordovaContext wrapper around the activity rather than the plain
        // inflater context.
        rootView = inflater.cloneInContext(new CordovaContext(getActivity()))
                .inflate(R.layout.h_home_layout, container, false);
        EventBus.getDefault().register(this);

        cordovaInterface = new CordovaInterfaceImpl(getActivity());
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        // Must run before the engine is created, because createEngine reads preferences that
        // loadConfig fills in.
        loadConfig();

        // The Cordova view is created here but is not attached to rootView; the local-page branch
        // of the CONFIGNAME handler adds it.
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        webView.getView().setId(100);
        RelativeLayout.LayoutParams wvlp = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(wvlp);

        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(webView.getPluginManager());
        // Binding must come before the next line, which copies m_webView into the base class field
        // that initExternalWebview configures.
        ButterKnife.bind( this, rootView );
        m_webviewExternal = m_webView;
        initExternalWebview();

        url = "file:///android_asset/www/courses_homepage33.html";
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread( String event ) {
        // Takes the text after the last '/', for example "courses_homepage33.html" for the url set
        // in onCreateView. An event containing that name triggers a refresh.
        String tempUrl = url.substring( url.lastIndexOf( '/' ) + 1 );
        if ( "CONFIGNAME".equals( event ) ) {
            // The third-party page is used only when courseOpen and courseUseUrl are both "1" and
            // courseLinkUrl is non-empty; for example, courseOpen "1" with courseUseUrl "0" falls
            // through to the local page.
            if ( isNullAndEquals(UserManager.getInstent().userData.courseOpen,UserManager.getInstent().userData.courseUseUrl) && !TextUtils.isEmpty( UserManager.getInstent().userData.courseLinkUrl )) {//开启第三方
                urlExternalLink = UserManager.getInstent().userData.courseLinkUrl;
                m_webView.setVisibility(View.VISIBLE);
                webView.getView().setVisibility(View.GONE);
                m_rlContent.setVisibility( View.GONE );
                    m_webView.loadUrl( urlExternalLink );

            } else if("0".equals( UserManager.getInstent().userData.courseOpen  )){//关闭模块

                // Clearing the link makes later refreshes and setUserVisibleHint load nothing
                // external while the module is closed.
                urlExternalLink = "";
                m_rlContent.setVisibility( View.VISIBLE );
                webView.getView().setVisibility(View.GONE);
                m_webView.setVisibility(View.GONE);
            }else{
                urlExternalLink = "";
                webView.getView().setVisibility(View.VISIBLE);
                m_rlContent.setVisibility( View.GONE );
                try{

                    ((RelativeLayout) rootView).removeView(webView.getView());
                }catch (Exception ex){
                    Logger.tag("没有添加");
                }
                ((RelativeLayout) rootView).addView(webView.getView() );
                // When the tab is hidden, the load is left to setUserVisibleHint, which runs it
                // once the tab becomes visible.
                if (bVisibleToUser) {
                        webView.loadUrl( url );
                }else{
                    bDelayRefresh = true;
                }
                m_webView.setVisibility(View.GONE);
            }

        } else if ( "ALLREF".equals( event ) || event.contains( tempUrl ) ) {
            // For a hidden tab only the flag is set, so no page loads in the background; the load
            // happens later through setUserVisibleHint.
            if ( !bVisibleToUser ) {
                bDelayRefresh = true;
            }
            if(!TextUtils.isEmpty( urlExternalLink )){
                m_webView.setVisibility(View.VISIBLE);
                if(bVisibleToUser){
                    m_webView.loadUrl( urlExternalLink );
                }
            }else{
                if(bVisibleToUser){
                    webView.loadUrl( url );

                }
            }

        }

    }

    /**
     * Returns true only when both values equal "1": ("1","1") gives true, while ("1","0"),
     * ("","1") or a null gives false.
     */
    private boolean isNullAndEquals(String open, String link){
        if(!TextUtils.isEmpty( open ) && !TextUtils.isEmpty( link ) && TextUtils.equals("1",open) && TextUtils.equals("1",link) ){
            return true;
        }else {
            return  false;
        }
    }

    /**
     * ConfigXmlParser reads the app's Cordova config.xml. The activity's intent extras are then
     * layered onto the parsed preferences.
     */
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    @Override
    public void onDestroyView() {
        // Tears down the Cordova view and stops event delivery before the bound views are
        // released, so no event handler runs against unbound fields.
        webView.handleDestroy();
        EventBus.getDefault().unregister( this );
        ButterKnife.unbind( this );
        super.onDestroyView();
    }



    /**
     * Runs the page's showView() JavaScript function on the UI thread, so it can be called from
     * any thread.
     */
    public void showView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Company_Course.this.webView.sendJavascript("showView()");
            }
        });

    }
}
