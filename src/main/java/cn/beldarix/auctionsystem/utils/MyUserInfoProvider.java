/*
 * Supplies Rong IM with a display name and avatar Uri for each user id it asks about. The id
 * system gets a fixed name. The signed-in user's own Rong id gets their head icon. Every other id
 * uses the id itself as its name, with the app icon Uri built by resourceIdToUri.
 */
package cn.beldarix.auctionsystem.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.utils.logs.LogImpl;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import evvolin.com.R;

public class MyUserInfoProvider implements RongIM.UserInfoProvider {
    private Context mContext;
    private static final  String ANDROID_RESOURCE = "android.resource://";
    private static final String FOREWARD_SLASH = "/";
    public MyUserInfoProvider(Context context){
        mContext=context;
    }
    @Override
    public UserInfo getUserInfo(String s) {
        LogImpl.getInstance().d("Heron","get user info by user id:"+s);
        UserInfo userInfo=null;
        // The app icon as an android.resource:// uri, so a lookup writes no file.
        Uri uri = resourceIdToUri(mContext, R.mipmap.icon);
        if("system".equals(s)){
            userInfo=new UserInfo(s,"系统消息",uri);
        }else{
            // The user bean is null-checked first, so with no one signed in every id other than
            // system falls through to the app icon.
            if(App.getInstance().getUserBean()!=null&&s.equals(App.getInstance().getUserBean().getRong_id())){
                userInfo=new UserInfo(s,s,Uri.parse(App.getInstance().getUserBean().getHead_ico()));
            }else{
                userInfo=new UserInfo(s,s,uri);
            }
        }
        return userInfo;
    }
    /**
     * 将资源 id 转为 android.resource:// 形式的 Uri
     *
     * @param context
     * @param resId
     * @return
     */
    private Uri resourceIdToUri(final Context context,
                                final int resId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resId);
    }
}
