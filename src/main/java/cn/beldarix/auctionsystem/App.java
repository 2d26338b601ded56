package cn.beldarix.auctionsystem;

import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import cn.beldarix.auctionsystem.utils.RongIMConnectUtils;

import evvolin.com.application.MyApplication;

/**
 * The app's Application: MyApplication's HTTP set-up, plus the auction user, kept across starts under SP "login",
 * and the IM plumbing (RongIMConnectUtils), started once the user is known.
 * A logged-out user is an empty UserBean, never null.
 */
public class App extends MyApplication {

    private static App instance;
    private UserBean userBean;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userBean = new SP(this).getObject("login", UserBean.class);
        if (userBean == null) {
            userBean = new UserBean();
        }
        RongIMConnectUtils.getInstance().init(this);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
