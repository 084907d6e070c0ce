/*
 * Shows one web page or video for a product, service, company, activity, course or live item, and
 * lets the user collect it, follow a company, sync it to a bound device or share it. `onCreate`
 * picks a mode from intent extras: a live stream, raw HTML, or a URL loaded in the WebView with
 * script dialogs, popup windows and file upload handled by a WebChromeClient. The `vis` extra
 * picks the item kind, its id field and its collect endpoint. All server calls post through
 * `getOkHttpJsonRequest` and come back on `handler`, keyed by a `what` code that says which icon
 * or toast to update. Share buttons send `shareUrl`, `title` and `mShareText` through the QQ, WX
 * or Weibo SDK. Their results return via `onActivityResult` or `onNewIntent`.
 */
package com.mitavo.custapp.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitavo.custapp.Constant;
import com.mitavo.custapp.CordovaVCActivity;
import com.mitavo.custapp.R;
import com.mitavo.custapp.UserManager;
import com.mitavo.custapp.model.BaseBeanModel;
import com.mitavo.custapp.model.LiveListModel;
import com.mitavo.custapp.okhttp.OkHttpListener;
import com.mitavo.custapp.u.Logger;
import com.mitavo.custapp.u.U;
import com.mitavo.custapp.u.Util;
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

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.zy.yuancheng.weibo.AccessTokenKeeper;

/**
 * Implementing `IWeiboHandler.Response` lets `onNewIntent` pass this activity to
 * `handleWeiboResponse`, so the Weibo client's reply lands in `onResponse`.
 */
