/*
 * Adds or edits a shipping address. When started with an "id" extra holding an AddressListBean, it
 * fills the form from that bean and keeps its address_id; otherwise id stays "0". Province, city
 * and district choices come from a bundled JSON asset that is flattened into three nested lists
 * for the picker. The picker stores the chosen district id in address_addre.tag, which the submit
 * handler reads, checks and sends in a signed request.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.AddressListBean
import cn.beldarix.auctionsystem.beans.Area
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.ChooseUtil

import com.bigkoo.pickerview2.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import kotlinx.android.synthetic.main.wd_shouhuodizhi.*

import rx.android.schedulers.AndroidSchedulers

class UpdateAddressAct : BaseAct() {

    private var bean: AddressListBean? = null
    /**
     * "0" marks a new address, and the success toast at submit is chosen by comparing against it.
     */
    private var id = "0"
    private lateinit var areaList1: List<Area>
    private lateinit var areaList2: MutableList<List<Area>>
    private lateinit var areaList3: MutableList<MutableList<List<Area>>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wd_shouhuodizhi)

        // Starting with an empty String tag makes the blank check on submit catch a form where no
        // area was picked.
        address_addre.tag = ""
        if (intent.hasExtra("id")) {
            bean = intent.extras.get("id") as AddressListBean
            id = bean!!.address_id
            address_name.setText(bean!!.accept_name)
            address_phone.setText(bean!!.mobile)
            address_addre.text = bean!!.addre
            address_addre.tag = bean!!.area
            address_address.setText(bean!!.address)
            address_zip.setText(bean!!.zip)
            address_default.isChecked = bean!!.is_default == "1"
        }

        address_submit.setOnClickListener {
            val name = address_name.text.toString()
            val phone = address_phone.text.toString()
            val addre = address_addre.tag as String
            val addrDetail = address_address.text.toString()
            val zip = address_zip.text.toString()
            val isDefault = if (address_default.isChecked) "1" else "0"

            // Checks run in order (name 1 to 8 chars, phone exactly 11 chars, area chosen, detail
            // 1 to 144 chars), and only the first failure is toasted; the phone check looks at
            // length only.
            if (name.length in 1..8) {
                if (phone.length != 11) {
                    showToast("请输入合法的手机号")
                } else {
                    if (addre.isBlank()) {
                        showToast("请选择省市区")
                    } else {
                        if (addrDetail.length in 1..144) {
                            val token = App.getInstance().userBean.token
                            val timeStamp = System.currentTimeMillis().toString()
                            // The signature is the MD5 of the token followed by the millisecond
                            // timestamp, and the token and timestamp are sent with it.
                            val sign = MD5.md5("$token$timeStamp")
                            setLoading(true)
                            addSub().add(HttpClient.open().updateAddress(sign, token, timeStamp, name, zip, addre
                                    , addrDetail, phone, isDefault, id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : MyObserver<Any>(this) {
                                        override fun next(t: Any?, baseResponse: BaseResponse<Any>) {
                                            // The loading state is cleared here only on success,
                                            // before the screen closes.
                                            setLoading(false)
                                            if (id == "0") showToast("添加地址成功") else showToast("修改地址成功")
                                            finish()
                                        }

                                    }))
                        } else {
                            showToast("请输入合适长度的详细地址")
                        }
                    }
                }
            } else {
                showToast("请输入合适长度的收货人姓名")
            }
        }

        // This must run before any picker is shown, because showChoose reads the lateinit area
        // lists.
        getAreaList()
        address_addre.setOnClickListener {
            hideSoft(address_addre)
            showChoose()
        }
    }

    private fun showChoose() {
        val pv = ChooseUtil.initCityPickView(context, areaList1, areaList2, areaList3, OptionsPickerView.OnOptionsSelectListener { i, i1, i2, v ->
            val addre = "${areaList1[i].name}-${areaList2[i][i1].name}-${areaList3[i][i1][i2].name}"
            address_addre.text = addre
            address_addre.tag = areaList3[i][i1][i2].id
        })
        pv.setPicker(areaList1, areaList2, areaList3)
        pv.show()
    }

    private fun getAreaList() {
        // The lines are joined without separators into one JSON string.
        val str = assets.open("addr.json").buffered().reader(Charsets.UTF_8).buffered().use { reader ->
            val str = StringBuilder()
            reader.lineSequence().forEach { line ->
                str.append(line)
            }
            str.toString()
        }

        areaList1 = Gson().fromJson(str, object : TypeToken<List<Area>>() {}.type)
        areaList2 = mutableListOf()
        areaList3 = mutableListOf()
        // Provinces -> cities -> districts, indexed the way the picker expects
        areaList1.forEach {
            areaList2.add(it.child)
            val list3 = mutableListOf<List<Area>>()
            list3.addAll(it.child.map { it2 ->
                it2.child
            })
            areaList3.add(list3)
        }
    }
}
