/*
 * Shows one auction's detail screen: a header filled from an auction-detail request, a countdown
 * to the start time, and a paged, sortable, searchable list of its lots with a favourite toggle
 * per row. onCreate reads the auction id and calls init, which wires the buttons, sets the list
 * adapter, requests the header and loads the first page. The header request lands in initView,
 * which also starts the countdown that initTime keeps updating once a second through handler. The
 * page number, keyword, sort flags and listGen are shared by every list reload, so each button
 * sets them before calling initPaipinList, and listGen makes only the newest page-1 load count.
 */
package cn.beldarix.auctionsystem.feature.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.AucDetailBean
import cn.beldarix.auctionsystem.beans.GoodsBean
import cn.beldarix.auctionsystem.feature.user.LoginAct
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import evvolin.com.R

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_pmh_detail.*

import rx.android.schedulers.AndroidSchedulers

class PmhDetailAct : BaseAct() {

    /**
     * Set once in onCreate from the launching intent; sent with every request and passed on to the
     * screens this one opens.
     */
    private lateinit var aucId: String
    private var pmhType = ""
    /**
     * Next page to request; starts at 1 and initPaipinList raises it only after a non-empty page
     * arrives.
     */
    private var page = 1
    /**
     * Copied from keyword_edit only when search or a sort header is tapped, so text typed without
     * tapping is not used by refresh or load-more.
     */
    private var keyword = ""
    /**
     * Sent unchanged as the source argument of every favourite request.
     */
    private val source = "1"
    /**
     * Sort direction flags; each tap on a header inverts its flag before reloading, so the first
     * tap on the lot header gives "desc" while the first tap on price or views gives "asc".
     */
    private var lotAsc = true
    private var priceAsc = false
    private var visiteAsc = false
    /**
     * Set once a page number passes the server's total page count; load-more then only reports
     * that there is no more data.
     */
    private var isLastPage = false

    // 排序切换 1：lot前导排序，2：起拍价排序，3：围观前导排序
    private var paiXuType = 1
    /**
     * Generation counter for list loads; only page-1 loads raise it, and a response whose captured
     * value no longer matches is dropped.
     */
    private var listGen = 0

