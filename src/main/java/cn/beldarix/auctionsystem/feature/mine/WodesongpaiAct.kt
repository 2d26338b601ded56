/*
 * Shows the signed-in user's own auction goods in a list, one status at a time, chosen by a tab,
 * with pull-to-refresh and load-more paging from the server. The fields status, page and
 * isLastPage are shared by the tab listener, the refresh listeners and initData, and each request
 * reads them when it is built. initEvent must run before initData, because initData and every
 * listener get the list adapter back by casting the ListView's adapter. Row buttons call is_up,
 * DeleteBill or intent, and a row tap calls intentDetail.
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
import cn.beldarix.auctionsystem.beans.MyGoodsListBean
import cn.beldarix.auctionsystem.feature.home.FbPaiPinAct
import cn.beldarix.auctionsystem.feature.home.TttbDetailAct
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class WodesongpaiAct : BaseAct() {

    /**
     * Set only when a response shows that the requested page is past the server's totalpage, and
     * cleared on pull-to-refresh.
     */
    private var isLastPage: Boolean = false
    /**
     * One of the companion constants, sent to the server as the list filter, and also read when
     * rows are bound and tapped.
     */
    var status: Int = 1
    /**
     * 1-based page number sent with each list request.
     */
    private var page: Int = 1
    /**
     * Increased whenever the list is cleared, so that answers to earlier requests are dropped.
     */
    private var listGeneration: Int = 0

    /**
     * Status codes sent to the server, one for each tab.
     */
    companion object {
        const val JINGPAIZHONG: Int = 1
        const val YIJIESHU: Int = 2
        const val DAISHENHE: Int = 3
        const val CAOGAOXIANG: Int = 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodesongpai)
        initView()
    }

    /**
     * The tab listener is registered before initData runs, so the first load uses the default
     * status of 1.
     */
    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "我的送拍"
        findViewById<TabLayout>(R.id.tab_content_song).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab's text is matched against four fixed labels. A label that is not listed
                // leaves status unchanged, and the list is still cleared and reloaded.
                when (tab!!.text) {
                    "竞拍中" -> status = JINGPAIZHONG
                    "已结束" -> status = YIJIESHU
                    "待审核" -> status = DAISHENHE
                    "草稿箱" -> status = CAOGAOXIANG
                }
                // A new filter starts at its first page.
                listGeneration++
                page = 1
                isLastPage = false
                val adapter = findViewById<ListView>(R.id.lv_wodesongpai).adapter as ListAdapter<MyGoodsListBean>
                adapter.clear()
                initData()
            }
        })
        // Installs the adapter that initData casts to, so it must come first.
        initEvent()
        initData()
    }

    private fun initData() {
        val adapter = findViewById<ListView>(R.id.lv_wodesongpai).adapter as ListAdapter<MyGoodsListBean>
        val token = App.getInstance().userBean.token
        val timestamp = System.currentTimeMillis().toString()
        // request signature: MD5 of token followed by timestamp
        val key = MD5.md5(token + timestamp)
        val requestGeneration = listGeneration
        val requestPage = page
        // Builds one signed request from the current status and page, and appends the result to
        // the adapter when it arrives.
        addSub().add(HttpClient.open().myGoodsList(key, token, timestamp,status,page)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    if (requestGeneration == listGeneration) {
                        if (requestPage > 1 && page == requestPage) page--
                        findViewById<SmartRefreshLayout>(R.id.srl_wodesongpai).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl_wodesongpai).finishLoadmore()
                    }
                }
                .subscribe(object : MyObserver<ArrayList<MyGoodsListBean?>>(this@WodesongpaiAct){
                    override fun next(result: ArrayList<MyGoodsListBean?>?, response: BaseResponse<ArrayList<MyGoodsListBean?>>?) {
                        if (requestGeneration != listGeneration) return
                        // Ends both the refresh and the load-more indicators, whichever one
                        // started this request.
                        findViewById<SmartRefreshLayout>(R.id.srl_wodesongpai).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl_wodesongpai).finishLoadmore()
                        val adapter = findViewById<ListView>(R.id.lv_wodesongpai).adapter as ListAdapter<MyGoodsListBean>
                        adapter.addData(result)
                        // Example: with totalpage 3, pages 1 to 3 keep isLastPage false. Load-more
                        // then asks for page 4, and since 4 > 3 the flag is set, so the next
                        // load-more shows no more data.
                        if (requestPage > response!!.totalpage) {
                            isLastPage = true
                        }
                    }
                }))
    }

    private fun initEvent() {
        // Each row is bound according to the status that is current when binding happens, not the
        // status under which the row was loaded.
        findViewById<ListView>(R.id.lv_wodesongpai).adapter = object : ListAdapter<MyGoodsListBean>(R.layout.wodesongpai_item, context) {
            @SuppressLint("SetTextI18n")
            override fun initView(v: View, bean: MyGoodsListBean) {
                // Only the codes 1 and 2, which match JINGPAIZHONG and YIJIESHU, open the detail
                // screen. Taps on rows in the other two tabs do nothing.
                v.setOnClickListener {
                    when (status) {
                        1->intentDetail(bean.goods_id,TttbDetailAct::class.java as Class<Any>)
                        2->intentDetail(bean.goods_id,TttbDetailAct::class.java as Class<Any>)
                    }
                    }
                v.findViewById<TextView>(R.id.tv_name).text = bean.name
                // Joins the price string and the currency string with no separator.
                v.findViewById<TextView>(R.id.start_price).text = bean.start_price+ bean.currency
                v.findViewById<TextView>(R.id.current_price).text = bean.current_price+ bean.currency
                Glide.with(v.context).load(bean.img_url)
                        .asBitmap()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .into(v.findViewById<ImageView>(R.id.iv_detail))

                v.findViewById<LinearLayout>(R.id.ll_status).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.tv_status1).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.tv_status1).text = "发布"
                v.findViewById<TextView>(R.id.tv_status2).text = "删除"
                v.findViewById<TextView>(R.id.tv_price).text = "当前价"
                v.findViewById<TextView>(R.id.tv_price).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                when (status) {
                    JINGPAIZHONG -> {
                        // When is_up is 2, only the second status button is kept, and it sends
                        // is_up with 2. Any other is_up value hides the whole button row.
                        if (bean.is_up ==2){
                            v.findViewById<TextView>(R.id.tv_status1).visibility = View.GONE
                            v.findViewById<TextView>(R.id.tv_status2).text = "下架"
                            v.findViewById<TextView>(R.id.tv_status2).setOnClickListener {
                                is_up(bean.goods_id,2)
                                val adapter = findViewById<ListView>(R.id.lv_wodesongpai).adapter as ListAdapter<MyGoodsListBean>
                                adapter.notifyDataSetChanged()
                            }
                        }else{
                        v.findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE
                        }
                    }
                    // Changes the price label and adds an icon to its left, and hides the action
                    // buttons.
                    YIJIESHU -> {
                        val drawable = v.resources
                                .getDrawable(R.mipmap.wd_maijia_zhangdan_wodezhangdan_luochuijia)
                        v.findViewById<TextView>(R.id.tv_price).text = "落槌价"
                        v.findViewById<TextView>(R.id.tv_price).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                        v.findViewById<TextView>(R.id.tv_price).compoundDrawablePadding = 5
                        v.findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE
                    }
                    // The first button opens the edit screen and the second one deletes.
                    DAISHENHE -> {
                        v.findViewById<TextView>(R.id.tv_status1).text = "编辑"
                        v.findViewById<TextView>(R.id.tv_status1).setOnClickListener { intent(bean.goods_id) }
                        v.findViewById<TextView>(R.id.tv_status2).setOnClickListener {
                            DeleteBill(bean.goods_id)
                            val adapter = findViewById<ListView>(R.id.lv_wodesongpai).adapter as ListAdapter<MyGoodsListBean>
                            adapter.notifyDataSetChanged()
                        }
                    }
                    // The first button sends is_up with 1 and the second one deletes.
                    CAOGAOXIANG -> {
                        v.findViewById<TextView>(R.id.tv_status1).setOnClickListener {
                            is_up(bean.goods_id,1)
                            val adapter = findViewById<ListView>(R.id.lv_wodesongpai).adapter as ListAdapter<MyGoodsListBean>
                            adapter.notifyDataSetChanged()
                        }
                        v.findViewById<TextView>(R.id.tv_status2).setOnClickListener {
                            DeleteBill(bean.goods_id)
                            val adapter = findViewById<ListView>(R.id.lv_wodesongpai).adapter as ListAdapter<MyGoodsListBean>
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        // A refresh clears the list, goes back to page 1 and clears the no-more-data state, so
        // loading can start over.
        findViewById<SmartRefreshLayout>(R.id.srl_wodesongpai).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                val adapter = findViewById<ListView>(R.id.lv_wodesongpai).adapter as ListAdapter<MyGoodsListBean>
                adapter.clear()
                listGeneration++
                page = 1
                isLastPage = false
                findViewById<SmartRefreshLayout>(R.id.srl_wodesongpai).resetNoMoreData()
                initData()
            }
        })
        // The page is increased before the check. A load-more after the last page therefore only
        // ends with the no-more-data state and sends no request.
        findViewById<SmartRefreshLayout>(R.id.srl_wodesongpai).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                page++
                if (isLastPage) {
                    findViewById<SmartRefreshLayout>(R.id.srl_wodesongpai).finishLoadmoreWithNoMoreData()
                } else {
                    initData()
                }
            }
        })
    }

    /**
     * Passes the goods id under the extra key "id".
     */
    fun intentDetail(order_id: String, clazz: Class<Any>){
        startActivity(Intent(context, clazz).putExtra("id", order_id))
    }

    /**
     * Opens FbPaiPinAct in edit mode for the given goods id.
     */
    fun intent(info_id:String){
        startActivity(Intent(context,FbPaiPinAct::class.java)
                .putExtra("info_id",info_id)
                .putExtra("auction_type","edit")
                .putExtra("flag",1))
    }

    /**
     * Sends the goods id with the up/down code i (this class passes 1 or 2) as a signed request,
     * toasts the server's message and, once done, takes the item off this tab's list.
     */
    fun is_up(order_id: String,i:Int) {
        val token = App.getInstance().userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val key = MD5.md5(token + timestamp)
        addSub().add(HttpClient.open().doGoodsUp(key, token, timestamp, i, order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this){
                    override fun next(result: Any?, response: BaseResponse<Any>) {
                        showToast(response.msg)
                        remove(order_id)
                    }
                }))}

    /**
     * Sends a signed delete request for the goods id; once deleted, the item leaves the list.
     */
    fun DeleteBill(goods_id:String) {
        val token = App.getInstance().userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val key = MD5.md5(token + timestamp)
        addSub().add(HttpClient.open().doMyGoodsDelete(key, token, timestamp,goods_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this){
                    // The success toast is a fixed text and does not use the response.
                    override fun next(result: Any?, response: BaseResponse<Any>) {
                        showToast("删除成功")
                        remove(goods_id)
                    }
                }))}

    private fun remove(goods_id: String) {
        val adapter = findViewById<ListView>(R.id.lv_wodesongpai).adapter as ListAdapter<MyGoodsListBean>
        adapter.removeWithNotifyDataSetChanged(adapter.data.firstOrNull { it.goods_id == goods_id })
    }
}
