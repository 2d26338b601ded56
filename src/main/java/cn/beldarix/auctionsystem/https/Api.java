/*
 * Declares the app's HTTP contract with the auction server as a Retrofit interface: each method
 * names one relative path and its form, multipart or empty body, and HttpClient turns it into an
 * implementation whose calls return RxJava Observables of BaseResponse holding the Gson-decoded
 * payload. Calling a method sends nothing; each subscription to the returned Observable issues its
 * own request. Paths sit under auctionApi, auctionUcenter or, once, wladmin, all resolved against
 * HttpClient.BASE_URL. Every method that declares any of the SIGN, TOKEN and TIMESTAMP fields
 * declares all three, and their values are left entirely to the caller.
 */
package cn.beldarix.auctionsystem.https;

import cn.beldarix.auctionsystem.beans.AddressListBean;
import cn.beldarix.auctionsystem.beans.AllAucBean;
import cn.beldarix.auctionsystem.beans.AucDetailBean;
import cn.beldarix.auctionsystem.beans.AucIndexBean;
import cn.beldarix.auctionsystem.beans.AuctionBean;
import cn.beldarix.auctionsystem.beans.BankBean;
import cn.beldarix.auctionsystem.beans.BidListBean;
import cn.beldarix.auctionsystem.beans.BootPageBean;
import cn.beldarix.auctionsystem.beans.CompanyOrderDetailBean;
import cn.beldarix.auctionsystem.beans.DepositResultBean;
import cn.beldarix.auctionsystem.beans.FavAucListBean;
import cn.beldarix.auctionsystem.beans.FavTttbListBean;
import cn.beldarix.auctionsystem.beans.GoodsBean;
import cn.beldarix.auctionsystem.beans.GoodsDetailBean;
import cn.beldarix.auctionsystem.beans.LiveAucBean;
import cn.beldarix.auctionsystem.beans.LogisticsBean;
import cn.beldarix.auctionsystem.beans.LogisticsResultBean;
import cn.beldarix.auctionsystem.beans.MyAssetBean;
import cn.beldarix.auctionsystem.beans.MyDepositBean;
import cn.beldarix.auctionsystem.beans.MyGoodsListBean;
import cn.beldarix.auctionsystem.beans.OrderListBean;
import cn.beldarix.auctionsystem.beans.PaymentDetailBean;
import cn.beldarix.auctionsystem.beans.PersonOrderDetailBean;
import cn.beldarix.auctionsystem.beans.RongTokenBean;
import cn.beldarix.auctionsystem.beans.SearchCompanyListBean;
import cn.beldarix.auctionsystem.beans.SearchResultListBean;
import cn.beldarix.auctionsystem.beans.SendOutResultBean;
import cn.beldarix.auctionsystem.beans.TttbDetailBean;
import cn.beldarix.auctionsystem.beans.TttbListBean;
import cn.beldarix.auctionsystem.beans.UploadResult;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.beans.WithdrawPageBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface Api {
    String TOKEN = "token";
    /**
     * Sort-direction words kept as String constants; the sort filters that goodsList and tttbList
     * accept are plain String parameters, so nothing in the types ties those fields to these two
     * values.
     */
    String ASC = "asc";
    String DESC = "desc";
    /**
     * Form key for the request time. Every method types it as String, so its format and unit are
     * whatever the caller writes, and the only interceptor HttpClient installs is a logger, so
     * nothing adds this field automatically: each signed call must be handed it explicitly.
     */
    String TIMESTAMP = "timestamp";
    /**
     * Form key for the request signature. No method here computes it; it arrives as a finished
     * String, and in every signed method the three shared keys are the first three parameters,
     * with the business fields after them. Calls that take none of the three, such as
     * loginByPhone, register, sendMobileCode, getRongToken or searchGoods, post only their own
     * fields.
     */
    String SIGN = "sign";

    /**
     * aucList takes status as a bare int, so these codes are a convention rather than a type:
     * aucList(AUCLIST_STATUS_WILL, 1) posts status=3&page=1, and an int outside 1 to 3 such as 0
     * still compiles and goes to the server unchanged.
     */
    int AUCLIST_STATUS_ING = 1;// 拍卖中
    int AUCLIST_STATUS_ED = 2;// 已结束
    int AUCLIST_STATUS_WILL = 3;// 即将开始

    //充值页面
    String czym = "https://auction-mall.example/site/aucuser_recharge/sign/111/token/222/timestamp/333";
    //服务协议
    String fwxy = "https://auction-mall.example/site/service_agree";
    //缴纳保证金规则
    String bzjgz = "https://auction-mall.example/site/auc_depositgz";
    //拍卖指南
    String jpznjm = "https://auction-mall.example/site/auc_auctionzn";
    //拍卖条款
    String pmtkjm = "https://auction-mall.example/site/auc_clause";
    //支付方式
    String zfym = "https://auction-mall.example/site/aucuser_paytype/order_id/1/total_amonut/0.1";


    /**
     * 开机启动图
     */
    @POST("auctionApi/bootpage")
    Observable<BaseResponse<BootPageBean>> getBootPage();

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("auctionApi/loginbyphone")
    Observable<BaseResponse<UserBean>> loginByPhone(@Field("mobile") String phone,
                                                    @Field("mobile_code") String code);

    /**
     * Password login: posts name, pwd and source as a form with no sign, token or timestamp
     * fields, like loginByPhone and register, and decodes a UserBean from the same BaseResponse
     * envelope as loginByPhone. source is an int that Retrofit writes as decimal text, so source 1
     * is sent as source=1. Neither login call stores anything itself; keeping whatever the
     * returned UserBean carries for later signed calls is up to the subscriber.
     */
    @FormUrlEncoded
    @POST("auctionApi/loginbypwd")
    Observable<BaseResponse<UserBean>> loginByPwd(@Field("name") String name,
                                                  @Field("pwd") String pwd,
                                                  @Field("source") int source);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("auctionApi/logout")
    Observable<BaseResponse<Object>> logout(@Field(SIGN) String sign,
                                            @Field(TOKEN) String token,
                                            @Field(TIMESTAMP) String timestamp);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("auctionApi/reg")
    Observable<BaseResponse<UserBean>> register(@Field("mobile") String phone,
                                                @Field("mobile_code") String code,
                                                @Field("name") String name,
                                                @Field("pwd") String pwd1,
                                                @Field("pwd_two") String pwd2);

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("wladmin/sendAppMobileCode")
    Observable<BaseResponse<Object>> sendMobileCode(@Field("mobile") String mobile);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("auctionApi/forgot_pwd")
    Observable<BaseResponse<Object>> findPwd(@Field("mobile") String phone,
                                             @Field("mobile_code") String code,
                                             @Field("pwd") String pwd1,
                                             @Field("pwd_two") String pwd2);

    /**
     * 修改绑定手机
     */
    @FormUrlEncoded
    @POST("auctionUcenter/phone_change")
    Observable<BaseResponse<Object>> updatePhone(@Field(SIGN) String sign,
                                                 @Field(TIMESTAMP) String timestamp,
                                                 @Field(TOKEN) String token,
                                                 @Field("phone") String phone,
                                                 @Field("code") String code
                                                 );

    /**
     * 修改用户名
     */
    @FormUrlEncoded
    @POST("auctionUcenter/username_change")
    Observable<BaseResponse<Object>> updateName(@Field(SIGN) String sign,
                                                @Field(TIMESTAMP) String timestamp,
                                                @Field(TOKEN) String token,
                                                @Field("name") String name
    );

    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST("auctionUcenter/password_change")
    Observable<BaseResponse<Object>> updatePwd(@Field(SIGN) String sign,
                                               @Field(TIMESTAMP) String timestamp,
                                               @Field(TOKEN) String token,
                                               @Field("oldpassword") String oldpasswd,
                                               @Field("newpassword") String newpasswd1,
                                               @Field("passwordtwo") String newpasswd2);

    /**
     * 首页拍卖
     */
    @GET("auctionApi/auc_index")
    Observable<BaseResponse<AucIndexBean>> aucIndex();

    @Multipart
    @POST("auctionUcenter/headupload")
    Observable<BaseResponse<UploadResult.HeadIcon>> updateTx(@Part List<MultipartBody.Part> pic);

    /**
     * Auction image upload with the same multipart shape as updateTx, posted to aucupload. An
     * empty list adds no parts, and OkHttp's multipart builder throws an IllegalStateException for
     * a body with no parts, so no request is sent in that case. pushAuc takes its image addresses
     * separately as a JSONArray field, which goes out as the array's JSON text.
     */
    @Multipart
    @POST("auctionUcenter/aucupload")
    Observable<BaseResponse<UploadResult>> uploadPic(@Part List<MultipartBody.Part> pic);

    /**
     * 拍卖场列表
     */
    @FormUrlEncoded
    @POST("auctionApi/auc_list")
    Observable<BaseResponse<ArrayList<AuctionBean>>> aucList(@Field("status") int status,
                                                             @Field("page") int page);

    /**
     * 拍卖场详情头部信息
     *
     * @param aucId 拍卖场id
     */
    @FormUrlEncoded
    @POST("auctionApi/auc_header")
    Observable<BaseResponse<AucDetailBean>> aucDetail(@Field(SIGN) String sign,
                                                      @Field(TOKEN) String token,
                                                      @Field(TIMESTAMP) String timestamp,
                                                      @Field("aucId") String aucId);

    /**
     * 拍卖物品列表
     *
     * @param aucId 拍卖场id
     */
    @FormUrlEncoded
    @POST("auctionApi/auc_goods_list")
    Observable<BaseResponse<ArrayList<GoodsBean>>> goodsList(@Field(SIGN) String sign,
                                                             @Field(TOKEN) String token,
                                                             @Field(TIMESTAMP) String timestamp,
                                                             @Field("aucId") String aucId,
                                                             @Field("page") int page,
                                                             @Field("search_text") String searchText,
                                                             @Field("lot") String lot,
                                                             @Field("startprice") String startprice,//起拍价 1.从高到低 2.从低到高
                                                             @Field("visits") String visits,//浏览 1.从高到低 2.从低到高
                                                             @Field("EN_type") String EN_TYPE);//浏览 1.早到晚 2.晚到早

    /**
     * 拍卖商品详情
     */
    @FormUrlEncoded
    @POST("auctionApi/auc_goods_detail")
    Observable<BaseResponse<GoodsDetailBean>> goodsDetail(@Field(SIGN) String sign,
                                                          @Field(TOKEN) String token,
                                                          @Field(TIMESTAMP) String timestamp,
                                                          @Field("goods_id") String goodsId);

    /**
     * 淘淘淘拍卖列表
     */
    @FormUrlEncoded
    @POST("auctionApi/taobao_list")
    Observable<BaseResponse<ArrayList<TttbListBean>>> tttbList(@Field(SIGN) String sign,
                                                               @Field(TOKEN) String token,
                                                               @Field(TIMESTAMP) String timestamp,
                                                               @Field("page") int page,
                                                               @Field("goods_name") String goodsName,
                                                               @Field("start_price") String startPrice,
                                                               @Field("current_price") String currentPrice);

    /**
     * 淘淘淘拍卖详情
     */
    @FormUrlEncoded
    @POST("auctionApi/taobao_detail")
    Observable<BaseResponse<TttbDetailBean>> tttbDetail(@Field(SIGN) String sign,
                                                        @Field(TOKEN) String token,
                                                        @Field(TIMESTAMP) String timestamp,
                                                        @Field("goods_id") String goodsId);

    /**
     * 拍卖竞价
     */
    @FormUrlEncoded
    @POST("auctionApi/user_bid")
    Observable<BaseResponse> doBiz(@Field(SIGN) String sign,
                                   @Field(TOKEN) String token,
                                   @Field(TIMESTAMP) String timestamp,
                                   @Field("bid") String bid,
                                   @Field("total_amount") String totalAmount,
                                   @Field("aucgoodsId") String aucgoodsId,
                                   @Field("aucId") String aucId);

    /**
     * 竞价记录
     */
    @FormUrlEncoded
    @POST("auctionUcenter/bid_list")
    Observable<BaseResponse<ArrayList<BidListBean>>> bidList(@Field(SIGN) String sign,
                                                             @Field(TOKEN) String token,
                                                             @Field(TIMESTAMP) String timestamp,
                                                             @Field("bidStatus") int status,
                                                             @Field("type") int type);//拍卖类型

    /**
     * 我的账户：获取缴纳保证金金额
     */
    @FormUrlEncoded
    @POST("auctionUcenter/deposit")
    Observable<BaseResponse<DepositResultBean>> doDeposit(@Field(SIGN) String sign,
                                                          @Field(TOKEN) String token,
                                                          @Field(TIMESTAMP) String timestamp);

    /**
     * 缴纳保证金
     */
    @FormUrlEncoded
    @POST("auctionUcenter/paydeposit")
    Observable<BaseResponse> doPayDeposit(@Field(SIGN) String sign,
                                          @Field(TOKEN) String token,
                                          @Field(TIMESTAMP) String timestamp,
                                          @Field("deposit") double deposit,
                                          @Field("auc_id") int aucId,
                                          @Field("goods_id") int gooodsId);

    /**
     * 保证金列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/balance")
    Observable<BaseResponse<MyDepositBean>> myDeposit(@Field(SIGN) String sign,
                                                      @Field(TOKEN) String token,
                                                      @Field(TIMESTAMP) String timestamp,
                                                      @Field("page") int page);

    /**
     * 常用地址列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/address")
    Observable<BaseResponse<ArrayList<AddressListBean>>> addressList(@Field(SIGN) String sign,
                                                                     @Field(TOKEN) String token,
                                                                     @Field(TIMESTAMP) String timestamp);

    /**
     * 充值银行列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/banklist")
    Observable<BaseResponse<ArrayList<BankBean>>> bankList(@Field(SIGN) String sign,
                                                           @Field(TOKEN) String token,
                                                           @Field(TIMESTAMP) String timestamp);

    /**
     * 添加银行
     */
    @FormUrlEncoded
    @POST("auctionUcenter/addbank")
    Observable<BaseResponse> doAddBankCard(@Field(SIGN) String sign,
                                           @Field(TOKEN) String token,
                                           @Field(TIMESTAMP) String timestamp,
                                           @Field("bank_name") String bankName,//银行名称
                                           @Field("bank_no") String bankNo,//银行卡号
                                           @Field("true_name") String trueName,//持卡人姓名
                                           @Field("area") String area,//地区 格式:北京市，北京市，东城区
                                           @Field("branch") String branch,//支行名
                                           @Field("is_default") String isDefault//是否设为默认(传1表示为默认)
    );

    /**
     * 设为默认
     */
    @FormUrlEncoded
    @POST("auctionUcenter/defaultbank")
    Observable<BaseResponse> doSetDefaultBank(@Field(SIGN) String sign,
                                              @Field(TOKEN) String token,
                                              @Field(TIMESTAMP) String timestamp,
                                              @Field("bankid") String bankId,//银行id
                                              @Field("is_default") String isDefault//是否设为默认(传1表示为默认)
    );

    /**
     * 删除银行卡
     */
    @FormUrlEncoded
    @POST("auctionUcenter/delbank")
    Observable<BaseResponse> doDeleteBank(@Field(SIGN) String sign,
                                          @Field(TOKEN) String token,
                                          @Field(TIMESTAMP) String timestamp,
                                          @Field("bankid") String bankid//银行卡id
    );

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("auctionUcenter/paypasswd")
    Observable<BaseResponse> doSetPayPwd(@Field(SIGN) String sign,
                                         @Field(TOKEN) String token,
                                         @Field(TIMESTAMP) String timestamp,
                                         @Field("paypasswd") String pwd1,//支付密码
                                         @Field("repaypasswd") String pwd2
    );

    /**
     * 重置支付密码
     */
    @FormUrlEncoded
    @POST("auctionUcenter/repaypasswd")
    Observable<BaseResponse> doResetPayPwd(@Field(SIGN) String sign,
                                           @Field(TOKEN) String token,
                                           @Field(TIMESTAMP) String timestamp,
                                           @Field("oldpasswd") String oldpwd,//旧密码
                                           @Field("newpasswd") String pwd1,//新密码
                                           @Field("renewpasswd") String pwd2
    );

    /**
     * 忘记支付密码
     */
    @FormUrlEncoded
    @POST("auctionUcenter/forgetpasswd")
    Observable<BaseResponse<String>> forgotPayPwd(@Field(SIGN) String sign,
                                                  @Field(TOKEN) String token,
                                                  @Field(TIMESTAMP) String timestamp);

    /**
     * 获取手机验证码
     *
     * @param code      手机验证码
     */
    @FormUrlEncoded
    @POST("auctionUcenter/forgetcode")
    Observable<BaseResponse> doForgotPayPwd(@Field(SIGN) String sign,
                                            @Field(TOKEN) String token,
                                            @Field(TIMESTAMP) String timestamp,
                                            @Field("code") String code,//手机验证码
                                            @Field("mobile") String mobile
    );

    /**
     * 提现请求
     *
     * @param amount    ：提现金额
     */
    @FormUrlEncoded
    @POST("auctionUcenter/money")
    Observable<BaseResponse> doWithdraw(@Field(SIGN) String sign,
                                        @Field(TOKEN) String token,
                                        @Field(TIMESTAMP) String timestamp,
                                        @Field("money") BigDecimal amount,
                                        @Field("bankid") String bankId
    );

    /**
     * 我的发布列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/mygoods_list")
    Observable<BaseResponse<ArrayList<MyGoodsListBean>>> myGoodsList(@Field(SIGN) String sign,
                                                                     @Field(TOKEN) String token,
                                                                     @Field(TIMESTAMP) String timestamp,
                                                                     @Field("goods_status") int goodsStatus,
                                                                     @Field("page") int page
    );

    /**
     * 是否上架
     */
    @FormUrlEncoded
    @POST("auctionUcenter/is_up")
    Observable<BaseResponse> doGoodsUp(@Field(SIGN) String sign,
                                       @Field(TOKEN) String token,
                                       @Field(TIMESTAMP) String timestamp,
                                       @Field("is_up") int i,
                                       @Field("goods_id") String goodsId
    );

    /**
     * 我的发布列表--删除
     */
    @FormUrlEncoded
    @POST("auctionUcenter/mygoods_delete")
    Observable<BaseResponse> doMyGoodsDelete(@Field(SIGN) String sign,
                                             @Field(TOKEN) String token,
                                             @Field(TIMESTAMP) String timestamp,
                                             @Field("goods_id") String goodsId
    );

    /**
     * 我的发布列表--编辑
     *
     * @param infoId 物品id
     */
    @FormUrlEncoded
    @POST("auctionUcenter/mygoods_edit")
    Observable<BaseResponse<TttbDetailBean>> GoodsEdit(@Field(SIGN) String sign,
                                                       @Field(TOKEN) String token,
                                                       @Field(TIMESTAMP) String timestamp,
                                                       @Field("info_id") String infoId);

    /**
     * 我的发布列表--发布
     *
     * @param goods_id             物品id
     * @param auction_type         拍卖类型（tword、mandarin）
     * @param chinese_name         中文名称
     * @param chinese_describe     中文描述
     * @param english_name         英文名称
     * @param english_describe     英文描述
     * @param img_url              图片地址(img1,img2,img3...)
     * @param start_price          起拍价格
     * @param step_price           每次加价
     * @param end_time             拍卖时间(限制三分钟至24小时之内)
     * @param currency             一口价---南非币（ZAR）、A$---澳币、 C$---加币、 HK$---港币、 EUR---欧元、 GBP---英镑、 $---美金、 CHF---瑞士法郎、 NOK---挪威克朗、 JPY---日元、 KRW---韩元、 NZD---新西兰币、 RUB---卢布（俄罗斯币）、 SGD---新加坡币、 THB---泰国铢、 TRY---土耳其里拉、 TWD---台币(新台币)、NT$---台币（新台币）、 TWD---台币（新台币） IT和拍卖一口价 ---CNY 默认人民币 JPY 日本、港币 HK 其他: USD default:CNY
     * @param reserve_price        保留价金额，针对拍卖类型（人民币或美金，传0表示无保留价）--低于此价格没人买
     * @param is_post              是否包邮 0表示不包邮  1表示包邮 --IT/一口价   十区/拍卖（传1）
     */
    @FormUrlEncoded
    @POST("auctionUcenter/pushAuc")
    Observable<BaseResponse> pushAuc(@Field(SIGN) String sign,
                                     @Field(TOKEN) String token,
                                     @Field(TIMESTAMP) String timestamp,
                                     @Field("info_id") String goods_id,
                                     @Field("auction_type") String auction_type,
                                     @Field("chinese_name") String chinese_name,
                                     @Field("chinese_describe") String chinese_describe,
                                     @Field("english_name") String english_name,
                                     @Field("english_describe") String english_describe,
                                     @Field("img_url") JSONArray img_url,
                                     @Field("start_price") String start_price,
                                     @Field("step_price") String step_price,
                                     @Field("end_time") String end_time,
                                     @Field("currency") String currency,
                                     @Field("is_post") int is_post,
                                     @Field("assure_price") String assure_price,
                                     @Field("reserve_price") String reserve_price
    );

    /**
     * T区地址更新，地址列表
     *
     * @param accept_name 收货人名称
     * @param zip         邮编
     * @param area        地区（格式省+市+区）
     * @param address     详细地址
     * @param mobile      手机号码
     * @param is_default  是否默认（是填1，否填0）
     */
    @FormUrlEncoded
    @POST("auctionUcenter/update_address")
    Observable<BaseResponse> updateAddress(@Field(SIGN) String sign,
                                           @Field(TOKEN) String token,
                                           @Field(TIMESTAMP) String timestamp,
                                           @Field("accept_name") String accept_name,
                                           @Field("zip") String zip,
                                           @Field("area") String area,
                                           @Field("address") String address,
                                           @Field("mobile") String mobile,
                                           @Field("is_default") String is_default,
                                           @Field("address_id") String address_id);

    /**
     * T区地址更新，地址修改
     */
    @FormUrlEncoded
    @POST("auctionUcenter/edit_addr")
    Observable<BaseResponse> doEditAddress(@Field(SIGN) String sign,
                                           @Field(TOKEN) String token,
                                           @Field(TIMESTAMP) String timestamp,
                                           @Field("addressid") String addressid,
                                           @Field("act_type") String act_type
    );

    /**
     * T区地址更新，地址选择
     */
    @FormUrlEncoded
    @POST("auctionUcenter/accept_address")
    Observable<BaseResponse> doSelectAddress(@Field(SIGN) String sign,
                                             @Field(TOKEN) String token,
                                             @Field(TIMESTAMP) String timestamp,
                                             @Field("addressid") String addressId,
                                             @Field("orderid") String orderId
    );

    /**
     * 物流列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/logistics_company")
    Observable<BaseResponse<ArrayList<LogisticsBean>>> chooseLogisticsCompany(@Field(SIGN) String sign,
                                                                              @Field(TIMESTAMP) String timestamp,
                                                                              @Field(TOKEN) String token
    );

    /**
     * 检查物流
     */
    @FormUrlEncoded
    @POST("auctionUcenter/check_logistics")
    Observable<BaseResponse<LogisticsResultBean>> checkLogistics(@Field(SIGN) String sign,
                                                                 @Field(TOKEN) String token,
                                                                 @Field(TIMESTAMP) String timestamp,
                                                                 @Field("courier_number") String courier_number
    );

    /**
     * 个人Token生成
     *
     * @param rongId   融云id
     * @param rongName 融云昵称
     */
    @FormUrlEncoded
    @POST("auctionApi/getRongyunToken")
    Observable<BaseResponse<RongTokenBean>> getRongToken(@Field("rongid") String rongId,
                                                         @Field("rongname") String rongName
    );

    /**
     * 个人订单列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/myBill_list_personal")
    Observable<BaseResponse<ArrayList<OrderListBean>>> personOrderList(@Field(SIGN) String sign,
                                                                       @Field(TOKEN) String token,
                                                                       @Field(TIMESTAMP) String timestamp,
                                                                       @Field("page") int page,
                                                                       @Field("orderType") String orderType,//primary原有/new新加
                                                                       @Field("sillType") String sillType
    );

    /**
     * 个人订单详情
     */
    @FormUrlEncoded
    @POST("auctionUcenter/myBill_detail_personal")
    Observable<BaseResponse<PersonOrderDetailBean>> personOrderDetail(@Field(SIGN) String sign,
                                                                      @Field(TOKEN) String token,
                                                                      @Field(TIMESTAMP) String timestamp,
                                                                      @Field("order_id") String orderId
    );

    /**
     * 商家订单列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/myBill_list_company")
    Observable<BaseResponse<ArrayList<OrderListBean>>> companyOrderList(@Field(SIGN) String sign,
                                                                        @Field(TOKEN) String token,
                                                                        @Field(TIMESTAMP) String timestamp,
                                                                        @Field("page") int page,
                                                                        @Field("orderType") String orderType//primary原有/new新加
    );

    /**
     * 单个店铺拍卖
     */
    @FormUrlEncoded
    @POST("auctionApi/company_auctions")
    Observable<BaseResponse<AllAucBean>> companyAuctions(@Field("companyId") String companyId,
                                                         @Field("page") int page);

    /**
     * 商家订单详情
     */
    @FormUrlEncoded
    @POST("auctionUcenter/myBill_detail_company")
    Observable<BaseResponse<CompanyOrderDetailBean>> companyOrderDetail(@Field(SIGN) String sign,
                                                                        @Field(TOKEN) String token,
                                                                        @Field(TIMESTAMP) String timeStamp,
                                                                        @Field("order_id") String orderId);

    /**
     * 订单删除
     */
    @FormUrlEncoded
    @POST("auctionUcenter/bill_delete")
    Observable<BaseResponse> doDeleteBill(@Field(SIGN) String sign,
                                          @Field(TIMESTAMP) String timestamp,
                                          @Field(TOKEN) String token,
                                          @Field("order_id") String orderId);

    /**
     * 确认订单
     */
    @FormUrlEncoded
    @POST("auctionUcenter/delivery_operation")
    Observable<BaseResponse> doConfirmBill(@Field(SIGN) String sign,
                                           @Field(TIMESTAMP) String timestamp,
                                           @Field(TOKEN) String token,
                                           @Field("order_id") String orderId);

    /**
     * 商家订单--发货返回物流列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/seller_bill_delivery")
    Observable<BaseResponse<SendOutResultBean>> sendOut(@Field(SIGN) String sign,
                                                        @Field(TIMESTAMP) String timestamp,
                                                        @Field(TOKEN) String token,
                                                        @Field("order_id") String orderId);

    /**
     * 商家订单--发货选择物流后，系统消息通知用户
     */
    @FormUrlEncoded
    @POST("auctionUcenter/seller_bill_send")
    Observable<BaseResponse<Object>> doSendOutNow(@Field(SIGN) String sign,
                                                  @Field(TIMESTAMP) String timestamp,
                                                  @Field(TOKEN) String token,
                                                  @Field("order_id") String orderId,
                                                  @Field("logistics_company") String LogisticsName,
                                                  @Field("courier_number") String courier_number);

    /**
     * 提现页面
     */
    @FormUrlEncoded
    @POST("auctionUcenter/cash_withdraw")
    Observable<BaseResponse<WithdrawPageBean>> withdrawPage(@Field(SIGN) String sign,
                                                            @Field(TIMESTAMP) String timestamp,
                                                            @Field(TOKEN) String token,
                                                            @Field("amount") String amount
    );

    /**
     * 提交提现
     */
    @FormUrlEncoded
    @POST("auctionUcenter/submit_cash_withdraw")
    Observable<BaseResponse> doCashWithdraw(@Field(SIGN) String sign,
                                            @Field(TIMESTAMP) String timestamp,
                                            @Field(TOKEN) String token,
                                            @Field("amount") String amount,
                                            @Field("bank_id") String bankId,
                                            @Field("bank_name") String bankName,
                                            @Field("bank_no") String bankNo,
                                            @Field("true_name") String trueName
    );

    /**
     * 收藏淘淘淘列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/user_collect")
    Observable<BaseResponse<ArrayList<FavTttbListBean>>> favTttbList(@Field(SIGN) String sign,
                                                                     @Field(TOKEN) String token,
                                                                     @Field(TIMESTAMP) String timestamp,
                                                                     @Field("page") int page
    );

    /**
     * 收藏拍卖场列表
     */
    @FormUrlEncoded
    @POST("auctionUcenter/company_collect")
    Observable<BaseResponse<ArrayList<FavAucListBean>>> favAucList(@Field(SIGN) String sign,
                                                                   @Field(TOKEN) String token,
                                                                   @Field(TIMESTAMP) String timestamp,
                                                                   @Field("page") int page
    );

    /**
     * 我的资产
     */
    @FormUrlEncoded
    @POST("auctionUcenter/asset")
    Observable<BaseResponse<MyAssetBean>> myAsset(@Field(SIGN) String sign,
                                                  @Field(TOKEN) String token,
                                                  @Field(TIMESTAMP) String timestamp);

    /**
     * 收藏 --- 淘淘淘 --- 拍卖场
     *
     * @param type      收藏类型（1：专场；2：风格；3：拍卖；4：淘淘淘）
     * @param source    收藏者类型（1：个人；2：机构）
     * @param goodsId   物品id
     */
    @FormUrlEncoded
    @POST("auctionApi/collection_goods")
    Observable<BaseResponse<Object>> doCollectionGoods(@Field(SIGN) String sign,
                                                       @Field(TOKEN) String token,
                                                       @Field(TIMESTAMP) String timestamp,
                                                       @Field("type") String type,
                                                       @Field("source") String source,
                                                       @Field("goodsId") String goodsId);

    /**
     * 搜索物品
     *
     * @param search   搜索关键字
     * @param listType 搜索类型（0:六区，1：九区，2：蚂蟥十区）
     */
    @FormUrlEncoded
    @POST("auctionApi/goods_search")
    Observable<BaseResponse<ArrayList<SearchResultListBean>>> searchGoods(@Field("search") String search,
                                                                          @Field("listType") String listType);

    /**
     * 搜索拍卖场
     *
     * @param search 搜索关键字
     * @param page   页数
     */
    @FormUrlEncoded
    @POST("auctionApi/company_search")
    Observable<BaseResponse<ArrayList<SearchCompanyListBean>>> searchCompany(@Field("search") String search,
                                                                             @Field("page") int page);


    /**
     * 未读消息
     *
     * @param num       未读消息数量
     */
    @FormUrlEncoded
    @POST("auctionUcenter/unread_message")
    Observable<BaseResponse> unreadMsg(@Field(SIGN) String sign,
                                       @Field(TIMESTAMP) String timestamp,
                                       @Field(TOKEN) String token,
                                       @Field("num") String num);

    /**
     * 交纳保证金（完成更改状态）
     */
    @POST("auctionUcenter/goto_payment")
    Observable<BaseResponse> gotoPay( );

    /**
     * 付款明细
     */
    @FormUrlEncoded
    @POST("auctionUcenter/payment_detail")
    Observable<BaseResponse<ArrayList<PaymentDetailBean>>> paymentDetail(@Field(SIGN) String sign,
                                                                         @Field(TIMESTAMP) String timestamp,
                                                                         @Field(TOKEN) String token,
                                                                         @Field("page") int page
    );


    /**
     * 汇率接口
     */
    @FormUrlEncoded
    @POST("auctionApi/exchange_rate")
    Observable<BaseResponse<Double>> exchangeRate(@Field("currency") String currency,
                                                  @Field("price") double price);

     /**
     * 结束后直播地址
     */
    @FormUrlEncoded
    @POST("auctionApi/direct_seeding")
    Observable<BaseResponse<LiveAucBean>> liveAuc(@Field(SIGN) String sign,
                                                  @Field(TOKEN) String token,
                                                  @Field(TIMESTAMP) String timestamp,
                                                  @Field("aucId")String aucId);
}
