/*
 * Shows a web page, a local video page, raw HTML or a live stream inside a Cordova activity, with
 * a bar for collecting, following, syncing to a device and sharing the shown item. onCreate reads
 * the intent extras, configures the WebView and its clients, and picks what to load. It then maps
 * the "vis" extra to an item kind, which sets the kind-specific id, action type and collect
 * endpoint used later. Every server call goes through getOkHttpJsonRequest, and its result returns
 * on handler under a what code: 1 status, 2 collect, 3 sync, 4 follow. Sharing sends title,
 * mShareText and shareUrl to the QQ, WeChat or Weibo SDKs. Fullscreen web video swaps the WebView
 * out of its parent until back is pressed.
 */
package com.mitavo.custapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitavo.custapp.Constant;
import com.mitavo.custapp.CordovaVCActivity;
import com.mitavo.custapp.R;
import com.mitavo.custapp.UserManager;
import com.mitavo.custapp.model.BaseBeanModel;
import com.mitavo.custapp.model.LiveEntity;
import com.mitavo.custapp.model.LiveListModel;
import com.mitavo.custapp.okhttp.OkHttpListener;
import com.mitavo.custapp.u.Logger;
import com.mitavo.custapp.u.U;
import com.mitavo.custapp.u.Util;
import com.mitavo.videoconf.LogFile;
import com.mitavo.videoconf.SwSdkConfig;
import com.lzy.okhttputils.OkHttpUtils;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.zy.yuancheng.weibo.AccessTokenKeeper;

public class WebActivity extends CordovaActivity implements IWeiboHandler.Response {
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Filled only when vis is 3. cycle() checks it first when choosing the request parameter name.
     */
    String mCompanyId = "";
    @Bind(R.id.video_view)
    TXCloudVideoView m_videoView;
    /**
     * Refreshed from UserManager in onCreate and onResume. onClick treats an empty value or "0" as
     * signed out and opens the login page instead.
     */
    String uid = "";
    private ValueCallback<Uri> mFilePathCallback;
    private ValueCallback<Uri[]> mFilePathCallbackArr;
    /**
     * Callback from the three-argument file chooser path. onActivityResult answers it once and
     * then nulls it, so a later pick cannot reuse a callback that was already answered.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Callback from onShowFileChooser. onActivityResult answers it with a one-element array and
     * then nulls it.
     */
    private ValueCallback<Uri[]> uploadFiles;
    public static final int REQUEST_SELECT_FILE = 100;
    @Bind(R.id.back_button)
    RelativeLayout m_backButton;
    String url;
    @Bind(R.id.tv_title)
    TextView m_tvTitle;
    @Bind(R.id.web_view)
    WebView m_webView;
    @Bind(R.id.img_sc)
    ImageView m_imgSc;
    /**
     * mId is the item id from the extras. The vis switch copies it into exactly one kind-specific
     * id, so cycle() can tell which parameter name to send. mType is vis as text, mSType is the
     * sync action type and netUrl is the collect endpoint. mShareText is set only for kinds 3 and
     * 5 and stays null for the others.
     */
    String token = "", mProductId = "", mCourseId = "", mActivityId = "", mServerId = "", mLiveId = "", mId = "",
            videoicon, html, title/*标题*/, mType = "", mSType = "", netUrl = "", mShareText;
    @Bind(R.id.ll_shoucnag)
    LinearLayout m_llShoucnag;
    @Bind(R.id.img_share)
    ImageView m_imgShare;
    @Bind(R.id.ll_share)
    LinearLayout m_llShare;
    @Bind(R.id.img_tb)
    ImageView m_imgTb;
    @Bind(R.id.ll_tongbu)
    LinearLayout m_llTongbu;
    @Bind(R.id.ll_content)
    LinearLayout m_llContent;
    @Bind(R.id.img_weibo)
    ImageView m_imgWeibo;
    @Bind(R.id.rl_share)
    RelativeLayout m_rlShare;
    @Bind(R.id.img_wx)
    ImageView m_imgWx;
    @Bind(R.id.img_qq)
    ImageView m_imgQq;



