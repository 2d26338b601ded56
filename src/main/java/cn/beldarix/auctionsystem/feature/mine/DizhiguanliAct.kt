/*
 * Lists the user's saved addresses from a signed server request and, depending on the status
 * passed in, lets the user pick one for an order, only view them, or manage them. onCreate reads
 * the status and order id, installs an adapter whose row binding depends on the current status,
 * then loads the list; onResume reloads it. In UPDATE mode each bound row's checkbox is stored in
 * map, keyed by its bean. The edit, delete and set-default handlers scan map for checked rows.
 * managerAddress switches into and out of UPDATE mode by the toggle button's label and keeps the
 * prior mode in lastStatus.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.AddressListBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.evvolin.findCarAndGoods.utils.MD5

import java.io.Serializable

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class DizhiguanliAct : BaseAct() {
    private var lastStatus = 0
    var status = 0
    private var order_id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wd_dizhiguanli)
        // Precondition: the launching Intent must carry an Int under DIZHIGUANLI_STATUS. If there
        // are no extras or the value has another type, the !! or the cast throws.
        status = intent.extras!![DIZHIGUANLI_STATUS] as Int//LOOK：只能查看 UPDATE:更新 CHOOSE:选择一个地址
        order_id = intent.getStringExtra(ORDER_ID) ?: ""
        initAdapter()
        initData()
    }

    /**
     * Reloads the list when the screen returns, for example after UpdateAddressAct, which
     * addAddress and updateAddress start.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initAdapter() {
        val lv_address = findViewById<ListView>(R.id.lv_address)
        // The adapter is created once. initView reads status each time a row is bound, so a mode
        // change only shows after initData refills the list and the rows rebind.
        lv_address.adapter = object : ListAdapter<AddressListBean>(R.layout.wd_dizhiguanli_item, context) {
            @SuppressLint("SetTextI18n")
            override fun initView(v: View, bean: AddressListBean) {
                val addressbean = bean
                v.findViewById<TextView>(R.id.address_name).text = addressbean.accept_name
                v.findViewById<TextView>(R.id.address_phone).text = addressbean.mobile
                // The shown address is addre followed directly by address, with no separator.
                v.findViewById<TextView>(R.id.address_detail).text = addressbean.addre + addressbean.address

                if (addressbean.is_default == "1") {
                    v.findViewById<TextView>(R.id.address_default).visibility = View.VISIBLE
                } else {
                    v.findViewById<TextView>(R.id.address_default).visibility = View.GONE
                }
                // In CHOOSE mode a tap returns the bean with result code 0, reports the choice
                // with selectAddress and then closes the screen.
                if (status == CHOOSE) {
                    v.setOnClickListener {
                            setResult(0, Intent().putExtra("bean", addressbean as Serializable))
                            selectAddress(addressbean.address_id)
                            finish()
                    }
                } else if (status == LOOK) {
                    (v.findViewById<CheckBox>(R.id.address_cb)).visibility = View.INVISIBLE
                } else if (status == UPDATE) {
                    // Only rows bound while in UPDATE mode get an entry, so the action handlers
                    // can see only those rows' checkboxes.
                    val cb = v.findViewById<CheckBox>(R.id.address_cb)
                    if (map[addressbean] !== cb) cb.isChecked = false
                    map.values.removeAll { it === cb }
                    map[addressbean] = cb
                    (v.findViewById<CheckBox>(R.id.address_cb)).visibility = View.VISIBLE
                    // A tap anywhere on the row toggles its checkbox.
                    v.setOnClickListener { (v.findViewById<CheckBox>(R.id.address_cb)).isChecked = !v.findViewById<CheckBox>(R.id.address_cb).isChecked }
                }
            }
        }

    }

    fun selectAddress(address_id: String){
//        order_id	是	订单id
//        address_id	是	地址id
        val token = App.getInstance().userBean.token
        val timestamp = System.currentTimeMillis().toString()
        // The signature is the MD5 of the token followed by the timestamp, the same scheme used by
        // every request in this class.
        val sign = MD5.md5(token + timestamp)
        addSub().add(HttpClient.open().doSelectAddress(sign, token, timestamp,address_id,order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this){
                    // The server reply is ignored, and finish() has already been called when the
                    // row was tapped.
                    override fun next(result: Any?, response: BaseResponse<Any?>) {

                    }

                }))

    }

    private fun initData() {
        // Clears map first so that beans from the previous list do not linger. Rows add themselves
        // back as they are rebound.
        map.clear()

        val token = App.getInstance().userBean.token
        val timeStamp = System.currentTimeMillis().toString()
        val sign = MD5.md5(token + timeStamp)

        addSub().add(HttpClient.open().addressList(sign, token, timeStamp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<ArrayList<AddressListBean>>(this){
                    override fun next(result: ArrayList<AddressListBean>?, response: BaseResponse<ArrayList<AddressListBean>>) {
                        val lv_address = findViewById<ListView>(R.id.lv_address)
                        (lv_address.adapter as ListAdapter<AddressListBean>).clear()
                        if (result != null) {
                            (lv_address.adapter as ListAdapter<AddressListBean>).addData(result)
                        }
                    }

                }))

    }


    /**
     * Keys are AddressListBean objects, so HashMap lookup depends on that bean's equals and
     * hashCode.
     */
    val map = HashMap<AddressListBean, CheckBox>()
    fun managerAddress(v: View) {
        // The current mode is tracked through the button's own label text. A label matching
        // neither string does nothing.
        if ((findViewById<TextView>(R.id.tv_manager)).text == "管理") {
            map.clear()
            // Saves the current mode so that pressing "完成" restores CHOOSE or LOOK instead of a
            // fixed mode.
            lastStatus = status
            status = UPDATE
            (findViewById<TextView>(R.id.tv_manager)).text = "完成"
            (findViewById<LinearLayout>(R.id.ll_manager)).visibility = View.VISIBLE
            initData()
        } else if ((findViewById<TextView>(R.id.tv_manager)).text == "完成") {
            status = lastStatus
            (findViewById<TextView>(R.id.tv_manager)).text = "管理"
            (findViewById<LinearLayout>(R.id.ll_manager)).visibility = View.GONE
            initData()
        }
    }

    fun addAddress(v: View) {
        startActivity(Intent(context, UpdateAddressAct::class.java))
    }

    fun updateAddress(v: View) {
        val addressList = ArrayList<AddressListBean>()
        // Collects the beans whose checkbox is currently checked.
        for (k in map.keys) {
            if (map[k]!!.isChecked)
                addressList.add(k)
        }
        // Exactly one address must be checked. Zero or several checked shows the toast instead.
        if (addressList.size != 1) {
            showToast("请选择一个收货地址")
        } else {
            // The chosen bean is passed to UpdateAddressAct under the key "id" as a Serializable.
            startActivity(Intent(context, UpdateAddressAct::class.java).putExtra("id", addressList[0] as Serializable))
        }

    }

    fun deleteAddress(v: View) {
        val addressList = ArrayList<AddressListBean>()
        for (k in map.keys) {
            if (map[k]!!.isChecked)
                addressList.add(k)
        }
        // Deletion needs at least one checked address.
        if (addressList.isEmpty()) {
            showToast("请至少选择一个收货地址")
        } else {
            val token = App.getInstance().userBean.token
            val timeStamp = System.currentTimeMillis().toString()
            val sign = MD5.md5(token + timeStamp)

            // One request with flag "1" is sent for each address. Only when the server confirms
            // it is the address removed from the adapter and the success toast shown.
            for (k in addressList) {
                // A single sign and timestamp, computed before the loop, is shared by every
                // request in the batch.
                addSub().add(HttpClient.open().doEditAddress(sign, token, timeStamp, k.address_id,"1")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : MyObserver<Any>(this){
                            override fun next(result: Any?, response: BaseResponse<Any?>) {
                                map.remove(k)
                                (findViewById<ListView>(R.id.lv_address).adapter as ListAdapter<AddressListBean>).removeWithoutNotifyDataSetChanged(k)
                                (findViewById<ListView>(R.id.lv_address).adapter as ListAdapter<AddressListBean>).notifyDataSetChanged()
                                showToast("删除成功")
                            }

                        }))
            }
        }
    }

    fun defaultAddress(v: View) {
        val addressList = ArrayList<AddressListBean>()
        for (k in map.keys) {
            if (map[k]!!.isChecked)
                addressList.add(k)
        }
        if (addressList.size != 1) {
            showToast("请选择一个收货地址")
        } else {
                val token = App.getInstance().userBean.token
                val timeStamp = System.currentTimeMillis().toString()
                val sign = MD5.md5(token + timeStamp)
                // Sends flag "2" for the single checked address. On success it shows a toast and
                // reloads, so the default badge moves to the new row.
                addSub().add(HttpClient.open().doEditAddress(sign, token, timeStamp, addressList[0].address_id,"2")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : MyObserver<Any>(this){
                            override fun next(result: Any?, response: BaseResponse<Any?>) {
                                showToast("设为默认地址成功")
                                initData()
                            }

                        }))
        }
    }

    companion object {
        @JvmField
        val DIZHIGUANLI_STATUS = "dizhiguanli"
        val ORDER_ID = "order_id"
        @JvmField
        val LOOK = 1
        @JvmField
        val CHOOSE = 2
        @JvmField
        val UPDATE = 3
    }

}
