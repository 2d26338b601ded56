/*
 * Shows the detail screen for an order waiting to ship. It inflates the layout and sets the title,
 * reads no Intent data and makes no request.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezhangdan_daifahuo_xiangqing_tiantiantaobao.*

/**
 * 天天淘宝：待发货
 */
class DingdanDetailTttbDFHAct : BaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daifahuo_xiangqing_tiantiantaobao)
        initView()
    }

    private fun initView() {
        title_text.text = "订单详情"

    }

}
