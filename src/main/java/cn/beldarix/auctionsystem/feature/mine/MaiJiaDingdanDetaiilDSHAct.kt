/*
 * Shows the detail screen for an order awaiting receipt. onCreate reads order_id and
 * courier_number from the Intent. initView() fetches the order with a signed personOrderDetail
 * request, and initView(bean) fills the layout when the reply arrives on the main thread.
 * courier_number is kept so logistics can pass it on to the tracking screen, and customer opens
 * the contact screen. order_id must be read before initView() runs.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.PersonOrderDetailBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

/**
 * 待收货详情
 */
class MaiJiaDingdanDetaiilDSHAct : BaseAct() {
    private var order_id = ""
    /**
     * Filled from the "courier_number" extra and forwarded by logistics.
     */
    private var courier_number = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maijiazhangdan_daishouhuo_xiangqing)
        order_id = intent.getStringExtra("order_id")
        courier_number = intent.getStringExtra("courier_number")
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "订单详情"
        //创建网络请求对象
        var app = App.getInstance()
        var userBean = app.getUserBean()
        val token = userBean.token
        val stamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + stamp)
        // The sign is MD5(token + stamp), with the stamp being the current millisecond time as
        // text. observeOn delivers next on the main thread, where initView(bean) updates views.
        addSub().add(HttpClient.open().personOrderDetail(sign, token, stamp, order_id).observeOn(AndroidSchedulers.mainThread()).subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
            override fun next(result: PersonOrderDetailBean, response: BaseResponse<PersonOrderDetailBean>) {
                initView(result)
            }
        }))
    }

    private fun initView(bean: PersonOrderDetailBean) {
        // This screen fills only the closing and start times; it sets no payment deadline.
        findViewById<TextView>(R.id.closing_time).text = bean.closing_time
        findViewById<TextView>(R.id.start_time).text = bean.start_time
        findViewById<TextView>(R.id.tv_name).text = bean.name
        findViewById<TextView>(R.id.tv_bid).text = bean.bid + bean.currency
        // is_post "0" selects the free-shipping label; any other value, including null, selects
        // the not-free one.
        when (bean.is_post) {
            "0" -> findViewById<TextView>(R.id.by_text).text = "卖家包邮"
            else ->
                findViewById<TextView>(R.id.by_text).text = "卖家不包邮"
        }
        Glide.with(context)
                .load(bean.img_url)
                .asBitmap()
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder)
                .into(findViewById<ImageView>(R.id.img))
        findViewById<TextView>(R.id.order_no).text = bean.order_no
        // All four checks must pass to fill the receiver views; if accept_name or address is null
        // or empty, ll_noaddress is hidden instead.
        if (bean.accept_name != "" && bean.accept_name != null && bean.address != "" && bean.address != null) {
            findViewById<TextView>(R.id.accept_name).text = bean.accept_name
            findViewById<TextView>(R.id.mobile).text = bean.mobile
            findViewById<TextView>(R.id.address).text = bean.address
        } else {
            findViewById<LinearLayout>(R.id.ll_noaddress).visibility = View.GONE
        }
        // Amount and currency are joined with no separator, so an amount printing as 100 with
        // currency "USD" reads "100USD".
        findViewById<TextView>(R.id.amount).text = bean.amount.toString() + bean.currency
    }

    fun logistics(v: View) {
        // Forwards the courier_number received at launch under the same extra key, so
        // WuliugenzongAct gets whatever value this screen was started with.
        startActivity(Intent(context, WuliugenzongAct::class.java).putExtra("courier_number", courier_number))
    }

    fun customer(v: View) {
        startActivity(Intent(context, ContactUsAct::class.java))
    }
}
