/*
 * Shows one auction lot: banner images, a name with a Chinese/English toggle, price facts, and
 * three swipeable pages for the description, the bid history and the bidding rules. onCreate
 * builds the three pages and their pager once, while onResume fetches the lot again each time and
 * initView(bean) fills every widget from the result. A Handler loop redraws the countdown to the
 * end time once a second. A popup lets the user step a bid up or down and submit it, after which
 * the lot is fetched again. The favorite state lives in type and flips only after the server
 * accepts the change.
 */
package cn.beldarix.auctionsystem.feature.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.PagerAdapter
import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.TttbDetailBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.PopupHelper
import cn.beldarix.auctionsystem.utils.getSign
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import evvolin.com.R
import evvolin.com.widget.MyListView
import kotlinx.android.synthetic.main.activity_tttb_detail.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 拍品名称和图片
 * 拍品描述
 * 拍品信息
 *
 */
class TttbDetailAct : BaseAct() {

    companion object {
        /**
         * Intent extra key under which callers pass the lot id; onCreate reads it as a String.
         */
        const val ID = "id"
    }

    /**
     * Lot id from the intent; it is sent with both the detail request and the favorite request.
     */
    private lateinit var id: String
    /**
     * The three page views are kept so initView(bean) can fill them after the pager has already
     * been built from them.
     */
    private var viewCjjl: View? = null
    private var viewJpsm: View? = null
    private var viewMs: View? = null
    /**
     * mList and mTitles are matched by index, so page n shows mList[n] under the tab titled
     * mTitles[n].
     */
    private var mList: ArrayList<View> = ArrayList()
    private var mTitles: ArrayList<String> = ArrayList()
    /**
     * Shared by both translate listeners so they agree on which language is showing; true means
     * Chinese.
     */
    private var isChinese = true
    /**
     * Each message carries the end time string; handleMessage recomputes the countdown, and
     * initTime queues the next message while time remains.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime(msg.obj.toString())
        }
    }

    /**
     * Action code for the next favorite request: "1" when the lot is not yet a favorite (the next
     * tap adds it), "2" when it is (the next tap removes it).
     */
    private var type = 1.toString()
    /**
     * Fixed code sent with every favorite request for this screen.
     */
    private val source = 2.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tttb_detail)
        // The caller must put the id under ID as a String, or this cast throws.
        id = intent.extras!![ID] as String
        // Only builds the empty pages and tabs; the data arrives later from initDatas in onResume.
        initView()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so prices, bids and deposit state are fresh after
        // leaving the deposit page or placing a bid.
        initDatas()
    }

    fun initDatas() {
        val token = App.getInstance().userBean.token
        val timestamp = System.currentTimeMillis().toString()
        // The signature is the MD5 of the token followed by the timestamp, and both are also sent
        // so the request can be checked.
        val sign = MD5.md5("$token$timestamp")
        setLoading(true)
        addSub().add(HttpClient.open().tttbDetail(sign, token, timestamp, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<TttbDetailBean>(this) {
                    override fun next(t: TttbDetailBean?, response: BaseResponse<TttbDetailBean>?) {
                        setLoading(false)
                        // Every widget is filled from the returned bean; the loading state is
                        // cleared first.
                        initView(t)
                    }
                }))
    }

    private fun initView() {
        // Must run before the adapter is set, so getCount already reports three pages.
        initData()
        // A limit of 2 keeps all three pages alive, so the views kept in viewMs, viewCjjl and
        // viewJpsm stay attached while the user swipes.
        view_pager.offscreenPageLimit = 2
        view_pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mList.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mTitles[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Only detaches the page; the same view object stays in mList and is attached
                // again by instantiateItem.
                container?.removeView(`object` as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Pages are never inflated here; the views built in initData are reused, so text
                // set on them earlier is kept.
                val view = mList[position]
                container?.addView(view)
                return view
            }
        }
        // Tab labels come from getPageTitle, so they follow the order of mTitles.
        tab_layout.setupWithViewPager(view_pager)
    }

    private fun initData() {
        // The pages are inflated with no parent because the pager attaches them later in
        // instantiateItem.
        val view = LayoutInflater.from(this).inflate(R.layout.item_paipin_ms, null)
        val view2 = LayoutInflater.from(this).inflate(R.layout.item_tttb_jilu, null)
        val view3 = LayoutInflater.from(this).inflate(R.layout.item_paipin_yj, null)
        viewMs = view
        viewCjjl = view2
        viewJpsm = view3

        // Adding them in this order makes description, bid history and rules the pages at
        // positions 0, 1 and 2, matching the titles below.
        mList.add(view)
        mList.add(view2)
        mList.add(view3)

        mTitles.add("拍品描述")
        mTitles.add("出价记录")
        mTitles.add("竞拍说明")
    }

    /**
     * 初始化时间
     */
    private fun initTime(endTime: String) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // endTime must follow the pattern above; the parse uses the device's default locale.
        val end = simpleDateFormat.parse(endTime)
        val now = Date()
        // Milliseconds left until the end. Example: 90,061,000 ms gives day 1, hour 1, min 1 and
        // sec 1, because each unit is the total in that unit minus what the larger units already
        // took.
        val diff = end.time - now.time
        if (diff > 0) {
            val day = diff / (24 * 60 * 60 * 1000)//天数
            val hour = (diff / (60 * 60 * 1000) - day * 24)//小时
            val min = (diff / (60 * 1000) - day * 24 * 60 - hour * 60)//分钟
            val sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60)//秒
            tv_jkp_tian.text = day.toString()
            tv_jkp_shi.text = hour.toString()
            tv_jkp_fen.text = min.toString()
            tv_jkp_miao.text = sec.toString()
            // The message is only a carrier for endTime; it is sent through the field handler so
            // handleMessage calls initTime again one second later.
            val message = Handler().obtainMessage()
            message.obj = endTime
            handler.sendMessageDelayed(message, 1000)
        } else {
            // Once the end time has passed, the countdown row is hidden and no further message is
            // queued, which ends the loop.
            ll_jkp.visibility = View.GONE
        }
    }

    /**
     * 初始化界面
     */
    private fun initView(bean: TttbDetailBean?) {
        /**
         * banner
         */
        val banner = convenientBanner as ConvenientBanner<String>
        // The factory lambda gives the banner a fresh BannerHolder for each page it creates; the
        // pages are the lot's image URLs.
        banner.setPages({
            BannerHolder() //自定义的图片加载类
        }, bean?.imgUrl)
        // The banner advances on its own every 3000 ms.
        banner.startTurning(3000)//开始自动轮播
        banner.setOnItemClickListener {
            val imgUrl = bean?.imgUrl
            // Opens the full image viewer with the whole URL list, not only the tapped image.
            startActivity(Intent(context, ImageAct::class.java).putStringArrayListExtra("IMAGE_URL", imgUrl as ArrayList<String>?))
        }
        /**
         * 剩余时间
         */
        val message = Handler().obtainMessage()
        // Starts the countdown loop at once with the lot's end time, in place of the loop of an
        // earlier fetch.
        message.obj = bean?.end_time
        handler.removeCallbacksAndMessages(null)
        handler.sendMessage(message)
        /**
         * 拍品名称
         */
        isChinese = true
        tv_lot_name.text = bean?.chinese_name.toString()
        /**
         * 翻译
         */
        fanyi_layout.setOnClickListener {
            if (isChinese) {
                if (bean!!.english_name.isNotBlank()) {
                    isChinese = false
                    // The name and the description on page 0 switch together, so both always show
                    // the same language.
                    tv_lot_name.text = bean.english_name
                    viewMs?.findViewById<TextView>(R.id.expand_text_view)?.text = bean.english_describe
                } else {
                    showToast("当前无英语翻译")
                }
            } else if (!isChinese) {
                if (bean!!.chinese_name.isNotBlank()) {
                    isChinese = true
                    tv_lot_name.text = bean.chinese_name.toString()
                    viewMs?.findViewById<TextView>(R.id.expand_text_view)?.text = bean.chinese_describe
                } else {
                    showToast("当前无中文翻译")
                }
            }
        }
        /**
         * 拍品信息
         */
        tv_qpj.text = "${bean?.currency} ${bean?.starting_price}"
        tv_dqj.text = "${bean?.currency} ${bean?.current_price}"
        tv_weiguan.text = "${bean?.visits}次"
        // comm is the service fee as a percentage; the bid popup uses the same value to work out
        // the total.
        tv_fuwufei.text = "${bean?.comm}%"
        tv_jjfd.text = bean?.step.toString()
        blj_tip.text = "保留价：${bean?.reserve_price}"
        /**
         * 拍品描述
         */
        viewMs?.findViewById<TextView>(R.id.expand_text_view)?.text = bean?.chinese_describe
        // The rules page text is fixed and does not depend on the bean.
        viewJpsm?.findViewById<TextView>(R.id.expand_text_view)?.text =
                "  1.若参拍的拍品中，送拍者未缴纳保证金则参拍者也不需缴纳保证金;送拍者缴纳了保证金，则参拍者也需缴纳同等数额的保证金\n" +
                        "  2.不需要缴纳保证金的拍品，若参拍者违规则扣除信誉值，当信誉值为0时将不能继续参与拍卖\n" +
                        "  3.需要缴纳保证金的拍品，若参拍者违规则扣除30%的保证金用于赔偿送拍者和平台，若没有违规，拍卖结束后7个工作日将全额退还保证金\n" +
                        "  4.个人送拍，每人每天最多送拍10件拍品\n" +
                        "  5.成交并收到拍品时请当快递面打开包裹，若有破损请立即取证。并与卖家取得联系，示例拍卖平台会协助您解决纠纷"
        /**
         * 出价记录
         */
        viewCjjl?.findViewById<MyListView>(R.id.list_view)?.adapter =
                object : ListAdapter<TttbDetailBean.BidListBean>(R.layout.item_tttb_jilu_item, context) {
                    override fun initView(v: View?, bean: TttbDetailBean.BidListBean?) {
                        // A row whose tag is 0 is drawn in crimson and every other row in black
                        // text; each colour is set on every call so reused rows never keep the
                        // wrong colour.
                        if (v?.tag == 0) {
                            v.findViewById<TextView>(R.id.status_text).setTextColor(resources.getColor(R.color.crimson))
                            v.findViewById<TextView>(R.id.price_text).setTextColor(resources.getColor(R.color.crimson))
                            v.findViewById<TextView>(R.id.name_text).setTextColor(resources.getColor(R.color.crimson))
                            v.findViewById<TextView>(R.id.time_text).setTextColor(resources.getColor(R.color.crimson))
                        } else {
                            v?.findViewById<TextView>(R.id.status_text)?.setTextColor(resources.getColor(R.color.blackText))
                            v?.findViewById<TextView>(R.id.price_text)?.setTextColor(resources.getColor(R.color.blackText))
                            v?.findViewById<TextView>(R.id.name_text)?.setTextColor(resources.getColor(R.color.blackText))
                            v?.findViewById<TextView>(R.id.time_text)?.setTextColor(resources.getColor(R.color.blackText))
                        }
                        // In a bid record, "1" means the bid was outbid and "0" means it is
                        // leading; other codes leave the row text unchanged.
                        when (bean?.status) {
                            "1" -> {
                                v?.findViewById<TextView>(R.id.status_text)?.text = "出局"
                                v?.findViewById<TextView>(R.id.price_text)?.text = bean!!.bid
                                // Bidder names are masked: a name longer than two characters keeps
                                // its first two, so "abcdef" shows as "ab*****", while a shorter
                                // name is kept whole, so "ab" shows as "ab*****".
                                if (bean.name != null && bean.name.length > 2) {
                                    v?.findViewById<TextView>(R.id.name_text)?.text = "${bean.name.substring(0, 2)}*****"
                                } else {
                                    v?.findViewById<TextView>(R.id.name_text)?.text = "${bean.name}*****"
                                }
                                v?.findViewById<TextView>(R.id.time_text)?.text = bean.bid_time
                            }
                            "0" -> {
                                v?.findViewById<TextView>(R.id.status_text)?.text = "领先"
                                v?.findViewById<TextView>(R.id.price_text)?.text = bean!!.bid
                                if (bean.name != null && bean.name.length > 2) {
                                    v?.findViewById<TextView>(R.id.name_text)?.text = "${bean.name.substring(0, 2)}*****"
                                } else {
                                    v?.findViewById<TextView>(R.id.name_text)?.text = "${bean.name}*****"
                                }
                                v?.findViewById<TextView>(R.id.time_text)?.text = bean.bid_time
                            }
                        }
                    }
                }
        (viewCjjl?.findViewById<MyListView>(R.id.list_view)?.adapter as ListAdapter<TttbDetailBean.BidListBean>)
                .addData(bean?.bid_list)
        /**
         * 是否包邮
         */
        when (bean?.is_post) {
            "1" -> {
                by_text.text = "卖家包邮"
            }
            else -> {
                by_text.text = "卖家不包邮"
            }
        }
        /**
         * 是否收藏
         */
        when (bean?.star) {
            0 -> {
                img_favorite.isSelected = false
                type = 1.toString()
            }
            1 -> {
                img_favorite.isSelected = true
                type = 2.toString()
            }
        }
        img_favorite.setOnClickListener {
            // The request uses the current type; type and the icon only change once the server
            // succeeds.
            favoritePost()
        }
        /**
         * 拍卖状态
         */
        when (bean?.status) {
            "1" -> {
                tv_auc_status.text = "拍卖中"
                jp_layout.visibility = View.VISIBLE
                tv_ljcj.setOnClickListener {
                    // The popup receives the bean loaded for this render, so its prices are those
                    // of the latest fetch.
                    offerDialog(bean)
                }
            }
            "2" -> {
                tv_auc_status.text = "已结束"
                tv_auc_status_only.visibility = View.VISIBLE
                tv_auc_status_only.text = "已结束"
            }
            "3" -> {
                jp_end_layout.visibility = View.VISIBLE
                tv_auc_status.text = "拍卖结束"
                tv_auc_status_only.visibility = View.VISIBLE
                when (bean?.status) {
                    "1" -> {
                        tv_auc_status_only.text = "拍卖中"
                    }
                    "2" -> {
                        tv_auc_status_only.text = "已结束"
                    }
                    "3" -> {
                        tv_auc_status_only.text = "拍卖结束"
                        dqj_tip.text = "成交价"
                        tv_dqj.text = "${bean?.currency} ${bean?.current_price}"
                    }
                }
                // Unlike the first toggle, this one switches without checking for blank text; it
                // shares isChinese with the first toggle.
                fanyi_end_layout.setOnClickListener {
                    if (isChinese) {
                        isChinese = false
                        tv_lot_name.text = bean?.english_name.toString()
                        viewMs?.findViewById<TextView>(R.id.expand_text_view)?.text = bean?.english_describe
                    } else if (!isChinese) {
                        isChinese = true
                        tv_lot_name.text = bean?.chinese_name.toString()
                        viewMs?.findViewById<TextView>(R.id.expand_text_view)?.text = bean?.chinese_describe
                    }

                }
            }
        }
    }

    /**
     * 出价
     */
    private fun offerDialog(bean: TttbDetailBean?) {
        PopupHelper.getInstance().show(context, object : PopupHelper.PopupAdapter {
            override fun getLayoutId(): Int {
                // A deposit below 1 counts as none, since the value is truncated to an int: "0.5"
                // becomes 0 and is_assure is forced to 1, which leads straight to the bid form.
                if (bean!!.assure_price.toDouble().toInt() == 0) {
                    bean.is_assure = 1
                }
                // 0 shows the deposit prompt and 1 the bid form; initEvent wires the same layout,
                // since both apply the same override first.
                return when (bean.is_assure) {
                    0 -> {
                        R.layout.popup_offer_no
                    }
                    1 -> {
                        R.layout.popup_offer_tttb
                    }
                    else -> {
                        0
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            override fun initEvent(view: View, window: PopupWindow) {
                if (bean!!.assure_price.toDouble().toInt() == 0) {
                    bean.is_assure = 1
                }
                when (bean.is_assure) {
                    0 -> {
                        // Leads to the deposit page with the lot id and deposit amount; onResume
                        // refetches the lot when the user comes back.
                        view.findViewById<TextView>(R.id.offer_text2)?.setOnClickListener {
                            window.dismiss()
                            startActivity(Intent(context, JnBzjAct::class.java)
                                    .putExtra("goods_id", bean.goods_id.toInt())
                                    .putExtra("assure_price", bean.assure_price.toDoubleOrNull()))
                        }
                        view.findViewById<TextView>(R.id.offer_text_no).setOnClickListener {
                            window.dismiss()
                        }
                    }
                    1 -> {
                        view.findViewById<ImageButton>(R.id.close_btn).setOnClickListener {
                            window.dismiss()
                        }
                        view.findViewById<TextView>(R.id.tv_xieyi).setOnClickListener {
                            startActivity(Intent(context, H5Activity::class.java).putExtra("h5_key", "fwxy"))
                        }
                        val imgUrl = bean.imgUrl
                        // Only the first image is shown, so imgUrl must hold at least one entry.
                        Glide.with(context).load(imgUrl?.get(0)).asBitmap().placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(view.findViewById<ImageView>(R.id.img_paipin))
                        view.findViewById<TextView>(R.id.tv_pmh_name2).text = bean.chinese_name
                        view.findViewById<TextView>(R.id.tv_qpj).text = "${bean.currency} ${bean.starting_price}"
                        view.findViewById<TextView>(R.id.tv_dqj).text = "${bean.currency} ${bean.current_price}"
                        view.findViewById<TextView>(R.id.jjfd_text).text = "当前加价幅度：${bean.step}"
                        view.findViewById<EditText>(R.id.num_edit).addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                // An empty field is rewritten to "0" so the total below always
                                // parses; the setText fires this watcher again with "0".
                                var price = s.toString()
                                if (price.isEmpty()) {
                                    price = "0"
                                    view.findViewById<EditText>(R.id.num_edit)?.setText("0")
                                }
                                view.findViewById<EditText>(R.id.num_edit)?.setSelection(price.length)
                                // The total adds the service fee: a bid of 200 with comm 5 gives
                                // 200 × 105 / 100 = 210.0.
                                view.findViewById<TextView>(R.id.total_num)?.text = bean.currency + " ${price.toDouble() * (bean.comm + 100) / 100}"
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }
                        })
                        // With no current price the field starts at the starting price; otherwise
                        // it starts one step above the current price, for example current 150 with
                        // step 10 gives 160.
                        if (BigDecimal(bean.current_price).compareTo(BigDecimal.ZERO) == 0) {
                            view.findViewById<EditText>(R.id.num_edit).setText(bean.starting_price)
                        } else {
                            view.findViewById<EditText>(R.id.num_edit).setText(BigDecimal(bean.current_price).add(BigDecimal(bean.step)).toString())
                        }
                        // Places the cursor after the prefilled amount.
                        view.findViewById<EditText>(R.id.num_edit).setSelection(view.findViewById<EditText>(R.id.num_edit).text.toString().length)
                        view.findViewById<TextView>(R.id.jian_text).setOnClickListener {
                            val price = view.findViewById<EditText>(R.id.num_edit)?.text.toString()
                            val decimal1 = BigDecimal(price).subtract(BigDecimal(bean.step))
                            // With no bids yet, a lower amount may go down to the starting price
                            // itself; after a bid it must stay above the current price. Example:
                            // starting 100, current 150, step 10: 160 minus 10 is 150, which is
                            // not above 150, so a toast is shown and the field keeps 160.
                            if (BigDecimal(bean.current_price).subtract(BigDecimal(bean.starting_price)) <= BigDecimal.ZERO) {
                                if (decimal1.subtract(BigDecimal(bean.starting_price)) < BigDecimal.ZERO) {
                                    showToast("不能低于起拍价")
                                } else {
                                    view.findViewById<EditText>(R.id.num_edit)?.setText("$decimal1")
                                    view.findViewById<EditText>(R.id.num_edit)?.setSelection("$decimal1".length)
                                }
                            } else {
                                if (decimal1.subtract(BigDecimal(bean.current_price)) <= BigDecimal.ZERO) {
                                    showToast("不能低于当前价")
                                } else {
                                    view.findViewById<EditText>(R.id.num_edit)?.setText("$decimal1")
                                    view.findViewById<EditText>(R.id.num_edit)?.setSelection("$decimal1".length)
                                }
                            }
                        }
                        view.findViewById<TextView>(R.id.jia_text)?.setOnClickListener {
                            val price = view.findViewById<EditText>(R.id.num_edit)?.text.toString()
                            // Raising has no upper limit; each tap adds one step to whatever is
                            // typed.
                            val decimal2 = BigDecimal(price).add(BigDecimal(bean.step))
                            view.findViewById<EditText>(R.id.num_edit).setText(decimal2.toString())
                            view.findViewById<EditText>(R.id.num_edit).setSelection(decimal2.toString().length)
                        }
                        view.findViewById<TextView>(R.id.offer_text).setOnClickListener {
                            val price = view.findViewById<EditText>(R.id.num_edit).text.toString()
                            // The typed amount must parse as a number; it is sent as the bid, and
                            // with the service fee added as the total.
                            val bidAmount = BigDecimal(price)
                            val userBean = App.getInstance().userBean
                            val sign = userBean.getSign()
                            if (bidAmount.compareTo(BigDecimal.ZERO) == 0) {
                                showToast("出价不能为0")
                            } else {
                                setLoading(true)
                                addSub().add(HttpClient.open().doBiz(sign.sign, sign.token, sign.timestamp, bidAmount.toString(), bidAmount.multiply(BigDecimal(bean.comm + 100)).divide(BigDecimal(100)).toString(), bean.goods_id, null)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : MyObserver<Any>(this@TttbDetailAct) {
                                            override fun next(t: Any?, response: BaseResponse<Any>?) {
                                                showToast("出价成功")
                                                // After a successful bid the lot is fetched again,
                                                // so the prices and bid history show the new bid.
                                                initDatas()
                                            }
                                        }))
                                // The popup closes as soon as the request is sent, without waiting
                                // for the response.
                                window.dismiss()
                            }
                        }
                    }
                }
            }

            override fun getRootLayoutId(): Int {
                // Root layout handed to PopupHelper for this popup.
                return R.layout.activity_pmh_detail
            }
        })
    }

    /**
     * 收藏
     */
    private fun favoritePost() {
        //签名
        val token = App.getInstance().userBean.token
        val timestamp = System.currentTimeMillis().toString()
        val sign = MD5.md5("$token$timestamp")
        val sentType = type
        addSub().add(
                HttpClient.open().doCollectionGoods(sign, token, timestamp, sentType, source, id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : MyObserver<Any>(this) {
                            override fun next(result: Any?, response: BaseResponse<Any>?) {
                                // The saved action code decides the outcome: after a successful
                                // "1" the lot is now a favorite and the next action becomes "2",
                                // and the reverse for "2".
                                when (sentType) {
                                    1.toString() -> {
                                        type = 2.toString()
                                        img_favorite.isSelected = true
                                        showToast("收藏成功")
                                    }
                                    2.toString() -> {
                                        type = 1.toString()
                                        img_favorite.isSelected = false
                                        showToast("取消收藏成功")
                                    }
                                }
                            }
                        })
        )
    }

    /**
     * Banner page holder: createView builds one cropped ImageView per page, and UpdateUI loads
     * that page's URL into it.
     */
    class BannerHolder : Holder<String> {
        private var imageView: ImageView? = null

        override fun createView(context: Context): View {
            // 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = ImageView(context)
            // CENTER_CROP fills the banner fully and may trim the image edges.
            imageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
            return imageView!!
        }

        override fun UpdateUI(context: Context, position: Int, data: String) {
            // The same placeholder is shown while loading and when loading fails.
            Glide.with(context).load(data).asBitmap().placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(imageView)
        }
    }

}
