/*
 * Shows one order's detail and lets the user delete it. onCreate reads order_id and type from the
 * intent. initView() sends a detail request signed with the user token plus the current
 * milliseconds. The reply, on the main thread, fills the layout through initView(bean). The delete
 * button opens a confirmation dialog whose yes choice calls DeleteBill, which posts the delete for
 * the same order_id and closes the screen on reply. Each request's subscription is added to
 * addSub().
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
import cn.beldarix.auctionsystem.view.DeleteDialog

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class DingdanDetailShibaiAct : BaseAct() {
    private var order_id : String?= ""
    /**
     * getIntExtra defaults to 0, so without the extra the non-commission branches below are taken.
     */
    private var type : Int?= 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daifukuan_xiangqing_paimaihui_shibai)
        order_id = intent.getStringExtra("order_id")
        type = intent.getIntExtra("type",0)
        initView()
    }

    private fun initView() {
        val title_text = findViewById<TextView>(R.id.title_text)
        title_text.text = "订单详情"
        val userBean = App.getInstance().getUserBean()
        val token = userBean.token
        val format = java.lang.Long.toString(System.currentTimeMillis())
        // Token followed by the timestamp string, e.g. "abc" and "1234" give "abc1234" before
        // MD5.md5; the timestamp is sent too.
        var sign = token+format
        sign = MD5.md5(sign)
        // observeOn delivers the reply on the main thread, which initView(bean) needs to update
        // views.
        val rxSubscription = HttpClient.open().personOrderDetail(sign,  token, format, order_id).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
                override fun next(data: PersonOrderDetailBean, response: BaseResponse<PersonOrderDetailBean>) {
                    initView(data)
                }

            })
        addSub().add(rxSubscription)
    }

    private fun initView(bean: PersonOrderDetailBean) {
        val closing_time = findViewById<TextView>(R.id.closing_time)
        closing_time.text = bean.closing_time

        val tv_end_time = findViewById<TextView>(R.id.tv_end_time)
        // The end time shows the same closing_time value as the field above.
        tv_end_time.text = bean.closing_time
        val start_time = findViewById<TextView>(R.id.start_time)
        start_time.text = bean.start_time
        val tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.text = bean.name
        val tv_bid = findViewById<TextView>(R.id.tv_bid)
        tv_bid.text =bean.bid+bean.currency
        // Type 1 hides by_text and labels the fee as commission; by_text still gets its text below
        // but stays hidden.
        when(type){
            1 -> {
                findViewById<TextView>(R.id.by_text).visibility = View.GONE
                findViewById<TextView>(R.id.platform_fee_status).text = "佣金"
            }
            else -> {
                findViewById<TextView>(R.id.platform_fee_status).text = "平台服务费"
            }
        }
        // Only the exact string "0" means seller-paid shipping; every other value, null included,
        // shows pay on delivery.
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
        // Both name and address must be non-null and non-empty to fill the address views; mobile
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

    /**
     * 删除订单
     */
    fun delete(v: View){
        // Public with one View parameter, the signature a layout onClick handler needs; it only
        // opens the dialog.
        showDeleteDialog()
    }
    private fun showDeleteDialog() {
        val dialog = DeleteDialog(context)
        dialog.setMessage("确认删除此订单？")
        dialog.setNoOnclickListener(object : DeleteDialog.onNoOnclickListener {
            override fun onNoClick() {
                dialog.dismiss()
            }
        })
        dialog.setYesOnclickListener(object : DeleteDialog.onYesOnclickListener {
            override fun onYesClick() {
                // DeleteBill only starts the request, so the dialog closes before any reply
                // arrives.
                DeleteBill()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun DeleteBill() {

        val userBean = App.getInstance().getUserBean()
        val token = userBean.token
        val format = java.lang.Long.toString(System.currentTimeMillis())
        var sign = token + format
        sign = MD5.md5(sign)
        // doDeleteBill takes the timestamp before the token, unlike personOrderDetail.
        val rxSubscription = HttpClient.open().doDeleteBill(sign, format, token, order_id).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<Any>(this){
                override fun next(data: Any?, response: BaseResponse<Any>?) {
                    // Any reply reaching next shows its msg and closes the screen, whatever its
                    // status.
                    showToast(response!!.msg)
                    finish()
                }

            })
        addSub().add(rxSubscription)

    }

}
