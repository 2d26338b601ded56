/*
 * Declares no members; all its behaviour comes from the inherited WXCallbackActivity.
 */
package evvolin.com.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
