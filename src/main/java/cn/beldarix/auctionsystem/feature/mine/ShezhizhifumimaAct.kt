/*
 * Sets a new payment password, or resets an existing one, for the logged-in user. initView picks
 * the mode from the cached user's paypasswd and shows the old-password row only in reset mode.
 * submit then reads the three fields, signs them with getSign, and calls doSetPayPwd or
 * doResetPayPwd. On success it stores the MD5 of the new password in the user bean, both in App
 * and in SP under "login", so the next visit opens in reset mode.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.biz.SP
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.getSign

import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class ShezhizhifumimaAct : BaseAct() {

    private var type = 1//1 重置，2设置密码

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_zhifushezhi_shezhimima)
        initView()
    }

    private fun initView() {
        // isNullOrBlank is true for null, "" or whitespace only. Any of these counts as no
        // password yet, so the screen goes to set mode.
        if (App.getInstance().getUserBean().paypasswd.isNullOrBlank()) {
            (findViewById(R.id.title_text) as TextView).text = "设置支付密码"
            (findViewById(R.id.ll_old_password) as LinearLayout).visibility = View.GONE
            type = 2
        } else {
            (findViewById(R.id.title_text) as TextView).text = "重置支付密码"
            (findViewById(R.id.ll_old_password) as LinearLayout).visibility = View.VISIBLE
            type = 1
        }
    }

    fun submit(v: View) {
        // The old password is read in both modes, but only the reset request sends it.
        val old_password = (findViewById(R.id.et_old_password) as EditText).text.toString()
        val password = (findViewById(R.id.et_password) as EditText).text.toString()
        val password2 = (findViewById(R.id.et_password2) as EditText).text.toString()
        val userBean = App.getInstance().getUserBean()
        val sign = getSign(userBean)
        // type is set only by initView. That happens in onCreate, so it is already set before any
        // submit.
        if (type == 2) {
            // The loading state is switched back off inside the success callback below.
            setLoading(true)
            addSub().add(HttpClient.open().doSetPayPwd(sign.sign, sign.token, sign.timestamp, password, password2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MyObserver<Any?>(this) {
                        override fun next(t: Any?, response: BaseResponse<Any?>?) {
                            setLoading(false)
                            showToast("设置成功")
                            var userBean = App.getInstance().getUserBean()
                            // Only an MD5 hash of the new password is kept locally. Because it is
                            // now non-blank, the next initView picks reset mode.
                            userBean.paypasswd = MD5.md5(password)
                            App.getInstance().setUserBean(userBean)
                            // The saved "login" copy is overwritten so it matches the in-memory
                            // bean.
                            SP(context).setObject("login", userBean)
                            finish()
                        }
                    })
            )
        } else {
            setLoading(true)
            // The reset request sends the old password plus the new password twice. The set branch
            // above sends only the two new entries.
            addSub().add(HttpClient.open().doResetPayPwd(sign.sign, sign.token, sign.timestamp,  old_password, password, password2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MyObserver<Any?>(this) {
                        override fun next(t: Any?, response: BaseResponse<Any?>?) {
                            setLoading(false)
                            showToast("重置成功")
                            var userBean =   App.getInstance().getUserBean()
                            userBean.paypasswd = MD5.md5(password)
                            App.getInstance().setUserBean(userBean)
                            SP(context).setObject("login", userBean)
                            finish()
                        }
                    })
            )
        }
    }

}
