/*
 * Configures the HTTP stack when the application starts. onCreate records the application object
 * in static fields and builds a TLS SSLContext with default key and trust material. It wraps that
 * context's socket factory in Tls12SocketFactory and builds an OkHttpClient that pairs the factory
 * with the platform's default X509 trust manager. The client is then registered with OkHttpUtils,
 * so requests made through that library after startup use these timeouts, TLS settings and
 * logging.
 */
package evvolin.com.application;

import android.app.Application;

import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import evvolin.com.utils.CookieStore;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    private CookieStore myCookieStore;
    private static MyApplication mInstance;

    private static MyApplication myApplication;
    @Override
    public void onCreate() {

        super.onCreate();
        // Both static fields point to the same object; getIntance reads mInstance and returns null
        // if called before onCreate has run.
        mInstance = this;
        myApplication = this;

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            try {
                // Null arguments make the SSLContext use the installed default key managers, trust
                // managers and random source.
                sslContext.init(null, null, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        Tls12SocketFactory sslSocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());

        //这里你同样可以直接使用okhttp进行构造。
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslSocketFactory, defaultTrustManager())
                .addInterceptor(new LoggerInterceptor("TAG"))//输出log，不需要可删掉
                .build();
        com.zhy.http.okhttp.OkHttpUtils.initClient(okHttpClient);//把配置好的okHttpClient交给OkHttpUtils管理
    }

    // Platform default trust manager, validating server certificates against the system trust store
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Checked security failures are rethrown as an unchecked exception, so onCreate fails
            // instead of building a client without a trust manager.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    public CookieStore getCookieStore() {
        return myCookieStore;
    }

    public static MyApplication getIntance(){
        return mInstance;
    }


}
