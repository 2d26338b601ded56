/*
 * Publish step 2 (发布拍品): FbPaiPinAct opens it with the photos' server URLs (KEY_IMG) and the names and
 * descriptions. With flag 1 it publishes a new item; with flag 0 it saves the edited item info_id, whose
 * other facts (KEY_BEAN) fill the form. The user gives the start price, the bid step, the deposit and reserve
 * price (0 for none), shipping and the end time (3 minutes to 24 hours from now, on ChooseUtil's time
 * picker); 发布 sends pushAuc and, once the server accepts, returns RESULT_OK so step 1 closes too.
 */
package cn.beldarix.auctionsystem.feature.home

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.TttbDetailBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.ChooseUtil
import cn.beldarix.auctionsystem.utils.getSign
import com.bigkoo.pickerview2.TimePickerView
import evvolin.com.R
import kotlinx.android.synthetic.main.activity_fb_paipin2.*
import org.json.JSONArray
import rx.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FbPaiPinAct2 : BaseAct() {

    companion object {
        const val KEY_BEAN = "bean"
        const val KEY_IMG = "img"
        const val KEY_CHINESE_NAME = "chinese_name"
        const val KEY_CHINESE_DECRI = "chinese_describe"
        const val KEY_ENGLISH_NAME = "english_name"
        const val KEY_ENGLISH_DECRI = "english_describe"
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", as the detail screen reads it; empty until chosen (or loaded when editing).
     */
    private var endTime = ""
    private var currency = "CNY"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fb_paipin2)
        val bean = intent.getSerializableExtra(KEY_BEAN) as TttbDetailBean?
        if (intent.getIntExtra("flag", 1) == 0 && bean != null) {
            et_start_price.setText(bean.starting_price)
            et_step_price.setText(bean.step)
            et_assure_price.setText(bean.assure_price)
            et_reserve_price.setText(bean.reserve_price)
            rb_post.isChecked = "1" == bean.is_post
            rb_no_post.isChecked = "1" != bean.is_post
            endTime = bean.end_time ?: ""
            tv_end_time.text = endTime
            currency = bean.currency ?: currency
        }
        tv_end_time.setOnClickListener {
            val start = Calendar.getInstance()
            start.add(Calendar.MINUTE, 3)
            val end = Calendar.getInstance()
            end.add(Calendar.HOUR_OF_DAY, 24)
            ChooseUtil.initTimePickView(context, TimePickerView.OnTimeSelectListener { date, _ ->
                endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
                tv_end_time.text = endTime
            }, "结束时间", start, end).show()
        }
        tv_publish.setOnClickListener { publish() }
    }

    private fun publish() {
        val startPrice = et_start_price.text.toString().toDoubleOrNull()
        val stepPrice = et_step_price.text.toString().toDoubleOrNull()
        when {
            startPrice == null || startPrice <= 0 -> showToast("请输入起拍价")
            stepPrice == null || stepPrice <= 0 -> showToast("请输入加价幅度")
            TextUtils.isEmpty(endTime) -> showToast("请选择结束时间")
            else -> {
                val sign = App.getInstance().userBean.getSign()
                setLoading(true)
                addSub().add(HttpClient.open().pushAuc(sign.sign, sign.token, sign.timestamp,
                        intent.getStringExtra("info_id") ?: "", intent.getStringExtra("auction_type") ?: "",
                        intent.getStringExtra(KEY_CHINESE_NAME), intent.getStringExtra(KEY_CHINESE_DECRI),
                        intent.getStringExtra(KEY_ENGLISH_NAME), intent.getStringExtra(KEY_ENGLISH_DECRI),
                        JSONArray(intent.getStringArrayListExtra(KEY_IMG)),
                        et_start_price.text.toString(), et_step_price.text.toString(), endTime, currency,
                        if (rb_post.isChecked) 1 else 0,
                        amountOrZero(et_assure_price.text.toString()), amountOrZero(et_reserve_price.text.toString()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : MyObserver<Any>(this) {
                            override fun next(value: Any?, response: BaseResponse<Any>?) {
                                showToast(response?.msg ?: "")
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }))
            }
        }
    }

    /** The deposit and reserve price are optional: left empty they are 0 (none). */
    private fun amountOrZero(text: String): String = if (text.isBlank()) "0" else text
}
