/*
 * Shows the user's favorited items as two separately paged lists, pmh and tttb, inside one
 * fragment whose two tab buttons toggle which refresh container is visible. Each list keeps its
 * own page counter and last-page flag. A list's loader signs a request with the stored token and
 * the current time, appends the returned page to that list's adapter and then advances the
 * counter. Pull-to-refresh resets a list to page 1 before loading, load-more fetches the next page
 * until the flag is set, and a row's cancel button unfavorites the item on the server and then
 * removes the row locally.
 */
package cn.beldarix.auctionsystem.feature.favorite

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseFragment
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.FavAucListBean
import cn.beldarix.auctionsystem.beans.FavTttbListBean
import cn.beldarix.auctionsystem.feature.home.PaipinDetailAct
import cn.beldarix.auctionsystem.feature.home.TttbDetailAct
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import kotlinx.android.synthetic.main.frag_favorite.view.*

import rx.android.schedulers.AndroidSchedulers

//首次进入时,默认显示拍卖会 加载第一页
//再次点击拍卖会 不再重新加载
//第一次点击通天塔时 加载通天塔的列表
//登录或退出登录(RxEvent action 0)后 两个列表都从第一页重新开始
class FavoriteFragment : BaseFragment() {

    /**
     * Paging state of the tttb list: page is the next 1-based page to request, and isLastPage
     * turns true once page passes the server's totalpage.
     */
    var isLastPage = false
    /**
     * The same paging state for the pmh list, kept apart so that loading one list never moves the
     * other's position.
     */
    var isLastPage_pmh = false
    var page = 1
    var page_pmh = 1
    /**
     * When true, the next tv_pmh click reloads the pmh list at the current page_pmh. It starts
     * false because onViewCreated has already loaded the pmh list.
     */
    private var isFirstClick = false
    /**
     * Starts true so the first tv_tttb click triggers the initial tttb load. The click clears it,
     * and the action-0 event sets it again, so the tttb reload waits until that tab is opened.
     */
    private var isFirstClickTTTB = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with no parent, so the container passed in is not used for the root view's
        // layout parameters.
        return View.inflate(context, R.layout.frag_favorite, null)

    }


    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initView(rootView!!)
        initPmhFavoriteList(rootView)
        // Action 0 resets every paging field and empties both adapters before reloading. Without
        // the clears, the new first page would be appended after the old rows.
        initRxBus { event ->
            if (event.action == 0) {
                page = 1
                page_pmh = 1
                isLastPage = false
                isLastPage_pmh = false
                isFirstClickTTTB = true
                rootView.srl_tttb.resetNoMoreData()
                rootView.srl_pmh.resetNoMoreData()
                (rootView.listview_tttb.adapter as ListAdapter<FavTttbListBean>).clear()
                (rootView.listview_pmh.adapter as ListAdapter<FavAucListBean>).clear()
                // Only the pmh list reloads here, which also makes its container visible. The tttb
                // list waits for the next tab click through isFirstClickTTTB.
                initPmhFavoriteList(rootView)
            }
        }
    }

    private fun initView(rootView: View) {
        rootView.tv_pmh.setOnClickListener {
            rootView.srl_tttb.visibility = View.GONE
            rootView.srl_pmh.visibility = View.VISIBLE
            rootView.tv_pmh.setBackgroundResource(R.drawable.rc_bg_sidebar_check)
            rootView.tv_pmh.setTextColor(resources.getColor(R.color.white))
            rootView.tv_tttb.setBackgroundResource(R.drawable.rc_bg_right)
            rootView.tv_tttb.setTextColor(resources.getColor(R.color.blackText))
            // Reloads only if flagged; otherwise switching back keeps the rows and page position
            // already loaded.
            if (isFirstClick) {
                initPmhFavoriteList(rootView)
                isFirstClick = false
            }
        }

        rootView.tv_tttb.setOnClickListener {
            rootView.srl_tttb.visibility = View.VISIBLE
            rootView.srl_pmh.visibility = View.GONE
            rootView.tv_pmh.setBackgroundResource(R.drawable.rc_bg_sidebar)
            rootView.tv_pmh.setTextColor(resources.getColor(R.color.blackText))
            rootView.tv_tttb.setBackgroundResource(R.drawable.rc_bg_right_check)
            rootView.tv_tttb.setTextColor(resources.getColor(R.color.white))
            if (isFirstClickTTTB) {
                initTttbFavoriteList(rootView)
                isFirstClickTTTB = false
            }
        }

        // Order matters: the counter and flag are reset and the adapter is cleared before the
        // request, so page 1 replaces the list instead of being appended to it.
        rootView.srl_tttb.setOnRefreshListener {
            rootView.srl_tttb.resetNoMoreData()
            page = 1
            isLastPage = false
            (rootView.listview_tttb.adapter as ListAdapter<FavTttbListBean>).clear()
            initTttbFavoriteList(rootView)
        }
        rootView.srl_tttb.setOnLoadmoreListener {
            // After the last page, no request is made and the footer shows no more data.
            // resetNoMoreData in the refresh handler undoes this.
            if (isLastPage) {
                rootView.srl_tttb.finishLoadmoreWithNoMoreData()
            } else {
                initTttbFavoriteList(rootView)
            }
        }


        rootView.srl_pmh.setOnRefreshListener {
            rootView.srl_pmh.resetNoMoreData()
            page_pmh = 1
            isLastPage_pmh = false
            (rootView.listview_pmh.adapter as ListAdapter<FavAucListBean>).clear()
            initPmhFavoriteList(rootView)
        }
        rootView.srl_pmh.setOnLoadmoreListener {
            if (isLastPage_pmh) {
                rootView.srl_pmh.finishLoadmoreWithNoMoreData()
            } else {
                initPmhFavoriteList(rootView)
            }
        }


        // Binds each pmh row. Tapping the row opens PaipinDetailAct with goods_id as the "id"
        // extra, the text fields come straight from the bean, and the cancel button unfavorites
        // the item.
        rootView.listview_pmh.adapter = object : ListAdapter<FavAucListBean>(R.layout.item_pmh_fav, context) {
            override fun initView(v: View, bean: FavAucListBean?) {
                v.setOnClickListener {
                    startActivity(Intent(v.context, PaipinDetailAct::class.java).putExtra("id",bean?.goods_id))
                }
                v.findViewById<TextView>(R.id.pm_time_text_pmh)?.text = bean?.start_time
                v.findViewById<TextView>(R.id.tv_name_pmh)?.text = bean?.name
                v.findViewById<TextView>(R.id.tv_lot_pmh)?.text = bean?.auction_goods_num
                // A null field in these templates is rendered as the text null; for example, a
                // missing currency shows as "100 null".
                v.findViewById<TextView>(R.id.tv_qpj_pmh)?.text = "${bean?.start_price} ${bean?.currency}"
                v.findViewById<TextView>(R.id.tv_ygj_pmh)?.text = "${bean?.low_valuation}-${bean?.high_valuation} ${bean?.currency}"
                // Only status strings 0 through 4 set the label. Any other value, or a null bean,
                // leaves tv_daipai_pmh with whatever text it already had.
                when (bean?.status) {
                    "0" -> v.findViewById<TextView>(R.id.tv_daipai_pmh)?.text =  "待拍"
                    "1" -> v.findViewById<TextView>(R.id.tv_daipai_pmh)?.text =  "在拍"
                    "2" -> v.findViewById<TextView>(R.id.tv_daipai_pmh)?.text =  "流拍"
                    "3" -> v.findViewById<TextView>(R.id.tv_daipai_pmh)?.text =  "成交"
                    "4" -> v.findViewById<TextView>(R.id.tv_daipai_pmh)?.text =  "未知"
                }

                // The placeholder drawable shows while the image loads and also stays in place
                // when loading fails.
                Glide.with(v.context).load(bean?.img_url).placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(v.findViewById<ImageView>(R.id.img_paipin_pmh))
                v.findViewById<TextView>(R.id.quxiaosc_text_pmh)?.setOnClickListener {
                    // Source 1 marks a pmh item. The pmh bean goes in the last slot so the success
                    // handler can remove exactly that row, and the tttb slot is null.
                    favoritePost(rootView,1.toString(),bean?.goods_id,null,bean)
                }
            }
        }

        rootView.listview_tttb.adapter = object : ListAdapter<FavTttbListBean>(R.layout.item_tttb_fav, context) {
            override fun initView(v: View, bean: FavTttbListBean?) {
                v.setOnClickListener {
                    startActivity(Intent(v.context, TttbDetailAct::class.java).putExtra("id",bean?.goods_id))
                }
                // The price label reads 落槌价 only for status 3 and 当前价 for 0, 1, 2 and 4. Any other
                // value leaves the label unchanged.
                when (bean?.status) {
                    "0" -> v.findViewById<TextView>(R.id.tv_dqj_tip_tttb)?.text =  "当前价"
                    "1" -> v.findViewById<TextView>(R.id.tv_dqj_tip_tttb)?.text =  "当前价"
                    "2" -> v.findViewById<TextView>(R.id.tv_dqj_tip_tttb)?.text =  "当前价"
                    "3" -> v.findViewById<TextView>(R.id.tv_dqj_tip_tttb)?.text =  "落槌价"
                    "4" -> v.findViewById<TextView>(R.id.tv_dqj_tip_tttb)?.text =  "当前价"
                }
                v.findViewById<TextView>(R.id.pm_time_text_tttb)?.text = bean?.end_time
                v.findViewById<TextView>(R.id.tv_name_tttb)?.text = bean?.name
                v.findViewById<TextView>(R.id.tv_qpj_tttb)?.text = "${bean?.start_price} ${bean?.currency}"
                v.findViewById<TextView>(R.id.tv_dqj_tttb)?.text = "${bean?.current_price} ${bean?.currency}"
                Glide.with(v.context).load(bean?.img_url).placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(v.findViewById<ImageView>(R.id.img_paipin_tttb))

                v.findViewById<TextView>(R.id.quxiaosc_text_tttb)?.setOnClickListener {
                    // Source 2 marks a tttb item, with its bean in the tttb slot and null in the
                    // pmh slot.
                    favoritePost(rootView,2.toString(),bean?.goods_id,bean,null)
                }
            }
        }

    }


    /**
     * Loads the page stored in page for the tttb list and appends it. It also forces the tttb
     * container visible and hides pmh, so every caller switches the visible list.
     */
    private fun initTttbFavoriteList(rootView: View) {
        rootView.srl_tttb.visibility = View.VISIBLE
        rootView.srl_pmh.visibility = View.GONE
        val userBean = App.getInstance().userBean
        val token = userBean.token
        val timestamp = System.currentTimeMillis().toString()
        // The signature is the MD5 of the token concatenated with the millisecond timestamp, and
        // both values are sent with it. Each call therefore builds a fresh signature.
        val sign = MD5.md5(token + timestamp)
        // The subscription is registered through addSub(). doOnTerminate stops both the refresh
        // and load-more indicators whether the stream completes or errors, so neither spinner is
        // left running.
        addSub().add(HttpClient.open().favTttbList(sign, token, timestamp, page)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { rootView.srl_tttb.finishRefresh(); rootView.srl_tttb.finishLoadmore() }
                .subscribe(object : MyObserver<ArrayList<FavTttbListBean>>(this) {
                    override fun next(result: ArrayList<FavTttbListBean>, response: BaseResponse<ArrayList<FavTttbListBean>>) {
                        // An empty page shows the server's message and leaves page unchanged, so
                        // the next load-more asks for the same page again.
                        if (result.size == 0) {
                            showToast(response.msg)
                            return
                        }

                        (rootView.listview_tttb.adapter as ListAdapter<FavTttbListBean>).addData(result)

                        // The counter moves only after a non-empty page is added. With totalpage
                        // 3, loading page 3 makes page 4, which exceeds 3 and sets isLastPage.
                        page++
                        if (page > response.totalpage) {
                            isLastPage = true
                        }
                    }

                })
        )
    }


    /**
     * Pmh counterpart of initTttbFavoriteList, using page_pmh and isLastPage_pmh. It shows the pmh
     * container and hides tttb.
     */
    private fun initPmhFavoriteList(rootView: View) {
        rootView.srl_pmh.visibility = View.VISIBLE
        rootView.srl_tttb.visibility = View.GONE
        val userBean = App.getInstance().userBean
        val token = userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)
        addSub().add(HttpClient.open().favAucList(sign, token, timestamp, page_pmh)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { rootView.srl_pmh.finishRefresh(); rootView.srl_pmh.finishLoadmore() }
                .subscribe(object : MyObserver<ArrayList<FavAucListBean>>(this) {
                    override fun next(result: ArrayList<FavAucListBean>, response: BaseResponse<ArrayList<FavAucListBean>>) {
                        if (result.size == 0) {
                            showToast(response.msg)
                            return
                        }

                        (rootView.listview_pmh.adapter as ListAdapter<FavAucListBean>).addData(result)

                        // Example: with totalpage 1, the first successful load sets page_pmh to 2
                        // and marks the list finished. The next load-more then only shows the
                        // no-more-data footer.
                        page_pmh++
                        if (page_pmh > response.totalpage) {
                            isLastPage_pmh = true
                        }
                    }

                })
        )
    }


    //取消收藏
    fun favoritePost(v:View, source: String, goodsId: String?, bean: FavTttbListBean?, bean2: FavAucListBean?) {
        // Cancels one favorite. source selects which list the item belongs to and which bean to
        // drop, while goodsId is the value sent to the server.
        val userBean = App.getInstance().userBean
        val token = userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)

        // The fourth argument is the constant 2 on every call. The row is removed only inside
        // next, after a response arrives, and on the main thread because of observeOn.
        addSub().add(HttpClient.open().doCollectionGoods(sign,token,timestamp, 2.toString(), source, goodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this) {
                    override fun next(result: Any?, response: BaseResponse<Any>) {

                        // source is compared as a string, so only "1" and "2" remove a row. The
                        // pmh adapter is reached through the synthetic view property and the tttb
                        // adapter through findViewById, both on the fragment's root view.
                        when (source) {
                            1.toString()-> {
                                (v.listview_pmh.adapter as ListAdapter<FavAucListBean>).removeWithNotifyDataSetChanged(bean2)
                            }
                            2.toString()-> {
                                (v.findViewById<ListView>(R.id.listview_tttb).adapter as ListAdapter<FavTttbListBean>).removeWithNotifyDataSetChanged(bean)
                            }
                        }

                    }

                })
        )
    }


}