    /**
     * Each message carries a time string in obj; handling it redraws the countdown, and initTime
     * may post the next tick back to this same handler.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // handleMessage calls toString on obj, so a message without obj would throw here.
            initTime(msg.obj.toString())
        }

    }


    /**
     * Redraws the countdown fields from the given time and posts itself again after one second, so
     * the loop ends only when the time is reached or onDestroy clears the queue.
     */
    private fun initTime(end_time: String) {
        // 设置结束时间
        val endDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(end_time)

        // 获取当前时间的时间戳
        val currentTimeStamp = Date()

        // 计算时间差，并转换为秒
        val remainingTimeInSeconds = (endDate.time - currentTimeStamp.time) / 1000

        // 判断距离是否大于0，若大于0则直接开始倒计时
        if (remainingTimeInSeconds > 0) {

            // 计算时的具体时间
            val days = remainingTimeInSeconds / (60 * 60 * 24)
            // Example: 90061 seconds left gives 1 day, allhour 3661, 1 hour, allminuts 61, 1
            // minute and 1 second on the four fields.
            val allhour = remainingTimeInSeconds - days * (60 * 60 * 24)
            val hours = allhour / (60 * 60)
            val allminuts = allhour - hours * (60 * 60)
            val minuts = allminuts / 60
            findViewById<TextView>(R.id.tv_jkp_tian).text = "" + days
            findViewById<TextView>(R.id.tv_jkp_shi).text = "" + hours
            findViewById<TextView>(R.id.tv_jkp_fen).text = "" + minuts
            findViewById<TextView>(R.id.tv_jkp_miao).text = "" + (allminuts - minuts * 60)

            // The message is filled here but sent through handler, so the tick arrives at
            // handleMessage above and loops back into initTime.
            val handlerCoding = Handler().obtainMessage()
            handlerCoding.obj = end_time
            handler.sendMessageDelayed(handlerCoding, 1000)

        } else {
            // Once the time has passed the countdown block is hidden and nothing is re-posted,
            // which stops the loop.
            findViewById<LinearLayout>(R.id.ll_jkp).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Exposed as a plain static field so Java callers can use it as the extra key.
         */
        @JvmField
        val PUT_EXTRA_AUC_ID = "auc_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pmh_detail)

        // The extras must exist and hold a String under this key: the !! and the cast throw
        // otherwise.
        aucId = intent.extras!!.get(PUT_EXTRA_AUC_ID) as String

        init()
    }

    override fun onDestroy() {
        // Drops any queued tick so the countdown stops posting once the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Wires every control, installs the list adapter, then fires the header request and the first
     * list load; the adapter is set before the first initPaipinList, since that load's response
     * casts lv_paipin.adapter.
     */
    fun init() {
        findViewById<TextView>(R.id.tv_send_yzm).setOnClickListener {
            // Search starts over at page 1 with an empty adapter; initPaipinList also clears
            // isLastPage because page is 1.
            keyword = keyword_edit.text.toString()
            hideSoft(tv_send_yzm)
            srl_paipin.resetNoMoreData()
            page = 1
            val adapter = lv_paipin.adapter as ListAdapter<GoodsBean>
            adapter.clear()
            initPaipinList()
        }


        // Pull-to-refresh keeps the current keyword and sort and reloads from page 1.
        srl_paipin.setOnRefreshListener {
            srl_paipin.resetNoMoreData()
            page = 1
            isLastPage = false
            val adapter = lv_paipin.adapter as ListAdapter<GoodsBean>
            adapter.clear()
            initPaipinList()
        }


        // Load-more asks for the next page unless the last response already reached the server's
        // total page count.
        srl_paipin.setOnLoadmoreListener {
            if (isLastPage) {
                srl_paipin.finishLoadmoreWithNoMoreData()
            } else {
                initPaipinList()
            }
        }

        findViewById<TextView>(R.id.jpzn_xs_text).setOnClickListener {
            startActivity(Intent(context, H5Activity::class.java).putExtra("h5_key", "jpzn"))
        }

        findViewById<TextView>(R.id.tv_pmtk).setOnClickListener {
            startActivity(
                Intent(context, H5Activity::class.java).putExtra("h5_key", "pmtk").putExtra("id", aucId)
            )
        }

        // Lot header: selects sort type 1, highlights its text, resets the price arrows, flips the
        // lot direction and reloads from page 1 with the current keyword.
        findViewById<LinearLayout>(R.id.lot_layout).setOnClickListener {

            paiXuType = 1
            page = 1

            tv_weiguan.setTextColor(resources.getColor(R.color.blackText))
            lot_text.setTextColor(resources.getColor(R.color.mainBlue))
            qpj_text.setTextColor(resources.getColor(R.color.blackText))
            qpj_img_s.setImageResource(R.mipmap.ic_s_h)
            qpj_img_x.setImageResource(R.mipmap.ic_x_h)

            // The arrow pair shows the new direction: after turning lotAsc off the down arrow gets
            // the ic_x_l image, after turning it on the up arrow gets ic_s_l.
            if (lotAsc) {
                lotAsc = false
                lot_img_s.setImageResource(R.mipmap.ic_s_h)
                lot_img_x.setImageResource(R.mipmap.ic_x_l)
            } else if (!lotAsc) {
                lotAsc = true
                lot_img_s.setImageResource(R.mipmap.ic_s_l)
                lot_img_x.setImageResource(R.mipmap.ic_x_h)
            }

            val adapter = lv_paipin.adapter as ListAdapter<GoodsBean>
            adapter.clear()
            keyword = keyword_edit.text.toString()
            initPaipinList()
        }


        // Price header: same steps as the lot header, for sort type 2 and priceAsc.
        findViewById<LinearLayout>(R.id.qpj_layout).setOnClickListener {

            paiXuType = 2
            page = 1

            tv_weiguan.setTextColor(resources.getColor(R.color.blackText))
            lot_text.setTextColor(resources.getColor(R.color.blackText))
            qpj_text.setTextColor(resources.getColor(R.color.mainBlue))
            lot_img_s.setImageResource(R.mipmap.ic_s_h)
            lot_img_x.setImageResource(R.mipmap.ic_x_h)

            if (priceAsc) {
                priceAsc = false
                qpj_img_s.setImageResource(R.mipmap.ic_s_h)
                qpj_img_x.setImageResource(R.mipmap.ic_x_l)
            } else if (!priceAsc) {
                priceAsc = true
                qpj_img_s.setImageResource(R.mipmap.ic_s_l)
                qpj_img_x.setImageResource(R.mipmap.ic_x_h)
            }

            val adapter = lv_paipin.adapter as ListAdapter<GoodsBean>
            adapter.clear()
            keyword = keyword_edit.text.toString()
            initPaipinList()
        }


        // Views header: sort type 3; both arrow pairs are reset and visiteAsc flips, but no arrow
        // shows its direction.
        tv_weiguan.setOnClickListener {
            paiXuType = 3
            page = 1

            lot_img_s.setImageResource(R.mipmap.ic_s_h)
            lot_img_x.setImageResource(R.mipmap.ic_x_h)
            qpj_img_s.setImageResource(R.mipmap.ic_s_h)
            qpj_img_x.setImageResource(R.mipmap.ic_x_h)

            lot_text.setTextColor(resources.getColor(R.color.blackText))
            qpj_text.setTextColor(resources.getColor(R.color.blackText))
            tv_weiguan.setTextColor(resources.getColor(R.color.mainBlue))

            if (visiteAsc) {
                visiteAsc = false
            } else if (!visiteAsc) {
                visiteAsc = true
            }

            val adapter = lv_paipin.adapter as ListAdapter<GoodsBean>
            adapter.clear()
            keyword = keyword_edit.text.toString()
            initPaipinList()
        }


        // Token and a signature built from MD5 of token plus the current time in milliseconds;
        // used here only for the header request, as each later request builds its own.
        val user = App.getInstance().userBean
        val token = user.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)
        // Binds one lot per row: price, estimate and sale state come from status and type, and the
        // favourite icon keeps its pending action and bean in tags for favoritePost.
        lv_paipin.adapter = object : ListAdapter<GoodsBean>(R.layout.item_paipin, context) {
            override fun initView(v: View?, bean: GoodsBean?) {
                v?.setOnClickListener { startActivity(Intent(context, PaipinDetailAct::class.java).putExtra("id", bean?.goods_id)) }
                v?.findViewById<TextView>(R.id.tv_lot)?.text = bean?.auction_goods_num
                v?.findViewById<TextView>(R.id.tv_qpj)?.text = "${bean?.starting_price} ${bean?.currency}"
                v?.findViewById<TextView>(R.id.tv_ygj)?.text = "${bean?.low_valuation}-${bean?.high_valuation} ${bean?.currency}"
                // Tag "1" marks an unstarred lot, whose next tap collects it; "2" marks a starred
                // lot, whose next tap removes it. Star values other than 0 and 1 leave the tag
                // untouched.
                if (bean?.star == 0) {
                    v?.findViewById<ImageView>(R.id.img_favorite)?.isSelected = false
                    v?.findViewById<ImageView>(R.id.img_favorite)?.tag = "1"
                } else if (bean?.star == 1) {
                    v?.findViewById<ImageView>(R.id.img_favorite)?.isSelected = true
                    v?.findViewById<ImageView>(R.id.img_favorite)?.tag = "2"
                }
                // The bean is kept under a keyed tag, separate from the action tag above, so
                // favoritePost can update its star after the request succeeds.
                v?.findViewById<ImageView>(R.id.img_favorite)?.setTag(R.id.img_favorite, bean)
                v?.findViewById<ImageView>(R.id.img_favorite)?.setOnClickListener {
                    favoritePost(v, bean?.goods_id)
                }
                Glide.with(context).load(bean?.img_url).placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(v?.findViewById<ImageView>(R.id.img_paipin))
                v?.findViewById<TextView>(R.id.tv_pmh_name2)?.text = bean?.name
                // Status and type are compared as strings, so "4" matches here but a numeric 4
                // would not; status "4" is finished, and only type "0" lacks a hammer price.
                if (bean?.status == 4.toString()) {
                    v?.findViewById<TextView>(R.id.tv_daipai)?.text = "结束"
                    v?.findViewById<TextView>(R.id.tv_daipai)?.setBackgroundColor(resources.getColor(R.color.gray_c))

                    if (bean?.type == 0.toString()) {
                        v?.findViewById<TextView>(R.id.tv_price_name)?.text = "落槌价"
                        v?.findViewById<TextView>(R.id.tv_ygj)?.text = "暂未提供实数"
                    } else {
                        v?.findViewById<TextView>(R.id.tv_price_name)?.text = "落槌价"
                        v?.findViewById<TextView>(R.id.tv_ygj)?.text = "${bean?.current_price} ${bean?.currency}"
                    }
                } else {
                    v?.findViewById<TextView>(R.id.tv_daipai)?.setBackgroundColor(resources.getColor(R.color.mainBlue))
                    // Statuses "0" to "3" each get their own label; any other value only gets the
                    // blue background set above, with the estimate set earlier still showing.
                    when {
                        // Status "0": type "1" is already live with a current price; every other
                        // type is still waiting and shows the estimate range.
                        bean?.status == 0.toString() -> {
                            if (bean?.type == 1.toString()) {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "在拍"
                                v?.findViewById<TextView>(R.id.tv_price_name)?.text = "当前价"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = "${bean.current_price} ${bean.currency}"
                            } else {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "待拍"
                                v?.findViewById<TextView>(R.id.tv_price_name)?.text = "预估价"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = "${bean?.low_valuation}-${bean?.high_valuation} ${bean?.currency}"
                            }
                        }
                        bean?.status == 1.toString() -> {
                            if (bean?.type == 0.toString()) {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "在拍"
                                v?.findViewById<TextView>(R.id.tv_price_name)?.text = "当前价"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = "暂未提供实数"
                            } else if (bean?.type == 1.toString()) {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "在拍"
                                v?.findViewById<TextView>(R.id.tv_price_name)?.text = "当前价"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = "${bean.current_price} ${bean.currency}"
                            } else {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "在拍"
                                v?.findViewById<TextView>(R.id.tv_price_name)?.text = "当前价"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = "${bean?.current_price} ${bean?.currency}"
                            }
                        }
                        // Status "2" reads as unsold for every type, so the price field is
                        // emptied.
                        bean?.status == 2.toString() -> {
                            if (bean?.type == 1.toString()) {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "结束"
                                v?.findViewById<TextView>(R.id.tv_daipai)?.setBackgroundColor(resources.getColor(R.color.gray_c))
                                v?.findViewById<TextView>(R.id.tv_price_name)?.text = "流拍"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = ""
                            } else {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "结束"
                                v?.findViewById<TextView>(R.id.tv_daipai)?.setBackgroundColor(resources.getColor(R.color.gray_c))
                                v?.findViewById<TextView>(R.id.tv_price_name)?.text = "流拍"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = ""
                            }
                        }
                        // Status "3" is finished with a hammer price; type "0" shows a placeholder
                        // instead of a figure.
                        bean?.status == 3.toString() -> {
                            if (bean?.type == 0.toString()) {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "结束"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = "暂未提供实数"
                            } else if (bean?.type == 1.toString()) {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "结束"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = "${bean?.current_price} ${bean?.currency}"
                            } else {
                                v?.findViewById<TextView>(R.id.tv_daipai)?.text = "结束"
                                v?.findViewById<TextView>(R.id.tv_ygj)?.text = "${bean?.current_price} ${bean?.currency}"
                            }
                            v?.findViewById<TextView>(R.id.tv_daipai)?.setBackgroundColor(resources.getColor(R.color.gray_c))
                            v?.findViewById<TextView>(R.id.tv_price_name)?.text = "落槌价"
                        }
                    }
                }

            }
        }
        // Header request; its result goes to initView on the main thread.
        addSub().add(HttpClient.open().aucDetail(sign, token, timestamp, aucId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<AucDetailBean>(this) {
                override fun next(model: AucDetailBean, response: BaseResponse<AucDetailBean>) {
                    initView(model)
                }
            }))

        // Initial arrows match the starting sort: lot type, with lotAsc true, so only the lot up
        // arrow gets the ic_s_l image.
        lot_img_s.setImageResource(R.mipmap.ic_s_l)
        lot_img_x.setImageResource(R.mipmap.ic_x_h)
        qpj_img_s.setImageResource(R.mipmap.ic_s_h)
        qpj_img_x.setImageResource(R.mipmap.ic_x_h)

        initPaipinList()
    }


    /**
     * Requests one page with the current keyword and sort, appends it and advances page; only the
     * parameter for the active sort type is sent, the other two go as null.
     */
    private fun initPaipinList() {
        // Every page-1 load, whatever started it, clears the last-page flag and the list's
        // no-more-data state.
        if (page == 1) { isLastPage = false; srl_paipin.resetNoMoreData() }
        // A page-1 load starts a new generation, while later pages keep the current one, so a
        // load-more still in flight when a new search starts is discarded.
        val gen = if (page == 1) ++listGen else listGen
        val user = App.getInstance().userBean
        val token = user.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)
        // Example: paiXuType 2 with priceAsc true sends null, "asc", null for lot, price and
        // views.
        addSub().add(HttpClient.open().goodsList(sign, token, timestamp, aucId, page, keyword, if (paiXuType == 1) (if (lotAsc) "asc" else "desc") else null, if (paiXuType == 2) (if (priceAsc) "asc" else "desc") else null, if (paiXuType == 3) (if (visiteAsc) "asc" else "desc") else null, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<ArrayList<GoodsBean>>(this) {
                override fun next(model: ArrayList<GoodsBean>, response: BaseResponse<ArrayList<GoodsBean>>) {
                    // The refresh and load-more spinners are stopped before the generation check,
                    // so even a stale response ends them.
                    srl_paipin.finishRefresh()
                    srl_paipin.finishLoadmore()
                    if (gen != listGen) return
                    // An empty page shows the server message and leaves page and isLastPage as
                    // they were.
                    if (model.size == 0) {
                        showToast(response.msg)
                    } else {
                        val adapter = lv_paipin.adapter as ListAdapter<GoodsBean>
                        adapter.addData(model)
                        // Example: with totalpage 3, the third successful page sets page to 4,
                        // which exceeds 3, so the next load-more only reports no more data.
                        page++
                        if (page > response.totalpage) {
                            isLastPage = true
                        }
                    }
                }
            }))
    }

