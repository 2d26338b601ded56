/*
 * Shows the payment settings page. The payment password row's label depends on whether the cached
 * user bean holds a payment password, and two rows open ShezhizhifumimaAct and WangjizhifumimaAct
 * respectively. Nothing is fetched from the server; the label reflects whatever the user bean held
 * when onCreate ran.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

class ZhifushezhiAct : BaseAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_zhifushezhi_shezhi)
        initView()
    }

    private fun initView(){
        findViewById<TextView>(R.id.title_text).text = "支付设置"

        val userBean = App.getInstance().userBean

        val paypasswd = userBean.paypasswd
        // A null, empty or whitespace-only paypasswd counts as unset and picks the first label.
        // The check runs once, so the label is not refreshed when the page becomes visible again.
        if (paypasswd == null || paypasswd.isBlank()) {
            findViewById<TextView>(R.id.tv_zfmm).text = "设置支付密码"
        } else {
            findViewById<TextView>(R.id.tv_zfmm).text = "重置支付密码"
        }

        findViewById<LinearLayout>(R.id.shezhizhifumima_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(Intent(context, ShezhizhifumimaAct::class.java))
            }
        })
        findViewById<LinearLayout>(R.id.wangjizhifumima_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(Intent(context, WangjizhifumimaAct::class.java))
            }
        })
    }
}
