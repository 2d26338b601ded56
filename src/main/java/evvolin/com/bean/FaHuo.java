package evvolin.com.bean;

import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.AreaManagerModel;

import java.util.List;

/**
 * The area managers of a city (wuliuhome/get_wladmin).
 */
public class FaHuo extends BaseModel<List<FaHuo.DataBean>> {

    public static class DataBean extends AreaManagerModel {
    }
}
