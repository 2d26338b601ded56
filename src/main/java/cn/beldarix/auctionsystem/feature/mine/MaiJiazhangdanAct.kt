/*
 * Shows the seller's bill list, filtered by order status through tabs and loaded page by page from
 * the server into a ListView. A tab change, a pull-to-refresh or a load-more changes orderType,
 * page or isLastPage and then calls initDataTTTB. initDataTTTB appends each page to the list
 * adapter and toggles the empty-state layout. The adapter built in initEvent draws each order row
 * and picks its detail screen and action buttons by status. Those buttons open other screens or a
 * delete dialog, and a confirmed delete removes that row from the adapter.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.OrderListBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.view.ConfirmDialog
import cn.beldarix.auctionsystem.view.DeleteDialog

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class MaiJiazhangdanAct : BaseAct() {
    /**
     * Sent as the status filter of the list request; the tab listener sets it to one of the
     * companion constants.
     */
    private var orderType = ""      //  默认状态都为空筛选全部
    /**
     * Passed unchanged as the last argument of every list request.
     */
    private val sillType:String = "2"
    private var page = 1        //  分页,1开始
    private var tabSeq = 0
    /**
     * Set by initDataTTTB once the page just requested is past the server's total page count; the
     * load-more handler reads it to stop paging.
     */
    private var isLastPage = false         //  是否最后一页
    val token:String
    val timestamp:String
    val sign:String

    /**
     * The sign is the MD5 of token plus timestamp, worked out once when the activity is built, so
     * every list request from this instance reuses the same timestamp and sign. The confirm and
     * delete calls compute fresh ones instead.
     */
    init {
        val app = App.getInstance()
        token = app.userBean.token
        timestamp = System.currentTimeMillis().toString()
        sign = MD5.md5(token + timestamp)
    }

    companion object {
        const val ALL = ""           //  全部
        const val DFK = "1"          //  待付款
        const val DFH = "2"          //  待发货
        const val DSH = "3"         //  待收货
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maijiazhangdan)
        initView()
    }

    /**
     * The list is loaded afresh from its first page each time the screen comes back to the front
     * (e.g. from shipping an order).
     */
    override fun onResume() {
        super.onResume()
        (findViewById<ListView>(R.id.list_view).adapter as ListAdapter<*>).clear()
        page = 1
        isLastPage = false
        initDataTTTB()
    }

    private fun initView() {
        //  UI数据
        findViewById<TextView>(R.id.title_text).text = "卖家账单"
        // Maps the selected tab's visible text to a filter value; a tab whose text matches none of
        // the four labels leaves orderType as it was.
        findViewById<TabLayout>(R.id.tab_content).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                when(p0!!.text) {
                    "全部" -> {
                        orderType = ALL
                    }
                    "待付款" -> {
                        orderType = DFK
                    }
                    "待发货" -> {
                        orderType = DFH
                    }
                    "待收货" -> {
                        orderType = DSH
                    }
                }
                // A new filter starts at its first page. The request is asynchronous and its result
                // is delivered on the main thread later, so the adapter cleared just below is
                // emptied before the new page's rows are appended.
                tabSeq++
                page = 1
                isLastPage = false
                initDataTTTB()
                val listView = findViewById<ListView>(R.id.list_view)
                (listView.adapter as ListAdapter<*>).clear()
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }
        })
        //  事件
        initEvent()
    }

    /**
     * Requests one page of orders for the current page and orderType and delivers the result on
     * the main thread through MyObserver.
     */
    private fun initDataTTTB() {
        val seq = tabSeq
        addSub().add(HttpClient.open()
                .personOrderList(sign, token, timestamp, page,orderType,sillType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : MyObserver<ArrayList<OrderListBean>>(this@MaiJiazhangdanAct) {
                        override fun next(
                            result: ArrayList<OrderListBean>?,
                            response: BaseResponse<ArrayList<OrderListBean>>?
                        ) {
                            if (seq != tabSeq) return

                            // Both the refresh and the load-more indicators are stopped whichever
                            // gesture started the request.
                            findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishLoadmore()
                            // addData appends rather than replaces, so the refresh and tab
                            // handlers must clear the adapter to avoid mixing old rows with new
                            // ones.
                            findViewById<ListView>(R.id.list_view).adapter.run {
                                (this as ListAdapter<OrderListBean>).addData(result)
                                // The empty-state layout appears only when the first page comes
                                // back with zero orders; any later page, even an empty one, hides
                                // it.
                                if (page == 1) {
                                    if (result!!.size == 0) {
                                        findViewById<LinearLayout>(R.id.img_nodingdan_layout).visibility =
                                            View.VISIBLE
                                    } else {
                                        findViewById<LinearLayout>(R.id.img_nodingdan_layout).visibility =
                                            View.GONE
                                    }
                                } else {
                                    findViewById<LinearLayout>(R.id.img_nodingdan_layout).visibility =
                                        View.GONE
                                }
                            }
                            // Example with totalpage 3: a load-more raises page to 4, the request
                            // still goes out, and 4 > 3 sets isLastPage. The next load-more raises
                            // page to 5 and shows the no-more-data footer without a request.
                            if (page > response!!.totalpage) {
                                //  是最后一页了
                                isLastPage = true
                            }
                        }
                    }
                ))
    }

    private fun initEvent() {
        // Replaces the list's adapter with one that inflates the item layout and binds each
        // OrderListBean in initView.
        findViewById<ListView>(R.id.list_view).adapter =
                object : ListAdapter<OrderListBean>(R.layout.maijiazhangdan_item, context) {
                    @SuppressLint("SetTextI18n")
                    override fun initView(v: View, bean: OrderListBean) {
                        // Orders not shipped yet come with no courier number; the screens opened below
                        // take it as text.
                        bean.courier_number = bean.courier_number ?: ""
                        // Tapping a row opens a detail screen chosen by status. Statuses 1, 2, 3
                        // and 5 each have their own screen, and every other value opens the
                        // failure screen. Each Class is passed on as Class<Any>, which
                        // intentDetail expects.
                        v.setOnClickListener {
                            when (bean.status) {
                                1 -> {  //待付款
                                    intentDetail(
                                        bean.order_id,
                                        MaiJiaDingdanDetaiilDFKAct::class.java as Class<Any>,
                                        bean.courier_number
                                    )
                                }
                                2 -> {  //待发货
                                    intentDetail(
                                        bean.order_id,
                                        MaiJiaDingdanDetaiilDFHAct::class.java as Class<Any>,
                                        bean.courier_number
                                    )
                                }
                                3 -> {  //待收货
                                    intentDetail(
                                        bean.order_id,
                                        MaiJiaDingdanDetaiilDSHAct::class.java as Class<Any>,
                                        bean.courier_number
                                    )
                                }
                                5 -> {  //交易成功
                                    intentDetail(
                                        bean.order_id,
                                        MaiJiaDingdanDetailSuccessAct::class.java as Class<Any>,
                                        bean.courier_number
                                    )
                                }
                                else -> //  交易失败
                                    intentDetail(
                                        bean.order_id,
                                        MaiJiaDingdanDetaiilDFKShibaiAct::class.java as Class<Any>,
                                        bean.courier_number
                                    )
                            }
                        }
                        //  实际UI绑定
                        v.findViewById<TextView>(R.id.tv_name).text = bean.name
                        // The bid and currency strings are joined directly, with no separator.
                        v.findViewById<TextView>(R.id.tv_bid).text = bean.bid + bean.currency
                        Glide.with(v.context)
                            .load(bean.img_url)
                            .asBitmap()
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .into(v.findViewById<ImageView>(R.id.iv_img))
                        // A null or empty is_post, or one that parses to 0, shows the
                        // free-shipping label; any non-zero number shows the not-free label.
                        if (bean.is_post != "" && bean.is_post != null) {
                            if (bean.is_post!!.toInt() != 0) {
                                v.findViewById<TextView>(R.id.tv_shipping).text = "卖家不包邮"
                            } else {
                                v.findViewById<TextView>(R.id.tv_shipping).text = "卖家包邮"
                            }
                        } else {
                            v.findViewById<TextView>(R.id.tv_shipping).text = "卖家包邮"
                        }
                        // Chooses which of the row's action buttons are shown, what they say and
                        // what they do, using the same status values as the row click.
                        when (bean.status) {
                            5 -> {  //交易成功
                                // tv_text0 acts as a status badge whose background image marks a
                                // finished order.
                                v.findViewById<TextView>(R.id.tv_text0).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tv_text0)
                                    .setBackgroundResource(R.mipmap.jycg)
                                v.findViewById<TextView>(R.id.tv_text2).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tv_text2).text = "删除订单"
                                // Deleting goes through a confirmation dialog first; the row is
                                // only removed once the server call returns.
                                v.findViewById<TextView>(R.id.tv_text2).setOnClickListener {
                                    showDeleteDialog(bean.order_id,bean)
                                }
                            }
                            1 -> {  //待付款
                                //1.联系客服
                                v.findViewById<TextView>(R.id.tv_text2).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tv_text2).text = "联系客服"
                                v.findViewById<TextView>(R.id.tv_text2).setOnClickListener {
                                    //11.联系客服
                                    ContactUsAct()
                                }
                            }
                            2 -> {  //待发货
                                //1.立即发货  2.联系客服
                                v.findViewById<TextView>(R.id.tv_text1).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tv_text1).text = "立即发货"
                                v.findViewById<TextView>(R.id.tv_text2).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tv_text2).text = "联系客服"
                                //11.联系客服
                                v.findViewById<TextView>(R.id.tv_text2).setOnClickListener {
                                    ContactUsAct()
                                }
                                //2.立即发货
                                v.findViewById<TextView>(R.id.tv_text1).setOnClickListener {
                                    // Opens the ship-now screen for this order.
                                    intent(bean.order_id)
                                }
                            }
                            3 -> {
                                //   1.物流跟踪   2.联系客服
                                v.findViewById<TextView>(R.id.tv_text1).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tv_text1).text = "物流跟踪"
                                v.findViewById<TextView>(R.id.tv_text2).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tv_text2).text = "联系客服"
                                //  1.物流跟踪
                                v.findViewById<TextView>(R.id.tv_text1).setOnClickListener {
                                    // Opens tracking with the courier number rather than the order
                                    // id.
                                    intents(bean.courier_number)
                                }
                                //  2.联系客服
                                v.findViewById<TextView>(R.id.tv_text2).setOnClickListener {
                                    ContactUsAct()
                                }
                            }
                            else -> {   //交易失败
                                // Any status other than 1, 2, 3 or 5 gets the failure badge and a
                                // delete button, the same as a finished order.
                                v.findViewById<TextView>(R.id.tv_text0).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tv_text0)
                                    .setBackgroundResource(R.mipmap.jysb)
                                //  删除订单
                                v.findViewById<TextView>(R.id.tv_text2).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tv_text2).text = "删除订单"
                                v.findViewById<TextView>(R.id.tv_text2).setOnClickListener {
                                    showDeleteDialog(bean.order_id,bean)
                                }
                            }
                        }
                    }
                }
        // Pull-to-refresh starts over from page 1. It clears the rows and isLastPage, and calls
        // resetNoMoreData so that a footer left in the no-more-data state can load again.
        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                findViewById<ListView>(R.id.list_view).adapter.run {
                    (this as ListAdapter<OrderListBean>).clear()
                    page = 1
                    isLastPage = false
                    findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).resetNoMoreData()
                    initDataTTTB()
                }
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).setOnLoadmoreListener(object : OnLoadmoreListener{
            // page is raised before the isLastPage check, so it keeps counting up even when no
            // request is sent.
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                page++
                if (isLastPage){
                    findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishLoadmoreWithNoMoreData()
                }else{
                    initDataTTTB()
                }
            }
        })
    }

    /**
     * Passes the tracking number to the tracking screen under the key courier_number.
     */
    fun intents(courier_number: String) {
        //   物流跟踪
        startActivity(
            Intent(context, WuliugenzongAct::class.java)
                .putExtra("courier_number", courier_number)
        )
    }

    /**
     * Every detail screen gets both the order id and the courier number as extras, whatever the
     * order's status.
     */
    fun intentDetail(order_id: String, clazz: Class<Any>, courier_number: String) {
        startActivity(
            Intent(context, clazz)
                .putExtra("order_id", order_id)
                .putExtra("courier_number", courier_number)
        )
    }

    fun intent(order_id: String) {
        startActivity(
            Intent(context, MaiJiaDingdanLijifahuoAct::class.java)
                .putExtra("order_id", order_id)
        )
    }

    /**
     * Inside this method, ContactUsAct::class refers to the activity class of that name, not to
     * this method.
     */
    fun ContactUsAct() {
        startActivity(
            Intent(context, ContactUsAct::class.java)
        )
    }

    /**
     * The Yes button sends the confirm request and then dismisses the dialog; No only dismisses
     * it.
     */
    private fun showConfirmDialog(order_id: String) {
        //  弹窗
        val dialog = ConfirmDialog(context)
        dialog.setMessage("确认收到此商品？")    //  设置内容
        dialog.setNoOnclickListener(object : ConfirmDialog.onNoOnclickListener {
            override fun onNoClick() {
                dialog.dismiss()
            }
        })
        dialog.setYesOnclickListener(object : ConfirmDialog.onYesOnclickListener {
            override fun onYesClick() {
                //  确认收货
                confirm(order_id)
                dialog.dismiss()
            }
        })
        dialog.show()
    }
    /**
     * order_id is not read here; the Yes handler passes bean.order_id and the bean itself to
     * DeleteBill, so the right row can be removed afterwards.
     */
    internal fun showDeleteDialog(order_id: String, bean:OrderListBean) {
        //  弹窗
        val dialog = DeleteDialog(context)
        dialog.setMessage("确认删除此订单？")    //  设置内容
        dialog.setNoOnclickListener(object : DeleteDialog.onNoOnclickListener {
            override fun onNoClick() {
                dialog.dismiss()
            }
        })
        dialog.setYesOnclickListener(object : DeleteDialog.onYesOnclickListener {
            override fun onYesClick() {
                //  删除订单
                DeleteBill(bean.order_id,bean)
                dialog.dismiss()
            }
        })
        dialog.show()
    }
    /**
     * Builds its own token, timestamp and sign at call time instead of using the ones fixed in
     * init. Note that here the arguments go in the order sign, timestamp, token.
     */
    private fun confirm(order_id: String) {
        val app = App.getInstance()
        val token = app.userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)
        addSub().add(HttpClient.open()
                .doConfirmBill(sign, timestamp, token, order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any?>(this@MaiJiazhangdanAct) {
                    override fun next(result: Any?, response: BaseResponse<Any?>?) {
                        showToast(response!!.msg)
                    }
                }))
        // The list reload is started right after the confirm request is issued and does not wait
        // for its response, so the two requests run side by side.
        page = 0
        isLastPage = false
        initDataTTTB()
    }
    /**
     * Signs the request the same way as confirm, with a fresh timestamp. On success it shows the
     * server's message and removes only that bean from the adapter, with no reload.
     */
    private fun DeleteBill(order_id: String,bean:OrderListBean) {
        val app = App.getInstance()
        val token = app.userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)
        addSub().add(HttpClient.open()
            .doDeleteBill(sign, timestamp, token, order_id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<Any?>(this@MaiJiazhangdanAct) {
                override fun next(result: Any?, response: BaseResponse<Any?>?) {
                    showToast(response!!.msg)
                    findViewById<ListView>(R.id.list_view).adapter.run {
                        (this as ListAdapter<OrderListBean>).removeWithNotifyDataSetChanged(bean)
                    }
                }
            }))
    }
}
