/*
 * Shows the current manager's team list and lets the user approve or remove one member. The base
 * class hooks supply the layout, build the list with its adapter and title, and start the first
 * load. loadData posts the manager's base parameters to the group endpoint and hands the parsed
 * members to the adapter. contactDialog and deleteDialog each ask for confirmation for one member
 * id; a yes sends that id to the approve or delete endpoint, and a status of 0 in the reply
 * triggers a fresh loadData.
 */
package evvolin.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.GroupModel;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;
import evvolin.com.adapter.MyGroupTeamAdapter;

import okhttp3.Call;

public class MyTeamActivity extends BaseFragmentActivity {

    /**
     * Shared by both confirmation dialogs; each time one is shown it replaces the previous one
     * here, and the yes and no listeners dismiss whatever this field holds when they are clicked.
     */
    private MaterialDialog dialog;
    /**
     * Starts as an empty list handed to the adapter; each successful load reassigns the field to
     * the parsed list and passes that list to addData.
     */
    private List<GroupModel> dataList = new ArrayList<>();
    private MyGroupTeamAdapter myGroupTeamAdapter;
    private SuperRecyclerView recyclerView;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void initView() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
        myGroupTeamAdapter = new MyGroupTeamAdapter(this, null, dataList);
        //设置基础显示
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myGroupTeamAdapter);
        initTitle();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setData() {
        // The base class calls this hook, which starts the first request for the member list.
        loadData();
    }

    private void initTitle() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.myteam);
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTeamActivity.this.finish();
            }
        });
    }

    private void loadData() {
        // Failures are ignored here, so a network error leaves the list as it was with no message.
        OkHttpUtils.post().url("https://mall.example/wladmin/ugroup").params(RequestUtils.getManagerBaseParams(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responses", "MyTeam" + response);
                if (!StringUtils.isEmpty(response)) {
                    // TypeToken keeps the generic List<GroupModel> type that erasure would
                    // otherwise lose, so Gson builds GroupModel objects instead of plain maps.
                    BaseModel<List<GroupModel>> model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<List<GroupModel>>>() {
                    }.getType());
                    if (model != null) {
                        // Status 0 with a non-null data list fills the adapter; any other status
                        // shows the server's msg; an empty body or a null model does nothing.
                        if (model.getStatus() == 0) {
                            dataList = model.getData();
                            if (dataList != null) {
                                myGroupTeamAdapter.addData(1, dataList);
                            }
                        } else {
                            ToastUtils.showToast(MyTeamActivity.this, model.getMsg());
                        }
                    }
                }
            }
        });
    }

    //校验管理员
    public void contactDialog(final String wid) {
        View customView = View.inflate(this, R.layout.dialog_layout, null);
        TextView content = (TextView) customView.findViewById(R.id.content);
        content.setText(R.string.access_this_manager);
        dialog = new MaterialDialog.Builder(this).customView(customView, false).show();
        TextView noView = (TextView) customView.findViewById(R.id.no);
        TextView yesView = (TextView) customView.findViewById(R.id.yes);
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only started here and the dialog closes at once; the result
                // arrives later in getTeamer's callback.
                getTeamer(wid);
                dialog.dismiss();
            }
        });
    }

    private void getTeamer(String wid) {

        // Uses evvolin.com.utils.OkHttpUtils, a different class from the library OkHttpUtils
        // imported above, with the same builder calls; the member id is added to the manager base
        // parameters.
        evvolin.com.utils.OkHttpUtils.post().url("https://mall.example/wladmin/uexamine").params(RequestUtils.getManagerBaseParams(this)).addParams("wid", wid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responses", "SearchDetailFragment  GET_CAR" + response);
                // Runs for every reply, even an empty one, before the body is checked.
                cancelProgressDialog();
                if (!StringUtils.isEmpty(response)) {
                    // Parsed as a raw BaseModel because only the status and msg are read.
                    BaseModel model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>() {
                    }.getType());
                    if (model != null) {
                        if (model.getStatus() == 0) {
                            // After a successful approval the whole list is requested again
                            // through loadData.
                            loadData();
                        } else {
                            ToastUtils.showToast(MyTeamActivity.this, model.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Same confirmation flow as contactDialog, but the yes button removes the member with this
     * wid.
     */
    public void deleteDialog(final String wid) {
        View customView = View.inflate(this, R.layout.dialog_layout, null);
        TextView content = (TextView) customView.findViewById(R.id.content);
        content.setText(R.string.delete_this_manager);
        dialog = new MaterialDialog.Builder(this).customView(customView, false).show();
        TextView noView = (TextView) customView.findViewById(R.id.no);
        TextView yesView = (TextView) customView.findViewById(R.id.yes);
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTeamer(wid);
                dialog.dismiss();
            }
        });
    }

    private void deleteTeamer(String wid) {
        OkHttpUtils.post().url("https://mall.example/wladmin/udelete").params(RequestUtils.getManagerBaseParams(this)).addParams("wid", wid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed delete is only logged; the user sees no message and the list is not
                // reloaded.
                Log.d("zxr", "error=" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responses", "ContentUtils.DeleteTeamPerson" + response);
                cancelProgressDialog();
                if (!StringUtils.isEmpty(response)) {
                    BaseModel model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>() {
                    }.getType());
                    if (model != null) {
                        if (model.getStatus() == 0) {
                            // A successful delete reloads the list through loadData.
                            loadData();
                        } else {
                            ToastUtils.showToast(MyTeamActivity.this, model.getMsg());
                        }
                    }
                }
            }
        });
    }
}
