/*
 * Shows the detail of one posting owned by the current user, identified by an id passed in through
 * setData(Object...), and lets the user either delete it or call its listed phone numbers,
 * depending on its status. The no-argument setData starts loadData. That method posts the id with
 * the host activity's cookie, and a successful reply stores the model, after which initData fills
 * the text views, builds mobileList and labels the action button. Tapping that button opens either
 * a confirm dialog leading to deleteSendInfo, or a number picker that sets the shared phone field
 * before getPermission requests CALL_PHONE and dials it. A delete reply closes this screen and
 * asks RefreshUtils to refresh the sent-items screen.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.FindCarMyPublicModel;
import com.evvolin.findCarAndGoods.utils.RefreshUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * 我发布的详情
 */
public class FindCarMyPublicDetailFragment extends BaseFragment implements View.OnClickListener {

	private SimpleDraweeView headerImgSdv;
	private ImageView backIv;
	private TextView titleTv;
	private TextView nickNameTv;
	private TextView deleteTv;
	private TextView dataTv;
	private TextView originLocationTv;
	private TextView destinationTv;
	private TextView carTimeTv;
	private TextView goodsTypeTv;
	private TextView goodsDetailTv;
	private TextView carRequireTv;
	private TextView markTv;
	private TextView phoneTv;
	/**
	 * Number to dial. callDialog sets it to the first entry when the dialog opens, the picker taps
	 * change it, and getPermission reads it when building the tel: URI.
	 */
	private String phone;
	/**
	 * Id of the posting, taken from data[0] and sent as cargoods_id by both the load and the
	 * delete request.
	 */
	private String cargoodsId;
	private MaterialDialog deleteDialog;
	private MaterialDialog callDialog;
	/**
	 * Filled by initData with the non-empty phone and phone2 values, in that order; callDialog
	 * reads entries 0 and 1 from it.
	 */
	private List<String> mobileList = new ArrayList<String>();

	/**
	 * Stays null until a load reply with status 0 carries data; onClick checks it, and initData
	 * needs it to be non-null.
	 */
	private FindCarMyPublicModel findCarMyPublicModel;

	@Override
	protected int initLayoutId() {
		return R.layout.find_car_my_public_detail;
	}

	@Override
	protected void initView(View v) {
		titleTv = (TextView) v.findViewById(R.id.title_tv);
		backIv = (ImageView) v.findViewById(R.id.back_iv);
		headerImgSdv = (SimpleDraweeView) v.findViewById(R.id.header_img_sdv);
		nickNameTv = (TextView) v.findViewById(R.id.nick_name_tv);
		dataTv = (TextView) v.findViewById(R.id.data_tv);
		originLocationTv = (TextView) v.findViewById(R.id.origin_location_tv);
		destinationTv = (TextView) v.findViewById(R.id.destination_tv);
		goodsTypeTv =(TextView) v.findViewById(R.id.goods_type_tv);
		goodsDetailTv = (TextView) v.findViewById(R.id.goods_detail_tv);
		carRequireTv = (TextView) v.findViewById(R.id.car_require_tv);
		carTimeTv = (TextView) v.findViewById(R.id.car_time_tv);
		markTv = (TextView) v.findViewById(R.id.mark_tv);
		phoneTv = (TextView) v.findViewById(R.id.phone_tv);
		deleteTv = (TextView) v.findViewById(R.id.delete_tv);
		// mainGroup is inherited and used as the context throughout; it is also cast to
		// FindCarActivity for its cookie.
		titleTv.setText(mainGroup.getString(R.string.my_public_info));
	}

	@Override
	protected void initEvent(View v) {
		backIv.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
	}

	@Override
	public void setData(Object... data) {
		super.setData(data);
		// The first argument must be a String id. An empty array throws
		// ArrayIndexOutOfBoundsException, and a non-String argument throws ClassCastException.
		cargoodsId = (String) data[0];
	}


