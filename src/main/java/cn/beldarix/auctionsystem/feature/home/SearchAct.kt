/*
 * Runs keyword searches for auction items and auction companies, and shows the results in two
 * panels switched by tabs. The item search is a single request whose result replaces the grid
 * adapter each time, ordered by the chosen sort type. The company search is paged: it appends each
 * page to one list adapter and shares page and isLastPage with the refresh and load-more
 * listeners. Submitting a keyword through search(View) runs the item search and restarts the
 * company search from page 1 on an emptied list. The selected tab is stored in current, which only
 * decides whether an empty result shows a toast.
 */
package cn.beldarix.auctionsystem.feature.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.SearchCompanyListBean
import cn.beldarix.auctionsystem.beans.SearchResultListBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

/**
 * Holds the shared search state: the last submitted keyword, the item sort type, the company
 * paging position and the visible tab.
 */
class SearchAct : BaseAct() {
    /**
     * Set to true once page passes response.totalpage; the load-more listener then stops sending
     * requests.
     */
    private var isLastPage = false
    /**
     * Only search(View) updates this. Refresh, load-more and the sort buttons reuse the last
     * submitted keyword, so text typed but not submitted is ignored.
     */
    private var keyword = ""
    /**
     * The next company page to request. It starts at 1 and advances only after a non-empty result.
     */
    private var page = 1
    /**
     * Advances whenever the company list restarts from page 1; responses of earlier requests are
     * ignored.
     */
    private var companyRequest = 0
    /**
     * Sent to searchGoods as its decimal string and holds one of DEFAULT, TIME or PRICE.
     */
    private var listType = DEFAULT

    /**
     * Mirrors the selected tab as PAIPIN (4) or COMPANY (5) and starts as 4.
     */
    var current = 4

