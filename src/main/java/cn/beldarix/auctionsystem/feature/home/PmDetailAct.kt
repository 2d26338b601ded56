/*
 * Shows the details of one auction from a serialized AucDetailBean passed in the intent under KEY.
 * onCreate reads the bean first, then initView copies its fields into the labels.
 */
package cn.beldarix.auctionsystem.feature.home

import android.os.Bundle

import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.AucDetailBean

import evvolin.com.R

import kotlinx.android.synthetic.main.activity_pm_detail.*

class PmDetailAct : BaseAct() {
    private lateinit var bean:AucDetailBean
    companion object {
        val KEY="dateKey"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pm_detail)
        // This must run before initView, because reading the lateinit bean while unset throws.
        bean=intent.getSerializableExtra(KEY)as AucDetailBean
        initView()
    }

    private fun initView(){
        pmh_name.text=bean.auction_name
        pmh_commpany.text=bean.company_name
        yuz_time.text=bean.previewtime
        yuz_address.text=bean.preview_place
        pm_time.text=bean.start_time
        pm_address.text=bean.place
        pai_pin_num.text="${bean.goods_total}件"
    }

}
