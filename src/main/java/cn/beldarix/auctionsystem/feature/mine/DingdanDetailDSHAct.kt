/*
 * Shows one order's detail and lets the user confirm receipt. onCreate reads order_id,
 * courier_number and type from the intent. The no-argument initView then sends a signed detail
 * request, and its reply fills the layout through initView(bean). The confirm dialog calls
 * confirm(), which posts receipt for the same order_id. Every request signs the user token plus
 * the current milliseconds and adds its subscription to addSub().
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
import cn.beldarix.auctionsystem.view.ConfirmDialog

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class DingdanDetailDSHAct : BaseAct() {
    private var order_id : String?= ""
    private var courier_number : String?= ""
    /**
     * Read with getIntExtra default 0, so a missing extra falls into the else branches below; only
     * 1 takes the commission layout.
     */
    private var type : Int?= 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daishouhuo_xiangqing_paimaihui)
        order_id = intent.getStringExtra("order_id")
        courier_number = intent.getStringExtra("courier_number")
        type = intent.getIntExtra("type",0)
        initView()
    }

    private fun initView() {
        val title_text = findViewById<TextView>(R.id.title_text)
        title_text.text = "订单详情"
        val userBean = App.getInstance().getUserBean()
        val token = userBean.token
        val format = java.lang.Long.toString(System.currentTimeMillis())
        // The sign is MD5.md5 of the token followed by the timestamp string, e.g. token "abc" and
        // time "1234" hash "abc1234"; that same timestamp is also sent as its own argument.
        var sign = token+format
        sign = MD5.md5(sign)
        // observeOn puts the reply on the main thread so initView(bean) can touch views;
        // personOrderDetail takes the token before the timestamp.
        val rxSubscription = HttpClient.open().personOrderDetail(sign,  token, format, order_id).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
                override fun next(data: PersonOrderDetailBean?, response: BaseResponse<PersonOrderDetailBean>?) {
                    initView(data!!)
                }

            })
        addSub().add(rxSubscription)
    }

    private fun initView(bean: PersonOrderDetailBean) {
        val closing_time = findViewById<TextView>(R.id.closing_time)
        closing_time.text = bean.closing_time
        val start_time = findViewById<TextView>(R.id.start_time)
        start_time.text = bean.start_time
        val tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.text = bean.name
        val tv_bid = findViewById<TextView>(R.id.tv_bid)
        // Plain string join, e.g. bid "500" and currency "CNY" show "500CNY"; total_price below
        // shows the same value.
        tv_bid.text =bean.bid+bean.currency
        // Type 1 hides by_text and labels the fee as commission; the is_post branch still sets
        // by_text's text afterward, but it stays hidden.
        when(type){
            1 -> {
                findViewById<TextView>(R.id.by_text).visibility = View.GONE
                findViewById<TextView>(R.id.platform_fee_status).text = "佣金"
            }
            else -> {
                findViewById<TextView>(R.id.platform_fee_status).text = "平台服务费"
            }
        }
        // Only the exact string "0" counts as seller-paid shipping; any other value, null
        // included, shows pay on delivery.
        when(bean.is_post){
            "0" ->{
                findViewById<TextView>(R.id.by_text).text = "卖家包邮"
                findViewById<TextView>(R.id.courier).text = "包邮"
            }
            else ->{
                findViewById<TextView>(R.id.by_text).text = "卖家不包邮"
                findViewById<TextView>(R.id.courier).text = "到付"
            }
        }

        Glide.with(context)
            .load(bean.img_url)
            .asBitmap()
            .placeholder(R.drawable.default_placeholder )
            .error(R.drawable.default_placeholder )
            .into(findViewById<ImageView>(R.id.img))
        val order_no = findViewById<TextView>(R.id.order_no)
        order_no.text =bean.order_no
        // Name and address must both be non-null and non-empty to fill the address views; mobile
        // is not checked.
        if (bean.accept_name != ""&&bean.accept_name!=null && bean.address!="" && bean.address !=null){
            var accept_name = findViewById<TextView>(R.id.accept_name)
            accept_name.text =bean.accept_name
            var mobile = findViewById<TextView>(R.id.mobile)
            mobile.text =bean.mobile
            var address = findViewById<TextView>(R.id.address)
            address.text =bean.address
        }else{
            findViewById<LinearLayout>(R.id.ll_noaddress).visibility = View.GONE

            findViewById<TextView>(R.id.tv_choose_address).visibility = View.VISIBLE
        }

        val total_price = findViewById<TextView>(R.id.total_price)
        total_price.text =bean.bid+bean.currency
        val platform_fee = findViewById<TextView>(R.id.platform_fee)
        platform_fee.text =bean.platform_fee+bean.currency
        val amount = findViewById<TextView>(R.id.amount)
        amount.text =bean.amount.toString()+bean.currency
    }


    private fun confirm() {
        val userBean = App.getInstance().getUserBean()
        val token = userBean.token
        val format = java.lang.Long.toString(System.currentTimeMillis())
        var sign = token+format
        sign = MD5.md5(sign)
        // Here the timestamp comes before the token, the reverse of the detail request.
        val rxSubscription = HttpClient.open().doConfirmBill(sign,  format, token, order_id).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<Any>(this) {
                override fun next(data: Any?, response: BaseResponse<Any>) {
                    showToast(response.msg)
                    // tv_confirm is hidden only on status 0, so after any other status the user
                    // can confirm again.
                    if (response.status == 0){
                        findViewById<TextView>(R.id.tv_confirm).visibility =View.GONE
                    }
                }

            })
        addSub().add(rxSubscription)
    }


    /**
     * 确认收货
     */
    fun showConfirmDialog(v: View){
        val dialog = ConfirmDialog(context)
        dialog.setMessage("确认收到此商品？")
        dialog.setNoOnclickListener(object : ConfirmDialog.onNoOnclickListener {
            override fun onNoClick() {
                dialog.dismiss()
            }
        })
        dialog.setYesOnclickListener(object : ConfirmDialog.onYesOnclickListener {
            override fun onYesClick() {
                // confirm() only starts the request, so the dialog closes at once and the result
                // arrives later as a toast.
                confirm()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * 查看物流进度
     */
    fun select(v: View){
        // Passes courier_number exactly as read from the launching intent, null if that extra was
        // never set.
        startActivity(Intent(context, WuliugenzongAct::class.java).putExtra("courier_number",courier_number))

    }

    /**
     * 联系客服
     */
    fun customer(v: View){
        startActivity(Intent(context, ContactUsAct::class.java))
    }
}