    /**
     * Non-null while a fullscreen view replaces the WebView. Back presses check it first so they
     * leave fullscreen before navigating.
     */
    View myVideoView;
    /**
     * The WebView removed by showCustomView, kept so hideCustomView can put it back into the same
     * parent.
     */
    View myNormalView;
    /**
     * Non-null while fullscreen is showing. showCustomView uses it to reject a second fullscreen
     * view.
     */
    WebChromeClient.CustomViewCallback callback;

    /**
     * isCollect is 1 when the item is collected and 0 when not. vh is the "videoHtml" extra. isVis
     * is the item kind, 1 to 6, and 0 hides the bar.
     */
    int isCollect/*是否收藏*/, vh, isVis;
    @Bind(R.id.back)
    RelativeLayout m_back;
    @Bind(R.id.rl_title)
    RelativeLayout m_rlTitle;
    @Bind(R.id.tv_quxiao)
    TextView tvQuxiao;
    /**
     * Created in onCreate and stopped with its view cleared on every onPause.
     */
    TXLivePlayer mLivePlayer;
    /**
     * Set only by the status response (what 1). Until that response arrives it stays null, so the
     * sync button shows the "no device" toast.
     */
    String deviceId;/*设备id*/
    @Bind(R.id.img_gz)
    ImageView imgGz;
    @Bind(R.id.ll_guanzhu)
    LinearLayout ll_guanzhu;


