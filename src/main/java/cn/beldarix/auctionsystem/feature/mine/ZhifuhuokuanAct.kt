/*
 * Displays the wodezhangdan_zhifuhuokuan layout and sets only its title text; nothing is loaded
 * from the server and no click handlers are wired in this class.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle
import android.widget.TextView

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

class ZhifuhuokuanAct : BaseAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_zhifuhuokuan)
        initView()
    }

    private fun initView(){
        findViewById<TextView>(R.id.title_text).text = "支付货款"
    }
}
