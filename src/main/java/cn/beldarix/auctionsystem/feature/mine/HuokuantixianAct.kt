/*
 * Shows the seller's withdrawable payment balance above a pull-to-refresh, load-more list of
 * payment records, and opens the withdrawal screen from the withdraw button. initView sets up the
 * button, the refresh layout and the list adapter before initData is first called, because every
 * response handler casts the list adapter and finishes the refresh layout. Each response sets the
 * balance and the shared amount field, appends records to the adapter, and advances page and
 * isLastPage, which the refresh and load-more listeners read and reset.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.PaymentDetailBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import com.evvolin.findCarAndGoods.utils.MD5
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import evvolin.com.R
import rx.android.schedulers.AndroidSchedulers

class HuokuantixianAct : BaseAct() {
    /**
     * Set once page passes the server's totalpage, and cleared only by pull-to-refresh.
     */
    private var isLastPage: Boolean = false
    /**
     * Holds 0 until the first response arrives, then the latest balance, with 0 stored for any
     * non-positive balance; the withdraw button reads it and passes it on.
     */
    private var amount: Int = 0
    /**
     * Page counter starting at 1, raised by one after each non-empty response.
     */
    private var page: Int = 1
    private lateinit var withdrawListener: View.OnClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guidang_huokuantixian)
        initView()
        initData()
    }

    private fun initData() {
        val userBean = App.getInstance().getUserBean()
        val token = userBean!!.token
        val timestamp = System.currentTimeMillis().toString()
        // The request sign is the MD5 of the token followed by the timestamp, so both must be the
        // exact strings sent with it.
        val sign = MD5.md5(token + timestamp)
        addSub().add(
            HttpClient.open().paymentDetail(sign, timestamp, token, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<ArrayList<PaymentDetailBean>>(this) {
                    override fun next(
                        result: ArrayList<PaymentDetailBean>,
                        response: BaseResponse<ArrayList<PaymentDetailBean>>
                    ) {
                        // A zero or negative balance is shown as 0, and the withdraw button loses
                        // its click listener.
                        if (response.amount <= 0) {
                            findViewById<TextView>(R.id.tv_balance).text = "0"
                            amount = 0
                            findViewById<TextView>(R.id.tixian_text).setOnClickListener(null)
                        } else {
                            amount = response.amount
                            findViewById<TextView>(R.id.tv_balance).text =
                                response.amount.toString()
                            findViewById<TextView>(R.id.tixian_text).setOnClickListener(withdrawListener)
                        }
                        // Both the refresh and the load-more spinners are stopped on every
                        // response, because this one handler serves both gestures.
                        findViewById<SmartRefreshLayout>(R.id.loan_details).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.loan_details).finishLoadmore()
                        // An empty list shows the server message and returns before page or
                        // isLastPage change.
                        if (result.size == 0) {
                            showToast(response.msg)
                            return
                        }
                        findViewById<ListView>(R.id.listview_details).run {
                            (adapter as ListAdapter<PaymentDetailBean>).addData(result)
                        }
                        // Example: after the first page, page becomes 2; with totalpage 1, 2 > 1
                        // sets isLastPage, so the next load-more ends with no more data instead of
                        // fetching.
                        ++page
                        if (page > response.totalpage) {
                            isLastPage = true
                        }
                    }
                })
        )
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "货款提现"
        withdrawListener = View.OnClickListener {
            // Guards against a non-positive amount; otherwise the balance goes to the withdrawal
            // screen as a BigDecimal, with KEY set to 1.
            if (amount <= 0) {
                showToast("暂无可提现金额")
                return@OnClickListener
            }
            startActivity(
                Intent(context, YuetixianAct::class.java)
                    .putExtra(YuetixianAct.KEY, 1)
                    .putExtra(YuetixianAct.AMOUNT, amount.toBigDecimal())
            )
        }
        findViewById<TextView>(R.id.tixian_text).setOnClickListener(withdrawListener)

        //刷新控件初始化
        findViewById<SmartRefreshLayout>(R.id.loan_details).run {
            // Refresh clears the no-more-data state, resets paging and empties the adapter before
            // fetching, so the new first page is not appended to old rows.
            setOnRefreshListener {
                this@HuokuantixianAct.findViewById<SmartRefreshLayout>(R.id.loan_details).resetNoMoreData()
                //重置必要数据
                page = 1
                isLastPage = false
                (this@HuokuantixianAct.findViewById<ListView>(R.id.listview_details).adapter as ListAdapter<PaymentDetailBean>).clear()
                //下拉之后重新获取列表
                initData()
            }
            // Load-more fetches again only while isLastPage is false.
            setOnLoadmoreListener {
                if (isLastPage) {
                    this@HuokuantixianAct.findViewById<SmartRefreshLayout>(R.id.loan_details)
                        .finishLoadmoreWithNoMoreData()
                } else {
                    initData()
                }
            }
        }

        findViewById<ListView>(R.id.listview_details).adapter =
            object : ListAdapter<PaymentDetailBean>(R.layout.guidang_huokuantixian_item, this) {
                override fun initView(v: View, bean: PaymentDetailBean) {
                    v.findViewById<TextView>(R.id.tv_money).text = bean.price
                    var order_no = v.findViewById<TextView>(R.id.tv_order_no)
                    // A null or empty order number is shown as the placeholder 无.
                    if (bean.order_no == "" || bean.order_no == null) {
                        order_no.text = "无"
                    } else {
                        order_no.text = bean.order_no
                    }
                    v.findViewById<TextView>(R.id.tv_time).text = bean.time
                    // Statuses 1, 2 and 3 map to the three labels; any other value leaves the
                    // tv_status text as the row view already had it.
                    when (bean.status) {
                        "1" -> {
                            v.findViewById<TextView>(R.id.tv_status).text = "进账"
                        }
                        "2" -> {
                            v.findViewById<TextView>(R.id.tv_status).text = "提现"
                        }
                        "3" -> {
                            v.findViewById<TextView>(R.id.tv_status).text = "退还"
                        }
                    }
                }
            }

    }
}