    /**
     * The order is required: the layout is set before ButterKnife.bind, whose lookups all need the
     * views to exist. The user and extras are read next, then the WebView is configured, then
     * content is loaded, then the vis mapping sets the ids that follow() sends.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        uid = UserManager.getInstent().userData.uid;
        token = UserManager.getInstent().userData.token;
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        videoicon = getIntent().getStringExtra("videoicon");// 视频封面
        mId = getIntent().getStringExtra("id");
        isVis = getIntent().getIntExtra("vis", 0);
        mLivePlayer = new TXLivePlayer(this);
        LogFile.i("WebActivity","onCreate url:"+url);
        WebSettings webSettings = m_webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 让js可以调用窗口
        webSettings.setJavaScriptEnabled(true);// 是否支持执行Javascript脚本
        webSettings.setSupportZoom(true);// 设置是否支持缩放
        // 隐藏缩放组件（此处需要在setSupportZoom设置为true的情况下才有用）
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // setDomStorageEnabled 设置可以将一段数据缓存到系统里面并 在下次直接从缓存中拿
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置应用缓存路径
        webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        // 缓存数据库的路径
        webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        // 设置地理位置管理数据库路径
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        // Lets pages ask to open new windows. Together with
        // setJavaScriptCanOpenWindowsAutomatically above, script can request them without a user
        // gesture.
        webSettings.setSupportMultipleWindows(true);
        //支持file文件协议
        webSettings.setAllowFileAccess(true);
        //是否运行从内容服务提供者读取数据。默认为true.
        webSettings.setAllowContentAccess(true);

        //启用或禁用DOM存储API,默认false
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //LOLLIPOP默认不允许混合协议，COMPATIBILITY_MODE让https页面仍可加载http图片，但不加载http脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        m_webView.setWebViewClient(new WebViewClient() {
            // The URL of the page that started loading last, recorded in onPageStarted and
            // compared in shouldOverrideUrlLoading.
            private String startUrl;



            // Returning true tells the WebView the app handled the link. An http(s) link equal to
            // startUrl is loaded again here and returns true. Other http(s) links return the base
            // result, so the WebView loads them itself. Any other scheme keeps true, so for
            // example "tel:123" loads nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean temp = true;
                LogFile.i("WebActivity","Override url:"+url);
                if (url.startsWith("http") || url.startsWith("https")) {
                    if (startUrl != null && startUrl.equals(url)) {
                        view.loadUrl(url);
                    } else {
                        temp = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return temp;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startUrl = url;
            }

            // Cancelling stops the load on any certificate error, so the page never shows over a
            // connection that failed validation.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On pages whose URL contains the given host text, the script hides the element
                // with id menu_caption if the page has one. Pages without it are left unchanged.
                if(!TextUtils.isEmpty(url) && url.contains("portal.example")){
                    view.loadUrl("javascript:function hideMenu(){\n" +
                            "        var a = document.getElementById('menu_caption');\n" +
                            "\tif(a!=null)\n" +
                            "\t\ta.style.display=\"none\";\n" +
                            "}\n" +
                            "hideMenu();");
                }
            }
        });
        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.tag("newProgress" + newProgress);
                if (newProgress == 100) {
                    SwSdkConfig.getInstance().hideProgressDialog(WebActivity.this);
                } else if (newProgress == 10) {
                    SwSdkConfig.getInstance().showProgressDialog("正在加载...", WebActivity.this);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                showCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            // Has no @Override because it is not in the public WebChromeClient API. Older WebView
            // versions look it up by name, so its signature must stay exactly as written.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            // Returning true means this activity promises to call filePathCallback later, which
            // onActivityResult does with the picked Uri.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            // The script's alert is confirmed at once, so the page carries on without waiting for
            // the dialog. The key listener consumes every key and the dialog is not cancelable, so
            // only the OK button closes it.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
                localBuilder.setTitle("警告").setMessage(message).setPositiveButton("确定", null);
                localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                localBuilder.setCancelable(false);
                AlertDialog dialog = localBuilder.create();
                dialog.show();
                result.confirm();
                return true;
            }

            // OK confirms and Cancel cancels the script's confirm(). Because the key listener
            // consumes every key, the back key never reaches the cancel listener.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
                localBuilder.setTitle("警告").setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() { // 设置按钮内容与点击事件
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                AlertDialog dialog1 = localBuilder.create();
                dialog1.show();
                return true;
            }

            // The text in the one-line field goes back to the script's prompt() call, with
            // defaultValue filled in beforehand. Cancel returns no value.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                      final JsPromptResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
                localBuilder.setTitle("警告").setMessage(message);

                final EditText et = new EditText(view.getContext());
                et.setSingleLine();
                et.setText(defaultValue);

                localBuilder.setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm(et.getText().toString());// 这个是返回的内容。
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });

                localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });

                AlertDialog dialog = localBuilder.create();
                dialog.show();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

        });
        // 视频处理

        vh = getIntent().getIntExtra("videoHtml", 0);

        html = getIntent().getStringExtra("html");
        // Values 1 and 2 both turn into the bundled video page, with the video source, cover and
        // title URL-encoded into its query. For example, html "a b.mp4" becomes videoSrc=a+b.mp4.
        // vh is then reset to 0, so the code below loads this URL like any other.
        if (vh == 1 || vh == 2) {
            // 本地视频播放
            vh = 0;
            videoicon = (videoicon == null) ? "" : videoicon;// 视频封面图
            title = (title == null) ? "" : title;
            url = "file:///android_asset/www/video_play.html?videoSrc=" + URLEncoder.encode(html == null ? "" : html) + "&videoicon="
                    + URLEncoder.encode(videoicon) + "&title=" + URLEncoder.encode(title);
            try {
                // Only the displayed title is decoded; the query above already holds the value as
                // it arrived. For example, a title "a%20b" shows as "a b".
                title = URLDecoder.decode(title, "UTF-8");// 解码
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (vh != 1 && vh != 2) {
            if (!TextUtils.isEmpty(title)) {
                m_tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(url)) {
                // Double quotes are stripped for logging, the prefix check and loading. Note that
                // the contains check and shareUrl use the unstripped value.
                Logger.tag("m_webView " + url.replace("\"", ""));
                if(!url.replace("\"", "").startsWith("http") && !url.contains("file:///android_asset/")){
                    url = "http://"+url;
                }
                Logger.tag(" url " + url);
                m_webView.loadUrl(url.replace("\"", ""));
                // shareUrl is set only when a URL is loaded. It wraps the final url, encoded,
                // together with uid, and stays "" otherwise.
                shareUrl = "http://share.example/index.php/Home/Index/fenxiang?uid=" + uid + "&url="
                        + URLEncoder.encode(url);
            }

        } else {
            m_back.setVisibility(View.VISIBLE);
            m_rlTitle.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (vh == 1) {
                mLivePlayer.setPlayerView(m_videoView);
                mLivePlayer.startPlay(html, 4);
                m_videoView.setVisibility(View.VISIBLE);
                m_webView.setVisibility(View.GONE);
            } else {
                m_webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }

        }
        // An id that is missing or "undefined" forces kind 0. That hides the bar and leaves every
        // kind-specific id empty, so cycle() would return "0".
        if (isNull(mId) || mId.equals("undefined"))
            isVis = 0;
        if (isVis > 0)
            m_llContent.setVisibility(View.VISIBLE);
        else
            m_llContent.setVisibility(View.GONE);
        // Each kind sets its own id, mType, sync action type and collect endpoint. Kinds 3 and 5
        // also set the share text, and kind 2 hides the follow button.
        switch (isVis) {
            case 1:// 产品
                mProductId = mId;
                mType = isVis + "";
                mSType = "2";
                netUrl = "http://api.example:8080/AppServer/ws/rest/phone/user/addProductCollect.do";
                break;
            case 2:// 服务
                mServerId = mId;
                mType = isVis + "";
                mSType = "12";
                netUrl = "http://api.example:8080/AppServer/ws/rest/phone/user/addServiceCollect.do";
                ll_guanzhu.setVisibility(View.GONE);
                break;
            case 3:// 公司
                mCompanyId = mId;
                mType = isVis + "";
                mSType = "1";
                netUrl = "http://api.example:8080/AppServer/ws/rest/phone/user/addCompanyCollect.do";
                mShareText = "公司分享";
                break;
            case 4:// 活动
                mActivityId = mId;
                mType = isVis + "";
                mSType = "8";
                netUrl = "http://api.example:8080/AppServer/ws/rest/phone/company/addCompanyActivityCollection.do";
                break;
            case 5:// 课程
                mCourseId = mId;
                mType = isVis + "";
                mSType = "10";
                netUrl = "http://api.example:8080/AppServer/ws/rest/phone/course/addCourseCollection.do";
                mShareText = "课程分享";
                break;
            case 6:// 互动
                mLiveId = mId;
                mType = isVis + "";
                mSType = "11";
                netUrl = "http://api.example:8080/AppServer/ws/rest/phone/user/addLiveCollect.do";
                break;
        }
        // The status request runs only for a known user. onResume repeats it, so the icons refresh
        // after a login started from this screen.
        if (!TextUtils.isEmpty(uid)){
            follow();
        }
        // 分享 qq
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());// 申请应用
        mUiListener = new BaseUiListener();
        // 微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        webpageObject = new WXWebpageObject();
        // 新浪
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端

    }

    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "test"), 0);
    }


    private void showCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // If fullscreen is already showing, this tells the current view's callback it was hidden
        // and does not add the new view. Otherwise it swaps the WebView for the video view in the
        // same parent and keeps both, plus the callback, so hideCustomView can reverse the swap.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // if it is already opened, close it as we can't display 2 @Videos
        // anyway
        if (callback != null) {
            callback.onCustomViewHidden();
        } else {
            View normalView = m_webView;
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            // remove the webview (that way we stop the potential playing of
            // normal @Video)
            viewGroup.removeView(normalView);
            // add the video
            viewGroup.addView(view);

            myVideoView = view;
            myNormalView = normalView;
            callback = customViewCallback;
            m_rlTitle.setVisibility(View.GONE);
            m_back.setVisibility(View.VISIBLE);
        }
    }

    //退出全屏方法
    private void hideCustomView() {
        // Clearing callback lets showCustomView accept a new fullscreen view later. The swap is
        // undone only when a video view was recorded. myNormalView is kept and reused by the next
        // showCustomView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }


        if (myVideoView != null) {
            ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
            viewGroup.removeView(myVideoView);
            viewGroup.addView(myNormalView);
        }
        myVideoView = null;
        m_rlTitle.setVisibility(View.VISIBLE);
        m_back.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // uid and token are read again because the user may have logged in through the login page
        // that onClick opened.
        super.onResume();
        uid = UserManager.getInstent().userData.uid;
        token = UserManager.getInstent().userData.token;
        if (!TextUtils.isEmpty(uid))
            follow();
    }

    @Override
    protected void onPause() {
        // Runs on every pause, so a live stream stops whenever the activity leaves the foreground.
        mLivePlayer.stopPlay(true);
        m_videoView.onDestroy();
        super.onPause();
    }

    /*
        分享qq
     */
    public void shareQQ() {
        // The QQ share uses shareUrl as its link and mShareText as its summary, which is null for
        // kinds other than 3 and 5. The outcome comes back through mUiListener.
        Bundle params = new Bundle();
        params.putString("targetUrl", shareUrl);
        params.putString("title", title);
        params.putString("imageUrl", Constant.shareLogo);
        params.putString("summary", mShareText);
        params.putString("appName", "YOUR_QQ_APP_NAME");
        mTencent.shareToQQ(this, params, mUiListener);
    }

