/*
 * Shows a paged, sortable, searchable grid of auction items fetched from the server, with a
 * favorite toggle on each item and a button for publishing a new item. onCreate wires every
 * control. The sort headers, the search button and pull-to-refresh all update the shared query
 * fields, reset page to 1, clear the adapter and call initTttbList. Load-more advances page and
 * calls it again. initTttbList signs each request, appends the returned page to the grid adapter
 * and sets isLastPage once page reaches the server's totalpage. favorite sends a collect or
 * uncollect request and, once the server accepts it, flips the item's star and its heart.
 */
package cn.beldarix.auctionsystem.feature.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.TttbListBean
import cn.beldarix.auctionsystem.feature.user.LoginAct
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.getSign

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

/**
 * Query state lives in plain fields that every click handler mutates and that initTttbList reads
 * when it builds its request, so a handler must finish updating them before calling it.
 */
class TttbAct : BaseAct() {

    /**
     * Set by initTttbList when the fetched page is at or beyond totalpage, read by load-more to
     * stop fetching, and cleared by every reset so a new query can page again.
     */
    private var isLastPage = false

    /**
     * Direction flags for the default, starting-price and current-price headers; the two price
     * handlers flip their own flag and set the other two false.
     */
    private var mrAsc = true
    private var startAsc = true
    private var currentAsc = true
    /**
     * 1-based page number sent with each list request; every handler that changes the query puts
     * it back to 1.
     */
    private var page = 1
    /**
     * Keyword and the two sort values passed unchanged to tttbList; they start empty and keep
     * their last value across reloads until a handler overwrites them.
     */
    private var goods_name = ""
    private var startPrice = ""
    private var currentPrice = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tttb)

        // The token is read through getSign(); with an empty token the user is sent to login
        // instead, otherwise the publish screen opens with flag 0.
        findViewById<ImageButton>(R.id.img_btn_upload).setOnClickListener {
            val user = App.getInstance().userBean
            val sign = user.getSign()
            if (sign.token.isEmpty()) {
                showToast(("请先登录再发布拍品"))
                startActivity(Intent(context, LoginAct::class.java))
            } else {
                startActivity(Intent(context, FbPaiPinAct::class.java).putExtra("flag", 0))
            }
        }

        // Highlights the default header and greys both price headers and their arrows. The handler
        // then returns without reloading if mrAsc is already true, which it is on first load;
        // otherwise it clears both price orders, ends with mrAsc false and reloads from page 1.
        findViewById<TextView>(R.id.mr_textview).setOnClickListener {
            findViewById<TextView>(R.id.mr_textview).setTextColor(
                    resources.getColor(
                            R.color.mainBlue
                    )
            )
            findViewById<TextView>(R.id.qpj_text).setTextColor(
                    resources.getColor(
                            R.color.blackText
                    )
            )
            findViewById<TextView>(R.id.current_text).setTextColor(
                    resources.getColor(
                            R.color.blackText
                    )
            )
            findViewById<ImageView>(R.id.qpj_img_s).setImageResource(R.mipmap.ic_s_h)
            findViewById<ImageView>(R.id.qpj_img_x).setImageResource(R.mipmap.ic_x_h)
            findViewById<ImageView>(R.id.current_img_s).setImageResource(R.mipmap.ic_s_h)
            findViewById<ImageView>(R.id.current_img_x).setImageResource(R.mipmap.ic_x_h)
            if (mrAsc)
                return@setOnClickListener
            mrAsc = true
            startPrice = ""
            currentPrice = ""
            if (mrAsc) {
                mrAsc = false
            } else if (!mrAsc) {
                mrAsc = true
            }
            // Same reset as the other query changes: re-enable the load-more footer, restart at
            // page 1, clear isLastPage and empty the adapter so the new results replace the old
            // ones instead of being appended.
            findViewById<SmartRefreshLayout>(R.id.srl_tttb).resetNoMoreData()
            page = 1
            isLastPage = false
            val gridView = findViewById<GridView>(R.id.grid_view_tttb)
            (gridView.adapter as ListAdapter<TttbListBean>).clear()
            initTttbList()
        }
        findViewById<LinearLayout>(R.id.qpj_layout).setOnClickListener {
            findViewById<TextView>(R.id.mr_textview).setTextColor(
                    resources.getColor(
                            R.color.blackText
                    )
            )
            findViewById<TextView>(R.id.qpj_text).setTextColor(
                    resources.getColor(
                            R.color.mainBlue
                    )
            )
            findViewById<TextView>(R.id.current_text).setTextColor(
                    resources.getColor(
                            R.color.blackText
                    )
            )
            findViewById<ImageView>(R.id.current_img_s).setImageResource(R.mipmap.ic_s_h)
            findViewById<ImageView>(R.id.current_img_x).setImageResource(R.mipmap.ic_x_h)
            // Alternates on each click: with startAsc true it sends "desc" and lights the down
            // arrow, then leaves startAsc false so the next click sends "asc" and lights the up
            // arrow. Trace: first click gives desc, second gives asc, third gives desc again.
            when {
                startAsc -> {
                    startAsc = false
                    mrAsc = false
                    currentAsc = false
                    startPrice = "desc"
                    currentPrice = "0"
                    findViewById<ImageView>(R.id.qpj_img_s).setImageResource(R.mipmap.ic_s_h)
                    findViewById<ImageView>(R.id.qpj_img_x).setImageResource(R.mipmap.ic_x_l)
                }
                !startAsc -> {
                    startAsc = true
                    mrAsc = false
                    currentAsc = false
                    startPrice = "asc"
                    currentPrice = "0"
                    findViewById<ImageView>(R.id.qpj_img_s).setImageResource(R.mipmap.ic_s_l)
                    findViewById<ImageView>(R.id.qpj_img_x).setImageResource(R.mipmap.ic_x_h)
                }
            }
            findViewById<SmartRefreshLayout>(R.id.srl_tttb).resetNoMoreData()
            page = 1
            isLastPage = false
            val gridView = findViewById<GridView>(R.id.grid_view_tttb)
            (gridView.adapter as ListAdapter<TttbListBean>).clear()
            initTttbList()

        }
        // Greys the default and starting-price headers, highlights current price, and alternates
        // its order the same way the starting-price header does, starting with "desc".
        findViewById<LinearLayout>(R.id.current_price_layout).setOnClickListener {
            findViewById<ImageView>(R.id.qpj_img_s).setImageResource(R.mipmap.ic_s_h)
            findViewById<ImageView>(R.id.qpj_img_x).setImageResource(R.mipmap.ic_x_h)
            findViewById<TextView>(R.id.mr_textview).setTextColor(
                    resources.getColor(
                            R.color.blackText
                    )
            )
            findViewById<TextView>(R.id.qpj_text).setTextColor(
                    resources.getColor(
                            R.color.blackText
                    )
            )
            findViewById<TextView>(R.id.current_text).setTextColor(
                    resources.getColor(
                            R.color.mainBlue
                    )
            )
            if (currentAsc) {
                currentAsc = false
                mrAsc = false
                startAsc = false
                currentPrice = "desc"
                // Clearing startPrice leaves current price as the only order this client sends.
                startPrice = ""
                findViewById<ImageView>(R.id.current_img_s).setImageResource(R.mipmap.ic_s_h)
                findViewById<ImageView>(R.id.current_img_x).setImageResource(R.mipmap.ic_x_l)
            } else if (!currentAsc) {
                currentAsc = true
                mrAsc = false
                startAsc = false
                currentPrice = "asc"
                startPrice = ""
                findViewById<ImageView>(R.id.current_img_s).setImageResource(R.mipmap.ic_s_l)
                findViewById<ImageView>(R.id.current_img_x).setImageResource(R.mipmap.ic_x_h)
            }
            findViewById<SmartRefreshLayout>(R.id.srl_tttb).resetNoMoreData()
            page = 1
            isLastPage = false
            val gridView = findViewById<GridView>(R.id.grid_view_tttb)
            (gridView.adapter as ListAdapter<TttbListBean>).clear()
            initTttbList()

        }

        // Takes the keyword from the edit box at click time, hides the soft keyboard and reloads
        // page 1 with the current sort still applied.
        findViewById<TextView>(R.id.tv_send_yzm).setOnClickListener {
            goods_name = findViewById<EditText>(R.id.keyword_edit).text.toString()
            hideSoft(findViewById<TextView>(R.id.tv_send_yzm))
            findViewById<SmartRefreshLayout>(R.id.srl_tttb).resetNoMoreData()
            page = 1
            isLastPage = false
            val gridView = findViewById<GridView>(R.id.grid_view_tttb)
            (gridView.adapter as ListAdapter<TttbListBean>).clear()
            initTttbList()
        }


        // Pull-to-refresh keeps the keyword and sort and only restarts paging from page 1.
        findViewById<SmartRefreshLayout>(R.id.srl_tttb).setOnRefreshListener {
            findViewById<SmartRefreshLayout>(R.id.srl_tttb).resetNoMoreData()
            page = 1
            isLastPage = false
            val gridView = findViewById<GridView>(R.id.grid_view_tttb)
            (gridView.adapter as ListAdapter<TttbListBean>).clear()
            initTttbList()
        }
        // page is incremented before the check. Example: with totalpage 3, the fetch of page 3
        // sets isLastPage, so the next pull moves page to 4 and only shows the no-more-data footer
        // without a request.
        findViewById<SmartRefreshLayout>(R.id.srl_tttb).setOnLoadmoreListener {
            page++
            if (isLastPage) {
                findViewById<SmartRefreshLayout>(R.id.srl_tttb).finishLoadmoreWithNoMoreData()
            } else {
                initTttbList()
            }
        }

        val gridView = findViewById<GridView>(R.id.grid_view_tttb)
        // Each grid cell opens the detail screen with the item's id and mirrors the item's
        // favorite state in the heart button's tag, which the click handler below reads and flips.
        gridView.adapter = object : ListAdapter<TttbListBean>(R.layout.item_tttb, context) {
            @SuppressLint("SetTextI18n")
            override fun initView(v: View, bean: TttbListBean) {
                v.setOnClickListener {
                    startActivity(
                            Intent(this@TttbAct.context, TttbDetailAct::class.java).putExtra(
                                    "id",
                                    bean.id
                            )
                    )
                }
                // star 0 means not favorited and star 1 means favorited; the Boolean tag records
                // this state so a click can toggle it without asking the server.
                when (bean.star) {
                    0 -> {
                        v.findViewById<ImageButton>(R.id.ibtn_favorite)
                                .setImageResource(R.mipmap.ic_favorite_nor)
                        v.findViewById<ImageButton>(R.id.ibtn_favorite).tag = false
                    }
                    1 -> {
                        v.findViewById<ImageButton>(R.id.ibtn_favorite)
                                .setImageResource(R.mipmap.ic_favorite_checked)
                        v.findViewById<ImageButton>(R.id.ibtn_favorite).tag = true
                    }
                }
                // Currency and price are joined with a space, e.g. currency "¥" and start_price
                // "100" give "¥ 100".
                v.findViewById<TextView>(R.id.tv_start_price).text =
                        bean.currency + " " + bean.start_price

                v.findViewById<TextView>(R.id.tv_current_price).text =
                        bean.currency + " " + bean.current_price
                v.findViewById<TextView>(R.id.tv_title).text = bean.chinese_name
                // Loads only the first image of the item, showing the default placeholder while it
                // loads and if loading fails.
                Glide.with(this@TttbAct.context)
                        .load(bean.img[0])
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .into(v.findViewById<ImageView>(R.id.iv_goods_logo))
                // Without a token only a toast is shown and nothing changes. Otherwise the request
                // is sent, and the icon follows once the server has accepted it.
                v.findViewById<ImageButton>(R.id.ibtn_favorite).setOnClickListener {
                    val user = App.getInstance().userBean
                    val token = user.token
                    if (token.isEmpty()) {
                        showToast("登录后才能收藏，请先登录")
                    } else {
                        // A true tag means the item is currently favorited, so this branch sends
                        // type 2; the else branch sends type 1.
                        if (v.findViewById<ImageButton>(R.id.ibtn_favorite).tag as Boolean) {
                            favorite(2, bean)
                        } else {
                            favorite(1, bean)

                        }
                    }

                }
            }
        }
        initTttbList()
    }

    /**
     * Sends one collect (type 1) or uncollect (type 2) request for the item, signed in the same
     * way as the list request.
     */
    fun favorite(type: Int, bean: TttbListBean) {
        val user = App.getInstance().userBean
        val token = user.token
        val timestamp = System.currentTimeMillis().toString()
        // request signature: MD5 of token followed by timestamp
        val sign = MD5.md5(token + timestamp.toString())

        // Once the server accepts, the item's star follows and the grid redraws its heart from
        // it; a refusal leaves both as they were. The subscription is registered through addSub().
        addSub().add(HttpClient.open()
                .doCollectionGoods(sign, token, timestamp, type.toString(), "2", bean.id)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this@TttbAct) {
                    override fun next(result: Any?, response: BaseResponse<Any>?) {
                        bean.star = if (type == 1) 1 else 0
                        (findViewById<GridView>(R.id.grid_view_tttb).adapter as ListAdapter<TttbListBean>).notifyDataSetChanged()
                    }
                })
        )
    }

    /**
     * Fetches the page given by page with the current keyword and sort, and appends the result to
     * whatever the adapter already holds; callers must clear the adapter first when starting a new
     * query.
     */
    private fun initTttbList() {
        val user = App.getInstance().userBean
        val token = user.token
        val timestamp = System.currentTimeMillis().toString()
        // request signature: MD5 of token followed by timestamp
        val sign = MD5.md5(token + timestamp.toString())
        addSub().add(HttpClient.open()
                .tttbList(sign, token, timestamp, page, goods_name, startPrice, currentPrice)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<ArrayList<TttbListBean>>(this@TttbAct) {
                    override fun next(
                            result: ArrayList<TttbListBean>,
                            response: BaseResponse<ArrayList<TttbListBean>>
                    ) {
                        // Both refresh and load-more can trigger this call, so both indicators are
                        // stopped whichever one started it.
                        findViewById<SmartRefreshLayout>(R.id.srl_tttb).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl_tttb).finishLoadmore()
                        val size = result.size
                        // An empty page adds nothing and shows the server's msg; isLastPage is
                        // left unchanged.
                        if (size == 0) {
                            showToast(response.msg)
                        } else {
                            val gridView = findViewById<GridView>(R.id.grid_view_tttb)
                            (gridView.adapter as ListAdapter<TttbListBean>).addData(result)
                            // Example: page 2 with totalpage 2 sets isLastPage, so the next
                            // load-more stops without another request.
                            if (page >= response.totalpage)
                                isLastPage = true
                        }

                    }
                })

        )
    }

}
