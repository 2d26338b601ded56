/*
 * Shows an unpaid order that may have no delivery address and lets the user pick one or go to
 * payment. onCreate reads order_id, and initView() fetches the signed order detail; the result
 * fills the layout and stores the amount in amount_price. select() opens the address list in
 * choose mode, and onActivityResult writes the returned address into the name, mobile and address
 * views. payment() passes order_id and amount_price to the H5 page.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.AddressListBean
import cn.beldarix.auctionsystem.beans.PersonOrderDetailBean
import cn.beldarix.auctionsystem.feature.home.H5Activity
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezhangdan_daifukuan_xiangqing_weitianjiadizhi_tiantiantaobao.*

import rx.android.schedulers.AndroidSchedulers

/**
 * 天天淘宝：待付款(未填加地址)
 *
 */
class DingdanDetailTttbDFKNoAddressAct : BaseAct() {

    private var order_id: String? = ""
    /**
     * Stays empty until the order detail arrives, so pressing payment() before then sends an empty
     * amount.
     */
    private var amount_price: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daifukuan_xiangqing_weitianjiadizhi_tiantiantaobao)
        order_id = intent.getStringExtra("order_id")
        initView()
    }

    private fun initView() {
        title_text.text = "订单详情"

        val user = App.getInstance().userBean
        val token = user.token
        val time = System.currentTimeMillis().toString()
        // Signed the same way as the other requests: the MD5 of the token plus the millisecond
        // time string, with that time string also sent.
        val sign = MD5.md5(token + time)

        addSub().add(HttpClient.open().personOrderDetail(sign, token, time, order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
                    override fun next(result: PersonOrderDetailBean, response: BaseResponse<PersonOrderDetailBean>) {
                        initView(result)
                    }
                }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-null result Intent is read, whatever the request or result code. Its "bean"
        // extra must be an AddressListBean, or the cast throws.
        if (data != null) {
            val addressListBean = data.extras.get("bean") as AddressListBean
            accept_name.text = addressListBean.accept_name
            mobile.text = addressListBean.mobile
            address.text = addressListBean.address
        }
    }

    fun select(v: View) {
        // Uses request code 0; the chosen address comes back through onActivityResult.
        startActivityForResult(Intent(context, DizhiguanliAct::class.java).putExtra(DizhiguanliAct.DIZHIGUANLI_STATUS, DizhiguanliAct.CHOOSE).putExtra(DizhiguanliAct.ORDER_ID, order_id), 0)
    }

    fun payment(v: View) {
        // The H5 page gets the amount under the "zf" key, the same value that is passed as h5_key.
        startActivity(Intent(context, H5Activity::class.java).putExtra("order_id", order_id).putExtra("zf", amount_price).putExtra("h5_key", "zf"))
    }

    private fun initView(bean: PersonOrderDetailBean) {
        closing_time.text = bean.closing_time
        payment_end_time.text = bean.payment_end_time
        start_time.text = bean.start_time
        tv_name.text = bean.name
        tv_bid.text = "${bean.bid}${bean.currency}"
        val isPost = bean.is_post
        when (isPost) {
            "0" -> {
                by_text.text = "卖家包邮"
                courier.text = "包邮"
            } else -> {
                by_text.text = "卖家不包邮"
                courier.text = "到付"
            }
        }

        Glide.with(context).load(bean.img_url).asBitmap().placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(img)
        order_no.text = bean.order_no

        // If the name or the address is null or empty, the address block is hidden and the
        // choose-address view is shown.
        if (bean.accept_name == "" || bean.accept_name == null || bean.address == "" || bean.address == null) {
            ll_noaddress.visibility = View.GONE
            tv_choose_address.visibility = View.VISIBLE
        } else {
            accept_name.text = bean.accept_name
            mobile.text = bean.mobile
            address.text = bean.address
        }
        // The fee is shown raw, while the total gets a ¥ prefix: amount "50" reads "¥50".
        platform_fee.text = bean.platform_fee
        amount_price = "${bean.amount}"
        amount.text = "\u00a5${bean.amount}"
    }


}
