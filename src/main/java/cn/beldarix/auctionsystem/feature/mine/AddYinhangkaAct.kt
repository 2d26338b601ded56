/*
 * Collects bank card details and a region, then posts them in a signed request. onCreate
 * highlights the note, loads the region tree from the bundled addr.json into three parallel lists,
 * and seeds the address tag. area opens a three-level picker over those lists and stores the
 * chosen leaf id in the address view's tag. submit sends the form fields together with that tag.
 * getAreaList must run before area or submit, since it sets the lateinit lists and the default
 * tag.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.Area
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.ChooseUtil
import cn.beldarix.auctionsystem.utils.getSign

import com.bigkoo.pickerview2.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

/**
 * 添加银行卡
 */
class AddYinhangkaAct : BaseAct() {
    val str = "此处信息将用于您保证金和货款退回的收款账户，请您准确填写。如果需要修改请联系我们的客服：13900000000"
    /**
     * Built once from str, so the span offsets in onCreate depend on str's length.
     */
    val style = SpannableStringBuilder(str)


    //地址
    private lateinit var areaList1: List<Area>
    /**
     * areaList2[i] holds the children of areaList1[i], and areaList3[i][j] holds the children of
     * areaList2[i][j], so the picker indices line up across all three levels.
     */
    private lateinit var areaList2: MutableList<List<Area>>
    private lateinit var areaList3: MutableList<List<List<Area>>>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_tianjiayinhangka)
        // 末尾 11 位客服电话高亮
        style.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.mainBlue)), str.length - 11, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        initView()
        getAreaList()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "添加银行卡"
        findViewById<TextView>(R.id.tv_note).text = style
    }


    fun submit(v: View) {
        val name = findViewById<EditText>(R.id.et_xingming).text.toString()
        val bank = findViewById<EditText>(R.id.et_yinhang).text.toString()
        val branch = findViewById<EditText>(R.id.et_zhihang).text.toString()
        val cardNo = findViewById<EditText>(R.id.et_kahao).text.toString()
        val signModel = getSign(App.getInstance().userBean)
        // The default flag is sent as "1" when the box is checked, otherwise "0".
        var idDefault = if (findViewById<CheckBox>(R.id.cb_moren).isChecked) 1 else 0

        // Loading is cleared in next, where success also shows a toast and closes the screen.
        setLoading(true)
        addSub().add(HttpClient.open()
                .doAddBankCard(
                        signModel.sign,
                        signModel.token,
                        signModel.timestamp,
                        bank,
                        cardNo,
                        name,
                        findViewById<TextView>(R.id.tv_address).tag.toString(),
                        branch,
                        idDefault.toString()
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this) {
                    override fun next(result: Any?, response: BaseResponse<Any>?) {
                        setLoading(false)
                        showToast("添加成功")
                        finish()
                    }
                }))
    }

    //======public========================================================================================
    fun area(v: View) {
        var options = ChooseUtil.initCityPickView(context, areaList1, areaList2, areaList3,
                object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        // The label joins the three level names with hyphens, for example "A-B-C".
                        val tx = areaList1[options1].name + "-" + areaList2[options1][option2].name + "-" + areaList3[options1][option2][options3].name
                        findViewById<TextView>(R.id.tv_address).text = tx
                        findViewById<TextView>(R.id.tv_address).tag = areaList3[options1][option2][options3].id
                    }
                })
        options.setPicker(areaList1, areaList2, areaList3)
        options.show()
    }

    //地址数据加载
    private fun getAreaList() {
        // Seeds the tag so that submit has a value even if no region has been selected.
        findViewById<TextView>(R.id.tv_address).tag = "0"

        var sb = StringBuilder()
        // Lines are joined with no separator, which leaves the JSON content intact.
        assets.open("addr.json").buffered().bufferedReader().useLines { lines -> lines.forEach { sb.append(it) } }
        areaList1 = Gson().fromJson(sb.toString(), object : TypeToken<List<Area>>() {
        }.type)
        areaList2 = ArrayList()
        areaList3 = ArrayList()
        for (i in areaList1.indices) {
            areaList2.add(areaList1[i].child)
            var options3Items_01 = ArrayList<List<Area>>()
            // Collects each city's child list, giving one list per city for this province.
            for ((_, v) in areaList1.get(i).child.withIndex()) {
                options3Items_01.add(v.child)
            }
            areaList3.add(options3Items_01)
        }
    }

}
