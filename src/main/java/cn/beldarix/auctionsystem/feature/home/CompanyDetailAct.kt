/*
 * Shows a company's profile header and a paged list of its auctions, using the company id passed
 * in the launch intent. onCreate sets up the list adapter, loads the first page, and connects
 * pull-to-refresh and load-more to initData. initData fetches one page and appends it to the list.
 * The fields page and isLastPage are shared state: initData advances page after each result,
 * refresh resets both, and load-more reads isLastPage to decide whether to request again.
 */
package cn.beldarix.auctionsystem.feature.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.NewListAdapter
import cn.beldarix.auctionsystem.beans.AllAucBean
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.bumptech.glide.Glide

import evvolin.com.R

import kotlinx.android.synthetic.main.activity_company_detail.*
import kotlinx.android.synthetic.main.pmh_item.view.*

import rx.android.schedulers.AndroidSchedulers

class CompanyDetailAct : BaseAct() {
    /**
     * Company id read from the intent extra under CompanyId; it is sent with every page request.
     */
    private var id: String
    /**
     * Next page number to request; starts at 1 and is advanced only after a response arrives.
     */
    private var page: Int
    /**
     * Becomes true once page passes the server's totalpage; load-more then ends with no more data
     * instead of sending a request.
     */
    private var isLastPage: Boolean
    companion object {
        /**
         * JvmField exposes the key as a plain static field, so callers putting the extra use the
         * same name.
         */
        @JvmField
        val CompanyId="id"
    }

    init {
        id=""
        isLastPage=false
        page=1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_detail)
        id= intent.extras.get(CompanyId) as String
        gongsi_lv.adapter=object: NewListAdapter<AllAucBean.AucDataBean>(R.layout.pmh_item, context){
            @SuppressLint("SetTextI18n")
            override fun initView(v: View, bean: AllAucBean.AucDataBean, index: Int) {
                // Only the first item shows the section title
                if(index==0){
                    v.tv_title.visibility=View.VISIBLE
                }else{
                    v.tv_title.visibility=View.GONE
                }
                // Tapping an item opens the auction detail screen with this item's auction_id.
                v.setOnClickListener {
                    startActivity(Intent(v.context,PmhDetailAct::class.java)
                        .putExtra(PmhDetailAct.PUT_EXTRA_AUC_ID,bean.auction_id) )
                }

                Glide.with(v.context)
                    .load(bean.img)
                    .asBitmap()
                    .placeholder(R.drawable.default_placeholder)
                    .error(R.drawable.default_placeholder)
                    .into(v.iv_paipin1)
                v.tv_pmh_name2.text=bean.auction_name
                v.tv_time_paimai2.text=bean.start_time
                v.tv_total_paipin.text="共计"+bean.goods_total+"件拍品"
                v.tv_weiguan.text=bean.visits+"次围观"
                // Status 1 shows a live label when type is "2" and an auctioning label otherwise,
                // 2 shows an ended label and greys the badge, and 3 shows a preview label; any
                // other value leaves the badge text unchanged.
                v.tv_status.setBackgroundColor(v.context.resources.getColor(R.color.mainBlue))
                when(bean.status){
                    1->{
                        if("2" == bean.type){
                            v.tv_status.text="正在直播"
                        }else{
                            v.tv_status.text="正在拍卖"

                        }

                    }
                    2->{
                        v.tv_status.text="拍卖结束"
                        v.tv_status.setBackgroundColor(v.context.resources.getColor(R.color.greyBg))
                    }
                    3->{
                        v.tv_status.text="正在预展"
                    }
                }
            }
        }
        initData()
        // Refresh clears the list and resets paging so initData starts again from page 1;
        // resetNoMoreData re-enables load-more after it was closed.
        gongsi_srl.setOnRefreshListener {
            (gongsi_lv.adapter as NewListAdapter<*>).clear()
            gongsi_srl.resetNoMoreData()
            page=1
            isLastPage=false
            initData()
        }
        gongsi_srl.setOnLoadmoreListener {
            if(isLastPage){
                gongsi_srl.finishLoadmoreWithNoMoreData()
            }else{
                initData()
            }
        }

    }
    /**
     * Requests page number `page` of this company's auctions, handles the result on the main
     * thread, and registers the subscription through addSub.
     */
    private fun initData(){
        addSub().add(HttpClient.open().companyAuctions(id,page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<AllAucBean>(this) {
                @SuppressLint("SetTextI18n")
                override fun next(result: AllAucBean, response: BaseResponse<AllAucBean>) {
                    // Company header is filled from the first page only
                    if(page==1){
                        gongsi_name.text=result.companyData.company_name
                        gongsi_name2.text=result.companyData.company_name
                        gongsi_address.text=result.companyData.place
                        Glide.with(context)
                            .load(result.companyData.company_logo)
                            .asBitmap()
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .into(gongsi_logo)
                        gongsi_mail.text=result.companyData.mail
                        gongsi_phone.text=result.companyData.tphone+"  "+result.companyData.mphone
                        gongsi_sum.text=result.companyData.depict
                        }
                    // Both finish calls are made so that whichever gesture started this request
                    // stops its indicator.
                    gongsi_srl.finishLoadmore()
                    gongsi_srl.finishRefresh()
                    (gongsi_lv.adapter as NewListAdapter<AllAucBean.AucDataBean>).addData(result.aucData)
                    // Example: with totalpage 3, loading page 3 moves page to 4, which exceeds 3,
                    // so isLastPage becomes true.
                    page++
                    if(page > response.totalpage){
                        isLastPage=true
                    }
                }
            }))
    }

}
