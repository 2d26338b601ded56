/*
 * Shows one auction lot: each time the screen resumes it fetches the lot detail with a request
 * signed by the MD5 of the user token plus the current time, then binds banner images, names,
 * prices, status-dependent layouts, a start countdown, the favorite toggle and the deposit or bid
 * actions. onCreate must build the three tab pages first, because the later binding in
 * initView(bean) writes text into those inflated page views. The loaded result is kept in
 * goodsDetailBean, commData and stepData, and the bid dialog reads them. While the user edits a
 * bid, updateYongJing and updateJiaJiaFuDu pick the commission rate and price step from tiered
 * tables into the shared yongJing and priceStep fields, and the dialog uses those to show the
 * total before submitting it with doBiz.
 */
package cn.beldarix.auctionsystem.feature.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.PagerAdapter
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
import cn.beldarix.auctionsystem.beans.GoodsDetailBean
import cn.beldarix.auctionsystem.feature.user.LoginAct
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.PopupHelper

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.MD5

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import evvolin.com.R

import kotlinx.android.synthetic.main.activity_paipin_detail.*

import rx.android.schedulers.AndroidSchedulers

/**
 * Screen for a single lot, identified by the String extra stored under the "id" key, whose whole
 * UI is rebuilt from the server response on every resume.
 */
class PaipinDetailAct : BaseAct() {
    companion object {
        const val ID = "id"
    }
    /**
     * Set only when a detail load succeeds; the bid submit reads goods_id and auction_id from it,
     * so a bid can only be sent after a load has finished.
     */
    lateinit var goodsDetailBean:GoodsDetailBean
    //佣金规则
    var yongJing = 0;
    //加价幅度
    var priceStep = 0;

    /**
     * Lot id taken from the launching intent in onCreate and sent with the detail and favorite
     * requests.
     */
    private lateinit var id : String

    /**
     * Tier tables for the commission rate and the price step; both stay null until the first load
     * returns, and until then the update functions leave yongJing and priceStep unchanged.
     */
    private  var commData : GoodsDetailBean.CommDataBean? = null
    private  var stepData : GoodsDetailBean.StepDataBean? = null

    /**
     * The three tab pages, inflated once in initData; the description page is rewritten when the
     * language toggles.
     */
    private var view_ms: View? = null
    private var view_yj: View? = null
    private var view_zf: View? = null
    private var mList: ArrayList<View> = arrayListOf()
    private var mTitles: ArrayList<String> = arrayListOf()

    /**
     * The tabs are set up here once, while the detail data is loaded in onResume, so returning to
     * the screen refreshes the data without adding the pages again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paipin_detail)
        val bundle = intent.extras
        // The cast throws if the extra is missing or is not a String.
        id =  bundle.get("id") as String
        initView()
    }

    /**
     * Reloads on every resume so the price, status and favorite state are current after the user
     * comes back, for example from the deposit or login screens.
     */
    override fun onResume() {
        super.onResume()
        loadPaiPingDetail()
    }

    /**
     * Drops pending countdown messages so the one-second tick stops while the screen is hidden;
     * onResume starts it again through the next load.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Signs the request with the MD5 of token followed by the millisecond timestamp, and sends
     * both values alongside the sign.
     */
    private fun loadPaiPingDetail(){
        val instance =App.getInstance()
        val userBean =instance.userBean
        val token =userBean.token
        val time = "" + System.currentTimeMillis()
        val s = token + time
        val sign = MD5.md5(s)

        setLoading(true)

        // The response is observed on the main thread, so the fields and views can be set directly
        // in next.
        addSub().add(HttpClient.open().goodsDetail(sign, token, time,id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<GoodsDetailBean>(this) {
                    override fun next(result: GoodsDetailBean?, response: BaseResponse<GoodsDetailBean>?) {
                        setLoading(false)
                        // Throws if the call succeeds with a null body; the tier tables are copied
                        // out before binding so the dialog can look up tiers later.
                        goodsDetailBean = result!!
                        commData =result.commData
                        stepData =result.stepData
                        initView(result)
                    }
                })
        )
    }

