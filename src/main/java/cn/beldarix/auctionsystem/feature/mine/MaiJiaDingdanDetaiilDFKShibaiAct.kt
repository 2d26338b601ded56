/*
 * Shows the detail screen for an order whose payment failed, using the same request-then-fill flow
 * as the other buyer order screens. onCreate reads order_id and courier_number from the Intent.
 * initView() sends a personOrderDetail request signed with the user's token and a millisecond
 * stamp. initView(bean) then fills the layout from the reply on the main thread. Because the
 * request uses order_id, it must be read before initView() is called.
 */
package cn.beldarix.auctionsystem.feature.mine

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
 * 待付款失败详情
 */
class MaiJiaDingdanDetaiilDFKShibaiAct : BaseAct() {
    private var order_id = ""
    private var courier_number = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maijiazhangdan_daifukuan_xiangqing_shibai)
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
        // The stamp is System.currentTimeMillis() as a decimal string, and the sign is the MD5 of
        // token plus stamp. All three go to the server alongside order_id.
        val sign = MD5.md5(token + stamp)
        addSub().add(HttpClient.open().personOrderDetail(sign, token, stamp, order_id).observeOn(AndroidSchedulers.mainThread()).subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
            override fun next(result: PersonOrderDetailBean, response: BaseResponse<PersonOrderDetailBean>) {
                initView(result)
            }
        }))
    }

    private fun initView(bean: PersonOrderDetailBean) {
        findViewById<TextView>(R.id.closing_time).text = bean.closing_time
        // The end_time view is filled from closing_time as well, so both views display the same
        // value.
        findViewById<TextView>(R.id.end_time).text = bean.closing_time
        findViewById<TextView>(R.id.start_time).text = bean.start_time
        findViewById<TextView>(R.id.tv_name).text = bean.name
        findViewById<TextView>(R.id.tv_bid).text = bean.bid + bean.currency
        // The free-shipping label is used only for is_post "0"; everything else, null too, falls
        // to the else branch.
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
        // Name, mobile and address are set only when both accept_name and address are non-null and
        // non-empty; otherwise ll_noaddress is set to GONE.
        if (bean.accept_name != "" && bean.accept_name != null && bean.address != "" && bean.address != null) {
            findViewById<TextView>(R.id.accept_name).text = bean.accept_name
            findViewById<TextView>(R.id.mobile).text = bean.mobile
            findViewById<TextView>(R.id.address).text = bean.address
        } else {
            findViewById<LinearLayout>(R.id.ll_noaddress).visibility = View.GONE
        }
        // The amount is turned into text and the currency appended with no separator, so an amount
        // printing as 12.5 with currency "USD" shows "12.5USD".
        findViewById<TextView>(R.id.amount).text = bean.amount.toString() + bean.currency
    }
}
