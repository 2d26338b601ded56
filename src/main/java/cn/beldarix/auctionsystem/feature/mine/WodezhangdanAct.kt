/*
 * Shows the signed-in user's bills as a paged, pull-to-refresh list drawn from one of two sources:
 * auction orders from companyOrderList, or the other orders from personOrderList. The fields type,
 * orderType, page and isLastPage are state that every path shares. Coming to the front, a source
 * switch, tab change, refresh or confirmed receipt clears the adapter, resets page to 1 and
 * isLastPage to false, then calls initDataPMH or initDataTTTB according to type. Both loaders append to the ListView adapter
 * that initEvent installs, so initEvent must run before the first load. Each row's status picks
 * the detail screen that opens on tap and the action buttons shown, which lead to contact,
 * logistics, confirm-receipt and delete flows that call the server again.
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

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class WodezhangdanAct : BaseAct() {

    /**
     * Set once a loaded page number exceeds the server's totalpage; the load-more listener then
     * reports no more data instead of sending a request.
     */
    private var isLastPage: Boolean = false
    /**
     * Order-state filter sent with every list request. It holds one of the companion codes ALL,
     * DFK, DFH or DSH, chosen by tab text, and ALL is the empty string.
     */
    private var orderType = ""
    /**
     * Extra filter passed only to personOrderList; nothing in this class changes it.
     */
    private var sillType = "1"
    /**
     * Decides which loader runs and whether rows show the shipping label.
     */
    internal var type = PMH// 1 拍卖会  2 天天淘宝
    /**
     * One-based page number for the next request; load-more increments it and every reload resets
     * it to 1.
     */
    private var page = 1
    /**
     * Counts first-page loads; a list response is used only while it still matches this count.
     */
    private var loadGen = 0
    /**
     * Computed once when the activity object is built and reused by both list loaders; confirm and
     * DeleteBill compute their own fresh token, timestamp and sign instead.
     */
    val token: String
    val timestamp: String
    val sign: String

    /**
     * Runs at construction, before onCreate, so App's user bean must already exist; sign is the
     * MD5 of the token followed by the timestamp string.
     */
    init {
        val userBean = App.getInstance().getUserBean()
        this.token = userBean.token
        this.timestamp = System.currentTimeMillis().toString() + ""
        this.sign = MD5.md5(token + timestamp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.wodezhangdan)
        initView()
    }

    /**
     * The current tab is loaded afresh from its first page each time the screen comes to the
     * front (the first show, and back from an order's detail).
     */
    override fun onResume() {
        super.onResume()
        reload()
    }

    /** Empties the list and loads the current tab of the current source from its first page. */
    private fun reload() {
        (findViewById<ListView>(R.id.list_view).adapter as ListAdapter<OrderListBean>).clear()
        page = 1
        isLastPage = false
        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).resetNoMoreData()
        if (type == PMH) {
            initDataPMH()
        } else {
            initDataTTTB()
        }
    }

    /**
     * Sets the title, reveals manager_layout, wires the tab listener, and installs the adapter and
     * refresh handlers through initEvent; onResume starts the first load.
     */
    private fun initView() {
        var title_text = findViewById<TextView>(R.id.title_text)
        title_text.text = "我的账单"
        var manager_layout = findViewById<LinearLayout>(R.id.manager_layout)
        manager_layout.visibility = View.VISIBLE
        val tabLayout = findViewById<TabLayout>(R.id.tab_content)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                // Tab text must match one of these labels exactly; any other text leaves orderType
                // unchanged, but the list is still cleared and reloaded. tab!! throws if the
                // callback receives null.
                when (tab!!.text) {
                    "全部" -> orderType = ALL
                    "待付款" -> orderType = DFK
                    "待发货" -> orderType = DFH
                    "待收货" -> orderType = DSH
                }
                // Paging restarts so the reload begins at the first page of the new filter.
                reload()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        // Must come before the first initData call, because the loaders cast the ListView adapter
        // that initEvent installs.
        initEvent()
    }

    //拍卖会
    private fun initDataPMH() {

        // Sends the shared sign, token and timestamp with the current page and orderType; results
        // are observed on the main thread so the callback can touch views.
        if (page == 1) loadGen++
        val gen = loadGen
        addSub().add(HttpClient.open().companyOrderList(sign, token, timestamp, page, orderType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<ArrayList<OrderListBean>>(this) {
                    // Appends rather than replaces, so callers clear the adapter before asking for
                    // page 1. Both the refresh and load-more spinners are finished because either
                    // one may have started this request.
                    override fun next(result: ArrayList<OrderListBean>?, response: BaseResponse<ArrayList<OrderListBean>>?) {
                        if (gen != loadGen) {
                            findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishLoadmore()
                            return
                        }
                        (findViewById<ListView>(R.id.list_view).adapter as ListAdapter<OrderListBean>).addData(result)
                        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishLoadmore()
                        // The no-orders placeholder shows only when the first page comes back
                        // empty; any later page hides it. On page 1 a null result throws at
                        // result!!.
                        if (page == 1) {
                            if (result!!.size == 0) {
                                findViewById<LinearLayout>(R.id.img_nodingdan_layout).visibility = View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.img_nodingdan_layout).visibility = View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.img_nodingdan_layout).visibility = View.GONE
                        }
                        // With totalpage 3, pages 1 to 3 each leave the flag false, since 3 > 3
                        // fails. Load-more then requests page 4, and only that response sets
                        // isLastPage, so the next load-more stops.
                        if (page > response!!.totalpage) {
                            isLastPage = true
                        }
                    }
                }))

    }

    private fun initDataTTTB() {

        // Same flow as initDataPMH, but against personOrderList, which also takes sillType.
        if (page == 1) loadGen++
        val gen = loadGen
        addSub().add(HttpClient.open().personOrderList(sign, token, timestamp, page, orderType, sillType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<ArrayList<OrderListBean>>(this) {
                    override fun next(result: ArrayList<OrderListBean>?, response: BaseResponse<ArrayList<OrderListBean>>?) {
                        if (gen != loadGen) {
                            findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishLoadmore()
                            return
                        }
                        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishLoadmore();
                        (findViewById<ListView>(R.id.list_view).adapter as ListAdapter<OrderListBean>).addData(result)
                        if (page == 1) {
                            if (result!!.size == 0) {
                                findViewById<LinearLayout>(R.id.img_nodingdan_layout).visibility = View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.img_nodingdan_layout).visibility = View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.img_nodingdan_layout).visibility = View.GONE
                        }
                        if (page > response!!.totalpage) {
                            isLastPage = true
                        }
                    }
                }))
    }

    /**
     * Installs the row adapter and the refresh and load-more listeners. The row binder reads the
     * current type each time a row is bound.
     */
    private fun initEvent() {
        //订单列表
        (findViewById<ListView>(R.id.list_view)).adapter = object :ListAdapter<OrderListBean>(R.layout.wodezhangdan_item,context){
            @SuppressLint("SetTextI18n")
            override fun initView(v: View, bean: OrderListBean) {
                // Orders not shipped yet come with no courier number; the screens opened below
                // take it as text.
                bean.courier_number = bean.courier_number ?: ""
                // Tapping a row opens a detail screen chosen by status: 1, 2 and 3 each map to
                // their own screen, 5 to the success screen, and every other value to the failure
                // screen. Each screen receives order_id, the current type and courier_number.
                v.setOnClickListener({
                    when (bean.status) {
                        1 -> {
                            intentDetail(bean.order_id, type, DingdanDetailDFKAct::class.java as Class<Any>, bean.courier_number)
                        }
                        2 -> {
                            intentDetail(bean.order_id, type, DingdanDetailDFHAct::class.java as Class<Any>, bean.courier_number)
                        }
                        3 -> {
                            intentDetail(bean.order_id, type, DingdanDetailDSHAct::class.java as Class<Any>, bean.courier_number)
                        }
                        5 -> {
                            intentDetail(bean.order_id, type, DingdanDetailSuccessAct::class.java as Class<Any>, bean.courier_number)
                        }
                        else -> {
                            intentDetail(bean.order_id, type, DingdanDetailShibaiAct::class.java as Class<Any>, bean.courier_number)
                        }
                    }
                })
                v.findViewById<TextView>(R.id.tv_name).text = bean.name
                v.findViewById<TextView>(R.id.tv_bid).text = bean.bid + bean.currency
                // The same default_placeholder serves as both loading and error image, so a
                // missing or broken img_url still shows a picture.
                Glide.with(v.context).load(bean.img_url).asBitmap().placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(v.findViewById<ImageView>(R.id.iv_img))
                // Auction rows never show the shipping label; only the other source reads is_post.
                if (type == PMH) {
                    v.findViewById<TextView>(R.id.tv_shipping).visibility = View.GONE
                } else {
                    // A null or empty is_post counts as free shipping, and so does "0"; any other
                    // number means shipping is not free. A non-numeric string makes toInt throw
                    // NumberFormatException.
                    if (bean.is_post == "" || bean.is_post == null) {
                        v.findViewById<TextView>(R.id.tv_shipping).text = "卖家包邮"
                    } else{
                        if (bean.is_post!!.toInt() == 0) {
                            v.findViewById<TextView>(R.id.tv_shipping).text = "卖家包邮"
                        } else {
                            v.findViewById<TextView>(R.id.tv_shipping).text = "卖家不包邮"
                        }
                    }
                }
                //    1/待付款  2 待发货  3待收货  5 成功 其他 失败
                when (bean.status) {
                // 待付款 联系客服 付款
                    1 -> {
                        // Status 1 shows two buttons: contact opens ContactUsAct, and pay opens
                        // the same unpaid detail screen as tapping the row.
                        v.findViewById<TextView>(R.id.tv_text2).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.tv_text3).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.tv_text2).text = "联系客服"
                        v.findViewById<TextView>(R.id.tv_text3).text = "付款"
                        v.findViewById<TextView>(R.id.tv_text2).setOnClickListener({ ContactUsAct() })
                        v.findViewById<TextView>(R.id.tv_text3).setOnClickListener({
                            intentDetail(bean.order_id, type, DingdanDetailDFKAct::class.java as Class<Any>, bean.courier_number)
                        })
                    }
                // 待发货  联系客服
                    2 -> {
                        v.findViewById<TextView>(R.id.tv_text3).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.tv_text3).text = "联系客服"
                        v.findViewById<TextView>(R.id.tv_text3).setOnClickListener({ ContactUsAct() })
                    }
                // 待收货 确认收货  查看物流  联系客服
                    3 -> {
                        // Status 3 shows all three buttons: confirm receipt asks through a dialog,
                        // logistics opens tracking with courier_number, and the third opens
                        // contact.
                        v.findViewById<TextView>(R.id.tv_text1).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.tv_text2).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.tv_text3).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.tv_text1).text = "确认收货"
                        v.findViewById<TextView>(R.id.tv_text2).text = "查看物流"
                        v.findViewById<TextView>(R.id.tv_text3).text = "联系客服"
                        v.findViewById<TextView>(R.id.tv_text1).setOnClickListener({ showConfirmDialog(bean.order_id) })
                        v.findViewById<TextView>(R.id.tv_text2).setOnClickListener({ intent(bean.courier_number) })
                        v.findViewById<TextView>(R.id.tv_text3).setOnClickListener({ ContactUsAct() })
                    }
                // 成功  删除订单
                    5 -> {
                        v.findViewById<TextView>(R.id.tv_text1).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.tv_text3).visibility = View.VISIBLE
                        // For success and failure the first button shows only a background image,
                        // with no text or click handler; the third button deletes the order after
                        // a confirmation dialog.
                        v.findViewById<TextView>(R.id.tv_text1).setBackgroundResource(R.mipmap.jycg)
                        v.findViewById<TextView>(R.id.tv_text3).text = "删除订单"
                        v.findViewById<TextView>(R.id.tv_text3).setOnClickListener({ showDeleteDialog(bean.order_id, bean) })
                    }
                // 失败  删除订单
                    else -> {
                        v.findViewById<TextView>(R.id.tv_text1).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.tv_text3).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.tv_text1).setBackgroundResource(R.mipmap.jysb)
                        v.findViewById<TextView>(R.id.tv_text3).text = "删除订单"
                        v.findViewById<TextView>(R.id.tv_text3).setOnClickListener({ showDeleteDialog(bean.order_id, bean) })
                    }
                }

            }
        }
        (findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan)).setOnRefreshListener {
            (findViewById<ListView>(R.id.list_view).adapter as ListAdapter<OrderListBean>).clear()
             // Pull-to-refresh resets paging and also calls resetNoMoreData, so a footer left in
             // the no-more-data state can load again.
             page = 1
            isLastPage = false
            findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).resetNoMoreData()
            if (type == PMH) {
            initDataPMH()
            } else {
                initDataTTTB()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).setOnLoadmoreListener {
            // page advances before the check; when isLastPage is set, the footer switches to
            // no-more-data and no request is sent.
            page++
            if (isLastPage) {
                findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).finishLoadmoreWithNoMoreData()
            } else {
                if (type == PMH) {
                   initDataPMH()
                } else {
                    initDataTTTB()
                }
            }
        }

    }

    /**
     * Opens the logistics tracking screen with the row's courier number as the "courier_number"
     * extra.
     */
    fun intent(courier_number: String) {
        startActivity(Intent(context, WuliugenzongAct::class.java).putExtra("courier_number", courier_number))
    }

    /**
     * Named after the activity it starts; inside the body, ContactUsAct::class refers to the
     * activity class, not this method.
     */
    fun ContactUsAct() {
        startActivity(Intent(context, ContactUsAct::class.java))
    }

    /**
     * Detail screens receive "order_id", "type" and "courier_number" as extras; type carries the
     * source selector PMH or TTTB.
     */
    fun intentDetail(order_id: String, type: Int, clazz: Class<Any>, courier_number: String) {
        startActivity(Intent(context, clazz).putExtra("order_id", order_id).putExtra("type", type).putExtra("courier_number",courier_number))
    }

    /**
     * "No" only dismisses. "Yes" sends the receipt confirmation through confirm, then dismisses
     * without waiting for the reply.
     */
    internal fun showConfirmDialog(order_id: String) {
        val dialog = ConfirmDialog(context)
        dialog.setMessage("确认收到此商品？")
        dialog.setNoOnclickListener(object : ConfirmDialog.onNoOnclickListener {
            override fun onNoClick() {
                dialog.dismiss()
            }
        })
        dialog.setYesOnclickListener(object : ConfirmDialog.onYesOnclickListener {
            override fun onYesClick() {
                confirm(order_id)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Deletion uses the bean's own order_id and passes the bean on so its row can be removed
     * locally; bean!! throws if a null bean reaches the yes handler.
     */
    internal fun showDeleteDialog(order_id: String, bean: OrderListBean?) {
        val dialog = DeleteDialog(context)
        dialog.setMessage("确认删除此订单？")
        dialog.setNoOnclickListener(object : DeleteDialog.onNoOnclickListener {
            override fun onNoClick() {
                dialog.dismiss()
            }
        })
        dialog.setYesOnclickListener(object : DeleteDialog.onYesOnclickListener {
            override fun onYesClick() {
                DeleteBill(bean!!.order_id, bean)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Builds a fresh timestamp and sign for each call, and passes them in the order sign,
     * timestamp, token, unlike the list requests.
     */
    private fun confirm(order_id: String) {
        val userBean = App.getInstance().getUserBean()
        val token = userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)

        addSub().add(HttpClient.open().doConfirmBill(sign, timestamp, token, order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this) {
                    override fun next(result: Any?, response: BaseResponse<Any>?) {
                        showToast(response!!.msg)
                        // After the server replies, the toast shows its msg and the whole list
                        // reloads from page 1, so the confirmed order appears in its new state.
                        reload()
                    }
                }))
    }

    /**
     * Unlike confirm, a successful delete removes just that row from the adapter without
     * reloading, leaving page and isLastPage unchanged.
     */
    private fun DeleteBill(order_id: String, bean: OrderListBean?) {
        val userBean = App.getInstance().getUserBean()
        val token = userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)

        addSub().add(HttpClient.open().doDeleteBill(sign, timestamp, token, order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this) {
                    override fun next(result: Any?, response: BaseResponse<Any>?) {
                        showToast(response!!.msg)
                        // Only status 0 removes the row; any other status just shows the server
                        // message.
                        if (response.status == 0) {
                            var listAdapter = findViewById<ListView>(R.id.list_view).adapter as ListAdapter<OrderListBean>
                            listAdapter!!.removeWithNotifyDataSetChanged(bean)
                        }
                    }
                }))
    }

    /**
     * Takes a View so it can serve as a click handler. It highlights the auction button, clears
     * the list and loads page 1 of auction orders with the current orderType.
     */
    fun pmh(v: View) {
        findViewById<TextView>(R.id.tv_pmh).setBackgroundResource(R.drawable.bg_wodechujia_select_pmh)
        findViewById<TextView>(R.id.tv_tttb).setBackgroundResource(R.drawable.bg_wodechujia_nor_tttb)

        findViewById<TextView>(R.id.tv_pmh).setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(R.id.tv_tttb).setTextColor(resources.getColor(R.color.blackText))

       var listAdapter = findViewById<ListView>(R.id.list_view).adapter as ListAdapter<OrderListBean>
        listAdapter!!.clear()

        // 1 equals PMH, so this selects the auction source.
        type = 1
        page = 1
        isLastPage = false
        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).resetNoMoreData()

        initDataPMH()
    }

    /**
     * Mirror of pmh for the other source: swaps the highlight, clears the list and loads page 1
     * through personOrderList.
     */
    fun tttb(v:View) {
        findViewById<TextView>(R.id.tv_pmh).setBackgroundResource(R.drawable.bg_wodechujia_nor_pmh)
        findViewById<TextView>(R.id.tv_tttb).setBackgroundResource(R.drawable.bg_wodechujia_select_tttb)

        findViewById<TextView>(R.id.tv_pmh).setTextColor(resources.getColor(R.color.blackText))
        findViewById<TextView>(R.id.tv_tttb).setTextColor(resources.getColor(R.color.white))

        var listAdapter = findViewById<ListView>(R.id.list_view).adapter as ListAdapter<OrderListBean>
        listAdapter!!.clear()

        type = TTTB
        page = 1
        isLastPage = false
        findViewById<SmartRefreshLayout>(R.id.srl_wodezhangdan).resetNoMoreData()

        initDataTTTB()
    }
    /**
     * Holds the filter codes sent as orderType and the source selectors stored in type; ALL is the
     * empty string.
     */
    companion object {

        //全部
        const val ALL = ""
        //待付款
        const val DFK = "1"
        //待发货
        const val DFH = "2"
        //待收货
        const val DSH = "3"
        //拍卖会
        const val PMH = 1
        //天天淘宝
        const val TTTB = 2
    }
}
