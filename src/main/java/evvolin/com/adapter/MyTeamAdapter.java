/*
 * Shows team members in a ListView and lets a member with status "1" be deleted on the server.
 * getView binds name, phone and address, and for status "1" it attaches a delete click that opens
 * a confirmation dialog. Confirming posts the token, sign and timestamp given to the constructor,
 * plus the member's wid, to the delete endpoint. When the JSON reply's msg equals "删除成功", the
 * member is removed from mlist, the list is redrawn and the dialog closes; otherwise a failure
 * toast is shown. mlist is shared with the caller and is changed in place by that removal.
 */
package evvolin.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evvolin.com.R;
import evvolin.com.bean.MyTeam;
import evvolin.com.utils.OkHttpUtils;
import evvolin.com.utils.SPUtils;
import evvolin.com.widget.CustomDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamAdapter extends BaseAdapter {
    private Context context;
    private List<MyTeam.DataBean> mlist;
    /**
     * Request values fixed at construction and sent unchanged with every delete request made from
     * this adapter.
     */
    String token;
    String sign;
    String timestamp;

    public MyTeamAdapter(Context context, List<MyTeam.DataBean> mlist, String token, String sign, String timestamp) {
        this.context = context;
        this.mlist = mlist;
        this.token = token;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public int getCount() {
        // The row count follows mlist directly, so a successful delete shrinks the list on the
        // next redraw.
        return mlist.size();
    }

    public Object getItem(int i) {
        return mlist.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated and their children looked up only when ListView supplies no recycled
        // view; a recycled view carries its holder as its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_myteam, null);
            viewHolder.mItem_name = (TextView) view.findViewById(R.id.item_name);
            viewHolder.mItem_phone = (TextView) view.findViewById(R.id.item_phone);
            viewHolder.mItem_address = (TextView) view.findViewById(R.id.item_address);
            viewHolder.mItem_img_delete = (ImageView) view.findViewById(R.id.item_img_delete);
            viewHolder.mItem_img_back = (ImageView) view.findViewById(R.id.item_img_back);
            viewHolder.mItem_img_new = (ImageView) view.findViewById(R.id.item_img_new);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (mlist.size() != 0) {
            viewHolder.mItem_name.setText(mlist.get(i).getName());
            viewHolder.mItem_phone.setText(mlist.get(i).getPhone());
            viewHolder.mItem_address.setText(mlist.get(i).getAddress());
            viewHolder.mItem_name.setText(mlist.get(i).getName());

            // A null status throws here; status "1" gets the delete action, every other status
            // gets the approved icon and no click handler.
            if (mlist.get(i).getStatus().equals("1")) {
                viewHolder.mItem_img_new.setVisibility(View.INVISIBLE);
                viewHolder.mItem_img_delete.setVisibility(View.VISIBLE);
                viewHolder.mItem_img_delete.setImageResource(R.mipmap.delete);
                viewHolder.mItem_img_back.setVisibility(View.VISIBLE);
                // Views are reused, so a row that later shows a non-"1" status clears this listener
                // when it is bound.
                final MyTeam.DataBean member = mlist.get(i);
                viewHolder.mItem_img_delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // A new dialog is built on each click, and both buttons and the response
                        // handler close over this instance.
                        final CustomDialog customDialog = new CustomDialog(context);
                        customDialog.setMessage("确定删除此成员？");
                        customDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Log.d("zxr", "timestamp=" + timestamp);
                                // The request body holds sign, token and timestamp from the
                                // constructor and the wid of the member bound to this row.
                                Map<String, String> params = new HashMap<String, String>();
                                SPUtils.getToken(context, token);
                                params.put("sign", sign);
                                params.put("token",token);
                                params.put("timestamp",timestamp );
                                // member is the item bound when the listener was set.
                                params.put("wid", member.getWid());

                                OkHttpUtils
                                        .post()//
                                        .url("https://mall.example/wladmin/udelete")
                                        .params(params)//

                                        .build()//
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // On a network error only a toast is shown, and the
                                                // dialog stays open.
                                                Log.d("zxr","error="+e);
                                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                            }


                                            @Override
                                            public void onResponse(String response, int id) {
                                                try {
                                                    // An empty body does nothing, leaving the dialog
                                                    // open with no message.
                                                    if (!TextUtils.isEmpty(response)) {
                                                        Log.d("zxr","response="+response);

                                                        JSONObject jsonObject = new JSONObject(response);

                                                        // getString throws JSONException when msg is absent,
                                                        // which lands in the catch below with a failure
                                                        // toast.
                                                        String msg = jsonObject.getString("msg");

                                                        // Success is recognised only by this exact msg text;
                                                        // any other reply counts as failure.
                                                        if (msg.equals("删除成功")) {
                                                            //删除成功
                                                            mlist.remove(member);
                                                            // The member was removed by object rather than
                                                            // index, so the right entry goes even if positions
                                                            // moved since binding; the redraw then drops its
                                                            // row.
                                                            notifyDataSetChanged();
                                                            customDialog.dismiss();
                                                        } else {
                                                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();

                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            }
                            });
                        // Cancel only dismisses the dialog, and no request is made.
                        customDialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
                            public void onNoClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }
                });
            } else {
                viewHolder.mItem_img_new.setVisibility(View.VISIBLE);
                viewHolder.mItem_img_delete.setVisibility(View.VISIBLE);
                // Rows without status "1" reuse the delete slot to show the approved image, show
                // the new marker and hide the back arrow.
                viewHolder.mItem_img_delete.setImageResource(R.drawable.approved);
                viewHolder.mItem_img_delete.setOnClickListener(null);
                viewHolder.mItem_img_back.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Cached as the row view's tag so that recycled rows skip the findViewById calls.
     */
    class ViewHolder {
        private TextView mItem_address;
        private TextView mItem_name;
        private TextView mItem_phone;
        private ImageView mItem_img_back;
        private ImageView mItem_img_delete;
        private ImageView mItem_img_new;
    }
}
