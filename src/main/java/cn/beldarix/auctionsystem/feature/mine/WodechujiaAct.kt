/*
 * Lists the user's bids, filtered by two independent values: status, chosen by the tab layout, and
 * type, chosen by the pmh and tttb buttons. The first load, every tab selection, each button press
 * and pull-to-refresh all call initData. initData signs a bidList request with the token and
 * current time, then replaces the adapter's contents with the result. initEvent must run before
 * the first initData, because initData casts the adapter that initEvent installs. The row binder
 * reads status and type to choose the detail screen, the status label and the price label.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.BidListBean
import cn.beldarix.auctionsystem.feature.home.PaipinDetailAct
import cn.beldarix.auctionsystem.feature.home.TttbDetailAct
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import kotlinx.android.synthetic.main.wd_wodechujia.*

import rx.android.schedulers.AndroidSchedulers

class WodechujiaAct : BaseAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wd_wodechujia)
        tab_content.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Tab text is matched literally; text matching none of the three leaves status
                // unchanged, and p0 must be non-null.
                when (p0!!.text) {
                    "参拍中" -> status = CANPAIZHONG
                    "已拍下" -> status = YIPAIXIA
                    "未拍中" -> status = WEIPAIZHONG
                }
                // Reloads on every selection; reselecting the current tab does nothing because
                // onTabReselected is empty.
                initData()
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
        })
        // Must precede initData, which expects lv_wodechujia's adapter to be a ListAdapter
        // already.
        initEvent()
        initData()
    }

    private fun initData() {
        val adapter = lv_wodechujia.adapter as ListAdapter<BidListBean>
        val userBean = App.getInstance().userBean
        val token = userBean.token
        val timeStamp = System.currentTimeMillis().toString()
        // The sign is the MD5 of the token followed by the millisecond timestamp string; for token
        // "abc" and time "123" the hashed input is "abc123".
        val sign = MD5.md5(token + timeStamp)
        addSub().add(HttpClient.open()
                .bidList(sign, token, timeStamp, status, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<ArrayList<BidListBean>>(this) {
                    override fun next(result: ArrayList<BidListBean>?, response: BaseResponse<ArrayList<BidListBean>>?) {
                        // Clearing before adding makes each response replace the list rather than
                        // append to it.
                        adapter.clear()
                        adapter.addData(result)
                        // Stops the refresh indicator, whether the reload came from a pull, a tab
                        // or a type button.
                        srl_wodechujia.finishRefresh()

                    }
                }))
    }

    private fun initEvent() {
        lv_wodechujia.adapter = object : ListAdapter<BidListBean>(R.layout.wd_wodechujia_item, context) {
            @SuppressLint("SetTextI18n")
            override fun initView(v: View, bean: BidListBean) {
                v.setOnClickListener {
                    // type is read when the row is clicked, so PMH rows open PaipinDetailAct and
                    // all others open TttbDetailAct.
                    if (type == PMH) {
                        startActivity(Intent(v.context, PaipinDetailAct::class.java)
                                .putExtra("id", bean.goods_id))
                    } else {
                        startActivity(Intent(v.context, TttbDetailAct::class.java)
                                .putExtra("id", bean.goods_id))
                    }
                }
                v.findViewById<TextView>(R.id.chujia_dangqianjia).text = "${bean.current_price}${bean.currency}"
                v.findViewById<TextView>(R.id.chujia_qipaijia).text = "${bean.start_price}${bean.currency}"
                Glide.with(v.context)
                        .load(bean.img_url)
                        .asBitmap()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .into(v.findViewById<ImageView>(R.id.chujia_goods_iv))
                // A null or blank lot number hides the whole lot row instead of showing empty
                // text.
                if (bean.auction_goods_num == null || bean.auction_goods_num!!.isBlank()) {
                    v.findViewById<LinearLayout>(R.id.ll_lot).visibility = View.GONE
                } else {
                    v.findViewById<LinearLayout>(R.id.ll_lot).visibility = View.VISIBLE
                    v.findViewById<TextView>(R.id.chujia_lot).text = bean.auction_goods_num

                }
                // Only PMH rows show a status label; codes "0" to "3" get their own text, while
                // "4" and any other code share one fallback label.
                if (type == PMH) {
                    v.findViewById<TextView>(R.id.chujia_status).visibility = View.VISIBLE
                    v.findViewById<TextView>(R.id.chujia_status).text =
                            when (bean.status) {
                                "0" -> "待拍"
                                "1" -> "在拍"
                                "2" -> "流拍"
                                "3" -> "成交"
                                "4" -> "未知"
                                else -> "未知"
                            }
                } else {
                    v.findViewById<TextView>(R.id.chujia_status).visibility = View.GONE
                }
                // CANPAIZHONG puts back the layout's label text and adds its own icon; YIPAIXIA and
                // WEIPAIZHONG relabel it identically with the same other icon. The padding of 5 is
                // in pixels.
                when (status) {
                    CANPAIZHONG -> {
                        val nor = v.resources.getDrawable(R.mipmap.wd_wodechujia_dangqianjia)
                        v.findViewById<TextView>(R.id.tv_current).text = "当前价"
                        v.findViewById<TextView>(R.id.tv_current).setCompoundDrawablesWithIntrinsicBounds(nor, null, null, null)
                        v.findViewById<TextView>(R.id.tv_current).compoundDrawablePadding = 5
                    }
                    YIPAIXIA -> {
                        val nor = v.resources.getDrawable(R.mipmap.wd_maijia_zhangdan_wodezhangdan_luochuijia)
                        v.findViewById<TextView>(R.id.tv_current).text = "落槌价"
                        v.findViewById<TextView>(R.id.tv_current).setCompoundDrawablesWithIntrinsicBounds(nor, null, null, null)
                        v.findViewById<TextView>(R.id.tv_current).compoundDrawablePadding = 5
                    }
                    WEIPAIZHONG -> {
                        val nor = v.resources.getDrawable(R.mipmap.wd_maijia_zhangdan_wodezhangdan_luochuijia)
                        v.findViewById<TextView>(R.id.tv_current).text = "落槌价"
                        v.findViewById<TextView>(R.id.tv_current).setCompoundDrawablesWithIntrinsicBounds(nor, null, null, null)
                        v.findViewById<TextView>(R.id.tv_current).compoundDrawablePadding = 5
                    }
                }
                v.findViewById<TextView>(R.id.chujia_title).text = bean.name
            }
        }
        srl_wodechujia.setOnRefreshListener {
            initData()
        }
        // Load-more is off because each initData fetches the whole list in one request.
        srl_wodechujia.setEnableLoadmore(false)
    }

    /**
     * Highlights the PMH button, dims the other, switches type to PMH and reloads.
     */
    fun pmh(v: View) {
        tv_pmh.setBackgroundResource(R.drawable.bg_wodechujia_select_pmh)
        tv_tttb.setBackgroundResource(R.drawable.bg_wodechujia_nor_tttb)
        tv_pmh.setTextColor(resources.getColor(R.color.white))
        tv_tttb.setTextColor(resources.getColor(R.color.blackText))
        type = PMH
        initData()
    }

    /**
     * Mirror of pmh: highlights the TTTB button, sets type to TTTB and reloads.
     */
    fun tttb(v: View) {
        tv_pmh.setBackgroundResource(R.drawable.bg_wodechujia_nor_pmh)
        tv_tttb.setBackgroundResource(R.drawable.bg_wodechujia_select_tttb)
        tv_pmh.setTextColor(resources.getColor(R.color.blackText))
        tv_tttb.setTextColor(resources.getColor(R.color.white))
        type = TTTB
        initData()
    }

    /**
     * Both default to 1, which is CANPAIZHONG for status and PMH for type, the filter used by the
     * first load.
     */
    private var status = 1
    private var type = 1

    /**
     * These values go straight to bidList as status and type; PMH and CANPAIZHONG share 1 but
     * belong to different fields.
     */
    companion object {
        const val CANPAIZHONG = 1
        const val YIPAIXIA = 2
        const val WEIPAIZHONG = 3
        const val PMH = 1
        const val TTTB = 2
    }
}
