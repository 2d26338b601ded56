/*
 * Shows the detail of one order awaiting shipment. onCreate reads the order id and order type from
 * the launching Intent, and initView() then fetches the order detail with a request signed by the
 * user's token and the current timestamp. When the response arrives on the main thread,
 * initView(bean) fills the layout with the order's times, name, bid, fee label, shipping terms,
 * product image, order number, delivery address and price totals.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.PersonOrderDetailBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezhangdan_daifahuo_xiangqing_paimaihui.*

import rx.android.schedulers.AndroidSchedulers

class DingdanDetailDFHAct : BaseAct() {

    private var order_id: String? = ""//订单号
    /**
     * Read from the "type" extra with a default of 0; only the value 1 changes the layout below.
     */
    private var type: Int? = 0//订单类型
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daifahuo_xiangqing_paimaihui)
        order_id = intent.getStringExtra("order_id")
        type = intent.getIntExtra("type",0)
        initView()
    }

    private fun initView() {
        title_text.text = "订单详情"
        val userBean = App.getInstance().userBean
        val TOKEN = userBean.token
        val time_stamp = System.currentTimeMillis().toString() + ""
        // The key is the MD5 of the token followed by the millisecond timestamp, and the same
        // token and timestamp are sent with it so the server can check them as a pair.
        val key = MD5.md5(TOKEN + time_stamp)
        // The subscription is registered through addSub() from BaseAct, and results are observed
        // on the main thread because initView(bean) writes to views.
        addSub().add(HttpClient.open()
                .personOrderDetail(key, TOKEN, time_stamp, order_id)//订单详情
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
                    override fun next(result: PersonOrderDetailBean, response: BaseResponse<PersonOrderDetailBean>) {
                        initView(result)
                    }
                })
        )
    }

    private fun initView(bean: PersonOrderDetailBean){
        closing_time.text = bean.closing_time
        start_time.text = bean.start_time
        tv_name.text = bean.name
        // Amount and currency are joined with no space, so a bid of 500 in currency 元 shows as
        // "500元"; the totals below use the same pattern.
        tv_bid.text = "${bean.bid}${bean.currency}"
        // Type 1 hides the shipping line and labels the fee as commission, while every other type,
        // including the default 0, labels it as the platform service fee.
        when(type){//订单类型
            1->{
                by_text.visibility = View.GONE
                platform_fee_status.text = "佣金"
            }
            else->platform_fee_status.text = "平台服务费"
        }
        // Only the string "0" counts as free shipping; any other value, null included, gives the
        // not-free text and the cash-on-delivery courier label.
        when(bean.is_post){//是否包邮
            "0" -> {
                by_text.text = "卖家包邮"
                courier.text = "包邮"
            }
            else -> {
                by_text.text = "卖家不包邮"
                courier.text = "到付"
            }
        }
        //加载商品图
        Glide.with(context)
                .load(bean.img_url)
                .asBitmap()
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder)
                .into(img)
        order_no.text = bean.order_no
        // If either the recipient name or the address is empty or null, the order is treated as
        // having no address: the address block is hidden and the choose-address view is shown. The
        // mobile number is not checked.
        if (bean.accept_name=="" || bean.accept_name==null || bean.address=="" || bean.address==null){//如果没有地址
            ll_noaddress.visibility = View.GONE
            tv_choose_address.visibility = View.VISIBLE
        }else{
            accept_name.text = bean.accept_name
            mobile.text = bean.mobile
            address.text = bean.address
        }
        total_price.text = "${bean.bid}${bean.currency}"
        platform_fee.text = "${bean.platform_fee}${bean.currency}"
        amount.text = "${bean.amount}${bean.currency}"
    }

    /**
     * Receives the clicked View and opens ContactUsAct.
     */
    fun customer(v: View){
        startActivity(Intent(context, ContactUsAct::class.java))
    }
}
