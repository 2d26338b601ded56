/*
 * Shows the payment withdrawal detail screen with its title, and fills in the bank name and number
 * from a BankBean returned by another activity. initData requests a deposit with signed parameters
 * from getSign, and its result handler takes no action.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.BankBean
import cn.beldarix.auctionsystem.beans.DepositResultBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.getSign
import evvolin.com.R
import rx.android.schedulers.AndroidSchedulers

class HuokuantixianAct2 : BaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guidang_huokuantixian_xiangxi)
        initView()
    }

    /**
     * Every result is read as carrying a BankBean under the key bean, whatever the request or
     * result code, and its name and number replace the ones shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var bean = data!!.extras.get("bean") as BankBean
        findViewById<TextView>(R.id.tv_bankname).text = bean.bank_name
        findViewById<TextView>(R.id.tv_bankno).text = bean.bank_no
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "货款提现"
    }

    private fun initData() {
        val userBean = App.getInstance().getUserBean()
        // The user bean must be non-null here; getSign supplies the sign, token and timestamp sent
        // with the request.
        val params = getSign(userBean!!)
        addSub().add(
            HttpClient.open().doDeposit(params.sign, params.token, params.timestamp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<DepositResultBean>(this) {
                    override fun next(
                        result: DepositResultBean,
                        response: BaseResponse<DepositResultBean>?
                    ) {
                    }
                })
        )
    }
}