    /**
     * Wires the static parts: the deposit-rules link and the three-page pager with its tabs, which
     * take their titles from mTitles.
     */
    private fun initView() {
        tv_bzjsm.setOnClickListener {
            startActivity(Intent(context, H5Activity::class.java).putExtra("h5_key","bzj"))
        }
        // Must run before the adapter is set, because the adapter reads mList and mTitles for its
        // count and titles.
        initData()
        // With three pages, a limit of two keeps every page attached, so text set on a page that
        // is not showing is still present when the user swipes to it.
        view_pager.setOffscreenPageLimit(2)
        view_pager.setAdapter(object : PagerAdapter() {
            override fun getCount(): Int {
                return mList.size
            }
            // Each page object is the View itself, so identity comparison is enough.
            override fun isViewFromObject(view: View, o: Any): Boolean {
                return view == o
            }
            override fun getPageTitle(position: Int): CharSequence? {
                return mTitles[position]
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container?.removeView(obj as View)
            }
            // Pages are not inflated here; the pre-built view for the position is attached and
            // returned as its own key.
            override fun instantiateItem(container:ViewGroup,position: Int): Any {
                val `view` = mList[position]
                container?.addView(view)
                return view
            }
        })
        tab_layout.setupWithViewPager(view_pager)
    }

    /**
     * Adds pages and titles in matching order: description, payment, shipping. Calling it twice
     * would add duplicate tabs.
     */
    private fun initData() {
        view_ms = LayoutInflater.from(this).inflate(R.layout.item_paipin_ms, null)
        view_zf = LayoutInflater.from(this).inflate(R.layout.item_paipin_zf, null)
        view_yj = LayoutInflater.from(this).inflate(R.layout.item_paipin_yj, null)
        mList.add(view_ms!!)
        mList.add(view_zf!!)
        mList.add(view_yj!!)
        mTitles.add("拍品描述")
        mTitles.add("支付方式")
        mTitles.add("邮寄方式")
    }
    @SuppressLint("SimpleDateFormat")
    private fun initTime(start_time: String) {

        // Parsed in the device default time zone; a string not in this pattern makes parse throw.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val parse = sdf.parse(start_time)
        val currentTime = Date()
        // Whole seconds until the start, negative once the start has passed. Example: 90061 gives
        // 1 day (86400), remainder 3661 gives 1 hour, remainder 61 gives 1 minute, leaving 1
        // second.
        val differ_second = (parse.time - currentTime.time) / 1000
        if (differ_second>0){
            val differ_day = differ_second / (24 * 60 * 60)
            var shengyu_s = differ_second - (differ_day * 24 * 60 * 60)
            val differ_hour = shengyu_s / (60 * 60)
            shengyu_s  -= (differ_hour * 60 * 60)
            val differ_min = shengyu_s / (60)
            shengyu_s  -= (differ_min * 60)
            tv_jkp_tian.setText(differ_day.toString())
            tv_jkp_shi.setText(differ_hour.toString())
            tv_jkp_fen.setText(differ_min.toString())
            tv_jkp_miao.setText(shengyu_s.toString())
            // The same start_time string is carried forward, so each tick works out the remaining
            // time again from the clock instead of counting down a stored value.
            val msg = Handler().obtainMessage();
            msg.obj = start_time
            handler.sendMessageDelayed(msg, 1000)

            // While the countdown runs, the single status label is hidden so the two never show
            // together.
            tv_auc_status_only.visibility=View.GONE
        }else{
            // Once the start is reached, the countdown block is hidden for good and the status
            // label takes its place; no further tick is scheduled.
            ll_jkp.visibility=View.GONE
            tv_auc_status_only.visibility=View.VISIBLE
        }
    }

