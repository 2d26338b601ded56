package evvolin.com.bean;

import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.CheckOrderModel;

import java.util.List;

/**
 * A waybill's track (wuliuhome/select_goods): time, date, station, the station's phone.
 */
public class CH_TimeLine1 extends BaseModel<List<CH_TimeLine1.DataBean>> {

    public static class DataBean extends CheckOrderModel {
    }
}
