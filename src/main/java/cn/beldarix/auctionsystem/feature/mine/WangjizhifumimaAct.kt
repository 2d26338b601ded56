/*
 * Recovers a forgotten payment password through an SMS code sent to the account's phone. On
 * creation it sends a signed forgotPayPwd request built from the current user, stores the returned
 * string in phone and shows it with four digits masked. That response must arrive before yzm or
 * next run, because both pass phone to the server. yzm locks the send button for 60 seconds and
 * requests a code, and next submits the typed code with the phone; on success it clears the cached
 * pay password and opens ShezhizhifumimaAct.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.biz.SP
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.getSign

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezichan_zhifushezhi_wangjimima_yanzhengma.*

import rx.android.schedulers.AndroidSchedulers

class WangjizhifumimaAct : BaseAct() {
    /**
     * Holds the unmasked value from forgotPayPwd; only the masked copy is displayed.
     */
    private lateinit var phone: String
    private var timer: Thread? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_zhifushezhi_wangjimima_yanzhengma)
        initView()
    }

    override fun onDestroy() {
        timer?.interrupt()
        super.onDestroy()
    }

    private fun initView() {
        // Loading stays on until the forgotPayPwd response arrives, where next turns it off.
        setLoading(true)
        val userBean = App.getInstance().userBean
        val sign = getSign(userBean)
        addSub().add(HttpClient.open()
                .forgotPayPwd(sign.sign, sign.token, sign.timestamp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<String>(this) {
                    override fun next(result: String, response: BaseResponse<String>?) {
                        setLoading(false)
                        phone = result
                        // Mask the middle digits of the phone number
                        val cs = phone.toCharArray()
                        // Indexes 3 to 6 are overwritten, so the result needs at least seven
                        // characters; for example "13812345678" displays as "138****5678".
                        cs[3] = '*'
                        cs[4] = '*'
                        cs[5] = '*'
                        cs[6] = '*'
                        // Builds the masked string from a separate char array, so phone keeps the
                        // full value that later requests send.
                        var mobile = ""
                        cs.forEach {
                            mobile += it
                        }
                        tv_phone.text = mobile
                    }
                }))
        // Set right away, without waiting for the network response.
        title_text.text = "忘记支付密码"
    }

    fun next(v: View) {
        if (!::phone.isInitialized) return
        val userBean = App.getInstance().userBean
        val sign = getSign(userBean)
        val code = et_code.text.toString()
        setLoading(true)
        addSub().add(HttpClient.open()
                .doForgotPayPwd(sign.sign, sign.token, sign.timestamp, code, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this) {
                    override fun next(result: Any?, response: BaseResponse<Any>?) {
                        setLoading(false)
                        // Writes the user back with paypasswd cleared, so later reads of App's
                        // userBean, and the stored login, see no pay password.
                        val u = App.getInstance().userBean
                        u.paypasswd = null
                        App.getInstance().userBean = u
                        SP(context).setObject("login", u)
                        startActivity(Intent(context, ShezhizhifumimaAct::class.java))
                        // Finishing removes this screen from the back stack, so Back from the next
                        // screen skips it.
                        finish()
                    }
                }))
    }

    fun yzm(v: View) {
        if (!::phone.isInitialized) return
        // The countdown starts before the request, so the button stays locked even if sending
        // fails.
        setTimer(tv_yzm, this)
        addSub().add(HttpClient.open()
                .sendMobileCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this) {
                    override fun next(result: Any?, response: BaseResponse<Any>?) {
                        showToast("发送成功")
                    }
                }))
    }

    /**
     * Locks the button and starts a background thread that sleeps one second per step, posting
     * each label change through runOnUiThread because views may only change on the UI thread. i
     * runs from 59 down to 0, so the label reads 59 after one second, and at i == 0 (about 60
     * seconds) the text, background and clickability are restored.
     */
    private fun setTimer(tvSendYzm: TextView, context: Activity) {
        tvSendYzm.isClickable = false
        tvSendYzm.setBackgroundResource(R.drawable.bg_yzm_btn_disable)
        tvSendYzm.text = "60S后重发"
        timer = object : Thread() {
            override fun run() {
                for (i in 59 downTo 0) {
                    try {
                        Thread.sleep(1000)
                        context.runOnUiThread {
                            if (i == 0) {
                                tvSendYzm.text = "发送验证码"
                                tvSendYzm.setBackgroundResource(R.drawable.bg_yzm_btn)
                                tvSendYzm.isClickable = true
                            } else {
                                tvSendYzm.text = "${i}S后重发"
                            }
                        }
                    } catch (e: InterruptedException) {
                        return
                    }
                }
            }
        }.apply { start() }
    }
}
