/*
 * Shows a completed auction-house order and lets the user track its shipment or delete it.
 * onCreate reads order_id, type and courier_number from the launching Intent, then initView()
 * sends a signed order-detail request and hands the result, on the main thread, to initView(bean),
 * which fills the layout. type only changes the fee label, courier_number is only passed on to the
 * tracking screen, and order_id drives both the detail and the delete requests.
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
import cn.beldarix.auctionsystem.view.DeleteDialog

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezhangdan_yiwancheng_xiangqing_paimaihui.*

import rx.android.schedulers.AndroidSchedulers

/**
 * 拍卖会
 * 我的账单-已完成订单详情
 */
class DingdanDetailSuccessAct : BaseAct() {
    /**
     * Null when the launching Intent has no "order_id" extra; both requests send it as it is.
     */
    private var order_id: String? = ""
    private var type: Int? = 0
    private var courier_number: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_yiwancheng_xiangqing_paimaihui)
        order_id = intent.getStringExtra("order_id")
        // getIntExtra falls back to 0, so type is never null here, and any value other than 1 gets
        // the service-fee label.
        type = intent.getIntExtra("type", 0)
        courier_number = intent.getStringExtra("courier_number")
        initView()
    }

    private fun initView() {
        title_text.text = "订单详情"

        val user = App.getInstance().userBean
        val token = user.token
        val time = System.currentTimeMillis().toString()
        // The signature is the MD5 of the token followed by the millisecond time string: token
        // "abc" with time "12345" hashes "abc12345". That same time string is sent with the
        // request, so the two values match.
        val sign = MD5.md5(token + time)

        addSub().add(HttpClient.open().personOrderDetail(sign, token, time, order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
                    override fun next(result: PersonOrderDetailBean, response: BaseResponse<PersonOrderDetailBean>) {
                        initView(result)
                    }
                }))
    }

    private fun initView(bean: PersonOrderDetailBean) {
        closing_time.text = bean.closing_time
        start_time.text = bean.start_time
        tv_name.text = bean.name
        tv_bid.text = "${bean.bid}${bean.currency}"

        if (type ==1){
            by_text.visibility = View.GONE
            platform_fee_status.text = "佣金"
        }else{
            platform_fee_status.text = "平台服务费"
        }

        val isPost = bean.is_post
        // Only the exact string "0" picks the free-shipping labels; null or any other value goes
        // to the else branch.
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
        // choose-address view is shown; mobile is not checked.
        if (bean.accept_name == "" || bean.accept_name == null || bean.address == "" || bean.address == null) {
            ll_noaddress.visibility = View.GONE
            tv_choose_address.visibility = View.VISIBLE
        } else {
            accept_name.text = bean.accept_name
            mobile.text = bean.mobile
            address.text = bean.address
        }
        // Each amount is the raw field followed by the currency, so bid "100" with currency "C"
        // reads "100C".
        total_price.text = "${bean.bid}${bean.currency}"
        platform_fee.text = "${bean.platform_fee}${bean.currency}"

        amount.text = "${bean.amount}${bean.currency}"
    }

    /**
     * Public with a View parameter, which is the signature an android:onClick attribute calls.
     */
    fun logistics(v: View) {
        startActivity(Intent(context, WuliugenzongAct::class.java).putExtra("courier_number", courier_number))
    }


    //刪除订单
    fun delete(v: View) {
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
                DeleteBill()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun DeleteBill() {
        val user = App.getInstance().userBean
        val token = user.token
        val time = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + time)
        // The arguments here go in the order sign, time, token, unlike the detail request's sign,
        // token, time. On success the server message is shown as a toast and the screen closes.
        addSub().add(HttpClient.open().doDeleteBill(sign, time, token, order_id).observeOn(AndroidSchedulers.mainThread()).subscribe(object : MyObserver<Any>(this) {
            override fun next(result: Any?, response: BaseResponse<Any>) {
                showToast(response.msg)
                finish()

            }
        }))
    }

}
