/*
 * Shows the user's bank accounts in a list whose row behaviour depends on a mode passed in the
 * launching Intent: view only, pick one and return, or manage with checkboxes. Each resume reloads
 * the list from the server. Binding a row records its checkbox in a map keyed by the account, and
 * the delete and set-default actions read those checkboxes to decide which accounts to act on. The
 * manage toggle switches the mode to UPDATE and back to the launch mode, then reloads so the rows
 * rebind with the new checkbox visibility.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.BankBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.getSign
import cn.beldarix.auctionsystem.utils.resetHeight
import com.evvolin.findCarAndGoods.utils.MD5
import java.io.Serializable
import evvolin.com.R
import kotlinx.android.synthetic.main.wodezichan_yinhangkaguanli_yiyouka.*
import rx.android.schedulers.AndroidSchedulers

class YinhangkaguanliAct : BaseAct() {
    /**
     * 1:查看 2:选择 3:设置
     */
    var status = 0
    /**
     * Holds the launch mode so that leaving manage mode can restore it, because status itself is
     * overwritten with UPDATE while managing.
     */
    private var launchStatus = 0
    /**
     * Filled as rows are bound and emptied after each reload; delete and moren treat an account as
     * selected when its mapped checkbox is checked.
     */
    private val map = HashMap<BankBean, CheckBox>()
    private lateinit var adapter: ListAdapter<BankBean>
    val str: String = "此处信息将用于您保证金和货款退回的收款账户，请您准确填写。如果需要修改请联系我们的客服：13000000000"
    /**
     * The colour span is added in onCreate, and the styled text appears in tv_note only when a
     * loaded list is non-empty.
     */
    val style = SpannableStringBuilder(str)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_yinhangkaguanli_yiyouka)
        // The extra is required: a missing extras bundle or missing key throws here, so callers
        // must pass LOOK, CHOOSE or UPDATE under BankStatus.
        status = intent.extras!![BankStatus] as Int
        launchStatus = status
        initView()

        // highlight the trailing 11-digit service phone number
        style.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.mainBlue)), str.length - 11, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in onCreate makes an account added in AddYinhangkaAct appear
        // when the user returns.
        initData()
    }

    private fun initView() {
        // The when block below reads status at bind time, so rows reflect a mode change only after
        // initData rebinds the list.
        adapter = object : ListAdapter<BankBean>(R.layout.wodezichan_yinhangkaguanli_yiyouka_item, context) {
            override fun initView(v: View, bean: BankBean) {
                v.findViewById<TextView>(R.id.tv_name).text = bean.bank_name
                v.findViewById<TextView>(R.id.tv_kahao).text = bean.bank_no
                v.findViewById<TextView>(R.id.tv_def).visibility = if (bean.is_default == "1") View.VISIBLE else View.GONE
                map.put(bean, v.findViewById(R.id.cb_choose))
                when (status) {
                    LOOK -> {
                        v.findViewById<CheckBox>(R.id.cb_choose).visibility = View.GONE
                    }
                    UPDATE -> {
                        v.findViewById<CheckBox>(R.id.cb_choose).visibility = View.VISIBLE
                    }
                    CHOOSE -> {
                        v.findViewById<CheckBox>(R.id.cb_choose).visibility = View.GONE
                        v.findViewById<RelativeLayout>(R.id.ll_content).setOnClickListener {
                            // In choose mode, tapping a row puts the account under the "bean"
                            // extra with result code RESULT_CANCELED and closes the screen, so
                            // callers must read that extra under this code.
                            setResult(RESULT_CANCELED, Intent().putExtra("bean", bean as Serializable))
                            finish()
                        }
                    }
                }
            }
        }
        lv_bank.adapter = adapter
    }

    fun guanli(v: View) {
        // The button's current label doubles as the mode flag; for example, the label 管理 enters
        // UPDATE and shows ll_guanli.
        if (tv_guanli.text == "管理") {
            status = UPDATE
            tv_guanli.text = "完成"
            ll_guanli.visibility = View.VISIBLE
        } else {
            status = launchStatus
            tv_guanli.text = "管理"
            ll_guanli.visibility = View.GONE
        }
        // Reloading rebinds the rows so that checkbox visibility follows the new status.
        initData()
    }

    fun add(v: View) {
        startActivity(Intent(context, AddYinhangkaAct::class.java))
    }

    fun delete(v: View) {
        val del = ArrayList<BankBean>()
        val set = map.keys
        for (b: BankBean in set) {
            // Each account in the map has a checkbox, and a checked one queues that account for
            // deletion.
            if (map[b]!!.isChecked) del.add(b)
        }
        if (del.isEmpty()) {
            showToast("请至少选择一个账户")
            return
        }
        val userBean = App.getInstance().userBean
        val token = userBean.token
        val time = System.currentTimeMillis().toString()
        // The request signature is the MD5 of the token followed by the millisecond timestamp, and
        // both values are also sent with it.
        val md5 = MD5.md5(token + time)
        for (bean: BankBean in del) {
            // Each row is removed locally and the list redrawn once the server confirms its
            // deletion; the success toast follows that response.
            addSub().add(HttpClient.open().doDeleteBank(md5, token, time, bean.bankid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MyObserver<Any>(this) {
                        override fun next(result: Any?, response: BaseResponse<Any>) {
                            adapter.removeWithoutNotifyDataSetChanged(bean)
                            map.remove(bean)?.isChecked = false
                            lv_bank.resetHeight()
                            adapter.notifyDataSetChanged()
                            showToast("删除成功")
                        }
                    }))
        }
    }

    fun moren(v: View) {
        val def = ArrayList<BankBean>()
        val set = map.keys
        for (b: BankBean in set) {
            if (map[b]!!.isChecked) def.add(b)
        }
        // Exactly one checked account is required; zero, or two or more, fall through to the toast
        // below.
        if (def.size == 1) {

            val userBean = App.getInstance().userBean
            val token = userBean.token
            val time = System.currentTimeMillis().toString()
            val md5 = MD5.md5(token + time)

            // On success the list reloads, so the tv_def badge reflects the new default.
            addSub().add(HttpClient.open().doSetDefaultBank(md5, token, time, def[0].bankid, "1")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MyObserver<Any>(this) {
                        override fun next(result: Any?, response: BaseResponse<Any>) {
                            showToast("设为默认收款账户成功")
                            initData()
                        }
                    }))
        } else showToast("请选择一个账户")
    }

    private fun initData() {
        val userBean = App.getInstance().userBean
        // getSign bundles the sign, token and timestamp that the request below sends.
        val sb = userBean.getSign()
        addSub().add(HttpClient.open().bankList(sb.sign, sb.token, sb.timestamp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<ArrayList<BankBean>>(this) {
                    override fun next(result: ArrayList<BankBean>, response: BaseResponse<ArrayList<BankBean>>?) {
                        // An empty result leaves tv_note unchanged.
                        if (result.size > 0) tv_note.text = style
                        adapter.clear()
                        adapter.addData(result)
                        // Clearing the map stops delete and moren from reading checkboxes of the
                        // previous list; it refills as the new rows are bound.
                        map.clear()
                        lv_bank.resetHeight()
                    }

                }))
    }

    /**
     * Mode codes for the BankStatus extra, compared against status in the row binder.
     */
    companion object {
        @JvmField
        val BankStatus: String = "bankStatus"
        /**
         * 1:查看 2:选择 3:设置
         */
        @JvmField
        val LOOK = 1
        @JvmField
        val CHOOSE = 2
        @JvmField
        val UPDATE = 3
    }
}
