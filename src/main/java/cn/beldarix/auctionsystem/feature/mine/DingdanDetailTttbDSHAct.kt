/*
 * Shows the detail screen for an order waiting to be received. It inflates the layout and sets the
 * title only; it reads no Intent extras and makes no network request.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezhangdan_daishouhuo_xiangqing_tiantiantaobao.*

/**
 * 天天淘宝：待收货
 * 我的账单—待收货订单详情
 */
class DingdanDetailTttbDSHAct : BaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daishouhuo_xiangqing_tiantiantaobao)
        initView()
    }

    private fun initView() {
        title_text.text = "订单详情"

    }

}
