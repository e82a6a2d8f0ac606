/*
 * Builds one shared Retrofit client, lazily and only once, and hands out service proxies from it.
 * A static check that the OkHttp, logging and Retrofit classes load gates the private constructor.
 * The client trusts the platform's default certificates and uses 30-second timeouts. Each request
 * passes first through an inner interceptor that adds user token, user id and base-info headers,
 * then through a logger that writes to this class's log method.
 */
package cn.org.renvodex.http;

import android.text.TextUtils;

import cn.org.renvodex.config.RequestUtils;

import com.jalmetro.utils.Utils;
import com.jalmetro.utils.app.PreferencesUtils;
import com.jalmetro.utils.common.LogUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils implements HttpLoggingInterceptor.Logger {
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a reference to
     * a half-built instance.
     */
    private static volatile HttpUtils instance;
    private static final String TAG = HttpUtils.class.getSimpleName();
    private static final boolean DEPENDENCY_OKHTTP;
    private Retrofit retrofit;
    private final int TIMEOUT = 30;
    private X509TrustManager trustManager;

    private HttpUtils() {
        // Fails fast when the static check found a library missing.
        if (!DEPENDENCY_OKHTTP) {
            throw new IllegalStateException("Must be dependency Okhttp&retrofit2");
        }
        //日志拦截器打印请求
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(this);
        OkHttpClient okHttpClient;
        try {
            // Use the platform's default trust manager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the platform's default trusted certificates, and the first
            // manager serves both the socket factory and OkHttp.
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            // The header interceptor is added before the logger, so logged requests already carry
            // the added headers.
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            //okhttp3配置
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HttpRequestInterceptor())
                    .addInterceptor(logInterceptor)
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS) //设置连接超时时间
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS) //设置写超时时间
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS) //设置读超时间
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .build();
            // createAsync makes the RxJava2 Observables run calls through OkHttp's asynchronous
            // enqueue. The base URL preference is read only here, so a changed value applies only
            // to a newly built instance.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    // A setting, so that a run can point the app at another server.
                    .baseUrl(PreferencesUtils.getString(Utils.getApp(), "key_base_url", "https://service.example:9000/zqtx/api/"))
                    .build();
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy singleton. The null check is repeated under the lock, so only one instance is built.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Each call asks Retrofit for an implementation of the given service interface, and the models
     * call this once per request.
     */
    public <T> T create(Class<T> clazz) {
        //create方法可以结合RxJava, 实现 retrofit 和RxJava 结合
        return retrofit.create(clazz);
    }

    @Override
    public void log(String message) {
        // Each OkHttp log line goes to debug output, tagged with this class's simple name.
        LogUtil.d(TAG, "http: " + message);
    }

    static {
        // A local is used because the static final field may be assigned only once, after the try
        // and catch have settled.
        boolean hasDependency;
        try {
            Class.forName("okhttp3.OkHttpClient");
            Class.forName("okhttp3.logging.HttpLoggingInterceptor");
            Class.forName("retrofit2.Retrofit");
            Class.forName("retrofit2.converter.gson.GsonConverterFactory");
            hasDependency = true;
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
            hasDependency = false;
        }
        DEPENDENCY_OKHTTP = hasDependency;
    }

    //请求拦截器
    private class HttpRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Read on each request, so a token or id saved after login is picked up without
            // rebuilding the client.
            String token = PreferencesUtils.getString(Utils.getApp().getApplicationContext(), "key_user_token");
            String userId = PreferencesUtils.getString(Utils.getApp().getApplicationContext(), "key_user_id");
            Request originalRequest = chain.request();
            // Missing values become empty strings, so both user headers are always sent. header()
            // replaces any header of the same name that the caller set, and the method and body
            // are kept as they were.
            Request.Builder reqBuilder = originalRequest.newBuilder().header("userToken", TextUtils.isEmpty(token) ? "" : token)
                    .header("userId", TextUtils.isEmpty(userId) ? "" : userId)
                    .header("baseInfo", RequestUtils.getHeaderBaseInfo())
                    .method(originalRequest.method(), originalRequest.body());
            return chain.proceed(reqBuilder.build());
        }
    }
}