    /**
     * Values 1 to 3 are item sort types and values 4 and 5 are the tab markers compared with
     * current.
     */
    companion object {
        const val DEFAULT = 1
        const val TIME = 2
        const val PRICE = 3
        const val PAIPIN = 4
        const val COMPANY = 5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ss_shouyesousuo)
        initView()
    }

    private fun initView() {
        val searchCompany = findViewById<ListView>(R.id.search_company)

        // The company adapter is created once here. searchCompany appends to it and search(View)
        // clears it, so it must exist before any request runs.
        searchCompany.adapter = object :
            ListAdapter<SearchCompanyListBean>(R.layout.ss_shouyesousuo_paimaigongsi_item, context) {
            override fun initView(v: View, bean: SearchCompanyListBean) {
                Glide
                    .with(v.context)
                    .load(bean.company_logo)
                    .asBitmap()
                    .placeholder(R.drawable.default_placeholder)
                    .error(R.drawable.default_placeholder)
                    .into(v.findViewById(R.id.company_iv_logo) as ImageView)
                v.findViewById<TextView>(R.id.company_tv_name).text = bean.company_name
                v.findViewById<TextView>(R.id.company_tv_address).text = bean.place
                v.findViewById<TextView>(R.id.company_tv_mail).text = bean.mail
                v.findViewById<TextView>(R.id.company_tv_phone).text = bean.phone
                v.setOnClickListener {
                    startActivity(
                        Intent(v.context, CompanyDetailAct::class.java)
                            .putExtra(CompanyDetailAct.CompanyId, bean.id)
                    )
                }
            }
        }

        // Pull-to-refresh clears the no-more-data mark, the paging state and the list before it
        // fetches page 1 again.
        findViewById<SmartRefreshLayout>(R.id.search_company_content_srl).setOnRefreshListener {
            findViewById<SmartRefreshLayout>(R.id.search_company_content_srl).resetNoMoreData()
            page = 1
            isLastPage = false
            companyRequest++
            (searchCompany.adapter as ListAdapter<SearchCompanyListBean>).clear()
            searchCompany()
        }

        // Once the last page has loaded, load-more only shows the no-more-data state and sends no
        // request.
        findViewById<SmartRefreshLayout>(R.id.search_company_content_srl).setOnLoadmoreListener {
            if (isLastPage) {
                findViewById<SmartRefreshLayout>(R.id.search_company_content_srl).finishLoadmoreWithNoMoreData()
            } else {
                searchCompany()
            }
        }

        // The item panel has no paging, so a refresh repeats the whole request with the current
        // keyword and listType.
        findViewById<SmartRefreshLayout>(R.id.search_paipin_srl).setOnRefreshListener {
            search()
        }
        findViewById<TabLayout>(R.id.search_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Tabs are matched by their label text. Any other label leaves current and the panel
            // visibility unchanged.
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.text) {
                    "拍品" -> {
                        current = 4
                        findViewById<LinearLayout>(R.id.search_paipin_content_ll).visibility = View.VISIBLE
                        findViewById<SmartRefreshLayout>(R.id.search_company_content_srl).visibility = View.GONE
                    }
                    "拍卖公司" -> {
                        current = 5
                        findViewById<LinearLayout>(R.id.search_paipin_content_ll).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.search_company_content_srl).visibility = View.VISIBLE
                    }
                }
            }
        })

    }

    /**
     * Hides the keyboard, then refreshes both panels for the new keyword whichever tab is visible.
     * The company side resets paging and empties the adapter so the new results do not mix with
     * the old ones.
     */
    fun search(v: View) {
        keyword = findViewById<EditText>(R.id.search_text).text.toString()
        hideSoft(v)
        search()
        findViewById<SmartRefreshLayout>(R.id.search_company_content_srl).resetNoMoreData()
        page = 1
        isLastPage = false
        companyRequest++
        (findViewById<ListView>(R.id.search_company).adapter as ListAdapter<SearchCompanyListBean>).clear()
        searchCompany()
    }

    fun search() {
        addSub().add(
            HttpClient.open().searchGoods(keyword, listType.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<ArrayList<SearchResultListBean>>(this) {

                    // finishRefresh runs before the empty check so the spinner also stops when
                    // nothing is found.
                    override fun next(
                        result: ArrayList<SearchResultListBean>,
                        response: BaseResponse<ArrayList<SearchResultListBean>>
                    ) {
                        findViewById<SmartRefreshLayout>(R.id.search_paipin_srl).finishRefresh()
                        // An empty result empties the grid. The toast appears only while the item
                        // tab is showing.
                        if (result.isEmpty()) {
                            (findViewById<GridView>(R.id.search_paipin_lv).adapter as ListAdapter<*>?)?.clear()
                            if (current == PAIPIN)
                                showToast(response.msg)
                            return
                        }
                        // 拍品
                        findViewById<GridView>(R.id.search_paipin_lv).adapter =
                                object : ListAdapter<SearchResultListBean>(
                                    R.layout.ss_shouyesousuo_paipin_item,
                                    this@SearchAct.context
                                ) {
                                    @SuppressLint("SetTextI18n")
                                    override fun initView(
                                        v: View,
                                        bean: SearchResultListBean
                                    ) {
                                        Glide
                                            .with(v.context)
                                            .load(bean.img_url)
                                            .asBitmap()
                                            .placeholder(R.drawable.default_placeholder)
                                            .error(R.drawable.default_placeholder)
                                            .into(v.findViewById(R.id.iv_goods_logo) as ImageView)
                                        v.findViewById<TextView>(R.id.tv_title).text = bean.name
                                        // Joins the currency and the start price with a space, so
                                        // a currency "¥" and a start_price of 100 display as "¥
                                        // 100".
                                        v.findViewById<TextView>(R.id.tv_start_price).text =
                                                bean.currency + ' ' + bean.start_price
                                        v.findViewById<TextView>(R.id.tv_finish_time).text =
                                                bean.end_time
                                        v.setOnClickListener {
                                            startActivity(
                                                Intent(this@SearchAct.context, PaipinDetailAct::class.java)
                                                    .putExtra("id", bean.id)
                                            )
                                        }
                                    }
                                }
                        // A new adapter is installed on every response, so the grid only ever
                        // shows the latest result set.
                        val searchPaipinLv =
                            findViewById<GridView>(R.id.search_paipin_lv).adapter as ListAdapter<SearchResultListBean>
                        searchPaipinLv.addData(result)
                    }
                })
        )
    }

    private fun searchCompany() {
        val request = companyRequest
        addSub().add(
            HttpClient.open().searchCompany(keyword, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<ArrayList<SearchCompanyListBean>>(this) {
                    override fun next(
                        result: ArrayList<SearchCompanyListBean>?,
                        response: BaseResponse<ArrayList<SearchCompanyListBean>>
                    ) {
                        // This callback serves both refresh and load-more, so both indicators are
                        // finished whichever one started the request.
                        findViewById<SmartRefreshLayout>(R.id.search_company_content_srl).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.search_company_content_srl).finishLoadmore()
                        if (request != companyRequest) {
                            return
                        }

                        // A null or empty page leaves page and isLastPage unchanged, so a later
                        // load-more asks for the same page again.
                        if (result == null || result.size == 0) {
                            // 拍卖公司
                            if (current == COMPANY)
                                showToast(response.msg)
                            return
                        }
                        val searchCompany =
                            findViewById<ListView>(R.id.search_company).adapter as ListAdapter<SearchCompanyListBean>
                        searchCompany.addData(result)
                        // Example: with totalpage 3, loading page 1 makes page 2. Loading page 3
                        // makes page 4, which is greater than 3, so isLastPage becomes true.
                        page++
                        if (page > response.totalpage) {
                            isLastPage = true
                        }
                    }
                }))
    }

    //默认排序
    fun defaultListType(v: View) {
        // Clears every sort highlight first, so only the default control ends up marked in
        // mainBlue.
        resetAll()
        findViewById<TextView>(R.id.tv_type_default).setTextColor(resources.getColor(R.color.mainBlue))
        listType = DEFAULT
        hideSoft(v)
        search()
    }

    //时间排序
    fun timeListType(v: View) {
        // Resets the other controls, then marks time with the ic_x_l icon and mainBlue text before
        // it repeats the item search.
        resetAll()
        findViewById<ImageView>(R.id.iv_type_time).setImageResource(R.mipmap.ic_x_l)
        findViewById<TextView>(R.id.tv_type_time).setTextColor(resources.getColor(R.color.mainBlue))
        // Only the item request uses the sort type; the company results are not reloaded.
        listType =
            TIME
        hideSoft(v)
        search()
    }

    //价格排序
    fun priceListType(v: View) {
        // Works the same way as timeListType, but sends PRICE and highlights the price controls.
        resetAll()
        findViewById<ImageView>(R.id.iv_type_price).setImageResource(R.mipmap.ic_x_l)
        findViewById<TextView>(R.id.tv_type_price).setTextColor(resources.getColor(R.color.mainBlue))
        listType = PRICE
        hideSoft(v)
        search()
    }

    /**
     * Returns all three sort controls to blackText and the two icons to ic_x_h, and callers then
     * highlight the one they chose.
     */
    private fun resetAll() {
        findViewById<TextView>(R.id.tv_type_default).setTextColor(resources.getColor(R.color.blackText))
        findViewById<TextView>(R.id.tv_type_time).setTextColor(resources.getColor(R.color.blackText))
        findViewById<TextView>(R.id.tv_type_price).setTextColor(resources.getColor(R.color.blackText))
        findViewById<ImageView>(R.id.iv_type_time).setImageResource(R.mipmap.ic_x_h)
        findViewById<ImageView>(R.id.iv_type_price).setImageResource(R.mipmap.ic_x_h)
    }


}