    /**
     * Favorite action to send next: "1" adds the favorite and "2" removes it. It is seeded from
     * bean.star and flipped after each successful request.
     */
    private var type: String = 1.toString()//收藏类型
    private val source: String = 1.toString()
    @SuppressLint("SetTextI18n")
    private fun initView(bean: GoodsDetailBean?) {
        tv_guize.setOnClickListener {
            // Opens the rules screen with the commission tier tables: price bounds and matching
            // rates.
            startActivity(Intent(context, YjgzAct::class.java)
                    .putStringArrayListExtra(YjgzAct.KEY_PRICE, bean?.commData?.price as java.util.ArrayList<String>?)
                    .putStringArrayListExtra(YjgzAct.KEY_STEP, bean?.commData?.steps as java.util.ArrayList<String>?)
                    .putExtra(YjgzAct.KEY_TITLE, "佣金规则"))
        }
        tv_jjfd.setOnClickListener {
            // Same rules screen, but with the price-step tier tables.
            startActivity(Intent(context, YjgzAct::class.java)
                    .putStringArrayListExtra(YjgzAct.KEY_PRICE, bean?.stepData?.price as java.util.ArrayList<String>?)
                    .putStringArrayListExtra(YjgzAct.KEY_STEP, bean?.stepData?.steps as java.util.ArrayList<String>?)
                    .putExtra(YjgzAct.KEY_TITLE, "加价幅度"))
        }
        (convenientBanner as ConvenientBanner<String>).setPages(CBViewHolderCreator() { BannerHolder() },bean?.imgUrl)
                .startTurning(3000)
        // Passes every banner URL to the image viewer, whatever image was tapped.
        convenientBanner.setOnItemClickListener(OnItemClickListener {
            startActivity(Intent(context, ImageAct::class.java)
                    .putStringArrayListExtra("IMAGE_URL",bean?.imgUrl as ArrayList<String>?))
        })
        // Starts the countdown at once; each handled message calls initTime, which keeps
        // re-posting while the start is in the future.
        val msg = Handler().obtainMessage();
        msg.obj = bean?.start_time
        handler.sendMessage(msg);
        // Reset because the name and description are set to Chinese just below, so the first tap
        // on the toggle switches to English.
        isChinese = true
        tv_lot_name.text = getString(R.string.lot_name_text,"${bean?.auction_goods_num} ${bean?.chinese_name}")
        // Toggles the lot name and the description page between the Chinese and English fields;
        // the payment and shipping pages are not translated.
        fanyi_layout.setOnClickListener {
            if (isChinese){
                isChinese=!isChinese
                tv_lot_name.text = getString(R.string.lot_name_text,"${bean?.auction_goods_num} ${bean?.english_name}")
                view_ms?.findViewById<TextView>(R.id.expand_text_view)?.text=bean?.english_describe
            }else{
                isChinese=!isChinese
                tv_lot_name.text = getString(R.string.lot_name_text,"${bean?.auction_goods_num} ${bean?.chinese_name}")
                view_ms?.findViewById<TextView>(R.id.expand_text_view)?.text=bean?.chinese_describe
            }
        }
        // Price labels show the currency and the raw server strings, so a missing field appears as
        // the text "null".
        tv_qpj.text = "${bean?.currency} ${bean?.starting_price}"
        tv_ygj.text = "${bean?.currency} ${bean?.low_valuation}-${bean?.high_valuation}"
        tv_blj.text = bean?.reserve_price
        tv_weiguan.text = "${bean?.visits}次"
        tv_yongjin.text="${bean?.comm}%"
        view_ms?.findViewById<TextView>(R.id.expand_text_view)?.text=bean?.chinese_describe
        view_zf?.findViewById<TextView>(R.id.expand_text_view)?.text=bean?.paytype
        view_yj?.findViewById<TextView>(R.id.expand_text_view)?.text=bean?.wl
        // Type "0" shows xxjp_layout, while "1" and "2" show xsjp_layout; any other value leaves
        // both as the layout file sets them. The status block below can hide both again.
        when (bean?.type) {
            "0" -> {
                xxjp_layout.visibility= View.VISIBLE
                xsjp_layout.visibility= View.GONE
            }
            "1" -> {
                xxjp_layout.visibility= View.GONE
                xsjp_layout.visibility= View.VISIBLE
            }
            "2" -> {
                xxjp_layout.visibility= View.GONE
                xsjp_layout.visibility= View.VISIBLE
            }
        }
        // Syncs the heart icon and the next favorite action with the server state: not a favorite
        // means the next tap adds it.
        when (bean?.star) {
            0->{
                img_favorite.setSelected(false)
                type = 1.toString()//收藏类型
            }
            1->{
                img_favorite.setSelected(true)
                type = 2.toString()//收藏类型
            }
        }
        img_favorite.setOnClickListener {
            favoritePost()
        }
        // Status "0" is a preview, "1" is running, and "2" and "3" are finished; "4" hides every
        // bid area. For "1", the price caption and status text depend on the lot type, with type
        // "2" using the live-stream wording.
        when(bean?.status){
            "0"//未开始
                ->{
                tv_auc_status.text ="预展中"
                tv_auc_status_only.text ="预展中"
                tv_auc_status_only.visibility=View.GONE
            }
            "1"//正在
                ->{
                tv_auc_status_only.visibility=View.VISIBLE
                lcj_layout.visibility=View.VISIBLE
                when(bean?.type){
                    "0"->{//现场
                        tv_auc_status_only.text ="正在拍卖中"
                        lcj_tip.text ="当前价:"
                        tv_lcj.text = "${bean?.currency} ${bean?.current_price}"
                    }
                    "1"->{//线上
                        tv_auc_status_only.text ="正在拍卖中"
                        lcj_tip.text ="当前价:"
                        tv_lcj.text = "${bean?.currency} ${bean?.current_price}"
                    }
                    "2"->{//直播
                        tv_auc_status_only.text ="正在直播中"
                        lcj_tip.text ="落槌价:"
                        tv_lcj.text = "${bean?.currency} ${bean?.current_price}"
                    }
                }
            }
            "2"//结束
                ->{
                // For status "2" the caption reads as passed in, but tv_lcj is then filled with
                // the current price a few steps below.
                lcj_tip.text ="流拍"
                tv_lcj.text = ""
                tv_auc_status.text ="拍卖结束"
                tv_auc_status_only.visibility=View.VISIBLE
                tv_auc_status_only.text ="已结束"
                lcj_layout.visibility=View.VISIBLE
                tv_lcj.text = "${bean?.currency} ${bean?.current_price}"
                tv_lcj.setTextColor(resources.getColor(R.color.gray_99))
                xxjp_layout.visibility=View.GONE
                xsjp_layout.visibility=View.GONE
                xxjp_end_layout.visibility=View.VISIBLE

                // Finished lots hide the normal layouts, so the language toggle is wired again on
                // the end layout and shares the same isChinese flag.
                fanyi_end_layout.setOnClickListener {
                    if (isChinese){
                        isChinese=!isChinese
                        tv_lot_name.text = getString(R.string.lot_name_text,"${bean?.auction_goods_num} ${bean?.english_name}")
                        view_ms?.findViewById<TextView>(R.id.expand_text_view)?.text=bean?.english_describe
                    }else{
                        isChinese=!isChinese
                        tv_lot_name.text = getString(R.string.lot_name_text,"${bean?.auction_goods_num} ${bean?.chinese_name}")
                        view_ms?.findViewById<TextView>(R.id.expand_text_view)?.text=bean?.chinese_describe
                    }
                }

            }
            "3"
                ->{
                tv_auc_status.text ="拍卖结束"
                tv_auc_status_only.visibility=View.VISIBLE
                tv_auc_status_only.text ="已结束"
                lcj_layout.visibility=View.VISIBLE
                tv_lcj.text = "${bean?.currency} ${bean?.current_price}"
                tv_lcj.setTextColor(resources.getColor(R.color.gray_99))
                xxjp_layout.visibility=View.GONE
                xsjp_layout.visibility=View.GONE
                xxjp_end_layout.visibility=View.VISIBLE

                // Same toggle as for status "2", because status "3" shows the same end layout.
                fanyi_end_layout.setOnClickListener {
                    if (isChinese){
                        isChinese=!isChinese
                        tv_lot_name.text = getString(R.string.lot_name_text,"${bean?.auction_goods_num} ${bean?.english_name}")
                        view_ms?.findViewById<TextView>(R.id.expand_text_view)?.text=bean?.english_describe
                    }else{
                        isChinese=!isChinese
                        tv_lot_name.text = getString(R.string.lot_name_text,"${bean?.auction_goods_num} ${bean?.chinese_name}")
                        view_ms?.findViewById<TextView>(R.id.expand_text_view)?.text=bean?.chinese_describe
                    }
                }
            }
            "4"
                ->{
                xxjp_layout.visibility=View.GONE
                xsjp_layout.visibility=View.GONE
                xxjp_end_layout.visibility=View.GONE
            }
            else->{}
        }
        //是否有保留价
        when (bean?.reserve_price) {
            "有"-> {}
            "无"-> {}
            else->{}
        }

        //是否缴纳过保证金
        if (xsjp_layout.visibility == View.VISIBLE) {
            // The deposit button is only bound when the bid layout is visible after the type and
            // status rules above, so finished, status "4" and type "0" lots skip it. is_assure 0
            // leads to paying the deposit; 1 leads to bidding.
            when (bean?.is_assure) {
                0->{
                    tv_jnbzj.text =getString(R.string.jnbzj_text)
                    tv_jnbzj_tip.visibility=View.VISIBLE
                    tv_jnbzj.setOnClickListener {
                        val instance =App.getInstance()
                        val userBean =instance.userBean
                        // A token longer than one character counts as logged in; otherwise the
                        // user is sent to login.
                        if (userBean.token.length>1){
                            // The deposit screen gets the auction id as an Int, so a non-numeric
                            // auction_id throws when tapped.
                            startActivity(Intent(context, JnBzjAct::class.java).putExtra("auc_id", bean.auction_id.toInt()))
                        }else{
                            showToast("请先登录")
                            startActivity(Intent(context, LoginAct::class.java))
                        }
                    }
                }
                1->{
                    tv_jnbzj.text =getString(R.string.jnbzjed_text)
                    tv_jnbzj_tip.visibility=View.GONE
                    tv_jnbzj.setOnClickListener {
                        val instance =App.getInstance()
                        val userBean =instance.userBean
                        if (userBean.token.length>1){
                                // This checks auc_status, not the status used for the layouts
                                // above. Until it leaves "0" a paid user only gets a reminder
                                // toast; live lots (type "2") open the stream screen, and the rest
                                // open the bid dialog.
                                if (bean?.auc_status=="0"){//未开始
                                showToast("缴纳过保证金，请留意拍卖会开始时间")
                            }else{
                                if (bean?.type == "2") {   //直播
                                    startActivity(Intent(context,ZhiBoAct::class.java).putExtra("auc_id",bean?.auction_id))
                                }else{
                                    offerDialog(bean)
                                }
                            }
                        }else{
                            showToast("请先登录")
                            startActivity(Intent(context, LoginAct::class.java))
                        }
                    }
                }
            }
        }
    }
    //出价dialog
    @SuppressLint("SetTextI18n")
    private fun offerDialog(bean: GoodsDetailBean?) {
        // Builds the bid popup: start from the higher of the starting and current price, step up
        // or down by the tiered step, and show the commission-inclusive total before sending the
        // bid.
        PopupHelper.getInstance().show(context, object : PopupHelper.PopupAdapter {
            override fun initEvent(view: View?, mPopupWindow: PopupWindow?) {
                // The price and total that the offer button will send, kept up to date by the
                // buttons, the text watcher and the initial setup.
                var currentT =0
                var currentP =0
                view?.findViewById<ImageButton>(R.id.close_btn)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        mPopupWindow?.dismiss()
                    }
                })
                // Shows the first banner image only when the list exists and is not empty.
                if (bean?.imgUrl!=null && bean.imgUrl.size>0){//图片不为空
                    Glide.with(context).load(bean.imgUrl[0]).asBitmap().placeholder(
                            R.drawable.default_placeholder
                    ).error(R.drawable.default_placeholder).into(view?.findViewById<ImageView>(R.id.img_paipin))
                }
                view?.findViewById<TextView>(R.id.tv_pmh_name2)?.text=bean?.chinese_name  //名称
                view?.findViewById<TextView>(R.id.tv_qpj)?.text="${bean?.currency} ${bean?.starting_price}" //起拍价
                view?.findViewById<TextView>(R.id.tv_dqj)?.text="${bean?.currency} ${bean?.current_price}" //当前价
                view?.findViewById<TextView>(R.id.yjl_text)?.text ="当前佣金率：${bean?.comm}%"  //佣金率
                view?.findViewById<TextView>(R.id.jjfd_text)?.text ="当前加价幅度：${bean?.step}"  //加价幅度
                //减
                view?.findViewById<TextView>(R.id.jian_text)?.setOnClickListener {
                    // Reads the edit box as a decimal and truncates it, so "1200.9" becomes 1200;
                    // an empty box counts as 0.
                    var init_num = view.findViewById<EditText>(R.id.num_edit)?.text.toString()
                            .let { if (it.isNotEmpty()) it.toDouble().toInt() else 0 } //得到文本中的数字
                    // Throws if the popup was opened without a bean.
                    if (bean==null)throw NullPointerException()
                    // The bean's own step is the fallback; the tier lookup overrides it only when
                    // a tier matches the current amount.
                    priceStep = bean.step
                    updateJiaJiaFuDu(init_num)
                    init_num -= priceStep//减去加价幅度
                    // A step that would go below zero is not applied, but priceStep has already
                    // been refreshed from the current amount.
                    if (init_num >= 0) {//金额不低于0
                        view.findViewById<EditText>(R.id.num_edit)?.setText(init_num.toString()) //设置文本
                        view.findViewById<EditText>(R.id.num_edit)?.setSelection(init_num.toString().length)//光标移到末尾
                        view.findViewById<TextView>(R.id.tv_dqj)?.text="${bean.currency} ${init_num}" //当前价
                        // The step and rate are looked up again for the new amount, so the labels
                        // show the tier the new bid falls in.
                        updateJiaJiaFuDu(init_num)
                        updateYongJing(init_num)
                        view.findViewById<TextView>(R.id.yjl_text)?.setText("当前佣金率：${yongJing}%")
                        view.findViewById<TextView>(R.id.jjfd_text)?.setText("当前加价幅度：${priceStep}")
                        // Integer commission, truncated: 1050 at 15% gives 1050 + 15750/100 = 1050
                        // + 157 = 1207.
                        val total_num = init_num + (yongJing* init_num/100)
                        currentP = init_num
                        currentT = total_num
                        view.findViewById<TextView>(R.id.total_num)?.text="${bean.currency} ${total_num}" //合计
                    }
                }
                //加
                view?.findViewById<TextView>(R.id.jia_text)?.setOnClickListener {
                    // Same parsing as the minus button; an increase has no upper limit.
                    var init_num = view.findViewById<EditText>(R.id.num_edit)?.text.toString()
                            .let { if (it.isNotEmpty()) it.toDouble().toInt() else 0 } //得到文本中的数字
                    if (bean==null)throw NullPointerException()
                    priceStep = bean.step
                    updateJiaJiaFuDu(init_num)
                    init_num += priceStep//加加价幅度
                    // Setting the text also fires the watcher below, which recomputes the same
                    // rate, step and totals from the new text.
                    view.findViewById<EditText>(R.id.num_edit)?.setText(init_num.toString()) //设置文本
                    view.findViewById<EditText>(R.id.num_edit)?.setSelection(init_num.toString().length)//光标移到末尾
                    view.findViewById<TextView>(R.id.tv_dqj)?.text="${bean.currency} ${init_num}" //当前价
                    updateJiaJiaFuDu(init_num)
                    updateYongJing(init_num)
                    view.findViewById<TextView>(R.id.yjl_text)?.setText("当前佣金率：${yongJing}%")
                    view.findViewById<TextView>(R.id.jjfd_text)?.setText("当前加价幅度：${priceStep}")
                    val total_num = init_num + (yongJing* init_num/100)
                    currentP = init_num
                    currentT = total_num
                    view.findViewById<TextView>(R.id.total_num)?.text="${bean.currency} ${total_num}" //合计
                }
                //设置初始文本——————当前拍品的价格
                var current_number : String? =bean?.current_price  //当前的最大价格

                // The initial bid is the higher of the starting and current price; the dialog
                // throws if the starting price is missing.
                val s_p = bean?.starting_price
                if (s_p==null)throw NullPointerException()
                val startValue = s_p.toDoubleOrNull()
                val currentValue = current_number?.toDoubleOrNull()
                //两者都是数字时按数值比较
                if (if (startValue != null && currentValue != null) startValue > currentValue
                        else s_p.compareTo(current_number.toString()) > 0) {
                    current_number = s_p
                }

                // The text is set before the watcher is added, so this initial value does not
                // trigger it; the totals for it are computed by hand further down.
                view?.findViewById<EditText>(R.id.num_edit)?.setText(current_number.toString())
                view?.findViewById<EditText>(R.id.num_edit)?.setSelection(current_number.toString().length)
                //改变编辑框的内容
                view?.findViewById<EditText>(R.id.num_edit)?.addTextChangedListener(object :TextWatcher{
                    override fun afterTextChanged(s: Editable?) {
                        if (s==null)throw NullPointerException()
                        val text_number= if(s.isNotEmpty())s.toString().toDouble().toInt() else 0
                        view.findViewById<TextView>(R.id.tv_dqj)?.text="${bean?.currency} ${s.toString()}" //当前价
                        updateYongJing(text_number)
                        updateJiaJiaFuDu(text_number)
                        view.findViewById<TextView>(R.id.yjl_text)?.setText("当前佣金率：${yongJing}%")
                        view.findViewById<TextView>(R.id.jjfd_text)?.setText("当前加价幅度：${priceStep}")
                        val total_num = text_number + (yongJing* text_number/100)
                        currentP = text_number
                        currentT = total_num
                        view.findViewById<TextView>(R.id.total_num)?.text=
                                "${bean?.currency} ${total_num}" //合计
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                })

                // The initial rate comes straight from bean.comm, not from the tier table, and
                // current_number must parse as a number, or these lines throw.
                yongJing = bean?.comm!!.toInt()
                val starting_price_number = current_number!!.toDouble().toInt()
                val total_num = starting_price_number+ (yongJing* starting_price_number/100)
                currentP =starting_price_number
                currentT =total_num
                view?.findViewById<TextView>(R.id.total_num)?.text="${bean?.currency} ${total_num}" //合计
                //直接出价
                view?.findViewById<TextView>(R.id.offer_text)?.setOnClickListener {
                    val instance =App.getInstance()
                    val userBean =instance.userBean
                    val token =userBean.token
                    val time = System.currentTimeMillis().toString()
                    val s = token + time
                    val sign = MD5.md5(s)
                    addSub().add(HttpClient.open().doBiz(sign, token, time
                            ,"$currentP","$currentT"
                            ,goodsDetailBean.goods_id,goodsDetailBean.auction_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : MyObserver<Any>(this@PaipinDetailAct) {
                                override fun next(result: Any?, response: BaseResponse<Any>?) {
                                    showToast("出价成功")
                                    mPopupWindow?.dismiss()
                                }
                            })
                    )
                }
                view?.findViewById<TextView>(R.id.tv_fwxy)?.setOnClickListener {
                    startActivity(Intent(this@PaipinDetailAct,H5Activity::class.java).putExtra("h5_key","fwxy"))
                }
            }
            override fun getLayoutId(): Int {
                return R.layout.popup_offer
            }
            override fun getRootLayoutId(): Int {
                // Root layout handed to PopupHelper together with the popup layout above; how it
                // is used lies in PopupHelper.
                return R.layout.activity_pmh_detail
            }
        })
    }

    /**
     * Finds the commission tier for inputPrice and stores its rate in yongJing. price holds the
     * tier lower bounds, with one more entry than steps. If the tables are missing, have the wrong
     * size or no tier matches, yongJing keeps its previous value.
     */
    fun updateYongJing(inputPrice: Int) {
        commData?.let {data ->

            val price  = data.price
            val steps = data.steps

            if (
                price == null
                || steps == null
                || price.size != steps.size+1
            ) return


            val priceCount = price.size

            var index = -1

            // Tier i covers price[i]..price[i+1] inclusive, and the last tier runs to
            // Long.MAX_VALUE, so the final entry of price is never read. Example: price
            // ["0","1000","5000"], steps ["15","12"]: 1000 matches tier 0 first (rate 15), 3000
            // matches tier 1 (rate 12).
            for (i in  0..(priceCount-2)){
                val leftValue = price[i].toLong()

                val rightValue = if (i==priceCount-2) Long.MAX_VALUE
                else  price[i+1].toLong()
                if ((inputPrice.toLong())in leftValue..rightValue){
                    index = i
                    break
                }
            }

            // An amount below price[0] matches no tier.
            if (index == -1 ) return

            if (index >= steps.size){
                return
            }
            yongJing =steps[index].toInt()
        }
    }

    /**
     * Same tier search as updateYongJing, but over the step tables, and the result goes into
     * priceStep.
     */
    fun updateJiaJiaFuDu(inputPrice: Int) {
        stepData?.let {data->

            val price  = data.price
            val steps = data.steps

            if (
                    price == null
                    || steps == null
                    || price.size != steps.size+1
            ) return

            val priceCount = price.size

            var index = -1

            // Bounds are inclusive on both ends, so an amount equal to a boundary takes the lower
            // tier's step.
            for (i in  0..(priceCount-2)){
                val leftValue = price[i].toLong()
                val rightValue = if (i==priceCount-2) Long.MAX_VALUE
                else  price[i+1].toLong()
                if ((inputPrice.toLong())in leftValue..rightValue){
                    index = i
                    break
                }
            }

            if (index == -1 ) return

            if (index >= steps.size){
                return
            }
            priceStep =steps[index].toInt()
        }
    }


    private var isChinese =true //是否中文
    /**
     * Runs on the main thread; every message carries a start-time string and drives one countdown
     * tick through initTime.
     */
    private val handler = object :Handler(){
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            val start_time = msg.obj.toString()
            initTime(start_time)
        }
    }

    /**
     * Banner page holder: UpdateUI loads into the ImageView made by createView, so it depends on
     * createView having already run for this holder.
     */
    class BannerHolder : Holder<String>{
        private  var imageView: ImageView? = null
        override fun UpdateUI(context: Context, position: Int, data: String) {
            Glide.with(context).load(data).asBitmap().placeholder(
                    R.drawable.default_placeholder
            ).error(R.drawable.default_placeholder).into(imageView)
        }

        override fun createView(context: Context): View {
            imageView = ImageView(context)
            imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            return imageView!!
        }
    }
    /**
     * Sends the pending favorite action, then flips type and the icon only after the server
     * accepts it, so a failed request leaves the state unchanged.
     */
    private fun favoritePost(){
        val instance =App.getInstance()
        val userBean =instance.userBean
        val token =userBean.token
        val time = System.currentTimeMillis().toString()
        val s = token + time
        val sign = MD5.md5(s)
        addSub().add(HttpClient.open().doCollectionGoods(sign, token, time,
                        type,source,id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this) {
                    override fun next(result: Any?, response: BaseResponse<Any>) {
                        // "1" was an add, so the next tap removes; "2" was a removal, so the next
                        // tap adds.
                        when(type){
                            1.toString()->{//收藏
                                type = 2.toString()//取消收藏
                                img_favorite.isSelected=true
                                showToast("收藏成功")
                            }
                            2.toString()->{//取消收藏
                                type = 1.toString()//收藏
                                img_favorite.isSelected=false
                                showToast("取消收藏成功")
                            }
                            else->{
                            }
                        }
                    }
                })
        )
    }

}