    /*
     分享wx
  */
    private IWXAPI api;

    public void shareWX() {
        // One page object is reused across shares and its URL is overwritten each time.
        // mTargetScene must be set by onClick first to pick a chat or the timeline.
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = mShareText;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // The logo is scaled to 150 by 150 for the thumbnail, and the full-size bitmap is recycled
        // right after because only the scaled copy is sent.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces, for example, "webpage1234", so each request carries a different transaction
        // id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);


    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        Logger.tag(" 分享后回调 " + baseResponse.errCode);
        switch (baseResponse.errCode) {
            default:
                return;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The Weibo client reports back by delivering a new intent. handleWeiboResponse reads it
        // and calls onResponse on this activity.
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Handles the QQ share outcome. Success shows a toast and hides the share panel, cancel hides
     * the panel, and an error is only logged and leaves the panel open.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            U.ShowToast("分享成功");
            m_rlShare.setVisibility(View.GONE);
        }

        @Override
        public void onError(UiError e) {
            Logger.tag("onError: code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            m_rlShare.setVisibility(View.GONE);
        }
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond clock, for example "1234". Otherwise the type is
        // prefixed, for example "webpage1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void back(View view) {
        // Uses the same order as the back key in onKeyUp: leave fullscreen first, then go back in
        // page history, and close the activity only when there is no history.
        if (myVideoView != null) {
            hideCustomView();
            return;
        }
        if (m_webView.canGoBack()) {
            m_webView.goBack();
        } else
            finish();
    }

    @OnClick({R.id.img_weibo, R.id.img_wx, R.id.img_wxpyq, R.id.img_qq, R.id.ll_shoucnag, R.id.ll_share, R.id.ll_tongbu, R.id.ll_guanzhu, R.id.tv_quxiao})
    public void onClick(View view) {
        // Share buttons hide the share panel. Collect, follow and sync first require a signed-in
        // user. Sync also requires a bound device from the status response.
        switch (view.getId()) {
            case R.id.img_weibo:
                m_rlShare.setVisibility(View.GONE);
                shareToWeibo();
                break;
            case R.id.img_wx:
                // The chat scene shares to a conversation and the timeline scene (next case) posts
                // publicly. shareWX reads this field when it runs.
                mTargetScene = SendMessageToWX.Req.WXSceneSession;
                shareWX();
                m_rlShare.setVisibility(View.GONE);
                break;
            case R.id.img_wxpyq:
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                shareWX();
                m_rlShare.setVisibility(View.GONE);
                break;
            case R.id.img_qq:
                shareQQ();
                m_rlShare.setVisibility(View.GONE);
                break;
            case R.id.tv_quxiao:
                m_rlShare.setVisibility(View.GONE);
                break;
            case R.id.ll_shoucnag:
                // An empty uid or "0" opens the login page in the Cordova activity instead of
                // sending the request. onResume then picks up the new user.
                if (TextUtils.isEmpty(uid) || TextUtils.equals("0", uid)) {
                    Intent mIntent = new Intent(WebActivity.this, CordovaVCActivity.class);
                    mIntent.putExtra("url", "login.html");
                    startActivity(mIntent);
                    return;
                }
                collect();
                break;
            case R.id.ll_guanzhu:
                if (TextUtils.isEmpty(uid) || TextUtils.equals("0", uid)) {
                    Intent mIntent = new Intent(WebActivity.this, CordovaVCActivity.class);
                    mIntent.putExtra("url", "login.html");
                    startActivity(mIntent);
                    return;
                }
                companyFollow();
                break;
            case R.id.ll_share:
                m_rlShare.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_tongbu:
                if (TextUtils.isEmpty(uid) || TextUtils.equals("0", uid)) {
                    Intent mIntent = new Intent(WebActivity.this, CordovaVCActivity.class);
                    mIntent.putExtra("url", "login.html");
                    startActivity(mIntent);
                    return;
                }
                if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
                    U.ShowToast("您当前没有绑定DemoApp大屏端");
                    return;
                }
                sync();
                break;
        }
    }


