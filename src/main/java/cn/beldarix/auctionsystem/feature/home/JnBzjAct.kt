/*
 * Pays a deposit (缴纳保证金). PmhDetailAct, PaipinDetailAct and ZhiBoAct (with flag 1) open it for an auction with
 * auc_id (Int); TttbDetailAct opens it for an item with goods_id (Int) and the item's deposit assure_price
 * (Double?). For an auction the amount is typed; for an item it is the item's deposit, shown and not editable.
 * Pay first asks for the pay password (ShuRuMiMa); only when it comes back right does it send doPayDeposit. Once
 * the server accepts, the screen closes and the caller, which reloads on resume, shows the deposit as paid.
 */
package cn.beldarix.auctionsystem.feature.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.getSign

import evvolin.com.R

import kotlinx.android.synthetic.main.activity_jnbzj.*

import rx.android.schedulers.AndroidSchedulers

class JnBzjAct : BaseAct() {

    companion object {
        private const val PAY_PASSWORD = 1
    }

    /** Exactly one of the two is set by the caller; the other is sent as 0. */
    private var aucId = 0
    private var goodsId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jnbzj)
        aucId = intent.getIntExtra("auc_id", 0)
        goodsId = intent.getIntExtra("goods_id", 0)
        val assurePrice = intent.extras?.get("assure_price") as? Double
        if (assurePrice != null) {
            et_deposit.setText(assurePrice.toString())
            et_deposit.isEnabled = false
        }
        tv_pay.setOnClickListener { pay() }
    }

    private fun pay() {
        val deposit = et_deposit.text.toString().toDoubleOrNull()
        if (deposit == null || deposit <= 0) {
            showToast("请输入保证金金额")
            return
        }
        ShuRuMiMa.startActivity(this, PAY_PASSWORD)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PAY_PASSWORD && resultCode == Activity.RESULT_OK) {
            send(et_deposit.text.toString().toDouble())
        }
    }

    private fun send(deposit: Double) {
        val sign = App.getInstance().userBean.getSign()
        setLoading(true)
        addSub().add(HttpClient.open().doPayDeposit(sign.sign, sign.token, sign.timestamp, deposit, aucId, goodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<Any>(this) {
                    override fun next(value: Any?, response: BaseResponse<Any>?) {
                        showToast(response?.msg ?: "")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }))
    }
}
