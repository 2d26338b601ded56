/*
 * Inflates the reset payment password layout and sets the title bar text in initView, which
 * onCreate calls once.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle
import android.widget.TextView

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

/**
 * 重置支付密码
 */
class ChongzhizhifumimaAct : BaseAct() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_zhifushezhi_chongzhimima)

        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "重置支付密码"
    }
}
