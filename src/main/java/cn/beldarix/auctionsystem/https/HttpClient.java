/*
 * Builds and hands out one shared Retrofit implementation of Api. open() creates the HttpClient
 * singleton on first use, whose field initialisers fetch the platform's default X509 trust manager
 * and pass it to an SSLSocketFactoryCompat; getApi() then lazily assembles an OkHttpClient with
 * that TLS setup, a basic logger and 30-second timeouts, wrapped in Retrofit with Gson decoding
 * and Observables subscribed on the io scheduler. Both objects are cached in static fields, so
 * later callers get the same Api.
 */
package cn.beldarix.auctionsystem.https;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.beldarix.auctionsystem.basic.SSLSocketFactoryCompat;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class HttpClient {

    /**
     * Cached proxy shared by all callers; built once by getApi and returned as is afterwards.
     */
    private static Api api;
    private static HttpClient instance;
    /**
     * Retrofit requires a base URL ending in a slash, and the relative Api paths, which have no
     * leading slash, are appended to it.
     */
    public static final String BASE_URL = "https://auction-mall.example/";

    private final X509TrustManager trustManager = defaultTrustManager();

    /**
     * Field initialisers run in declaration order, so trustManager is already set when it is
     * passed here; placing this line above it would hand the factory null.
     */
    private final SSLSocketFactory sslSocketFactory = new SSLSocketFactoryCompat(trustManager);

    private HttpClient() {
    }

    //系统默认的证书校验
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted root
            // certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no X509 manager came back; because this runs from a field initialiser,
        // the exception leaves open() and instance stays null, so the next open() tries again.
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Double-checked creation: the unlocked test skips the class lock once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each building
     * one.
     */
    public static Api open() {
        if (null == instance) {
            synchronized (HttpClient.class) {
                if (null == instance) {
                    instance = new HttpClient();
                }
            }
        }
        return instance.getApi();
    }

    private Api getApi() {
        if (api == null) {
            // OkHttp receives both the factory and the same trust manager it was built from; BASIC
            // logging writes one line per request and per response, without headers or bodies;
            // createWithScheduler makes every Observable subscribe on Schedulers.io(), so callers
            // that touch UI must switch threads themselves.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager)
                            .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                                @Override
                                public void log(@NonNull String message) {
                                    // Logged at warning level under the tag HTTP.
                                    Log.w("HTTP", message);
                                }
                            }).setLevel(HttpLoggingInterceptor.Level.BASIC))
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
            // create() returns a proxy; Retrofit parses each Api method's annotations when that
            // method is first invoked, so a malformed declaration fails at that call.
            api = retrofit.create(Api.class);
        }
        return api;
    }
}