    /*
        是否关注收藏判断
     */
    private void follow() {
        // Queries both collect and follow state for mId, with type set to the kind number. The
        // result arrives as what 1 and sets the collect, follow and device icons.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("type", mType);
        map.put("targetId", mId);
        getOkHttpJsonRequest("http://api.example:8080/AppServer/ws/rest/phone/company/getFollowAndCollectStatus.do", map, new LiveListModel(), handler, 1);

    }

    /*
       收藏
    */
    private void collect() {
        // The parameter name comes from cycle(). For vis 5 this sends courseId=mId to the course
        // collect endpoint. The reply (what 2) carries the new collect state.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put(cycle(), mId);
        getOkHttpJsonRequest(netUrl, map, new LiveListModel(), handler, 2);
    }

    /*
     * 关注
     */
    private void companyFollow() {
        // On success (what 4) the handler calls follow() again, so the follow icon comes from a
        // fresh status query rather than from this reply.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put(cycle(), mId);
        getOkHttpJsonRequest("http://api.example:8080/AppServer/ws/rest/phone/company/addCompanyFollow.do", map, new LiveListModel(), handler, 4);
    }

    /*
        同步
     */
    private void sync() {
        // actionType tells the server which kind is being synced, for example "10" for a course.
        // The reply (what 3) only triggers a success toast.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("actionType", mSType);
        map.put(cycle(), mId);
        getOkHttpJsonRequest("http://api.example:8080/AppServer/ws/rest/phone/user/syncUserDevice.do", map, new BaseBeanModel(), handler, 3);
    }