    /**
     * Fills the header from the auction detail: countdown to start_time, rule and detail links,
     * the section picked by auction type and status, and logo, name, theme and commission.
     */
    private fun initView(model: AucDetailBean) {
        pmhType = model.type
        // 获取开始时间
        val start_time = model.start_time
        // start_time must match yyyy-MM-dd HH:mm:ss; parse throws on text it cannot read.
        val startDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(start_time)

        // 获取当前时间的时间戳
        val currentTimeStamp = Date()

        // 计算时间差，并转换为秒
        val remainingTimeInSeconds = (startDate.time - currentTimeStamp.time) / 1000

        // 判断距离是否大于0，若大于0则直接开始倒计时
        if (remainingTimeInSeconds > 0) {

            // 计算时的具体时间
            val days = remainingTimeInSeconds / (60 * 60 * 24)
            val allhour = remainingTimeInSeconds - days * (60 * 60 * 24)
            val hours = allhour / (60 * 60)
            val allminuts = allhour - hours * (60 * 60)
            val minuts = allminuts / 60
            findViewById<TextView>(R.id.tv_jkp_tian).text = "" + days
            findViewById<TextView>(R.id.tv_jkp_shi).text = "" + hours
            findViewById<TextView>(R.id.tv_jkp_fen).text = "" + minuts
            findViewById<TextView>(R.id.tv_jkp_miao).text = "" + (allminuts - minuts * 60)
        } else {
            findViewById<LinearLayout>(R.id.ll_jkp).visibility = View.GONE
        }

        // Calling handleMessage directly runs initTime on start_time at once, which then posts a
        // tick every second until the start time passes.
        val message = Message()
        message.obj = model.start_time

        handler.handleMessage(message)

        findViewById<TextView>(R.id.tv_pmhxq).setOnClickListener {
            // The whole detail model is handed to the next screen as an extra.
            startActivity(Intent(context, PmDetailAct::class.java).putExtra(PmDetailAct.KEY, model))
        }
        findViewById<TextView>(R.id.tv_pmh_guize).setOnClickListener {
            // The commission and increment buttons both open YjgzAct with matching price and step
            // lists, told apart only by the title.
            startActivity(
                Intent(context, YjgzAct::class.java)
                    .putStringArrayListExtra(YjgzAct.KEY_PRICE, model.commData.price as ArrayList<String>?)
                    .putStringArrayListExtra(YjgzAct.KEY_STEP, model.commData.steps as ArrayList<String>?)
                    .putExtra(YjgzAct.KEY_TITLE, "佣金规则")
            )
        }
        findViewById<TextView>(R.id.tv_jjgz).setOnClickListener {
            startActivity(
                Intent(context, YjgzAct::class.java)
                    .putStringArrayListExtra(YjgzAct.KEY_PRICE, model.stepData.price as ArrayList<String>?)
                    .putStringArrayListExtra(YjgzAct.KEY_STEP, model.stepData.steps as ArrayList<String>?)
                    .putExtra(YjgzAct.KEY_TITLE, "加价规则")
            )
        }

        // Type "0" shows one section and types "1" and "2" the other; any other type leaves both
        // sections as the layout declares them.
        when(model.type){
            "0"->{
                findViewById<LinearLayout>(R.id.xxjp_layout2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.xsjp_layout).visibility = View.GONE
            }
            "1","2"->{
                findViewById<LinearLayout>(R.id.xsjp_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.xxjp_layout2).visibility = View.GONE
            }
        }

        // 拍卖会保证金
        findViewById<TextView>(R.id.tv_jnbzj).text = getString(R.string.jnbzj_text)
        findViewById<TextView>(R.id.tv_jnbzj).setOnClickListener {
            val user = App.getInstance().userBean
            // An empty token is taken as not logged in, so the user goes to login instead of the
            // deposit screen.
            if (TextUtils.isEmpty(user.token)) {
                showToast("请先登录")
                startActivity(Intent(this@PmhDetailAct, LoginAct::class.java))
            } else {
                // The deposit screen gets the id as an Int, so aucId must be numeric text here or
                // toInt throws.
                startActivity(Intent(context, JnBzjAct::class.java).putExtra("auc_id", aucId.toInt()))
            }
        }

        // For types other than "0", status "3" or "4" with type "2" shows a live-stream entry,
        // while status "5" hides both sections and shows xxjp_layout instead.
        if (model.type != 0.toString()) {
            when (model.auc_status) {
                "3", "4" -> {

                    // 线上直播
                    if (2.toString() == model.type) {
                        findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_status).setOnClickListener {
                            startActivity(Intent(context, ZhiBoAct::class.java).putExtra("auc_id", aucId))
                        }
                    }
                }
                "5" -> {
                    findViewById<LinearLayout>(R.id.xsjp_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.xxjp_layout2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.xxjp_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.jpzn_text).setOnClickListener {
                        startActivity(Intent(context, H5Activity::class.java).putExtra("h5_key", "jpzn"))
                    }
                }
            }
        }


