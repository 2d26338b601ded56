/*
 * Payment settings menu. onCreate inflates the layout, then initView sets the title and attaches
 * click listeners to two rows. Each row starts a separate activity with a plain intent.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

/**
 * 支付设置
 */
class ChongzhizhifushezhiAct : BaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_zhifushezhi_chongzhi)

        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "支付设置"
        // Neither launch passes extras or waits for a result, so this screen keeps no state
        // between returns.
        findViewById<LinearLayout>(R.id.chongzhizhifumima_layout).setOnClickListener { startActivity(Intent(context, ChongzhizhifumimaAct::class.java)) }
        findViewById<LinearLayout>(R.id.wangjizhifumima_layout).setOnClickListener { startActivity(Intent(context, WangjizhifumimaAct::class.java)) }
    }

}