    /*
    判断类型
  */
    private String cycle() {
        // Returns the parameter name of the first non-empty id, checked in the order company,
        // product, course, activity, live, service. Since the vis switch fills only one of them,
        // this names that kind; it returns "0" when none is set.
        return isNull(mCompanyId) ? isNull(mProductId) ? isNull(mCourseId) ?
                isNull(mActivityId) ? isNull(mLiveId) ? isNull(mServerId) ? "0" : "serviceId" : "liveId"
                        : "activityId" : "courseId" : "productId" : "companyId";
    }


    /*
        判断空
     */
    private boolean isNull(String string) {
        return TextUtils.isEmpty(string);
    }


    /*
     * 网络请求 handler 消息接收器
     */
    Handler handler = new Handler() {
        // A Handler made in a field initializer is tied to the thread that builds the activity,
        // the main thread, so these view updates run on the UI thread. msg.what is the code passed
        // to getOkHttpJsonRequest, and msg.obj is cast to the model type sent with that request.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LiveListModel liveListModel = (LiveListModel) msg.obj;
                    // modelIsNull rejects null and non-zero state codes. After that,
                    // getData().get(0) expects at least one entry in the reply.
                    if (!modelIsNull(liveListModel)) {
                        //0为未收藏1为已收藏
                        isCollect = liveListModel.getData().get(0).getIsAlreadyCollect();
                        deviceId = liveListModel.getData().get(0).getDeviceId();
                        // The device icon changes only when no device is bound. Otherwise it keeps
                        // whatever the layout set.
                        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId))
                            m_imgTb.setImageResource(R.mipmap.tbzh);
                        if (isCollect == 1) {
                            m_imgSc.setImageResource(R.mipmap.yscicon);
                        } else {
                            m_imgSc.setImageResource(R.mipmap.scicon);
                        }
                        int guanzhu = liveListModel.getData().get(0).getIsAlreadyFollow();
                        if (guanzhu == 1) {
                            imgGz.setImageResource(R.mipmap.gzxz);
                        } else {
                            imgGz.setImageResource(R.mipmap.gzwxz);
                        }
                    }
                    break;
                case 2:
                    LiveListModel liveListModel2 = (LiveListModel) msg.obj;
                    if (!modelIsNull(liveListModel2)) {
                        // The collect reply carries the new state, so the icon follows the
                        // server's value and not a local toggle.
                        isCollect = liveListModel2.getData().get(0).getIsAlreadyCollect();
                        if (isCollect == 1) {
                            m_imgSc.setImageDrawable(getResources().getDrawable(R.mipmap.yscicon));
                        } else {
                            m_imgSc.setImageDrawable(getResources().getDrawable(R.mipmap.scicon));
                        }
                    }
                    break;
                case 3:
                    BaseBeanModel baseModel = (BaseBeanModel) msg.obj;
                    if (!modelIsNull(baseModel)) {
                        U.ShowToast("同步成功");
                    }
                    break;
                case 4:
                    LiveListModel baseModel2 = (LiveListModel) msg.obj;
                    if (!modelIsNull(baseModel2)) {
                        follow();
                    }
                    break;
            }
        }

        ;
    };

    /********************
     * okhttp 网络请求
     *
     * @param url
     * @param params
     * @param clazz
     * @param handler
     * @param what
     */
    public void getOkHttpJsonRequest(String url, Map<String, String> params, Object clazz, Handler handler, int what) {
        // All calls are POST. clazz is a model instance handed to the listener along with handler
        // and what, so the reply comes back on handler as that model under that code.
        if (params != null) {
            OkHttpUtils.post(url).params(params).execute(new OkHttpListener(handler, what, clazz));
            Logger.tag("请求参数 " + params.toString());
        } else {
            OkHttpUtils.post(url).execute(new OkHttpListener(handler, what, clazz));
        }
    }

    /**
     * 服务器访问返回的model 判空  统一返回结果判断
     *
     * @param model
     * @return true为空  false不为空
     */
    public boolean modelIsNull(BaseBeanModel model) {
        // True means the caller must ignore the reply: the model is null or its state code is not
        // 0. Only a code of 0 counts as success.
        if (model == null || model.getStateCode() != 0) {
            Logger.tag("---model---为空或code不等于0" + model);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (uploadFile != null) {
                        result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;

                default:
                    break;
            }
        }else if(resultCode == RESULT_CANCELED) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
            }

    }

    /**
     * Static, so every instance shares it. onCreate and shareToWeibo each replace it with a newly
     * created API.
     */
    public static IWeiboShareAPI mWeiboShareAPI = null;
    AuthInfo mAuthInfo;
    SsoHandler mSsoHandler;
    Tencent mTencent;
    BaseUiListener mUiListener;
    /**
     * Stays "" until onCreate loads a URL. Every share path sends this value as its link.
     */
    String shareUrl = "";
    WXWebpageObject webpageObject;
    /**
     * Defaults to a chat share. onClick overwrites it before each WeChat share.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;

    private void shareToWeibo() {
        //创建微博 SDK 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(WebActivity.this, "YOUR_WEIBO_APP_KEY");
        //注册到新浪
        mWeiboShareAPI.registerApp();
        sendSingleMessage();

    }

    private void sendSingleMessage() {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getWebpageObj();
        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (mWeiboShareAPI.isWeiboAppInstalled()) {
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                mWeiboShareAPI.sendRequest(WebActivity.this, request);
            }
        } else {
            sendSingleMsgWithOutClient(request);

        }
    }

    /**
     * 未安装微博客户端时授权并分享
     */
    private void sendSingleMsgWithOutClient(SendMessageToWeiboRequest request) {
        // Sends the share with the stored access token, or "" when none is stored. onComplete
        // saves the token from the result, so the next share can reuse it.
        AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com", "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write," + "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write");
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(WebActivity.this, request, mAuthInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException arg0) {
                Logger.tag("异常 " + arg0.toString());
            }

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);

            }

            @Override
            public void onCancel() {
                U.ShowToast("取消分享");
            }
        });
    }

    private WebpageObject getWebpageObj() {
        // identify is a fresh GUID on each call, so every share object is distinct. defaultText
        // repeats the description, which is null for kinds other than 3 and 5.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = mShareText;
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = mShareText;
        return mediaObject;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up with the same order as back(). Returning true stops the parent
        // class from also acting on the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (myVideoView != null) {
                    hideCustomView();
                    return true;
                }
                if (m_webView.canGoBack()) {
                    m_webView.goBack();
                } else
                    finish();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {

        // Detaching both clients and disabling script first stops page callbacks during teardown.
        // The WebView is removed from its parent before destroy, and super.onDestroy runs last.
        if (m_webView != null) {
            m_webView.setWebChromeClient(null);
            m_webView.setWebViewClient(null);
            m_webView.getSettings().setJavaScriptEnabled(false);
            m_webView.clearCache(true);
            try {
                ViewGroup parent = (ViewGroup) m_webView.getParent();
                if (parent != null) {
                    parent.removeView(m_webView);
                }//must remove it from parent container first
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_webView.removeAllViews();
            m_webView.destroy();

        }
        super.onDestroy();
    }

}