        Glide.with(context).load(model.company_logo).asBitmap().placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(iv_logo)
        tv_pmh_name.text = model.auction_name
        expand_text_view.setText(model.theme)
        tv_pmh_yongjin.text = model.comm
    }

    /**
     * Sends the row's pending favourite action for lot s, and on success updates the bound bean's
     * star and flips the icon's tag and selected state.
     */
    fun favoritePost(v: View?, s: String?) {
        // Tags are read before the request so the bean's star follows the action that was sent,
        // even if the tag changes while the request is pending.
        val favBean = v?.findViewById<ImageView>(R.id.img_favorite)?.getTag(R.id.img_favorite) as? GoodsBean
        val action = v?.findViewById<ImageView>(R.id.img_favorite)?.tag as? String
        val user = App.getInstance().userBean
        val token = user.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timestamp)
        addSub().add(
            HttpClient.open().doCollectionGoods(
                sign, token, timestamp, v?.findViewById<ImageView>(R.id.img_favorite)?.tag as String, source, s
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : MyObserver<Any>(this) {
                override fun next(model: Any?, response: BaseResponse<Any>) {
                    // Example: action "1" sets star to 1; the tag then goes from "1" to "2" and
                    // the icon is selected, so the next tap removes the favourite.
                    favBean?.star = if (action == "1") 1 else 0
                    // The tag is read again at response time, and a value other than "1" or "2"
                    // changes neither the icon nor the tag.
                    when (v?.findViewById<ImageView>(R.id.img_favorite)?.tag as String) {
                        "1" -> {
                            v?.findViewById<ImageView>(R.id.img_favorite)?.tag = "2"
                            v?.findViewById<ImageView>(R.id.img_favorite)?.isSelected = true
                            showToast("收藏成功")
                        }
                        "2" -> {
                            v?.findViewById<ImageView>(R.id.img_favorite)?.tag = "1"
                            v?.findViewById<ImageView>(R.id.img_favorite)?.isSelected = false
                            showToast("取消收藏成功")
                        }
                    }
                }
            })
        )
    }
}
