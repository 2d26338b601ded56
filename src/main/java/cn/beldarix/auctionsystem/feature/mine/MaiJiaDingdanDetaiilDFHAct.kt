/*
 * Shows the seller's detail view of an order awaiting shipment, with buttons to ship it or to
 * contact support. onCreate reads order_id and courier_number from the intent; initView then sets
 * the title and requests the order detail, signed with the MD5 of token plus timestamp. The
 * response goes to the initView overload that takes the bean, which fills the product, price,
 * postage, image, order number, address and total fields. ship forwards the same order_id to the
 * shipping screen.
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

class MaiJiaDingdanDetaiilDFHAct : BaseAct() {
    /**
     * Both are read from the launching intent in onCreate; order_id is sent with the detail
     * request and forwarded by ship.
     */
    private var order_id: String? = ""
    private var courier_number: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maijiazhangdan_daifahuo_xiangqing)
        order_id = intent.getStringExtra("order_id")
        courier_number = intent.getStringExtra("courier_number")
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "订单详情"
        val userBean = App.getInstance().getUserBean()
        val token = userBean!!.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)
        addSub().add(
            HttpClient.open().personOrderDetail(sign,token, timestamp, order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<PersonOrderDetailBean>(this) {
                    override fun next(
                        result: PersonOrderDetailBean,
                        response: BaseResponse<PersonOrderDetailBean>
                    ) {
                        // Passes the bean to the initView overload that fills the screen.
                        initView(result)
                    }

                })
        )

    }

    private fun initView(data: PersonOrderDetailBean) {
        findViewById<TextView>(R.id.closing_time).text = data.closing_time
        findViewById<TextView>(R.id.start_time).text = data.start_time
        findViewById<TextView>(R.id.tv_name).text = data.name
        // Bid and total are shown as the number joined directly to the currency text, with no
        // space between.
        findViewById<TextView>(R.id.tv_bid).text = data.bid.toString() + data.currency
        // An is_post of 0 shows the seller-pays-postage label; any other value, including null,
        // shows the other label.
        when (data.is_post) {
            "0" -> findViewById<TextView>(R.id.by_text).text = "卖家包邮"
            else -> findViewById<TextView>(R.id.by_text).text = "卖家不包邮"
        }
        Glide.with(context).load(data.img_url).asBitmap()
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder)
                .into(findViewById<ImageView>(R.id.img))
        findViewById<TextView>(R.id.order_no).text = data.order_no
        // If the receiver name or the address is null or empty, the whole address block is hidden;
        // otherwise name, mobile and address are filled in, with no check on mobile.
        if (data.accept_name == "" || data.accept_name == null || data.address == "" || data.address == null) {
            findViewById<LinearLayout>(R.id.ll_noaddress).visibility =View.GONE
        } else {
            findViewById<TextView>(R.id.accept_name).text = data.accept_name
            findViewById<TextView>(R.id.mobile).text = data.mobile
            findViewById<TextView>(R.id.address).text = data.address
        }
        findViewById<TextView>(R.id.amount).text = data.amount.toString() + data.currency
    }

    /**
     * Opens the shipping screen with the same order_id this screen loaded.
     */
    fun ship(v: View) {
        startActivity(
                Intent(context, MaiJiaDingdanLijifahuoAct::class.java)
                        .putExtra("order_id", order_id)
        )
    }

    /**
     * Opens the contact screen without passing any order data.
     */
    fun customer(v:View){
        startActivity(Intent(context,ContactUsAct::class.java))
    }

}
