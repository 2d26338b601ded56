/*
 * Shows a withdrawal page in one of two modes chosen by the Int passed under KEY: flag 0 loads the
 * withdrawable balance through doDeposit, and any other value loads it through withdrawPage for
 * the BigDecimal passed under AMOUNT. Either response fills in the bank name and number, stores
 * the receiving account id in bankid and stores the limit in deposit. select opens the card
 * chooser, and the card it returns overwrites the shown card and bankid. submit checks the
 * account, the typed amount and the limit, then sends doWithdraw or doCashWithdraw depending on
 * flag and closes the page once a result arrives.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.BankBean
import cn.beldarix.auctionsystem.beans.DepositResultBean
import cn.beldarix.auctionsystem.beans.WithdrawPageBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.utils.getSign

import java.math.BigDecimal

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class YuetixianAct : BaseAct() {
    /**
     * Defaults to zero; in the non-zero mode it is replaced by the AMOUNT extra and sent as a
     * string to withdrawPage.
     */
    private var amount: BigDecimal? = BigDecimal(0)
    /**
     * Withdrawable amount from the server, kept as text; submit parses it as the upper limit, so
     * submit depends on a page response having arrived first.
     */
    private var deposit: String? = null
    /**
     * Receiving account id, set by either page response and replaced by a card picked in
     * onActivityResult; submit stops while it is null or empty.
     */
    private var bankid: String? = null
    /**
     * 0 selects the doDeposit/doWithdraw pair; any other value selects
     * withdrawPage/doCashWithdraw.
     */
    private var flag = 0
    private var true_name: String? = null
    companion object {
        val KEY = "0"
        val AMOUNT = "amount"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_yuetixian)
        val intent = getIntent()
        // Callers must put an Int under KEY; another type, or no extras at all, fails here before
        // any view is set up.
        flag = intent.extras!!.get(YuetixianAct.KEY) as Int
        initView()
    }

    private fun initView(){
        if(flag == 0){
            findViewById<TextView>(R.id.title_text).text = "余款提现"
            initDataYu()
        }else{
            findViewById<TextView>(R.id.title_text).text = "贷款提现"
            val intent = getIntent()
            // In this mode the caller must also pass a BigDecimal under AMOUNT, because
            // initDataDai sends it with amount!!.
            amount = intent.extras!!.get(AMOUNT) as BigDecimal

            initDataDai()
        }
    }
    private fun initDataYu() {
        val userBean = App.getInstance().userBean
        val sign = userBean.getSign()


        addSub().add(HttpClient.open()
                .doDeposit(sign.sign, sign.token, sign.timestamp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<DepositResultBean>(this@YuetixianAct){
                    override fun next(result: DepositResultBean?, response: BaseResponse<DepositResultBean>?) {
                        deposit = result!!.deposit
                        bankid = result.bankid
                        findViewById<TextView>(R.id.tv_bankname).text = result.bank_name
                        findViewById<TextView>(R.id.tv_bankno).text = result.bank_no
                        // A missing or empty deposit leaves the limit label as the layout has it.
                        // Zero or a negative value shows ￥0, and a positive value is shown exactly
                        // as the server sent it, for example "120.50".
                        if (result.deposit != null && result.deposit != "") {
                            val amount = BigDecimal(result.deposit)
                            if (amount > BigDecimal.ZERO) {
                                findViewById<TextView>(R.id.tv_withdraw_max).text = "您当前可提现金额为￥" + result.deposit
                            } else {
                                findViewById<TextView>(R.id.tv_withdraw_max).text = "您当前可提现金额为￥0"
                            }
                        }
                    }
                })
        )
    }
    private fun initDataDai() {
        val userBean = App.getInstance().userBean
        val sign = userBean.getSign()

        addSub().add(HttpClient.open()
                .withdrawPage(sign.sign, sign.timestamp, sign.token,amount!!.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<WithdrawPageBean>(this@YuetixianAct){
                    override fun next(result: WithdrawPageBean?, response: BaseResponse<WithdrawPageBean>?) {
                        deposit = result!!.amount
                        bankid = result.bank_id
                        true_name = result.true_name
                        findViewById<TextView>(R.id.tv_bankname).text = result.bank_name
                        findViewById<TextView>(R.id.tv_bankno).text = result.bank_no
                        // Same display rule as the balance mode, applied to this response's amount
                        // field.
                        if (result.amount != null && result.amount != "") {
                            val amount = BigDecimal(result.amount)
                            if (amount > BigDecimal.ZERO) {
                                findViewById<TextView>(R.id.tv_withdraw_max).text = "您当前可提现金额为￥" + result.amount
                            } else {
                                findViewById<TextView>(R.id.tv_withdraw_max).text = "您当前可提现金额为￥0"
                            }
                        }
                    }
                })
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any returned Intent is treated as a card choice, whatever the request or result code; it
        // must carry a BankBean under "bean".
        if (data != null) {
            //获取银行bean
            val bankBean = data!!.extras!!.get("bean") as BankBean
            findViewById<TextView>(R.id.tv_bankname).setText(bankBean.bank_name)
            findViewById<TextView>(R.id.tv_bankno).setText(bankBean.bank_no)
            bankid = bankBean.bankid
        }
    }
    /**
     * Opens card management in CHOOSE mode with request code 0; the picked card comes back through
     * onActivityResult.
     */
    fun select(v: View) {
        val intent = Intent(context, YinhangkaguanliAct::class.java)
        intent.putExtra(YinhangkaguanliAct.BankStatus, YinhangkaguanliAct.CHOOSE)
        startActivityForResult(intent, 0)
    }
    fun submit(v : View) {
        if (bankid == null || bankid == "") {
            showToast("请选择收款账户")
            return
        }
        if (findViewById<EditText>(R.id.et_price).getText().toString() == null || findViewById<EditText>(R.id.et_price).getText().toString() == "") {
            showToast("请输入提现金额")
            return
        }
        val amount = findViewById<EditText>(R.id.et_price).getText().toString().toBigDecimalOrNull()
        if (amount == null) {
            showToast("请输入提现金额")
            return
        }
        val userBean = App.getInstance().userBean
        val sign = userBean.getSign()

        // Only amounts strictly above the limit, or any amount while the limit is unknown, are
        // refused. With deposit "100.00", typing 150 gives 50.00 and is rejected, while typing 100
        // gives 0.00 and goes through.
        val limit = deposit?.toBigDecimalOrNull()
        if (limit == null || amount - limit > BigDecimal.ZERO) {
            showToast("提现金额不能大于可提现金额")
            return
        }
        if(flag==0){
            addSub().add(HttpClient.open()
                    .doWithdraw(sign.sign, sign.token, sign.timestamp, amount,bankid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MyObserver<Any>(this@YuetixianAct){
                        override fun next(result: Any?, response: BaseResponse<Any>?) {
                            showToast("提现申请成功")
                            // The page closes only inside next, so it stays open with its input
                            // until a result is delivered.
                            finish()
                        }
                    })
            )
        }else{
            // This mode sends the typed text rather than the parsed BigDecimal. It also sends the
            // bank name and number as they are currently displayed, which may come from a card
            // picked later.
            addSub().add(HttpClient.open().doCashWithdraw(sign.sign, sign.timestamp, sign.token
                    , findViewById<EditText>(R.id.et_price).getText().toString(), bankid,
                    findViewById<TextView>(R.id.tv_bankname).getText().toString(),
                    findViewById<TextView>(R.id.tv_bankno).getText().toString(),
                    true_name)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MyObserver<Any>(this@YuetixianAct){
                        override fun next(result: Any?, response: BaseResponse<Any>?) {
                            showToast("提现申请成功")
                            finish()
                        }
                    })
            )
        }
    }
}
