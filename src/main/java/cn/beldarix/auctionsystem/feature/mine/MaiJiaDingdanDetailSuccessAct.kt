/*
 * Shows the detail of one finished order and lets the user delete it or open courier tracking.
 * onCreate reads order_id and courier_number from the intent and then calls initView(), which
 * sends a request signed with the user's token and the current time. On success the reply goes to
 * initView(bean), which fills the layout. delete(v) opens a confirm dialog whose yes button calls
 * DeleteBill; DeleteBill closes the screen after the server replies. select(v) opens
 * WuliugenzongAct with courier_number.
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
import cn.beldarix.auctionsystem.view.DeleteDialog

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class MaiJiaDingdanDetailSuccessAct : BaseAct() {
    /**
     * Read from the intent in onCreate. Both requests depend on this value, so it must be set
     * before initView() runs.
     */
    private var order_id = ""
    private var courier_number = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maijiazhangdan_yiwancheng_xiangqing_chenggong)
        order_id = intent.getStringExtra("order_id")
        courier_number = intent.getStringExtra("courier_number")
        initView()
    }

    private fun initView() {
        (findViewById(R.id.title_text) as TextView).text = "订单详情"
        val userBean = App.getInstance().getUserBean()
        val userToken = userBean.token
        val timestamp = System.currentTimeMillis().toString()
        // The signature is the MD5 of the token followed by the timestamp string, so token "abc"
        // and timestamp "123" hash "abc123". The same timestamp is sent with the request.
        val sign = MD5.md5(userToken + timestamp)
        addSub().add(HttpClient.open().personOrderDetail(sign, userToken, timestamp, order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
                    override fun next(result: PersonOrderDetailBean, response: BaseResponse<PersonOrderDetailBean>) {
                        // The response is delivered on the main thread through observeOn, so the
                        // overload can touch views directly.
                        initView(result)
                    }
                }))
    }

    private fun initView(bean: PersonOrderDetailBean) {
        (findViewById(R.id.closing_time) as TextView).text = bean.closing_time
        (findViewById(R.id.start_time) as TextView).text = bean.start_time
        (findViewById(R.id.tv_name) as TextView).text = bean.name
        (findViewById(R.id.tv_bid) as TextView).text = bean.bid.toString()+bean.currency
        // Only the exact string "0" shows the first label. Any other value, including null, falls
        // to else.
        when (bean.is_post) {
            "0" -> {
                (findViewById(R.id.by_text) as TextView).text = "卖家包邮"
            }
            else -> {
                (findViewById(R.id.by_text) as TextView).text = "卖家不包邮"
            }
        }

        // Glide loads the image as a bitmap. The same placeholder is shown while loading and when
        // loading fails.
        Glide.with(context).load(bean.img_url).asBitmap().placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder).into(findViewById<ImageView>(R.id.img))
        (findViewById(R.id.order_no) as TextView).text = bean.order_no

        // If either the name or the address is null or empty, the address block is hidden and the
        // choose-address prompt is shown. Otherwise the three fields are filled, even if mobile is
        // empty.
        if (bean.accept_name == "" || bean.accept_name == null
                || bean.address == "" || bean.address == null) {
            (findViewById(R.id.ll_noaddress) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.tv_choose_address) as TextView).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.accept_name) as TextView).text = bean.accept_name
            (findViewById(R.id.mobile) as TextView).text = bean.mobile
            (findViewById(R.id.address) as TextView).text = bean.address
        }
        (findViewById(R.id.amount) as TextView).text = bean.amount.toString()+bean.currency
    }

    private fun DeleteBill() {
        val userBean = App.getInstance().getUserBean()
        val userToken = userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(userToken + timestamp)
        // This signature is built the same way as in initView(), from the token and the time of
        // this call.
        addSub().add(HttpClient.open().doDeleteBill(sign, timestamp,userToken, order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this) {
                    override fun next(result: Any?, response: BaseResponse<Any>) {
                        // The toast text comes from the server's msg. The screen closes only in
                        // this success callback.
                        showToast(response.msg)
                        finish()
                    }
                }))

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
                // DeleteBill only starts an asynchronous request, so the dialog is dismissed at
                // once, before the reply arrives.
                DeleteBill()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    fun select(v: View) {
        startActivity(Intent(context, WuliugenzongAct::class.java).putExtra("courier_number", courier_number))
    }

    fun delete(v: View) {
        showDeleteDialog()
    }

}
