package evvolin.com.bean;

import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.OrderDetailModel;

/**
 * An order's detail (wladmin/orderdetail): consignor, consignee, goods, number and time.
 */
public class daifahuo extends BaseModel<OrderDetailModel> {
}
