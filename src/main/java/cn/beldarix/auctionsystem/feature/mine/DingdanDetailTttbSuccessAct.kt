/*
 * Shows a static order detail screen by inflating its layout and setting the title bar text to
 * "订单详情".
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle
import android.widget.TextView

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

class DingdanDetailTttbSuccessAct : BaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_yiwancheng_xiangqing_tiantiantaobao)
        initView()
    }

    private fun initView() {
        val titleText = findViewById<TextView>(R.id.title_text)
        titleText.text = "订单详情"
    }
}
