/*
 * Singleton that sets up the Rong IM client and keeps it connected for the signed-in user. init
 * stores the context and, in the app's main process only, initializes the SDK and installs its
 * crash handler. It also listens for connection changes, connects with any stored token, and
 * registers the user info provider and the custom message type. When the status reports an
 * incorrect token, it requests a new token from the server, stores it on the user bean and
 * reconnects. The class implements BaseView so it can drive a MyObserver, but its loading and
 * toast hooks do nothing.
 */
package cn.beldarix.auctionsystem.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseView;
import cn.beldarix.auctionsystem.beans.RongTokenBean;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;
import cn.beldarix.auctionsystem.utils.logs.LogImpl;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.ipc.RongExceptionHandler;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/*
*  融云token及连接工具栏管理
* */
public class RongIMConnectUtils implements BaseView {
    /**
     * There is a single instance. mContext stays null until init runs.
     */
    private static RongIMConnectUtils mInstance;
    private Context mContext;

    private RongIMConnectUtils() {
    }

    public static RongIMConnectUtils getInstance() {
        if (mInstance == null) {
            mInstance = new RongIMConnectUtils();
        }
        return mInstance;
    }


    /**
     * Must run before connect, because connect reads mContext to check the process.
     */
    public void init(Context context) {
        mContext = context;
        initRongIM();
    }

    private void initRongIM() {
        // Processes whose name differs from the package name skip all setup. That includes the
        // case where getCurProcessName finds no match and returns the empty string.
        if (mContext.getApplicationInfo().packageName.equals(Utils.getCurProcessName(mContext))) {
            LogImpl.getInstance().file("Otter", "初始化融云");
            RongIM.init(mContext);//融云初始化
            // Replaces the default uncaught exception handler for every thread of this process.
            Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(mContext));
            RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                @Override
                public void onChanged(ConnectionStatus connectionStatus) {
                    LogImpl.getInstance().file("Otter", "连接状态：" + connectionStatus.getMessage());
                    // Only TOKEN_INCORRECT triggers a token refresh; every other state is just
                    // logged.
                    if (connectionStatus == ConnectionStatus.TOKEN_INCORRECT) {
                        reGetRongToken();//重新获取token
                    }
                }
            });
            // userBean is null when no user is signed in, as also checked in reGetRongToken.
            UserBean userBean = App.getInstance().getUserBean();
            // The first connect is skipped when no one is signed in or no token is stored. connect
            // is public and can be called later.
            if (userBean != null && !TextUtils.isEmpty(userBean.getRong_token())) {
                LogImpl.getInstance().file("Otter", "初次连接融云");
                connect(userBean.getRong_token());
            }
            //在RongIM初始化之后调用
            RongIM.setUserInfoProvider(new MyUserInfoProvider(mContext), true); //设置用户信息的提供者
            // Makes messages tagged app:custom decode into CustomizeMessage, and sets its provider
            // to draw them.
            RongIM.registerMessageType(CustomizeMessage.class);
            RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());

        }
    }

    /*
    *   重新获取token
    * */
    private void reGetRongToken() {
        final UserBean userBean = App.getInstance().getUserBean();
        // Without a signed-in user or a Rong id, no request is made and the client stays
        // disconnected.
        if (userBean != null && userBean.getRong_id() != null) {
            LogImpl.getInstance().file("Otter", "重新获取token： 融云ID：" + userBean.getRong_id());
            CompositeSubscription mSub = new CompositeSubscription();
            // The Rong id is passed as both arguments of getRongToken, and the result is observed
            // on the main thread.
            mSub.add(HttpClient.open().getRongToken(userBean.getRong_id(), userBean.getRong_id())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<RongTokenBean>(this) {
                        @Override
                        protected void next(RongTokenBean data, BaseResponse<RongTokenBean> baseResponse) {
                            if (data != null && !TextUtils.isEmpty(data.getToken())) {
                                LogImpl.getInstance().file("Otter", "已获取新token");
                                // The new token is stored on the current user bean before
                                // connecting, so later callers reuse it.
                                App.getInstance().getUserBean().setRong_token(data.getToken());
                                connect(data.getToken());
                            }
                        }
                    }));
        }
    }

    /**
     * 建立与融云服务器的连接
     *
     * @param token
     */
    public void connect(String token) {
        // Connects only in the main process and only when the status is not CONNECTED, so a repeat
        // call while connected does nothing.
        if (mContext.getApplicationInfo().packageName.equals(Utils.getCurProcessName(mContext)) && !RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            LogImpl.getInstance().file("Otter", "开始连接融云");
            // All three outcomes are only logged. A token error reported here does not itself
            // request a new token; that is done only from the status listener.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
                 *                  2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {
                    LogImpl.getInstance().file("Otter", "token错误");
                }

                /**
                 * 连接融云成功
                 * @param s 当前连接用户
                 */
                @Override
                public void onSuccess(String s) {
                    LogImpl.getInstance().file("Otter", "连接成功 s == " + s);
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码，可到官网 查看错误码对应的注释
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogImpl.getInstance().file("Otter", "连接失败 errorCode：" + errorCode);
                }
            });
        }
    }

    @Override
    public CompositeSubscription addSub() {
        // Returns a new CompositeSubscription on every call, and this class keeps none of them.
        return new CompositeSubscription();
    }

    /**
     * Empty, so the loading updates from MyObserver have no effect here; showToast below is
     * likewise empty.
     */
    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showToast(String message) {

    }
}
