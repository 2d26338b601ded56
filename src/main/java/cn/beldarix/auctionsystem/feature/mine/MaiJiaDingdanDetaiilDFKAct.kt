/*
 * Shows the detail screen for one order awaiting payment. onCreate reads order_id and
 * courier_number from the launching Intent. The no-argument initView then sends a signed
 * personOrderDetail request for that order. When the reply arrives on the main thread,
 * initView(bean) copies the returned PersonOrderDetailBean into the layout's text views and image.
 * order_id must be set before initView() runs, because the request reads it. customer opens the
 * contact screen.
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
 * 待付款详情
 */
class MaiJiaDingdanDetaiilDFKAct : BaseAct() {
    /**
     * Order key sent with the detail request, filled from the "order_id" extra in onCreate.
     */
    private var order_id = ""
    private var courier_number = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maijiazhangdan_daifukuan_xiangqing)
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
        // The sign is the MD5 of the token followed by the stamp, so token "abc" and stamp "1000"
        // hash "abc1000". observeOn moves the callback to the main thread so initView(bean) can
        // touch views, and the subscription is added to the collection from addSub().
        addSub().add(HttpClient.open().personOrderDetail(sign, token, stamp, order_id).observeOn(AndroidSchedulers.mainThread()).subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
            override fun next(result: PersonOrderDetailBean, response: BaseResponse<PersonOrderDetailBean>) {
                initView(result)
            }
        }))
    }

    private fun initView(bean: PersonOrderDetailBean) {
        findViewById<TextView>(R.id.closing_time).text = bean.closing_time
        findViewById<TextView>(R.id.deadline_time).text = bean.payment_end_time
        findViewById<TextView>(R.id.start_time).text = bean.start_time
        findViewById<TextView>(R.id.tv_name).text = bean.name
        // Bid and currency are joined with no space, so bid "100" and currency "USD" show as
        // "100USD".
        findViewById<TextView>(R.id.tv_bid).text = bean.bid + bean.currency
        // Only is_post equal to "0" gets the free-shipping label; any other value, null included,
        // gets the not-free label.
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
        // The receiver views are filled only when both accept_name and address are non-null and
        // non-empty; mobile is not checked. Otherwise ll_noaddress is set to GONE.
        if (bean.accept_name != "" && bean.accept_name != null && bean.address != "" && bean.address != null) {
            findViewById<TextView>(R.id.accept_name).text = bean.accept_name
            findViewById<TextView>(R.id.mobile).text = bean.mobile
            findViewById<TextView>(R.id.address).text = bean.address
        } else {
            findViewById<LinearLayout>(R.id.ll_noaddress).visibility = View.GONE
        }
        findViewById<TextView>(R.id.amount).text = bean.amount.toString() + bean.currency
    }

    /**
     * Opens ContactUsAct; the View argument is not used.
     */
    fun customer(v: View) {
        startActivity(Intent(context, ContactUsAct::class.java))
    }
}
