/*
 * Shows the detail screen for an unpaid order that already has an address. onCreate inflates the
 * layout and initView only sets the title, so every other view keeps its layout content.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezhangdan_daifukuan_xiangqing_yitianjiadizhi_tiantiantaobao.*

/**
 * 天天淘宝：待付款（已填加地址）
 * 我的账单—待付款订单详情（已填加地址）
 */
class DingdanDetailTttbDFKYesAddressAct : BaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daifukuan_xiangqing_yitianjiadizhi_tiantiantaobao)
        initView()
    }

    private fun initView() {
        title_text.text = "订单详情"

    }

}
