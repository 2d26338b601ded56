/*
 * Shows a paged list of deposit records together with the total and frozen deposit figures, all
 * taken from the myDeposit request. initView binds each record's amount, time and note into a list
 * row, attaches the adapter and starts the first request. Pull-to-refresh clears the rows and
 * resets paging before fetching again. Load-more fetches the next page unless the last page was
 * already reached. initData signs each call with getSign, and its success handler closes both
 * refresh indicators, updates the totals, appends rows and advances page, which the listeners
 * read.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.MyDepositBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.getSign

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class WodeyueAct : BaseAct() {
    /**
     * Next page to request: it starts at 1 and grows after every successful response.
     */
    private var page = 1
    private lateinit var adapter: ListAdapter<MyDepositBean.DepositinfoBean>
    /**
     * Set once page passes the server's totalpage, so load-more stops issuing requests.
     */
    private var isLastPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_wodeyue)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "我的余额"
        adapter = object : ListAdapter<MyDepositBean.DepositinfoBean>(R.layout.wodezichan_wodeyue_item, context) {
            override fun initView(v: View, bean: MyDepositBean.DepositinfoBean) {
                v.findViewById<TextView>(R.id.yue).text = bean.amount
                v.findViewById<TextView>(R.id.shijian).text = bean.time
                v.findViewById<TextView>(R.id.yuanyin).text = bean.note
            }
        }
        findViewById<ListView>(R.id.yuemingxi_lv).adapter = adapter
        setLoading(true)
        initData()

        findViewById<SmartRefreshLayout>(R.id.yuemingxi_srl).setOnRefreshListener {
            // Without clearing the rows and resetting page here, the fresh page 1 would be
            // appended after the rows already shown.
            adapter.clear()
            page = 1
            isLastPage = false
            // Re-enables load-more after an earlier finishLoadmoreWithNoMoreData call.
            findViewById<SmartRefreshLayout>(R.id.yuemingxi_srl).resetNoMoreData()
            initData()
        }
        findViewById<SmartRefreshLayout>(R.id.yuemingxi_srl).setOnLoadmoreListener {
            if (isLastPage) {
                findViewById<SmartRefreshLayout>(R.id.yuemingxi_srl).finishLoadmoreWithNoMoreData()
                return@setOnLoadmoreListener
            }
            initData()
        }
    }

    private fun initData() {
        val userBean=App.getInstance().userBean
        val sign = getSign(userBean)
        addSub().add(HttpClient.open().myDeposit(sign.sign, sign.token, sign.timestamp, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<MyDepositBean>(this) {
                    override fun next(result: MyDepositBean, response: BaseResponse<MyDepositBean>?) {
                        findViewById<SmartRefreshLayout>(R.id.yuemingxi_srl).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.yuemingxi_srl).finishLoadmore()
                        findViewById<TextView>(R.id.keyongyue_text).text = result.totaldeposit.toString()
                        findViewById<TextView>(R.id.dongjiekuanxiang_text).text = result.freezedeposit.toString()
                        adapter.addData(result.depositinfo)
                        // With totalpage 3, loading page 3 moves page to 4, which is greater than
                        // 3, so isLastPage becomes true and the next load-more only shows the
                        // no-more-data state.
                        page++
                        if (page > response!!.totalpage) isLastPage = true
                    }
                }))
    }
}
