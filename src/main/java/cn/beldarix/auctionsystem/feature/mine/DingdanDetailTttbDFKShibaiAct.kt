/*
 * Shows the detail screen for an unpaid order whose payment failed. It only inflates the layout
 * and sets the title; it reads nothing from the Intent and makes no request.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezhangdan_daifukuan_xiangqing_tiantiantaobao_shibai.*

/**
 * 天天淘宝：待付款(支付失败)
 *
 */
class DingdanDetailTttbDFKShibaiAct : BaseAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daifukuan_xiangqing_tiantiantaobao_shibai)
        initView()
    }

    private fun initView() {
        title_text.text = "订单详情"


    }

}
