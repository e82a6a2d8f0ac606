/*
 * Hosts the app's main screen: a WebView that loads the H5 home page, with a native title bar
 * swapped between fragments above it. The inner bridge class is injected so page scripts can read
 * user, network and city data and can start payment, login, calls, map navigation and picture
 * picking. Results go back to the page by running a named JavaScript function through
 * refreshWebView. EventBus messages, location fixes, pay callbacks and activity results all funnel
 * into that same path. initData must register EventBus and build the title fragments and WebView
 * before location starts, because those callbacks use them; onDestroy undoes each of these steps.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.renvodex.R;
import cn.org.renvodex.app.CESAApplication;
import cn.org.renvodex.config.RequestUtils;
import cn.org.renvodex.mvp.base.BaseActivity;
import cn.org.renvodex.mvp.base.BasePresenter;
import cn.org.renvodex.mvp.model.entity.event.EventHomeIconStateMessage;
import cn.org.renvodex.mvp.model.entity.event.EventPageType;
import cn.org.renvodex.mvp.model.entity.event.EventSearchContentMessage;
import cn.org.renvodex.mvp.model.entity.event.EventSearchPageMessage;
import cn.org.renvodex.mvp.model.entity.event.EventSelectCityCodeMessage;
import cn.org.renvodex.mvp.model.entity.event.EventToken;
import cn.org.renvodex.mvp.model.entity.event.EventUpdateCityCode;
import cn.org.renvodex.mvp.model.entity.event.EventUpdateTitleMessage;
import cn.org.renvodex.mvp.ui.custom.CustomWebviewClient;
import cn.org.renvodex.mvp.ui.fragment.CommonTitleFragment;
import cn.org.renvodex.mvp.ui.fragment.HomeTitleFragment;
import cn.org.renvodex.mvp.ui.fragment.PersonalTitleFragment;
import cn.org.renvodex.mvp.ui.fragment.SearchTitleFragment;
import cn.org.renvodex.pay.LaserPay;
import cn.org.renvodex.pay.LaserPayCallback;
import cn.org.renvodex.utils.BdMapUtil;
import cn.org.renvodex.utils.FragmentUtil;
import cn.org.renvodex.utils.SelectPicUtil;
import cn.org.renvodex.utils.WebViewSettingsInitializer;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetro.utils.Utils;
import com.jalmetro.utils.app.PreferencesUtils;
import com.jalmetro.utils.common.LogUtil;
import com.jalmetro.utils.common.NetUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements LaserPayCallback, SelectPicUtil.PictureSelectListener {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.web_started)
    LinearLayout webviewStart;
    @BindView(R.id.started_gif)
    ImageView imageView;
    @BindView(R.id.webview_error)
    LinearLayout webviewError;
    private LaserPay laserPay;
    private SelectPicUtil selectPicUtil;
    private RxPermissions rxPermissions;
    /**
     * Fallback city code used until a saved or located code replaces it. The bridge's getCityCode
     * reads it on the WebView's bridge thread, and startBaiduLocation and the location listener
     * rewrite it.
     */
    private String cityCode = "110101";
    private CommonTitleFragment renownTitleFragment, scoreTitleFragment, commonTitleFragment;
    private HomeTitleFragment homeTitleFragment;
    private SearchTitleFragment searchTitleFragment;
    private PersonalTitleFragment personalTitleFragment;
    private Disposable disposable;
    /**
     * Set from EventToken. It is read only by the bridge's getUserToken, and only when no token is
     * stored in preferences.
     */
    private String userToken;//来自登录页面
    /**
     * Guards notifyTokenExpired so that repeated expiry notices open only one login screen.
     * onBackFromLogin clears it again when an "onback" message arrives.
     */
    private boolean notifyFlag;

    public HomeActivity() {
        // Created in the constructor so it exists before any bridge call to call() asks for the
        // phone permission.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected BasePresenter setUpPresenter() {
        return null;
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtil.e(TAG, "init data");
        // Registered before anything posts, and unregistered in onDestroy so no event reaches a
        // destroyed activity.
        EventBus.getDefault().register(this);
        // The fragments must exist before updateTitle(1, ...) below switches to homeTitleFragment.
        initTitleFragment();//初始化title fragment
        // 初始化webview
        initWebPage();
        selectPicUtil = new SelectPicUtil(this, this);

        Glide.with(this).load(R.mipmap.load).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.imageView);
        updateTitle(1, "首页");
        // Started last because its first step calls refreshWebView, which needs the WebView that
        // initWebPage set up.
        startBaiduLocation();
    }

    public class BusinessJavaScript {

        /**
         * 获取公共参数,提交至服务器做验证使用
         */
        @JavascriptInterface
        public String getBaseHeader() {
            String response = RequestUtils.getHeaderBaseInfo();//http请求头headerBaseInfo
            LogUtil.e(TAG, response);
            return response;
        }

        /**
         * 获取用户签名
         */
        @JavascriptInterface
        public String getUserToken() {
            String value = PreferencesUtils.getString(Utils.getApp().getApplicationContext(), "key_user_token");
            // The stored preference wins. Only when none is stored does the token received through
            // EventToken serve, and that token may itself be null.
            if (value==null){
                value = userToken;
            }
            return value;
        }

        /**
         * 获取用户ID
         */
        @JavascriptInterface
        public String getUserId() {
            return PreferencesUtils.getString(Utils.getApp().getApplicationContext(), "key_user_id");
        }

        /**
         * 获取当前网络是否连接
         */
        @JavascriptInterface
        public boolean isNetWorkConnect() {
            return NetUtil.isNetworkConnected();
        }

        /**
         * 获取城市code
         */
        @JavascriptInterface
        public String getCityCode() {
            return cityCode;
        }

        /**
         * H5端获取所有历史搜索词
         *
         * @return 历史词数据
         */
        @JavascriptInterface
        public String getHistorySearchWords() {
            String wordsBySp = PreferencesUtils.getString(CESAApplication.getContext(), "key_history_data");
            Gson gson = new Gson();
            // Gson yields null for a missing preference, so temp can be null; in that case the
            // page gets "[]".
            List<String> temp = gson.fromJson(wordsBySp, new TypeToken<List<String>>() {
            }.getType());
            List<String> actualData = new ArrayList<>();
            if (temp != null) {
                Collections.reverse(temp);//反转数据结构,让最新纪录在最前
                // No scheduler is applied, so the chain runs synchronously on this thread and
                // actualData is full before toJson. Example: stored [a,b,a,c] reverses to
                // [c,a,b,a], distinct keeps [c,a,b], and take caps the result at ten entries.
                disposable = Observable.fromIterable(temp)
                        .distinct(s -> {
                            LogUtil.e(TAG, "getHistorySearchWords 1:" + s);
                            return s;
                        })//数据去重
                        .take(10)//获取前10条历史数据
                        .compose(bindToLifecycle())
                        .subscribe(actualData::add);
            }
            String s = gson.toJson(actualData);//格式化返回
            LogUtil.e(TAG, "getHistorySearchWords 2:" + s);
            return s;
        }

        /**
         * 清除历史纪录
         */
        @JavascriptInterface
        public void clearSearchHistory() {
            LogUtil.e(TAG, "clearSearchHistory");
            PreferencesUtils.remove(CESAApplication.getContext(), "key_history_data");
        }

        /**
         * H5通知Native搜索内容
         *
         * @param word
         */
        @JavascriptInterface
        public void notifySearchWord(String word) {
            LogUtil.e(TAG, "notifySearchWord:" + word);
            EventSearchContentMessage msgEvent = new EventSearchContentMessage();
            msgEvent.keyword = word;
            // Delivered to EventBus subscribers of EventSearchContentMessage; this class has none.
            EventBus.getDefault().post(msgEvent);
        }

        /**
         * H5通知Native UserToken过期
         *
         * @param pathName
         */
        @JavascriptInterface
        public void notifyTokenExpired(String pathName) {
            LogUtil.e(TAG,"token 失效1111"+pathName);
            // Only the first expiry while the flag is clear opens login. pathName travels in the
            // bundle and returns through onActivityResult with request code 1000, which tells the
            // page where to go back to.
            if(!notifyFlag) {
                LogUtil.e(TAG,"token 失效2222"+pathName);
                notifyFlag = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_first", false);
                bundle.putString("key_path_name",pathName);
                startActivityForResult(LoginActivity.class, bundle, 1000);
            }
        }


        /**
         * H5通知Native 更新TitleBar
         *
         * @param titleLevel
         */
        @JavascriptInterface
        public void updateTitleBar(int titleLevel, String titleName) {
            LogUtil.e(TAG, "updateTitleBar:" + titleLevel + "," + titleName);
            // updateTitle posts to the UI thread itself, so calling it from the bridge thread is
            // allowed.
            updateTitle(titleLevel, titleName);
        }

        /**
         * 支付请求
         *
         * @param payType  支付类型
         * @param paySn    支付流水号
         * @param totalFee 支付金额
         */
        @JavascriptInterface
        public void applyPay(int payType, String paySn, String totalFee) {
            // The outcome comes back through paySuccess, payFailure or payCancel.
            laserPay.startPay(payType, totalFee);
        }

        /**
         * 申请用户认证
         */
        @JavascriptInterface
        public void requestUserAuth() {
            Intent intent = new Intent(HomeActivity.this, IdenAuthInputActivity.class);
            intent.putExtra("flag", "1");
            startActivity(intent);
        }

        @JavascriptInterface
        public void requestSelfRate() {
            LogUtil.e(TAG, "requestSelfRate");
            Intent intent = new Intent(HomeActivity.this, SelfRateActivity.class);
            intent.putExtra("flag", "1");
            startActivity(intent);
        }


        /**
         * 打开banner链接
         *
         * @param url
         */
        @JavascriptInterface
        public void notifyBannerUrl(String url) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_page_type", 5);
            bundle.putString("key_self_rate_rule", url);
            startActivity(CommonWebActivity.class, bundle);

        }

        /**
         * 根据经纬度导航
         *
         * @param longitude
         * @param latitude
         * @param pointName
         */
        @JavascriptInterface
        public void nav(String longitude, String latitude, String pointName) {
            LogUtil.e(TAG, longitude + "    " + latitude + "   " + pointName);
            // The arguments are passed on in latitude, longitude order for the map utility. A
            // non-numeric string makes Double.valueOf throw NumberFormatException, and null makes
            // it throw NullPointerException.
            BdMapUtil.getInstance().intentToBaiduMap(HomeActivity.this, Double.valueOf(latitude), Double.valueOf(longitude), pointName);
        }

        /**
         * H5请求更换头像
         */
        @JavascriptInterface
        public void setHeadImg(int actionType) {
            // Values other than 1 and 2 are ignored. The chosen picture comes back through
            // onPictureSelect or onPictureError.
            if (actionType == 1) {//1 为选择图片
                selectPicUtil.toGallery();
            } else if (actionType == 2) {//2 为照相
                selectPicUtil.toCamera();
            }
        }

        /**
         * H5拨打电话
         */
        @JavascriptInterface
        public void call(String phoneNumber) {
            LogUtil.e(TAG, "call: " + phoneNumber);
            if (TextUtils.isEmpty(phoneNumber)) {
                toastMessage("电话号码不可为空");
                return;
            }
            // The permission request is posted to the UI thread because this bridge method runs
            // off it. The dial intent starts only if the permission is granted, observed on the
            // main thread.
            runOnUiThread(() -> disposable = rxPermissions.request(Manifest.permission.CALL_PHONE).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                if (aBoolean) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    toastMessage("权限被拒绝");
                }
            }));
        }

        /**
         * 获取客户端类型
         */
        @JavascriptInterface
        public int getClientType() {
            // Fixed client type 1, the same value that loadH5 and onActivityResult put in
            // clientType.
            return 1;
        }

    }

    /**
     * 百度定位回调
     */
    private class CustomLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix counts as usable only when it carries a city name. Otherwise location keeps
            // running and the next callback is tried.
            int errorCode = location.getLocType();
            String mCityCode = location.getAdCode();
            String cityName = location.getCity();
            LogUtil.e(TAG, "errorCode:" + errorCode + "," + "getLocTypeDescription:" + location.getLocTypeDescription());
            LogUtil.e(TAG, "getAdCode:" + mCityCode + "  city:" + cityName);

            if (!TextUtils.isEmpty(cityName)) {
                // After the first usable fix, location stops and the area code is saved so that
                // startBaiduLocation starts from it next launch. The code is then posted sticky,
                // so subscribers that register later still receive it, and finally passed to the
                // page.
                BdMapUtil.getInstance().stop();//关闭定位
                PreferencesUtils.putString(CESAApplication.getContext(), "key_user_location", mCityCode);
                cityCode = location.getAdCode();//更新全局城市码
                EventUpdateCityCode msg = new EventUpdateCityCode();
                msg.cityCode = cityCode;
                msg.cityName = cityName;
                EventBus.getDefault().postSticky(msg);
                refreshWebView("notifyCityCode", cityCode);
            }
        }
    }

    /**
     * Builds every title fragment up front. updateTitle only switches between these instances and
     * sets their arguments, so it must not run before this method.
     */
    public void initTitleFragment() {
        homeTitleFragment = new HomeTitleFragment();
        searchTitleFragment = new SearchTitleFragment();
        personalTitleFragment = new PersonalTitleFragment();
        scoreTitleFragment = new CommonTitleFragment();
        renownTitleFragment = new CommonTitleFragment();
        commonTitleFragment = new CommonTitleFragment();
    }

    /**
     * 页面加载处理
     */
    private void initWebPage() {
        // LaserPay gets this activity as its callback, so results land in paySuccess, payFailure
        // and payCancel.
        laserPay = new LaserPay(HomeActivity.this, this);//pay初始化以供调用
        webView = WebViewSettingsInitializer.getInstance().createWebView(webView);//webview初始化完成
        // CustomWebviewClient receives the start and error panels to show or hide while the page
        // loads.
        webView.setWebViewClient(new CustomWebviewClient(webviewStart, webviewError));//重写webviewclient回调
        loadH5();
    }

    private void loadH5() {
        // Defaults to empty strings so the URL never contains "null"; a logged-out user loads the
        // page with an empty userId and userToken.
        String userToken = PreferencesUtils.getString(Utils.getApp().getApplicationContext(), "key_user_token", "");
        String userId = PreferencesUtils.getString(Utils.getApp().getApplicationContext(), "key_user_id", "");
        String url = "https://app.example:9001/tixie/#/home?clientType=1&userId=" + userId + "&userToken=" + userToken;
        LogUtil.e(TAG, "loadH5 userId:" + userId);
        webView.loadUrl(url);
        // Exposes the bridge to the page's script as window.cesa.
        webView.addJavascriptInterface(new BusinessJavaScript(), "cesa");//加载页面时注入
    }

    /**
     * 开始百度地图定位
     */
    public void startBaiduLocation() {
        //启动定位初始化
        cityCode = PreferencesUtils.getString(CESAApplication.getContext(), "key_user_location");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cityCode = Optional.ofNullable(cityCode).orElse("110101");//Optional 仅 android7.0 以上可用
        } else {
            cityCode = !TextUtils.isEmpty(cityCode) ? cityCode : "110101";//北京市
        }
        // Either branch above ends with the saved code or the default, and the page gets it at
        // once, before any fix arrives.
        refreshWebView("notifyCityCode", cityCode); //回调默认定位信息

        // The listener is registered before start so the first fix is not missed; a fix may later
        // override the value just sent.
        BdMapUtil.getInstance().setBDAbstractLocationListener(new CustomLocationListener());
        BdMapUtil.getInstance().start();
    }

    /**
     * 照相或从相册获取图片成功
     *
     * @param bitmap
     */
    @Override
    public void onPictureSelect(String bitmap) {//回调H5
        // Hands the picture string to the page's notifyheadImg function.
        refreshWebView("notifyheadImg", bitmap);
    }

    @Override
    public void onPictureError(String error) {
        toastMessage(error);
    }

    /**
     * 网络加载错误重新加载页面
     */
    @OnClick(R.id.webview_error)
    public void onWebViewErrorClicked() {
        // Rebuilds the URL from current preferences, so a login since the last load is reflected.
        loadH5();
    }

    @Override
    public void onBackPressed() {
        // When the page has history and the home title shows, the activity closes. With history on
        // any other title, the page gets onBackClick and the title fragment stack also steps back.
        // Without history, only the fragment stack steps back.
        if (webView.canGoBack()) {
            LogUtil.e(TAG, "webView go back.");
            if (FragmentUtil.getInstance().getCurrentFragment() instanceof HomeTitleFragment) {
                finish();
                return;
            }
            //通知H5 返回
            refreshWebView("onBackClick");
        }
        FragmentUtil.getInstance().back(this);
    }

    /**
     * 回调支付结果
     */
    @Override
    public void paySuccess() {
        LogUtil.e(TAG, "paySuccess");
        // Results map to 1 for success, 2 for failure and 3 for cancel in the page's
        // notifyPayResult.
        refreshWebView("notifyPayResult", Integer.toString(1));
    }

    @Override
    public void payFailure() {
        LogUtil.e(TAG, "payFailure");
        refreshWebView("notifyPayResult", Integer.toString(2));

    }

    @Override
    public void payCancel() {
        LogUtil.e(TAG, "payCancel");
        refreshWebView("notifyPayResult", Integer.toString(3));
    }


    /* *************************** event bus **********************************/

    /**
     * 页面回调结果
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePageEvent(EventPageType msg) {
        LogUtil.e(TAG, "onUpdatePageEvent:" + msg.funType);
        // With no params, the page's function is called with one empty string, for example fn('').
        refreshWebView(msg.funType);
    }

    /**
     * 选择城市回调
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCityCodeMessageEvent(EventSelectCityCodeMessage msg) {
        LogUtil.e(TAG, "onSelectCityCodeMessageEvent:" + msg.cityCode);
        LogUtil.e(TAG, "onSelectCityCodeMessageEvent:" + msg.funType);
        // Empty codes are dropped, so the page never receives a blank city.
        if (!TextUtils.isEmpty(msg.cityCode)) {
            refreshWebView(msg.funType, msg.cityCode);
        }
    }

    /**
     * 搜索页面消息
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchPageMessageEvent(EventSearchPageMessage msg) {
        LogUtil.e(TAG, "onSearchPageMessageEvent:" + msg.funType);
        LogUtil.e(TAG, "onSearchPageMessageEvent:" + msg.keyword);
        // funType names the page function. This handler also fires for the "onback" message that
        // onBackFromLogin handles, because both subscribe to EventSearchPageMessage.
        refreshWebView(msg.funType, msg.keyword);
    }

    /**
     * 返回首页标题
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFromLoginActivityBack(Boolean msg) {//登录
        // Only true resets the title to the home level.
        if (msg) updateTitle(1, "首页");
    }

    /**
     * 取得token
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFromLoginActivityBack(EventToken msg) {//登录
        this.userToken = msg.token;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackFromLogin(EventSearchPageMessage msg) {
       // Any EventSearchPageMessage whose funType is "onback" re-arms notifyTokenExpired.
       if(msg.funType.equals("onback")){
           notifyFlag = false;
       }
    }

    /****************** refresh webview  ****************************/

    /**
     * 刷新h5页面
     *
     * @param params 传递的参数
     */
    private void refreshWebView(String functionName, String... params) {
        // Builds functionName('p1','p2') and runs it in the page. Example: notifyPayResult with
        // "1" gives javascript:notifyPayResult('1'), and no params give fn(''). Empty or null
        // params are skipped entirely, so later params shift left.
        StringBuilder sBuffer = new StringBuilder("('");
        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            if (!TextUtils.isEmpty(param)) {
                //转义,避免参数破坏js字符串
                param = param.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                if (i == params.length - 1) {
                    sBuffer.append(param);
                } else {
                    sBuffer.append(param).append("','");
                }
            }
        }
        sBuffer.append("')");//拼装js

        // evaluateJavascript must run on the UI thread, and some callers are bridge methods on the
        // WebView thread, so the call is posted there.
        runOnUiThread(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4 以上
                webView.evaluateJavascript("javascript:" + functionName + sBuffer.toString(), (s) -> LogUtil.e("onReceiveValue:" + s));
            } else {
                // Below API 19 the javascript: URL is loaded instead, which returns no value.
                webView.loadUrl("javascript:" + functionName + sBuffer.toString());
            }
        });

    }

    /* **************** life cycle ****************/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        // Null check because onDestroy clears the field.
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        // Unregistered first so no event arrives while the WebView is being torn down.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // Loading a blank page and stopping halt page scripts, then the clients are detached
            // and the WebView is destroyed. The field is nulled so the null checks in onResume and
            // onPause skip it.
            webView.setVisibility(View.GONE);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        if (disposable != null) disposable.dispose();
        // Stops the location service and clears FragmentUtil's fragment records.
        BdMapUtil.getInstance().stop();
        FragmentUtil.getInstance().clear();
    }

    /* ****************** common ****************** */

    /**
     * 更新标题文字
     *
     * @param titleLevel
     * @param titleName
     */
    private void updateTitle(int titleLevel, String titleName) {
        // Posted to the UI thread because the bridge calls this method off it. Levels 3 and 4
        // reuse their fragment and replace its arguments on every call.
        runOnUiThread(() -> {
            Bundle args;
            switch (titleLevel) {
                case 1://1级
                    FragmentUtil.getInstance().switchFragment(homeTitleFragment, HomeActivity.this);
                    break;
                case 2://个人页面
                    FragmentUtil.getInstance().switchFragment(personalTitleFragment, HomeActivity.this);
                    break;
                case 3://3级,带返回按钮
                    args = new Bundle();
                    args.putString("page_title", titleName);
                    args.putInt("page_type", 3);
                    renownTitleFragment.setArguments(args);
                    FragmentUtil.getInstance().switchFragment(renownTitleFragment, HomeActivity.this);
                    break;
                case 4:
                    args = new Bundle();
                    args.putString("page_title", titleName);//更新titleName参数
                    args.putInt("page_type", 4);
                    scoreTitleFragment.setArguments(args);
                    FragmentUtil.getInstance().switchFragment(scoreTitleFragment, HomeActivity.this);
                    break;
                case 5:
                    // Level 5 sets arguments only before the fragment is added. After that, the
                    // shown fragment is retitled through an EventUpdateTitleMessage instead.
                    if (!commonTitleFragment.isAdded()) {//判断是否已添加,没添加就初始化
                        args = new Bundle();
                        args.putString("page_title", titleName);//更新titleName参数
                        args.putInt("page_type", 5);
                        commonTitleFragment.setArguments(args);
                        FragmentUtil.getInstance().switchFragment(commonTitleFragment, HomeActivity.this);
                    } else {
                        EventUpdateTitleMessage msg = new EventUpdateTitleMessage();
                        msg.titleText = titleName;
                        EventBus.getDefault().post(msg);//更新title
                    }
                    break;
                case 6://搜索页面
                    FragmentUtil.getInstance().switchFragment(searchTitleFragment, HomeActivity.this);
                    break;
                // Unknown levels leave the title unchanged.
                default:
                    break;
            }
        });
    }

    /**
     * 隐藏首页广告图片
     *
     * @param isHide
     */
    public void iconGone(boolean isHide) {
        EventHomeIconStateMessage homeIconStateMessage = new EventHomeIconStateMessage();
        homeIconStateMessage.isHide = isHide;
        // Any EventHomeIconStateMessage subscriber receives the hide flag; this class has none.
        EventBus.getDefault().post(homeIconStateMessage);
    }

    /**
     * 处理登录流程
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        携带的数据
     */
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 1000 is the login started from
        // notifyTokenExpired; any other code goes to the picture helper.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                String pathName = data.getStringExtra("key_path_name");
                String userToken = PreferencesUtils.getString(Utils.getApp().getApplicationContext(), "key_user_token");
                String userId = PreferencesUtils.getString(Utils.getApp().getApplicationContext(), "key_user_id");
                // Builds the query appended to pathName. Example: pathName /mine, userId 7 and
                // token t give /mine?clientType=1&userId=7&userToken=t.
                userToken = "?clientType=1" + "&userId=" + userId + "&userToken=" + userToken;
                LogUtil.e(TAG, pathName);
                refreshWebView("notifyUpdateUserLoginInfo", pathName + userToken);
            } else {
                selectPicUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
