/*
 * Shows the detail of one unpaid order and leads the user to payment. As on the shipment screen,
 * onCreate reads the order id and type, initView() fetches the detail with a signed request, and
 * initView(bean) fills the layout, also keeping the bare amount in amount_price. select() opens
 * address management for a result, and onActivityResult writes the chosen address into the page.
 * payment() checks that a name and an address are on screen before opening H5Activity with the
 * order id and amount_price.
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
import com.evvolin.findCarAndGoods.utils.ToastUtils

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezhangdan_daifukuan_xiangqing_weitianjiadizhi_tiantiantaobao.*

import rx.android.schedulers.AndroidSchedulers

class DingdanDetailDFKAct : BaseAct() {

    private var order_id: String? = ""//订单号
    private var type: Int? = 0//订单类型
    /**
     * Set only by initView(bean), so it stays empty until the detail loads, and payment() passes
     * "" if it is tapped before then.
     */
    private var amount_price: String = ""//支付金额
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daifukuan_xiangqing_weitianjiadizhi_tiantiantaobao)
        order_id = intent.getStringExtra("order_id")
        type = intent.getIntExtra("type",0)
        initView()
    }

    private fun initView() {
        title_text.text = "订单详情"
        val userBean = App.getInstance().userBean
        val TOKEN = userBean.token
        val time_stamp = System.currentTimeMillis().toString() + ""
        val key = MD5.md5(TOKEN + time_stamp)
        addSub().add(HttpClient.open()
                .personOrderDetail(key, TOKEN, time_stamp, order_id)//订单详情
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
                    // Both arguments are nullable here. A status of 0 renders the order, and any
                    // other status shows response.msg as a toast and leaves the page unfilled.
                    override fun next(result: PersonOrderDetailBean?, response: BaseResponse<PersonOrderDetailBean>?) {
                        if (response == null) {
                            throw NullPointerException()
                        }
                        if (response.status == 0) {
                            // result is force-unwrapped, so a response with status 0 must carry a
                            // body.
                            initView(result!!)
                        }else {
                            showToast(response.msg)
                        }

                    }
                })
        )
    }

    /**
     * Runs for every returned Intent that is not null. Its extras must hold an AddressListBean
     * under "bean", which is cast directly.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            val bean = data.extras.get("bean") as AddressListBean
            accept_name.text = bean.accept_name
            mobile.text = bean.mobile
            address.text = bean.address
            // Reverses the no-address state set by initView(bean): the filled address block is
            // shown and the choose-address prompt is hidden.
            ll_noaddress.visibility = View.VISIBLE
            tv_choose_address.visibility = View.GONE
        }
    }

    fun select(v: View){//修改地址
        // Starts DizhiguanliAct in its CHOOSE state with request code 0 and passes the order id;
        // the picked address comes back through onActivityResult.
        startActivityForResult(Intent(context, DizhiguanliAct::class.java)
                .putExtra(DizhiguanliAct.DIZHIGUANLI_STATUS, DizhiguanliAct.CHOOSE)//地址管理状态
                .putExtra(DizhiguanliAct.ORDER_ID,order_id)
                ,0)
    }

    fun payment(v: View){//确认支付
        // Checks the text on screen rather than the bean, so an address loaded with the order and
        // one picked through onActivityResult both pass. A mobile number is not required.
        if (accept_name.text != "" && accept_name.text != null
                && address.text != "" && address.text != null){
            // H5Activity receives "h5_key" set to "zf", along with the order id and the amount
            // under the "zf" extra.
            startActivity(Intent(context, H5Activity::class.java)
                    .putExtra("order_id", order_id)
                    .putExtra("zf", amount_price)
                    .putExtra("h5_key", "zf"))
        }else{
            ToastUtils.showToast(this,"请选择收货地址")
        }
    }

    private fun initView(bean: PersonOrderDetailBean){
        closing_time.text = bean.closing_time
        payment_end_time.text = bean.payment_end_time
        start_time.text = bean.start_time
        tv_name.text = bean.name
        tv_bid.text = "${bean.bid}${bean.currency}"
        // The same type rule as the shipment screen: 1 means commission and hides the shipping
        // line, and any other value means the platform service fee.
        when(type){//订单类型
            1->{
                by_text.visibility = View.GONE
                platform_fee_status.text = "佣金"
            }
            else->platform_fee_status.text = "平台服务费"
        }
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
        // If the name or the address is missing, the choose-address view is shown, and payment()
        // will refuse until a pick fills both.
        if (bean.accept_name=="" || bean.accept_name==null || bean.address=="" || bean.address==null){//如果没有地址
            ll_noaddress.visibility = View.GONE
            tv_choose_address.visibility = View.VISIBLE
        }else{
            accept_name.text = bean.accept_name
            mobile.text = bean.mobile
            address.text = bean.address
        }
        platform_fee.text = "${bean.platform_fee}${bean.currency}"
        total_price.text = "${bean.bid}${bean.currency}"
        // amount_price keeps the bare number for payment, while the label adds the ¥ sign. An
        // amount of 120 gives amount_price "120" and shows "¥120". Unlike the other prices, this
        // label does not use the currency field.
        amount_price = "${bean.amount}"
        amount.text = "\u00a5${bean.amount}"
    }


}
