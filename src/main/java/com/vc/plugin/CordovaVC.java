/*
 * Handles navigation and UI requests that page scripts send through the Cordova bridge, choosing
 * what to do from the action name passed to execute. Most actions work on the stack of
 * CordovaVCActivity screens kept in MainApplication's mActivities, whose last entry is treated as
 * the top screen. Others start activities, post strings on the default EventBus, or show progress
 * and alert dialogs. Arguments from one call are stored in fields (mURL, ids, types, chakan,
 * backData, callbackContext) and read by later steps, including runnables on the UI thread, so a
 * later call can overwrite them before those steps run.
 */
package com.vc.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitavo.custapp.CordovaVCActivity;
import com.mitavo.custapp.MainApplication;
import com.mitavo.custapp.R;
import com.mitavo.custapp.sdk.oauth.ConstantOauth;
import com.mitavo.custapp.sdk.oauth.OauthActivity;
import com.mitavo.custapp.u.Logger;
import com.mitavo.custapp.u.U;
import com.mitavo.videoconf.SwSdkConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaVC extends CordovaPlugin {
    /**
     * Text form of the whole argument array from the latest call; showNormalDialog checks it for
     * the cancel label.
     */
    String backData;
    Activity mActivity;
    String types;
    String ids;
    /**
     * Text of the argument array of the latest ShowAlert call; while it is empty the detail button
     * is not offered.
     */
    String chakan = "";
    /**
     * First argument of the latest call whose first argument was non-empty; an empty first
     * argument leaves the earlier value in place. BackToSelectedPage compares screen urls against
     * it.
     */
    String mURL = "";
    /**
     * Action name of the latest call; the tabbar runnable posts whatever value this holds when it
     * runs on the UI thread.
     */
    String mAction = "";
    CallbackContext callbackContext;
    /**
     * Reused scratch copy of mActivities for DismissVC.
     */
    ArrayList<CordovaVCActivity> list = new ArrayList<>();

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return super.shouldAllowBridgeAccess(url);
    }

    @Override
    public boolean execute(final String action, JSONArray data, final CallbackContext callbackContext) throws JSONException {
        Logger.tag("调用 " + action);
        mAction = action;
        mActivity = this.cordova.getActivity();
        backData = data.toString();
        if (!TextUtils.isEmpty(data.getString(0))) {
            mURL = data.getString(0);
        }
        this.callbackContext = callbackContext;
        switch (action) {
            case "PushVC":
                String result = data.getString(0);
                // Success is reported before the screen opens, and also when the login check below
                // stops the launch.
                callbackContext.success("成功");
                Intent intent = new Intent(cordova.getActivity(), CordovaVCActivity.class);
                Logger.tag("调用 " + result);
                if ("jqqd.html".equals(result)) {
                    // jqqd.html needs a logged-in uid; without one only a toast is shown and no
                    // activity starts.
                    if (TextUtils.isEmpty(SwSdkConfig.getInstance().uid)) {
                        U.ShowToast("请首先完成登录");
                        break;
                    }
                    intent = new Intent(cordova.getActivity(), OauthActivity.class);
                    intent.putExtra("oauth_classify", "qiyuan");
                    intent.putExtra("client_id", ConstantOauth.qiyuan_client_id);
                    intent.putExtra("client_secret", ConstantOauth.qiyuan_client_secret);
                } else {
                    // Any other page opens in a new CordovaVCActivity, with the page passed as its
                    // url extra.
                    intent.putExtra("url", result);
                }
                cordova.getActivity().startActivity(intent);
                break;
            case "PopVC":
                /**
                 * 关闭当前画面
                 */
                String arr = data.getString(0);
                // getString(0) gives the element as text, so an empty array argument arrives as
                // "[]" and skips the callbacks; otherwise element 0 must itself be a JSON array or
                // getJSONArray throws JSONException.
                if (!TextUtils.isEmpty(arr) && !"[]".equals(arr)) {
                    JSONArray dt = data.getJSONArray(0);
                    ids = dt.getString(0);
                    if (dt.length() == 2) {
                        // types is only replaced when exactly two items are sent; with one item, a
                        // value from an earlier PopVC call stays and is sent again.
                        types = dt.getString(1);
                    }
                    Logger.tag("数据 ids " + ids);
                    Logger.tag("数据 types " + types);
                    // Picks the entry just below the top of mActivities, which receives the
                    // callbacks. With fewer than two tracked activities none is below, and no
                    // callbacks are sent.
                    int below = MainApplication.getInstance().mActivities.size() - 2;
                    final CordovaActivity pPrevActivity = below >= 0 ? MainApplication.getInstance().mActivities.get(below) : null;
                    if (ids != null && pPrevActivity != null) {
                        pPrevActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // JSONObject.quote wraps the value in double quotes and escapes
                                // it, so the id reaches FirstCallBack as a single string argument.
                                pPrevActivity.loadUrl("javascript:FirstCallBack(" + JSONObject.quote(ids) + ")");
                            }
                        });
                    }
                    if (types != null && pPrevActivity != null) {
                        pPrevActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pPrevActivity.loadUrl("javascript:SecondCallBack(" + JSONObject.quote(types) + ")");
                            }
                        });
                    }
                }
                // The callbacks are queued on the lower screen first, and then the top tracked
                // screen is finished. With nothing tracked, the plugin's own activity is closed
                // instead.
                if (MainApplication.getInstance().mActivities.size() != 0) {
                    MainApplication.getInstance().mActivities.get(MainApplication.getInstance().mActivities.size() - 1).finish();
                } else {
                    if (cordova.getActivity().getComponentName().toString().contains("MainActivity")) {
                        // Worked case: with exitTime 0, a call at 10000 ms gives 10000 > 2000, so
                        // it stores 10000 and shows the toast; a second call at 11500 ms gives
                        // 1500, so the activity finishes.
                        if (System.currentTimeMillis() - exitTime > 2000) {   //两次间隔大于2秒是无效的
                            exitTime = System.currentTimeMillis();
                            U.ShowToast("再按一次退出SAMPLEAPP");
                        } else {
                            cordova.getActivity().finish();
                        }
                    } else {
                        cordova.getActivity().finish();
                    }
                }
                break;
            case "PresentVC":
                /**
                 * 跳转新画面
                 */
                String login = data.getString(0);
                callbackContext.success("成功");
                // Nothing opens while the top tracked screen's url contains login.html; success
                // has already been sent either way.
                if (MainApplication.getInstance().mActivities.size() != 0) {
                    CordovaVCActivity pActivity = MainApplication.getInstance().mActivities.get(MainApplication.getInstance().mActivities.size() - 1);
                    if (!TextUtils.isEmpty(pActivity.url) && pActivity.url.contains("login.html")) {
                        break;
                    }
                }
                Intent intentlogin = new Intent(cordova.getActivity(), CordovaVCActivity.class);
                intentlogin.putExtra("url", login);
                // The requested page is saved under the Present preference key before the screen
                // starts.
                U.savePreferences("Present", login);
                cordova.getActivity().startActivity(intentlogin);
                break;
            case "DismissVC":
                /**
                 * 关闭全部画面
                 */
                String page = data.getString(0);
                // Finishing works on a snapshot, so changes to mActivities while screens close do
                // not alter which screens the loop reaches.
                list.clear();
                list.addAll(MainApplication.getInstance().mActivities);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).finish();
                }
                // Only the exact value THREEPAGE posts THREEPAGE; any other value, including an
                // empty one, posts ONEPAGE.
                if ("THREEPAGE".equals(page)) {
                    EventBus.getDefault().post("THREEPAGE");
                } else {
                    EventBus.getDefault().post("ONEPAGE");
                }
                break;
            case "Reload":
                /**
                 * 刷新页面
                 */
                if (data.getString(0) != null) {
                    String url = data.getString(0);
                    MainApplication.getInstance().url = url;
                    // Brackets and double quotes are stripped, so an argument sent as
                    // ["home.html"] is posted as home.html. The cleaned url also stays in
                    // MainApplication.url.
                    MainApplication.getInstance().url = (MainApplication.getInstance().url.replace("[", "").replace("]", "").replaceAll("\"", ""));
                    EventBus.getDefault().post(MainApplication.getInstance().url);
                } else {
                    EventBus.getDefault().post("REF");
                }
                break;
            case "ShowAlert":
                /**
                 * 显示 手机提醒
                 */
                final String msg = data.getString(1);
                chakan = data.toString();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is built and shown on the UI thread and receives this call's
                        // callbackContext as a parameter.
                        showNormalDialog(msg, callbackContext);
                    }
                });
                break;
            case "ShowLoadProgress":
                /**
                 * 显示 进度图片
                 */
                String loadingContent = data.getString(0);

                if (TextUtils.isEmpty(loadingContent)) {
                    loadingContent = "";
                }
                Logger.tag("显示进度条:" + loadingContent);
                SwSdkConfig.getInstance().showProgressDialog(loadingContent, mActivity);
                break;
            case "HideLoadProgress":
                /**
                 * 隐藏 进度图片
                 */
                Logger.tag("隐藏进度条");
                SwSdkConfig.getInstance().hideProgressDialog(mActivity);
                break;
            case "HideTabbar":
            case "ShowTabbar":
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The event is the action name itself, HideTabbar or ShowTabbar, read from
                        // mAction at the time the runnable runs.
                        EventBus.getDefault().post(mAction);
                    }
                });
                break;
            case "BackToSelectedPage":
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Finishes tracked activities from the top down until one whose url
                        // equals mURL. If none matches, every tracked activity is finished.
                        for (int i = MainApplication.getInstance().mActivities.size() - 1; i >= 0; i--) {
                            // Matching is an exact equals on each screen's url, so every url
                            // checked must be non-null.
                            if (MainApplication.getInstance().mActivities.get(i).url.equals(mURL)) {
                                break;
                            } else {
                                MainApplication.getInstance().mActivities.get(i).finish();
                            }
                        }
                    }
                });
                break;
        }

        return true;
    }

    /**
     * Time of the last back press that showed the exit toast; 0 until the first one.
     */
    private long exitTime = 0;
    /**
     * Latest dialog built by showNormalDialog; its dismiss listener resets it to null.
     */
    AlertDialog normalDialog = null;
    /**
     * Copy of MainApplication.alertMsg taken before the increment, used to tell the first
     * duplicate-login alert from later ones.
     */
    int count;

    /**
     * The buttons answer through the alert's own callbackContext, not the field that later calls
     * overwrite.
     */
    private void showNormalDialog(final String msg, final CallbackContext callbackContext) {
        // The top tracked screen becomes the dialog's context when it is neither finishing nor
        // destroyed; otherwise the plugin's activity is used.
        Context mContext = cordova.getActivity();
        if (MainApplication.getInstance().mActivities.size() != 0) {
            final CordovaVCActivity pActivity = MainApplication.getInstance().mActivities.get(MainApplication.getInstance().mActivities.size() - 1);
            if (!pActivity.isFinishing() && !pActivity.isDestroyed()) {
                mContext = pActivity;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setCancelable(true);
        // The positive button reads 查看详情 when that text appears anywhere in the call's arguments,
        // and 确定 otherwise; both answer 1.
        if (!TextUtils.isEmpty(chakan) && chakan.contains("查看详情")) {
            builder.setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callbackContext.success("1");
                }
            });
        } else {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callbackContext.success("1");
                }
            });
        }
        // A cancel button that answers 0 is added only when 取消 appears in backData, the arguments
        // of the latest call.
        if (backData.contains("取消")) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callbackContext.success("0");
                }
            });
        }
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the field once the dialog is gone.
                normalDialog = null;
            }
        });
        normalDialog = builder.create();
        final AlertDialog dialog = normalDialog;
        count = MainApplication.getInstance().alertMsg;
        // For the other-device login message the dialog is never shown. Only while alertMsg is 0
        // does the call answer 1 and show a toast, and every such message increments the counter:
        // the first one answers and sets it to 1, and the next gets count 1 and no answer.
        if (!TextUtils.isEmpty(msg) && msg.contains("您的账号已在其他设备登录")) {
            if (count == 0) {
                callbackContext.success("1");
                Toast.makeText(cordova.getActivity(), msg, Toast.LENGTH_LONG).show();
            }
            MainApplication.getInstance().alertMsg++;
        } else {
            normalDialog.show();
        }
        // The timer runs its task on its own background thread, and cancel inside the task ends
        // that thread after the single run. The task dismisses the local dialog reference rather
        // than normalDialog, so an earlier timer never closes a later alert.
        final Timer timer = new Timer();
        // Dismiss this dialog automatically after five seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }
}
