/*
 * Exposes native functions to H5 pages through the JS bridge. Each @JavascriptInterface method
 * reads arguments from the "params" member of the incoming JSONObject and, where the page expects
 * an answer, replies through the CompletionHandler: mostly completeIdiom, and complete or
 * setProgressData for the ad dialog. All work targets the Activity given to the constructor, and
 * the only mutable state is the teach-dialog reference that limits it to one at a time. Audit mode
 * from PollingChecker changes several answers: the verification flag, the hidden pass view and an
 * immediate reward-video result. Many methods reply only when params is present.
 */
package com.soldetec.business.nativeh5.dsbridge.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.shadow.branch.AdResult;
import android.shadow.branch.video.RewardVideoHelper;
import android.shadow.branch.video.RewardVideoListener;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.soldetec.business.app.account.manager.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.coin.CoinEventManager;
import com.soldetec.business.common.storage.cache.H5CacheManager;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.idiom.helper.PassGameViewHelper;
import com.soldetec.business.idiom.note.activity.WddIdiomsListActivity;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.nativeh5.launcher.H5Launcher;
import com.soldetec.business.nativeh5.request.CommonRequestHelper;
import com.soldetec.business.nativeh5.view.dialog.GameTeachDialog;
import com.soldetec.business.nativeh5.view.dialog.PassDialog;
import com.soldetec.business.polling.PollingManager;
import com.soldetec.business.polling.checker.PollingChecker;
import com.soldetec.business.walk.reward.WalkRewardUtils;
import com.soldetec.business.walk.util.BitmapUtils;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardData;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardAdListener;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.soldetec.lib.common.util.JsonUtils;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.utils.ScreenUtils;
import com.soldetec.lib.common.util.StringUtils;
import com.soldetec.lib.common.utils.ActivityStateUtil;
import com.soldetec.lib.common.image.ImageLoadListener;
import com.soldetec.lib.common.image.ImageLoader;
import com.xyz.sdk.e.mediation.source.SceneInfo;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdiomJsApi {
    private Activity mActivity;
    private GameTeachDialog mGameTeachDialog;

    /**
     * These are javascript: URLs that call page-side functions when loaded into the WebView.
     */
    public static final String VIEW_DID_APPEAR = "javascript:viewDidAppear()";
    public static final String VIEW_DID_DIS_APPEAR = "javascript:viewDidDisAppear()";

    public static final String H5_REFRESH_COINS = "javascript:updateFKCCYCoin()";

    public IdiomJsApi(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @JavascriptInterface
    public void changeStatusBarTextColor(JSONObject object) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String type = params.optString("type");
            if (!TextUtils.isEmpty(type)) {
                // "1" selects the true variant and any other non-empty value the false one; an
                // empty or missing type leaves the status bar unchanged.
                if (TextUtils.equals("1", type)) {
                    ScreenUtils.setStatusBarTextColor(mActivity, true);
                } else {
                    ScreenUtils.setStatusBarTextColor(mActivity, false);
                }
            }
        }
    }

    @JavascriptInterface
    public void getCommonParams(JSONObject jsonObject, CompletionHandler<Object> handler) {
        Map<String, String> map = AppConfig.getCommonParams();
        map.put("isDebug", "2");
        // Audit mode sends "0" and normal mode sends "1"; "isDebug" is always "2".
        map.put("isVerifyCode", PollingChecker.isAuditMode() ? "0" : "1");
        int statusHeight = ScreenUtils.getStatusBarHeight(mActivity.getApplicationContext());
        // Integer arithmetic truncates the result. For example, a status bar of 73 px gives 146 /
        // 3 = 48.
        map.put("topinset", String.valueOf(statusHeight * 2 / 3));
        handler.completeIdiom(JsonUtils.toJson(map));
    }

    @JavascriptInterface
    public void getBase64Img(JSONObject jsonObject, final CompletionHandler<Object> handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        if (params != null) {
            String url = params.optString("url");
            // On success the reply is a JSON string {"img": base64}; on failure completeIdiom
            // receives null.
            ImageLoader.loadBitmap(mActivity, url, new ImageLoadListener() {
                @Override
                public void onLoadFinish(Bitmap bitmap) {
                    String base64 = BitmapUtils.toBase64(bitmap);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("img", base64);
                        handler.completeIdiom(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadFail() {
                    handler.completeIdiom(null);
                }
            });
        }
    }

    @JavascriptInterface
    public void fetchOrUpdateCoins(JSONObject jsonObject, final CompletionHandler<Object> handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        if (params != null) {
            String action = params.optString("action");
            // 上报金币增量
            if (TextUtils.equals("1", action)) {
                int incrementCoins = params.optInt("incrementCoins");
                if(incrementCoins > 0) {
                    CoinEventManager.getInstance().addCoins(incrementCoins);
                }else{
                    //上报当前总宝箱币
                    int currentCoins = params.optInt("currentCoins", 0);
                    if(currentCoins > 0) {
                        DecimalFormat df = new DecimalFormat("#.00");
                        // For example, 12345 coins gives 1.2345, and the "#.00" format rounds that
                        // to "1.23" before it is parsed back into a double.
                        double rmb = currentCoins * 1.0 / 10000;
                        rmb = StringUtils.parseDouble(df.format(rmb));
                        CoinEventManager.getInstance().updateCoins(rmb, currentCoins);
                    }
                }
            } else if (TextUtils.equals("2", action)) {
                //JAVA 端获取金币余额
                JSONObject object = new JSONObject();
                try {
                    // The balance is sent as a string under "coin"; the reply is sent even if the
                    // put throws, in which case it is an empty object.
                    object.put("coin", String.valueOf(CoinEventManager.getInstance().getCoins()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.completeIdiom(object.toString());
            }
        }
    }

    @JavascriptInterface
    public void showTeachDialog(JSONObject jsonObject, CompletionHandler<Object> handler) {
        if (ActivityStateUtil.isActivityInvalid(mActivity)) {
            return;
        }
        // Only one teach dialog can be open at a time; the dismiss listener clears the field so
        // the next call can show one again.
        if (mGameTeachDialog != null) {
            return;
        }
        mGameTeachDialog = new GameTeachDialog(mActivity);
        mGameTeachDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mGameTeachDialog = null;
            }
        });
        mGameTeachDialog.show();
    }

    @JavascriptInterface
    public void showPassDialog(JSONObject jsonObject, final CompletionHandler<Object> handler) {
        if (ActivityStateUtil.isActivityInvalid(mActivity)) {
            return;
        }
        JSONObject params = jsonObject.optJSONObject("params");
        if (params != null) {
            String prompt = params.optString("prompt");
            String goldPrompt = params.optString("goldPrompt");
            PassDialog passDialog = new PassDialog(mActivity);
            passDialog.setPrompt(prompt, goldPrompt);
            passDialog.setListener(new PassDialog.PassDialogListener() {
                @Override
                public void next() {
                    // The page's callback fires only when the user picks "next" in the dialog,
                    // with an empty string as the value.
                    handler.completeIdiom("");
                }
            });
            passDialog.show();
        }
    }

    @JavascriptInterface
    public void commonRequest(JSONObject jsonObject, final CompletionHandler<Object> handler) {
        // Here params is read as a raw string rather than an object, and CommonRequestHelper is
        // responsible for answering through the handler.
        String params = jsonObject.optString("params");
        CommonRequestHelper.request(params, handler);
    }

    @JavascriptInterface
    public void nativeCache(JSONObject jsonObject, final CompletionHandler<Object> handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        if (params != null) {
            String key = params.optString("key");
            // An empty key returns without replying, even for a read.
            if (StringUtils.isEmpty(key)) {
                return;
            }
            String action = params.optString("action");
            // Action "1" stores a value, "2" replies with a {"key","value"} JSON that defaults the
            // value to "", and "3" removes the key; other actions are ignored.
            if ("1".equals(action)) {
                String value = params.optString("value");
                H5CacheManager.getInstance().put(key, value);
            } else if ("2".equals(action)) {
                String h5Cache = getH5Cache(key, "");
                handler.completeIdiom(h5Cache);
            } else if ("3".equals(action)) {
                H5CacheManager.getInstance().remove(key);
            }
        }
    }

    @JavascriptInterface
    public void getPollingData(JSONObject jsonObject, CompletionHandler<Object> handler) {
        // The static PollingManager.lastConfigJson is passed through exactly as it stands.
        handler.completeIdiom(PollingManager.lastConfigJson);
    }

    @JavascriptInterface
    public void getAccountInfo(JSONObject jsonObject, CompletionHandler<Object> handler) {
        handler.completeIdiom(JsonUtils.toJson(AccountManager.getInstance(mActivity).getAccountInfo()));
    }

    @JavascriptInterface
    public void openPage(JSONObject jsonObject) {
        JSONObject params = jsonObject.optJSONObject("params");
        if (params == null) {
            return;
        }
        String pageName = params.optString("pageName");
        if (StringUtils.isEmpty(pageName)) {
            return;
        }

        // Only "h5" (which needs a non-empty url), "notebook" and "userCenter" open anything; any
        // other pageName is ignored.
        if ("h5".equals(pageName)) {
            String url = params.optString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            H5Launcher.launch(mActivity, url);
        } else if ("notebook".equals(pageName)) {
            //本地页 成语句子板块
            ActivityUtils.startActivity(mActivity, WddIdiomsListActivity.class);
        } else if ("userCenter".equals(pageName)) {
            //本地页 用户中心
            H5Launcher.openUserCenter(mActivity);
        }
    }

    @JavascriptInterface
    public void excitationVideo(JSONObject object, final CompletionHandler<Object> handler) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String actType = params.optString("act_type");
            // The ad type is fixed to "rewardvideonormal"; only act_type comes from the page.
            showRewardVideo("rewardvideonormal", actType, handler);
        }

    }

    @JavascriptInterface
    public void excitationDialog(JSONObject jsonObject, final CompletionHandler<Object> handler) {
        showAdDialog(jsonObject, handler);

    }

    @JavascriptInterface
    public void alert(JSONObject jsonObject, CompletionHandler<Object> handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        if (params != null) {
            String msg = params.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(msg);
            }
        }
    }

    @JavascriptInterface
    public void showPassGameView(JSONObject jsonObject, CompletionHandler<Object> handler) {
        // In audit mode the pass view is never shown; hiding it is not gated.
        if (PollingChecker.isAuditMode()) {
            return;
        }
        PassGameViewHelper.show(mActivity, jsonObject);
    }

    @JavascriptInterface
    public void hidePassGameView(JSONObject jsonObject, CompletionHandler<Object> handler) {
        PassGameViewHelper.hide(mActivity);
    }

    private void showRewardVideo(String adType, String actType, final CompletionHandler<Object> handler) {

        // In audit mode no ad is shown and the page immediately gets {"code":0}, the same code as
        // a successful view.
        if (PollingChecker.isAuditMode()) {
            JSONObject jsonObject = new JSONObject();
            putValueIntoJson(jsonObject, "code", 0);
            handler.completeIdiom(jsonObject);
            return;
        }

        RewardVideoHelper.show(mActivity, adType, actType, new RewardVideoListener() {
            @Override
            public void onResult(AdResult result) {
                int localCode;
                JSONObject jsonObject = new JSONObject();
                // The ad result is mapped for the page as follows: 0 gives 0 plus ecpm_info, 1
                // gives -2, and anything else gives -1.
                if (result.code == 0) {//成功就需要给跟进积分
                    localCode = 0;
                    putValueIntoJson(jsonObject, "ecpm_info", result.ecpmInfo);

                } else if (result.code == 1) {
                    localCode = -2;
                } else {
                    localCode = -1;
                }
                putValueIntoJson(jsonObject, "code", localCode);
                handler.completeIdiom(jsonObject);
            }
        });
    }

    private void showAdDialog(JSONObject jsonObject, final CompletionHandler<Object> handler) {
        JSONObject paramsJson = jsonObject.optJSONObject("params");
        if (paramsJson == null) {
            return;
        }
        String actPosition = paramsJson.optString("act_position");

        // optInt and optDouble default missing fields to 0, so an absent supc counts as 0 and
        // later lets WalkRewardUtils handle the reward.
        final RewardData rewardInfo = new RewardData();
        rewardInfo.gold = paramsJson.optInt("gold");
        rewardInfo.totalCoin = paramsJson.optInt("total_coin");
        rewardInfo.total = paramsJson.optDouble("total");
        rewardInfo.text = paramsJson.optString("text");
        rewardInfo.supc = paramsJson.optInt("supc");
        rewardInfo.step = paramsJson.optInt("step");
        rewardInfo.actType = paramsJson.optInt("act_type");
        rewardInfo.num = paramsJson.optInt("num");
        rewardInfo.desc = paramsJson.optString("desc");

        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setSlotType("banner");
        // Dialogs opened from H5 are always marked with pgType "bignormal" and isH5 true.
        rewardInfo.pgType = "bignormal";
        rewardInfo.actPosition = actPosition;
        rewardInfo.isH5 = true;

        sceneInfo.setPgtype("bignormal");
        RewardDialogHelper.show(mActivity, rewardInfo, new RewardAdListener() {
            @Override
            public void onResult(AdResult result) {
                // The result is mapped as follows: 0 gives 0 (and calls WalkRewardUtils only when
                // supc <= 0), 4 gives 2, and anything else gives -1. All of these use complete,
                // not completeIdiom.
                if (result.code == 0) {
                    JSONObject jsonObject = new JSONObject();
                    putValueIntoJson(jsonObject, "code", 0);
                    handler.complete(jsonObject);
                    if (rewardInfo.supc <= 0) {
                        WalkRewardUtils.handleReward(mActivity, result.ecpmInfo, result.extraInfo);
                    }
                } else if (result.code == 4) {
                    JSONObject jsonObject = new JSONObject();
                    putValueIntoJson(jsonObject, "code", 2);
                    handler.complete(jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    putValueIntoJson(jsonObject, "code", -1);
                    handler.complete(jsonObject);
                }
            }

            @Override
            public void onAdShow() {
                JSONObject jsonObject = new JSONObject();
                // Before the final result, the page receives an interim {"code":1} through
                // setProgressData when the ad is shown.
                putValueIntoJson(jsonObject, "code", 1);
                handler.setProgressData(jsonObject);
            }
        });
    }

    /**
     * Calls with an int literal pick this overload, because an exact primitive match beats the
     * generic one that would need boxing; ecpmInfo goes to the generic version.
     */
    private void putValueIntoJson(JSONObject jsonObject, String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static <T> void putValueIntoJson(JSONObject jsonObject, String key, T value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getH5Cache(String key, String defaultValue) {
        // The reply wraps the cached value as {"key": key, "value": cached or default}; an empty
        // string is returned only if building the JSON throws.
        String cacheInfo = H5CacheManager.getInstance().get(key, defaultValue);
        JSONObject cacheData = new JSONObject();
        try {
            cacheData.put("key", key);
            cacheData.put("value", cacheInfo);
            return cacheData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