	@Override
	protected void setData() {
		// Each call sends a fresh request for the posting whose id is held in cargoodsId.
		loadData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_iv) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.delete_tv && findCarMyPublicModel != null) {
			// findCarMyPublicModel is set only after a successful load, so a tap before the
			// detail has arrived does nothing. Status "2" means contact the driver;
			// any other status means delete, matching the label set in initData.
			if("2".equals(findCarMyPublicModel.getStatus())){//状态为2时联系司机
				callDialog();
			}else {
				deleteDialog();
			}
		}
	}

	/**
	 * Called only from the load reply after the null check. For each field, it shows the value
	 * when StringUtils.isEmpty is false and the "none" string otherwise.
	 */
	private void initData() {

		// With no icon URL the image is left unchanged, so the view keeps what the layout gives
		// it.
		if (!StringUtils.isEmpty(findCarMyPublicModel.getHead_ico())){
			headerImgSdv.setImageURI(Uri.parse(findCarMyPublicModel.getHead_ico()));
		}
		if (!StringUtils.isEmpty(findCarMyPublicModel.getUsername())){
			nickNameTv.setText(findCarMyPublicModel.getUsername());
		}else {
			nickNameTv.setText(mainGroup.getString(R.string.none));
		}
		if (!StringUtils.isEmpty(findCarMyPublicModel.getFbtime())){
			dataTv.setText(findCarMyPublicModel.getFbtime());
		}else {
			dataTv.setText(mainGroup.getString(R.string.none));
		}
		if (!StringUtils.isEmpty(findCarMyPublicModel.getArea_start())){
			originLocationTv.setText(findCarMyPublicModel.getArea_start());
		}else {
			originLocationTv.setText(mainGroup.getString(R.string.none));
		}
		if (!StringUtils.isEmpty(findCarMyPublicModel.getArea_start())){
			originLocationTv.setText(findCarMyPublicModel.getArea_start());
		}else {
			originLocationTv.setText(mainGroup.getString(R.string.none));
		}
		if (!StringUtils.isEmpty(findCarMyPublicModel.getArea_end())){
			destinationTv.setText(findCarMyPublicModel.getArea_end());
		}else {
			destinationTv.setText(mainGroup.getString(R.string.none));
		}
		if (!StringUtils.isEmpty(findCarMyPublicModel.getZctime())){
			// Labelled fields join a prefix string and the value. Example: zctime "08:00" gives
			// the car_time_ prefix followed by "08:00".
			carTimeTv.setText(mainGroup.getString(R.string.car_time_)+findCarMyPublicModel.getZctime());
		}else {
			carTimeTv.setText(mainGroup.getString(R.string.car_time_)+mainGroup.getString(R.string.none));
		}
		if (!StringUtils.isEmpty(findCarMyPublicModel.getHw_type())){
			goodsTypeTv.setText(mainGroup.getString(R.string.goods_type_)+findCarMyPublicModel.getHw_type());
		}else {
			goodsTypeTv.setText(mainGroup.getString(R.string.goods_type_)+mainGroup.getString(R.string.none));
		}
		// The "none" text is shown only when all four goods fields are empty. If any one is set,
		// all four are joined, so an unset field appears as empty text in the
		// line. Example: name "steel", weight "5", unit "t", volume "10" gives "steel 5t 10"
		// followed by the stere suffix.
		if (StringUtils.isEmpty(findCarMyPublicModel.getHw_name())&&StringUtils.isEmpty(findCarMyPublicModel.getWeight())
				&&StringUtils.isEmpty(findCarMyPublicModel.getWeight_unit())&&StringUtils.isEmpty(findCarMyPublicModel.getTiji())){
			goodsDetailTv.setText(mainGroup.getString(R.string.goods_info_)+mainGroup.getString(R.string.none));
		}else {
			goodsDetailTv.setText(mainGroup.getString(R.string.goods_info_)+StringUtils.orEmpty(findCarMyPublicModel.getHw_name())+" "+StringUtils.orEmpty(findCarMyPublicModel.getWeight())+StringUtils.orEmpty(findCarMyPublicModel.getWeight_unit())+" "+StringUtils.orEmpty(findCarMyPublicModel.getTiji())+mainGroup.getString(R.string.stere));
		}
		// Joined with single spaces once any of the three is set. Example: carlen "9.6", cartype
		// "box", carnum "1" gives the prefix plus "9.6 box 1".
		if (StringUtils.isEmpty(findCarMyPublicModel.getCarlen())&&StringUtils.isEmpty(findCarMyPublicModel.getCartype())&&StringUtils.isEmpty(findCarMyPublicModel.getCarnum())){
			carRequireTv.setText(mainGroup.getString(R.string.car_require_)+mainGroup.getString(R.string.none));
		}else {
			carRequireTv.setText(mainGroup.getString(R.string.car_require_)+StringUtils.orEmpty(findCarMyPublicModel.getCarlen())+" "+StringUtils.orEmpty(findCarMyPublicModel.getCartype())+" "+StringUtils.orEmpty(findCarMyPublicModel.getCarnum()));
		}
		// If only phone2 is set, the text is the prefix, an empty first number, a space, then
		// phone2.
		if (StringUtils.isEmpty(findCarMyPublicModel.getPhone())&&StringUtils.isEmpty(findCarMyPublicModel.getPhone2())){
			phoneTv.setText(mainGroup.getString(R.string.phone_)+mainGroup.getString(R.string.none));
		}else {
			phoneTv.setText(mainGroup.getString(R.string.phone_)+StringUtils.orEmpty(findCarMyPublicModel.getPhone())+" "+StringUtils.orEmpty(findCarMyPublicModel.getPhone2()));
		}
		if (!StringUtils.isEmpty(findCarMyPublicModel.getRemark())){
			markTv.setText(mainGroup.getString(R.string.mark_)+findCarMyPublicModel.getRemark());
		}else {
			markTv.setText(mainGroup.getString(R.string.mark_)+mainGroup.getString(R.string.none));
		}

		// Order matters: callDialog treats index 0 as the default number and index 1 as the second
		// choice.
		if (!StringUtils.isEmpty(findCarMyPublicModel.getPhone())){
			mobileList.add(findCarMyPublicModel.getPhone());
		}
		if (!StringUtils.isEmpty(findCarMyPublicModel.getPhone2())){
			mobileList.add(findCarMyPublicModel.getPhone2());
		}

		//状态为2时联系司机,否则就是删除
		if("2".equals(findCarMyPublicModel.getStatus())){
			deleteTv.setText(mainGroup.getString(R.string.contact_car));
		}else {
			deleteTv.setText(mainGroup.getString(R.string.delete));
		}


	}

	/**
	 * POSTs cargoods_id with a Cookie header from FindCarActivity.cooks; the cast throws
	 * ClassCastException if the host activity is of another type.
	 */
	private void loadData(){
		OkHttpUtils
				.post()
				.url("https://api.example/wuliuhome/userCardDetail")
				.addHeader("Cookie", ((FindCarActivity)mainGroup).cooks)
				.addParams("cargoods_id",cargoodsId)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						// On a network error only the progress dialog is closed. The model stays
						// null, so the action button does nothing.
						cancelProgressDialog();
					}

					@Override
					public void onResponse(String responses, int id) {
						Log.e("responses", "FindCarMyPublicDetailFragment  USER_PUSH_CARD_DETAIL"+responses);
						cancelProgressDialog();
						// An empty body is ignored after the progress dialog closes.
						if (StringUtils.isEmpty(responses)) {
							return;
						}
						// The TypeToken keeps the generic type, so Gson builds the data field as a
						// FindCarMyPublicModel and the cast below holds.
						BaseModel baseModel = new Gson().fromJson(responses.toString(), new TypeToken<BaseModel<FindCarMyPublicModel>>(){}.getType());
						// Status 0 is treated as success; any other status shows the server's
						// message as a toast.
						if(baseModel!=null && baseModel.getStatus()==0){
							findCarMyPublicModel = (FindCarMyPublicModel) baseModel.getData();
							if(findCarMyPublicModel==null){
								return;
							}
							initData();
						}else {
							ToastUtils.showToast(mainGroup,baseModel.getMsg());
						}

					}
				});
	}

	/**
	 * Sends the same id and cookie as loadData, to the delete endpoint.
	 */
	private void deleteSendInfo(){
		OkHttpUtils
				.post()
				.url("https://api.example/wuliuhome/userDelCard")
				.addHeader("Cookie", ((FindCarActivity)mainGroup).cooks)
				.addParams("cargoods_id",cargoodsId)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						cancelProgressDialog();
					}

					@Override
					public void onResponse(String responses, int id) {
						Log.e("responses", "FindCarMyPublicDetailFragment  USER_PUSH_CARD_DETAIL"+responses);
						cancelProgressDialog();
						if (StringUtils.isEmpty(responses)) {
							return;
						}
						BaseModel baseModel = new Gson().fromJson(responses.toString(), new TypeToken<BaseModel<FindCarMyPublicModel>>(){}.getType());
						// Any parsed reply, whatever its status, shows its message, pops this
						// fragment and triggers the list refresh.
						if(baseModel!=null){
							ToastUtils.showToast(mainGroup,baseModel.getMsg());
							getFragmentManager().popBackStack();
							RefreshUtils.refreshFindCarMySendFragment();
						}
					}
				});
	}

	/**
	 * 删除
	 */
	private void deleteDialog() {
		// The yes and no views are looked up after show(), from the same inflated view passed to
		// customView.
		View selectorDialog = View.inflate(mainGroup, R.layout.dialog_layout, null);
		TextView contentTv = (TextView) selectorDialog.findViewById(R.id.content);
		contentTv.setText(R.string.confirm_delete);
		deleteDialog = new MaterialDialog.Builder(mainGroup)
				.customView(selectorDialog, false)
				.show();
		TextView no = (TextView) selectorDialog.findViewById(R.id.no);
		TextView yes = (TextView) selectorDialog.findViewById(R.id.yes);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only sends the request; the fragment is popped later, when the reply arrives.
				deleteSendInfo();
				deleteDialog.dismiss();
			}
		});
	}
	/**
	 * 联系电话选择dialog
	 */
	private void callDialog() {
		// With no stored numbers the tap opens nothing.
		if(mobileList!=null&&mobileList.size()>0){
			View selectorDialog = View.inflate(mainGroup, R.layout.dialog_call_layout, null);
			final TextView phone1 = (TextView) selectorDialog.findViewById(R.id.phone1);
			final TextView phone2 = (TextView) selectorDialog.findViewById(R.id.phone2);
			// The first number is preselected, so confirming without tapping a row dials it.
			phone = mobileList.get(0);
			// With one number, its left icon is cleared and no listener is set, so there is
			// nothing to pick; phone2 keeps the visibility the layout gives it.
			if(mobileList.size()==1){
				phone1.setText(mobileList.get(0));
				phone1.setVisibility(View.VISIBLE);
				phone1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			}else {
				phone1.setVisibility(View.VISIBLE);
				phone2.setVisibility(View.VISIBLE);
				phone1.setText(mobileList.get(0));
				phone2.setText(mobileList.get(1));

				// Each row tap sets phone to its entry and swaps the selected and unselected icons
				// between the two rows.
				phone1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phone  = mobileList.get(0);
						Drawable drawableTop = mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected);
						phone1.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null);

						Drawable drawableTop1 = mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected);
						phone2.setCompoundDrawablesWithIntrinsicBounds(drawableTop1, null, null, null);
					}
				});
				phone2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phone  = mobileList.get(1);
						Drawable drawableTop = mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected);
						phone1.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null);

						Drawable drawableTop1 = mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected);
						phone2.setCompoundDrawablesWithIntrinsicBounds(drawableTop1, null, null, null);
					}
				});
			}
			callDialog = new MaterialDialog.Builder(mainGroup)
					.customView(selectorDialog, false)
					.show();
			TextView no = (TextView) selectorDialog.findViewById(R.id.no);
			TextView yes = (TextView) selectorDialog.findViewById(R.id.yes);
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callDialog.dismiss();
				}
			});
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the permission request, so the result dialog or the
					// dialer is not shown behind it.
					callDialog.dismiss();
					getPermission();
				}
			});

		}
	}
	/**获取电话权限*/
	public void getPermission(){
		// The request emits a Boolean. When it is true, ACTION_CALL dials "tel:" plus phone; when
		// it is false, a dialog asks the user to enable the permission.
		RxPermissions rxPermissions = new RxPermissions(mainGroup);
		rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean granted) {
				if (granted) {
					Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					startActivity(intent1);
				} else {
					new MaterialDialog.Builder(mainGroup)
							.content(R.string.open_permissions)
							.positiveText(R.string.i_known)
							.positiveColorRes(R.color.color_primary)
							.negativeColor(Color.parseColor("#333333"))
							.autoDismiss(false)
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
	}

}
