/*
 * Shows the payment password setup screen: it inflates its layout and sets the title text, and it
 * adds no input handling.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

import kotlinx.android.synthetic.main.wodezichan_zhifushezhi_wangjimima_shezhi.*

class WangjimimaShezhiAct : BaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_zhifushezhi_wangjimima_shezhi)

        initView()
    }

    private fun initView() {
        // title_text is a synthetic view reference, so it can only be used after setContentView.
        title_text.text = "设置支付密码"
    }
}