public class WebNetDiskActivity extends CordovaActivity implements IWeiboHandler.Response {
    /**
     * These package-private view fields are null until `ButterKnife.bind` runs in `onCreate`. The
     * generated binder assigns them directly.
     */
    @Bind(R.id.back_button)
    RelativeLayout m_backButton;
    @Bind(R.id.tv_title)
    TextView m_tvTitle;
    @Bind(R.id.web_view)
    WebView m_webView;
    @Bind(R.id.img_sc)
    ImageView m_imgSc;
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
    @Bind(R.id.back)
    RelativeLayout m_back;
    @Bind(R.id.rl_title)
    RelativeLayout m_rlTitle;
    @Bind(R.id.tv_quxiao)
    TextView tvQuxiao;
    @Bind(R.id.video_view)
    TXCloudVideoView m_videoView;
    @Bind(R.id.img_gz)
    ImageView imgGz;
    @Bind(R.id.ll_guanzhu)
    LinearLayout ll_guanzhu;
    /**
     * `uid` and `token` start empty and are reread from UserManager in both `onCreate` and
     * `onResume`. An empty uid or "0" counts as logged out in `onClick`.
     */
    String uid = "";
    String token = "";
    /**
     * `vh` comes from the `videoHtml` extra. A value of 1 plays `html` as a stream, 2 renders
     * `html` as a page, and anything else loads `url`.
     */
    int vh;
    String html;
    TXLivePlayer mLivePlayer;
    String title;
    String url;
    String deviceId;
    /**
     * `isCollect` and `deviceId` are filled only from a status or collect response. Until then
     * `deviceId` is null, so the sync button reports no bound device.
     */
    int isCollect;
    /**
     * `isVis` is read from the `vis` extra and picks the item kind, from 1 to 6. It is forced to 0
     * when the id is missing or "undefined", which hides the action bar.
     */
    int isVis;
    private IWXAPI api;
    /**
     * The WX scene starts as a chat session. `onClick` sets it again before every `shareWX` call,
     * so the last button tapped decides chat or timeline.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    AuthInfo mAuthInfo;
    SsoHandler mSsoHandler;
    /**
     * This field is static, so it is shared by every instance of this activity. `onCreate` and
     * `shareToWeibo` both replace it.
     */
    public static IWeiboShareAPI mWeiboShareAPI = null;
    Tencent mTencent;
    BaseUiListener mUiListener;
    String mShareText;
    /**
     * At most one of these ids receives `mId`, chosen by the `isVis` switch in `onCreate`.
     * `cycle()` depends on that to name the request key.
     */
    String mCompanyId = "";
    String mProductId = "";
    String mCourseId = "";
    String mActivityId = "";
    String mServerId = "";
    String mLiveId = "";
    String mId = "";
    /**
     * `mType` is sent as `type` in the status query, and `mSType` as `actionType` in `sync`. Both
     * stay empty when `isVis` is 0.
     */
    String mType = "";
    String mSType = "";
    /**
     * `netUrl` is the collect endpoint for the current item kind and stays empty when `isVis` is
     * 0.
     */
    String netUrl = "";
    WXWebpageObject webpageObject;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdisk_web);
        // Binding must follow `setContentView`, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        uid = UserManager.getInstent().userData.uid;
        token = UserManager.getInstent().userData.token;
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        mId = getIntent().getStringExtra("id");
        isVis = getIntent().getIntExtra("vis", 0);
        // The player is created in every mode because `onDestroy` stops it and destroys
        // `m_videoView` unconditionally.
        mLivePlayer = new TXLivePlayer(this);
        // JavaScript, DOM storage and multiple windows are on for the page. File and content URL
        // access are off, so pages cannot read local files through the WebView.
        WebSettings webSettings = m_webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        vh = getIntent().getIntExtra("videoHtml", 0);
        html = getIntent().getStringExtra("html");
        // Both video modes force landscape, show the bare back control and hide the title bar. No
        // WebViewClient is set in these modes and `shareUrl` stays empty.
        if (vh == 1 || vh == 2) {
            m_back.setVisibility(View.VISIBLE);
            m_rlTitle.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (vh == 1) {
                mLivePlayer.setPlayerView(m_videoView);
                // Here `html` holds the stream address, not markup. The video view replaces the
                // WebView on screen.
                mLivePlayer.startPlay(html, 4);
                m_videoView.setVisibility(View.VISIBLE);
                m_webView.setVisibility(View.GONE);
            } else {
                // With a null base URL, relative links in the HTML string have no origin to
                // resolve against.
                m_webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        } else {
            if (!TextUtils.isEmpty(title)) {
                m_tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(url)) {
                Logger.tag("m_webView " + url.replace("\"", ""));
                if (!url.replace("\"", "").startsWith("http")) {
                    url = "http://" + url;
                }
                Logger.tag(" url " + url);
                m_webView.loadUrl(url.replace("\"", ""));
                // The share link wraps the loaded URL, URL-encoded, together with the current uid.
                // Every share path reads this field, so it must be set before any share button is
                // tapped.
                shareUrl = "http://info.custapp.example/index.php/Home/Index/fenxiang?uid=" + uid + "&url=" + URLEncoder.encode(url);
            }
            m_webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation, including links, is loaded inside this WebView instead of
                    // being handed to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // On pages from one specific host, a script hides the element with id
                    // `menu_caption` once loading finishes. The null check keeps the script
                    // harmless on pages without that element.
                    if (!TextUtils.isEmpty(url) && url.contains("portal.partner.example")) {
                        view.loadUrl("javascript:function hideMenu(){\n" +
                                "        var a = document.getElementById('menu_caption');\n" +
                                "\tif(a!=null)\n" +
                                "\t\ta.style.display=\"none\";\n" +
                                "}\n" +
                                "hideMenu();");
                    }
                }
            });
        }
        // A missing id disables the whole action area. It also skips the switch, so `netUrl`,
        // `mType` and every id field stay empty.
        if (isNull(mId) || mId.equals("undefined")) {
            isVis = 0;
        }
        if (isVis > 0) {
            m_llContent.setVisibility(View.VISIBLE);
        } else {
            m_llContent.setVisibility(View.GONE);
        }
        // Each case stores `mId` in one id field and sets the type codes and the collect endpoint.
        // Cases 3 and 5 also set the share text, and case 2 hides the company-follow button.
        switch (isVis) {
            case 1:
                mProductId = mId;
                mType = isVis + "";
                mSType = "2";
                netUrl = "http://sys.custapp.example:8080/AppPro/ws/rest/phone/user/addProductCollect.do";
                break;
            case 2:
                mServerId = mId;
                mType = isVis + "";
                mSType = "12";
                netUrl = "http://sys.custapp.example:8080/AppPro/ws/rest/phone/user/addServiceCollect.do";
                ll_guanzhu.setVisibility(View.GONE);
                break;
            case 3:
                mCompanyId = mId;
                mType = isVis + "";
                mSType = "1";
                netUrl = "http://sys.custapp.example:8080/AppPro/ws/rest/phone/user/addCompanyCollect.do";
                mShareText = "公司分享";
                break;
            case 4:
                mActivityId = mId;
                mType = isVis + "";
                mSType = "8";
                netUrl = "http://sys.custapp.example:8080/AppPro/ws/rest/phone/company/addCompanyActivityCollection.do";
                break;
            case 5:
                mCourseId = mId;
                mType = isVis + "";
                mSType = "10";
                netUrl = "http://sys.custapp.example:8080/AppPro/ws/rest/phone/course/addCourseCollection.do";
                mShareText = "课程分享";
                break;
            case 6:
                mLiveId = mId;
                mType = isVis + "";
                mSType = "11";
                netUrl = "http://sys.custapp.example:8080/AppPro/ws/rest/phone/user/addLiveCollect.do";
                break;
        }
        // The first status query starts only for a logged-in user. `onResume` runs right after
        // this and queries again.
        if (!TextUtils.isEmpty(uid))
            follow();
        // QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mUiListener = new BaseUiListener();
        // WX
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // One WXWebpageObject is reused for every WX share. `shareWX` overwrites its URL each
        // time.
        webpageObject = new WXWebpageObject();
        // 微博
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        // The chrome client is set in every mode. The script dialogs and file chooser work for the
        // raw-HTML mode too.
        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // A page's `window.open` gets a fresh child WebView nested inside `m_webView`. The
                // child is removed when the page closes that window.
                final WebView newWebView = new WebView(WebNetDiskActivity.this);
                WebSettings webSettings = newWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                m_webView.addView(newWebView);
                newWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        if (newWebView != null) {
                            m_webView.removeView(newWebView);
                        }
                    }
                });
                // The new WebView must go back through the transport in `resultMsg`, and the
                // message must be sent. Otherwise the opener never receives its window.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                return true;
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (mFilePathCallbackArr != null) {
                    // Any earlier pending callback is answered with null first. This releases the
                    // page that was waiting on it, and then only the new callback is held.
                    mFilePathCallbackArr.onReceiveValue(null);
                    mFilePathCallbackArr = null;
                }
                mFilePathCallbackArr = filePathCallback;

                Log.e("FileCooserParams => ", filePathCallback.toString());

                try {
                    fileChooserParams.createIntent();
                    Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 打开图库
                    innerIntent.setType("*/*"); // 设置任意类型可以选择

                    Intent wrapperIntent = Intent.createChooser(innerIntent, null); // 生成Chooser

                    // The result returns in `onActivityResult` under REQUEST_SELECT_FILE, where
                    // `mFilePathCallbackArr` is answered and cleared.
                    startActivityForResult(wrapperIntent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // When no app can pick a file, clearing the callback and returning false
                    // leaves the WebView to cancel the upload itself.
                    mFilePathCallbackArr = null;
                    Toast.makeText(WebNetDiskActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
            }

            // The `openFileChooser` overloads carry no `@Override` because WebChromeClient has no
            // public method by that name. Each stores a single-Uri callback that is answered under
            // FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mFilePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                mFilePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {

                mFilePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            /**
             * 处理Alert事件
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // The alert cannot be cancelled, and its key listener consumes every key, so only
                // the button closes it.
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("警告").setMessage(message).setPositiveButton(
                        "确定", null);
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         android.view.KeyEvent event) {
                        Log.v("onJsAlert", "keyCode==" + keyCode + "event="
                                + event);
                        return true;
                    }
                });
                b.setCancelable(false);
                AlertDialog dialog = b.create();
                dialog.show();
                // The alert is confirmed as soon as it is shown, so the page's script continues
                // without waiting for the user.
                result.confirm();
                return true;
            }

            /**
             * 处理confirm事件
             */
            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                // Confirm answers `true` and Cancel answers `false`. A dialog cancel also answers
                // `false`, so the JsResult is always settled once.
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("警告").setMessage(message).setPositiveButton(
                        "确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });

                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         android.view.KeyEvent event) {
                        Log.v("onJsConfirm", "keyCode==" + keyCode + "event="
                                + event);
                        return true;
                    }
                });
                AlertDialog dialog = b.create();
                dialog.show();
                return true;
            }

            /**
             * 处理prompt事件
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("警告").setMessage(message);
                final EditText et = new EditText(view.getContext());
                et.setSingleLine();
                et.setText(defaultValue);
                b.setView(et).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The prompt returns the edited text, which starts as the page's
                                // default value. Cancel returns no value.
                                result.confirm(et.getText().toString());
                            }
                        }).setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        Log.v("onJsPrompt", "keyCode==" + keyCode + "event="
                                + event);
                        return true;
                    }
                });
                AlertDialog dialog = b.create();
                dialog.show();
                return true;
            }

            /**
             * 处理beforeunload事件
             */
            @Override
            public boolean onJsBeforeUnload(WebView view, String url,
                                            String message, JsResult result) {
                // `beforeunload` is left to WebChromeClient's default handling.
                return super.onJsBeforeUnload(view, url, message, result);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the login state again here picks up a login completed in CordovaVCActivity. The
        // status query then repaints the collect, follow and sync icons.
        uid = UserManager.getInstent().userData.uid;
        token = UserManager.getInstent().userData.token;
        if (!TextUtils.isEmpty(uid))
            follow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The QQ share uses `shareUrl`, the title and the share text, which is null for item kinds
     * other than 3 and 5. Its outcome reaches `mUiListener` through `onActivityResult`.
     */
    public void shareQQ() {
        Bundle params = new Bundle();
        params.putString("targetUrl", shareUrl);
        params.putString("title", title);
        params.putString("imageUrl", Constant.shareLogo);
        params.putString("summary", mShareText);
        params.putString("appName", "CustAppYOUR_QQ_APP_ID");
        mTencent.shareToQQ(this, params, mUiListener);
    }

    String shareUrl = "";

    /**
     * The caller must set `mTargetScene` first, because it decides between chat and timeline.
     */
    public void shareWX() {
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = mShareText;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // The logo is scaled to 150×150 for the thumbnail, and the full-size bitmap is recycled
        // right after scaling.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current milliseconds, which tells the
        // replies of separate shares apart.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // The Weibo share result is only logged. The share panel is already hidden by `onClick`.
        Logger.tag(" 分享后回调 " + baseResponse.errCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns to this activity with a new intent, so the response is decoded
        // here and passed to `onResponse`.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    private String buildTransaction(String type) {
        // A null type yields the bare milliseconds. For example, ("webpage", 123) gives
        // "webpage123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void back(View v) {
        finish();
    }

    @OnClick({R.id.img_weibo, R.id.img_wx, R.id.img_wxpyq, R.id.ll_shoucnag, R.id.ll_share, R.id.ll_tongbu, R.id.img_qq, R.id.tv_quxiao, R.id.ll_guanzhu})
    public void onClick(View view) {
        // All bound clicks arrive here and are told apart by view id. Share buttons hide the share
        // panel, while collect, follow and sync first require a logged-in uid.
        switch (view.getId()) {
            case R.id.img_weibo:
                m_rlShare.setVisibility(View.GONE);
                shareToWeibo();
                break;
            case R.id.img_wx:
                // Chat and timeline share the same message and differ only in the scene set just
                // before `shareWX`.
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
                // A user who is not logged in is sent to the login page in CordovaVCActivity.
                // `onResume` refreshes uid and the icons when the user comes back.
                if (!TextUtils.isEmpty(uid) && !TextUtils.equals("0", uid)) {
                    collect();
                } else {
                    Intent intent = new Intent(this, CordovaVCActivity.class);
                    intent.putExtra("url", "login.html");
                    startActivity(intent);
                }
                break;
            case R.id.ll_guanzhu:
                if (!TextUtils.isEmpty(uid) && !TextUtils.equals("0", uid)) {
                    companyFollow();
                } else {
                    Intent intent = new Intent(this, CordovaVCActivity.class);
                    intent.putExtra("url", "login.html");
                    startActivity(intent);
                }
                break;
            case R.id.ll_share:
                m_rlShare.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_tongbu:
                if (!TextUtils.isEmpty(uid) && !TextUtils.equals("0", uid)) {
                    // Sync also needs a bound device, known only after a status response has set
                    // `deviceId`.
                    if (!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId))
                        sync();
                    else
                        U.ShowToast("您当前没有绑定CustApp大屏端");
                } else {
                    Intent intent = new Intent(this, CordovaVCActivity.class);
                    intent.putExtra("url", "login.html");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The handler is created with the activity on the main thread, so its callbacks may touch
     * views. Each `what` matches the code passed to `getOkHttpJsonRequest`, and `msg.obj` is the
     * model type that call supplied.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://关注
                    LiveListModel model = (LiveListModel) msg.obj;
                    // Only a model with state code 0 is read, and only its first data entry is
                    // used.
                    if (!modelIsNull(model)) {
                        isCollect = model.getData().get(0).getIsAlreadyCollect();
                        deviceId = model.getData().get(0).getDeviceId();
                        // A missing or "0" device id switches the sync icon. No branch here
                        // switches it back.
                        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId))
                            m_imgTb.setImageResource(R.mipmap.tbzh);
                        if (isCollect == 1) {
                            m_imgSc.setImageResource(R.mipmap.yscicon);
                        } else {
                            m_imgSc.setImageResource(R.mipmap.scicon);
                        }
                        //关注公司
                        int guanzhu = model.getData().get(0).getIsAlreadyFollow();
                        if (guanzhu == 1)
                            imgGz.setImageResource(R.mipmap.gzxz);
                        else
                            imgGz.setImageResource(R.mipmap.gzwxz);
                    }
                    break;
                case 2://收藏
                    LiveListModel collectModel = (LiveListModel) msg.obj;
                    if (!modelIsNull(collectModel)) {
                        isCollect = collectModel.getData().get(0).getIsAlreadyCollect();
                        if (isCollect == 1) {
                            m_imgSc.setImageDrawable(getResources().getDrawable(R.mipmap.yscicon));
                        } else {
                            m_imgSc.setImageDrawable(getResources().getDrawable(R.mipmap.scicon));
                        }
                    }
                    break;
                case 3://同步
                    BaseBeanModel beanModel = (BaseBeanModel) msg.obj;
                    if (!modelIsNull(beanModel)) {
                        U.ShowToast("同步成功");
                    }
                    break;
                case 4://关注公司
                    LiveListModel followModel = (LiveListModel) msg.obj;
                    if (!modelIsNull(followModel)) {
                        // After a follow request succeeds, the full status is fetched again
                        // instead of reading the response, so the follow and collect icons both
                        // refresh.
                        follow();
                    }
                    break;
            }
        }
    };

    // 查看是否收藏，关注
    private void follow() {
        // The status query reports both collect and follow state for `mId` under `mType`, and its
        // reply is handled as `what` 1.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("type", mType);
        map.put("targetId", mId);
        getOkHttpJsonRequest("http://sys.custapp.example:8080/AppPro/ws/rest/phone/company/getFollowAndCollectStatus.do", map
                , new LiveListModel(), handler, 1);
    }

    // 收藏
    private void collect() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The key names the id kind, for example `courseId` when `isVis` was 5.
        map.put(cycle(), mId);
        getOkHttpJsonRequest(netUrl, map
                , new LiveListModel(), handler, 2);
    }

    // company follow
    private void companyFollow() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The company-follow request uses the same key as collect, so it sends whichever id kind
        // this page holds.
        map.put(cycle(), mId);
        getOkHttpJsonRequest("http://sys.custapp.example:8080/AppPro/ws/rest/phone/company/addCompanyFollow.do", map
                , new LiveListModel(), handler, 4);
    }

    // 同步
    private void sync() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // `actionType` carries the `mSType` code that the `isVis` switch chose, for example "10"
        // for a course.
        map.put("actionType", mSType);
        map.put(cycle(), mId);
        getOkHttpJsonRequest("http://sys.custapp.example:8080/AppPro/ws/rest/phone/user/syncUserDevice.do", map
                , new BaseBeanModel(), handler, 3);
    }

    private String cycle() {
        // The first non-empty id decides the key, checked from company through service. Only one
        // is ever set, so the order does not matter. With none set, the key is "0".
        return isNull(mCompanyId) ? (isNull(mProductId) ? (isNull(mCourseId) ? (isNull(mActivityId) ? (isNull(mLiveId) ? (isNull(mServerId) ? "0"
                : "serviceId") : "liveId") : "activityId") : "courseId") : "productId") : "companyId";
    }

    private boolean isNull(String string) {
        return TextUtils.isEmpty(string);
    }

    /**
     * A null map posts no parameters. The listener is given the handler, the `what` code and a
     * model instance, and the handler cases expect that model type back in `msg.obj`.
     */
    public void getOkHttpJsonRequest(String url, Map<String, String> map
            , Object classType, Handler handler, int what) {
        if (null != map) {
            OkHttpUtils.post(url).params(map).execute(new OkHttpListener(handler, what, classType));
            Logger.tag("请求参数 " + map.toString());
        } else {
            OkHttpUtils.post(url).execute(new OkHttpListener(handler, what, classType));
        }
    }

    /**
     * 网络请求返回Model是否为空
     *
     * @param model
     * @return
     */
    public boolean modelIsNull(BaseBeanModel model) {
        // A response counts as usable only when it is non-null and its state code is 0. Every
        // handler case uses this test.
        if (null == model || model.getStateCode() != 0) {
            Logger.tag("---model---为空或code不等于0" + model);
            return true;
        }
        return false;
    }

    // 选择文件
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * This request code must differ from FILECHOOSER_RESULTCODE and from the SDK codes, because
     * `onActivityResult` routes on it.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * The two callbacks serve the single-Uri and Uri-array chooser paths. Each is cleared after it
     * is answered, so a reply is delivered once.
     */
    private ValueCallback<Uri> mFilePathCallback;
    private ValueCallback<Uri[]> mFilePathCallbackArr;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answering with null when the picker is cancelled or returns nothing lets the page's file
        // input reset. Clearing the field then allows the next chooser to open.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (mFilePathCallbackArr != null) {
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == RESULT_OK && data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                mFilePathCallbackArr.onReceiveValue(results);
                mFilePathCallbackArr = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mFilePathCallback) {
                    return;
                }
                // A cancelled or empty result is passed on as null, never skipped, so the page is
                // not left waiting.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mFilePathCallback.onReceiveValue(result);
                mFilePathCallback = null;
            } else {
                // Other request codes go to the Tencent SDK, which hands the QQ share outcome to
                // `mUiListener`.
                Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    // QQ回调
    private class BaseUiListener implements IUiListener {
        /**
         * A successful QQ share shows a toast and closes the share panel. An error is only logged,
         * and a cancel just closes the panel.
         */
        @Override
        public void onComplete(Object o) {
            U.ShowToast("分享成功");
            m_rlShare.setVisibility(View.GONE);
        }

        @Override
        public void onError(UiError e) {
            Logger.tag("onError: " + "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            m_rlShare.setVisibility(View.GONE);
        }
    }

    // 分享到微博
    private void shareToWeibo() {
        // The Weibo API is created and registered again on every share, which replaces the static
        // instance set in `onCreate`.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        sendSingleMessage();
    }

    // 微博处理
    private void sendSingleMessage() {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getWebpageObj();
        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        // 未安装微博客户端时走网页授权分享
        if (mWeiboShareAPI.isWeiboAppInstalled()) {
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                mWeiboShareAPI.sendRequest(this, request);
            }
        } else {
            sendSingleMsgWithOutClient(request);
        }
    }

    // 未安装微博客户端时的分享处理
    private void sendSingleMsgWithOutClient(SendMessageToWeiboRequest request) {
        // The web flow needs AuthInfo and any saved access token. An empty token is sent when none
        // has been stored.
        AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this, request, mAuthInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException arg0) {
                Logger.tag("异常 " + arg0.toString());
            }

            @Override
            public void onComplete(Bundle bundle) {
                // A token returned by the web flow is saved, so later shares can pass it through
                // `readAccessToken`.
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
        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a fresh GUID as its identifier. The title, text and action URL are the
        // same fields the QQ and WX shares use.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = mShareText;
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = mShareText;
        return mediaObject;
    }

    @Override
    public void onDestroy() {
        // The stream plays on while paused, so that it is still there on return.
        mLivePlayer.stopPlay(true);
        // The player is stopped before its view is destroyed. Both run even in the URL mode, where
        // nothing was playing.
        m_videoView.onDestroy();
        if (m_webView != null) {
            // Loading a blank page first stops the current page's scripts and media, and then
            // child windows are removed before the WebView is destroyed.
            m_webView.loadUrl("about:blank");
            m_webView.stopLoading();
            m_webView.removeAllViews();
            m_webView.destroy();
        }
        // `super.onDestroy` runs last, after this activity's views and player are released.
        super.onDestroy();
    }
}
