package evvolin.com.bean;

import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.GroupModel;

import java.util.List;

/**
 * The manager's team (wladmin/ugroup); a member's status "1" member, "3" applying.
 */
public class MyTeam extends BaseModel<List<MyTeam.DataBean>> {

    public static class DataBean extends GroupModel {
    }
}
