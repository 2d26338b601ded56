package evvolin.com.bean;

import com.evvolin.findCarAndGoods.base.BaseModel;

import java.util.List;

/**
 * A page of the shipper's orders: goods and remark.
 */
public class test extends BaseModel<List<test.DataBean>> {

    public static class DataBean extends evvolin.com.aause.models.test.DataBean {
    }
}
