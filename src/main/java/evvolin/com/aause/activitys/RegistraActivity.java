/*
 * Drives a registration screen that collects a name, an 18-character ID number, a phone number
 * with an SMS code, an image captcha, three ID-card photos and an optional region and detail
 * address, then posts them all as one multipart form. The SMS code request and the register
 * request both go through OkHttpUtils with string callbacks, and the reGetCode flag is shared by
 * the code button, its countdown and every validation branch in register. Region data is read once
 * from an asset JSON file into three parallel lists, which the cascading picker indexes by
 * province, city and district. Tapping a photo slot records the slot in where, asks for
 * permissions and opens a single-image selector; the result handler then stores the chosen path in
 * the matching cidimg field. The server status picks a success dialog that closes the screen, an
 * agreement dialog, or a toast with the server message.
 */
package evvolin.com.aause.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview2.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.CityModel;
import com.evvolin.findCarAndGoods.utils.ImageUtil;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;
import evvolin.com.utils.LogUtil;
import evvolin.com.utils.ModelUtils;
import evvolin.com.widget.CodeUtils;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 注册界面
 *
 */
public class RegistraActivity extends Activity implements View.OnClickListener {


    /**
     * 注册
     */
    private static final int ZHUCE = 0;

    private static final String TAG = "RegistraActivity";
    /**
     * Built anew each time the address field is tapped, so it always holds the most recently shown
     * picker.
     */
    private OptionsPickerView pvOptions;
    private SimpleDraweeView card0Sdv;
    private SimpleDraweeView card1Sdv;
    private SimpleDraweeView card2Sdv;
    private Button btn_registra;
    private EditText edit_name;
    private EditText edit_idnumber;
    private EditText edit_phonenumber;
    private EditText edit_image_verificacode;
    private ImageView image;
    private TextView edit_address;
    private EditText editAddress;//详细地址
    private String ed_address;
    private Intent intent;
    private String ed_name;
    private String ed_idNumber;
    private String ed_phonenumber;
    private String mobile;
    private String ed_get_verificacode;
    private EditText edit_get_verificacode;
    private TextView txt_get_verificacode;
    /**
     * The countdown length in milliseconds; CountDownTime divides the remaining time by 1000, so
     * 60010 ms shows as 60s on the first tick.
     */
    public static final int DELAY_TIME = 60010;//60s
    /**
     * Set before the SMS request is sent, so repeated taps during a request or countdown do
     * nothing; every failure path and the countdown's onFinish clear it again.
     */
    private boolean reGetCode;//重新获取验证码的按钮 true 打开 false 关闭
    /**
     * True while the countdown runs; set when it starts and cleared in its onFinish.
     */
    private boolean counting;
    /**
     * Indexes of the last picker choice, fed back through setSelectOptions so the picker reopens
     * on it; they start at 0, 0, 0.
     */
    private int selectedOriginLocationProvince;
    private int selectedOriginLocationCity;
    private int selectedOriginLocationCityArea;

    /**
     * Parallel lists built by loadRegionListSuccess: optionsCityData.get(i) holds the cities of
     * province i, and optionsCityAreaData.get(i).get(j) holds the districts of city j in province
     * i.
     */
    private List<CityModel> optionsProvinceData;
    private List<List<CityModel>> optionsCityData;
    private List<List<List<CityModel>>> optionsCityAreaData;
    private CityModel selectedOriginLocationProvinceModel;
    private CityModel selectedOriginLocationCityModel;
    private CityModel selectedOriginLocationCityAreaModel;
    /**
     * Replaced by the parsed asset data in getCityList; if parsing is skipped it stays an empty
     * list.
     */
    private List<CityModel> cityModelList = new ArrayList<>();
    private String token;
    /**
     * Which photo slot the next selected image fills: 0 goes to cidimg1, 1 to cidimg2, and any
     * other value to cidimg3.
     */
    private int where = 1;
    /**
     * Text of the captcha currently shown; register compares the typed captcha to it ignoring
     * case.
     */
    private String codeStr;
    /**
     * Local file paths of the three ID photos, set in onActivityResult and uploaded as the
     * cidimg1..cidimg3 file parts; register refuses to submit while any one is empty.
     */
    private String cidimg1;
    private String cidimg2;
    private String cidimg3;
    private CodeUtils codeUtils;
    private MaterialDialog contactDialog;
    /**
     * Toggled by the check image in registerDialog and kept across dialog openings, since it is a
     * field that nothing resets.
     */
    private boolean isAgree;
    private MaterialDialog publicSuccessDialog;
    private String filePath;
    /**
     * Id of the district picked in the picker, sent as the area parameter only when it is not
     * empty.
     */
    private String area;
    /**
     * Path of the last selected image, whichever slot it went to.
     */
    private String imgPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registra);
        LogUtil.i(TAG, "onCreate");
        // initView also loads the region list and draws the first captcha, so both are ready
        // before any tap.
        initView();

    }

    private void initView() {
        // Views must be looked up before initListener runs, because it registers this activity on
        // those same references.
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_idnumber = (EditText) findViewById(R.id.edit_idnumber);
        edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);
        edit_image_verificacode = (EditText) findViewById(R.id.edit_image_verificacode);
        btn_registra = (Button) findViewById(R.id.btn_registra);
        edit_address = (TextView) findViewById(R.id.edit_address);
        editAddress = (EditText) findViewById(R.id.edit_address_detail);
        image = (ImageView) findViewById(R.id.image_tuwen);
        edit_get_verificacode = (EditText) findViewById(R.id.edit_get_verificacode);
        txt_get_verificacode = (TextView) findViewById(R.id.get_verify_code_tv);
        card0Sdv = (SimpleDraweeView) findViewById(R.id.card_0_sdv);
        card1Sdv = (SimpleDraweeView) findViewById(R.id.card_1_sdv);
        card2Sdv = (SimpleDraweeView) findViewById(R.id.card_2_sdv);
        codeUtils = CodeUtils.getInstance();

        initListener();
        getCityList();
        initTitle();

        //获取图文验证码
        codeUtils = CodeUtils.getInstance();
        // codeStr is read right after createBitmap, so the stored text belongs to the image that
        // was just set.
        Bitmap bitmap = codeUtils.createBitmap();
        image.setImageBitmap(bitmap);
        codeStr = codeUtils.getCode();
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        // The back arrow only finishes the activity; no entered data is kept.
        titleTv.setText(getString(R.string.register_));
        ImageView back = (ImageView) findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
        // All seven clickable views share this activity as listener, and onClick tells them apart
        // by view id.
        btn_registra.setOnClickListener(this);
        edit_address.setOnClickListener(this);
        txt_get_verificacode.setOnClickListener(this);
        image.setOnClickListener(this);
        card0Sdv.setOnClickListener(this);
        card1Sdv.setOnClickListener(this);
        card2Sdv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_registra:
                register();
                break;
            case R.id.edit_address:
                // Passes the previous picker indexes so the picker opens on the last selection.
                showPickerView(selectedOriginLocationProvince, selectedOriginLocationCity, selectedOriginLocationCityArea, "选择地址");
                break;
            case R.id.get_verify_code_tv:
                // reGetCode guards against a second request while one is in flight, and counting
                // while the countdown runs.
                if (!reGetCode && !counting) {
                    reGetCode = true;
                    getVerifyCode();
                }

                break;
            case R.id.image_tuwen:
                //获取图文验证码
                codeUtils = CodeUtils.getInstance();
                // Tapping the captcha image draws a new one and replaces codeStr, so a captcha
                // typed for the old image no longer matches.
                Bitmap bitmap = codeUtils.createBitmap();
                image.setImageBitmap(bitmap);
                codeStr = codeUtils.getCode();
                break;
            case R.id.card_0_sdv:
                where = 0;
                selectImage();
                break;
            case R.id.card_1_sdv:
                where = 1;
                selectImage();
                break;
            case R.id.card_2_sdv:
                where = 2;
                selectImage();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        String phoneNum = edit_phonenumber.getText().toString().trim();
        // The trimmed number is saved in mobile even when it later fails validation; register
        // checks this saved value.
        this.mobile = phoneNum;
        if (StringUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(this, getString(R.string.mobile_empty));
            reGetCode = false;
            return;
        }
        // Both validation failures clear reGetCode so the button can be tapped again.
        if (!StringUtils.isMobilePhone(phoneNum)) {
            ToastUtils.showToast(this, getString(R.string.mobile_format_error));
            reGetCode = false;
            return;
        } else {
            OkHttpUtils
                    .post()
                    .url("https://mall.example/wladmin/sendAppMobileCode")
                    .addParams("mobile", phoneNum)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network error clears the flag without a toast, so the user can
                            // simply tap again.
                            reGetCode = false;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!StringUtils.isEmpty(response)) {
                                Gson gson = new Gson();
                                // Only status 0 counts as success; any other status, a null model
                                // or an empty body clears reGetCode.
                                BaseModel model = gson.fromJson(response.toString(), new TypeToken<BaseModel>() {
                                }.getType());
                                if (model != null) {
                                    if (!(model.getStatus() == 0)) {
                                        reGetCode = false;
                                        return;
                                    } else {
                                        // The countdown starts only while reGetCode is still true,
                                        // so a validation failure in register before the response
                                        // arrives stops the timer from starting.
                                        if (reGetCode) {
                                            new CountDownTime(DELAY_TIME, 1000).start();
                                            counting = true;
                                            txt_get_verificacode.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);
                                        }
                                    }
                                } else {
                                    reGetCode = false;
                                }

                            } else {
                                reGetCode = false;
                            }
                        }

                    });
        }
    }

    /**
     *注册
     */
    private void register() {
        // The detail address is not trimmed, unlike the other inputs.
        ed_name = edit_name.getText().toString().trim();
        ed_idNumber = edit_idnumber.getText().toString().trim();
        ed_phonenumber = edit_phonenumber.getText().toString().trim();
        ed_address = editAddress.getText().toString();
        ed_get_verificacode = edit_get_verificacode.getText().toString().trim();
        String img_cod = edit_image_verificacode.getText().toString().trim();
        // Checks run in screen order and stop at the first failure, each showing its own toast and
        // clearing reGetCode.
        if (StringUtils.isEmpty(ed_name)) {
            ToastUtils.showToast(this, getString(R.string.yaozheng_name));
            reGetCode = false;
            return;
        } else {
            // The ID must be exactly 18 characters after trimming; for example, a 15-character
            // value is rejected here before any further check.
            if (ed_idNumber == null || ed_idNumber.toString().trim().length() != 18) {
                Toast.makeText(this, R.string.edit_idnumber, Toast.LENGTH_SHORT).show();
                reGetCode = false;
                return;
            } else {
                // Splits the ID into its first 17 characters, which must pass ModelUtils.isNum,
                // and the character at index 17, which must pass ModelUtils.isEnd.
                String shenfeng = ed_idNumber.toString().trim().substring(0, 17);
                if(!(ModelUtils.isEnd(ed_idNumber.toString().trim().charAt(17))&&ModelUtils.isNum(shenfeng))){
                    Toast.makeText(this, R.string.edit_idnumber, Toast.LENGTH_SHORT).show();
                    reGetCode = false;
                    return;
                }
            }
            if (StringUtils.isEmpty(ed_phonenumber)) {
                ToastUtils.showToast(this, getString(R.string.mobile_empty));
                reGetCode = false;
                return;
            }
            if (!StringUtils.isMobilePhone(ed_phonenumber)) {
                ToastUtils.showToast(this, getString(R.string.mobile_format_error));
                reGetCode = false;
                return;
            }
            if (StringUtils.isEmpty(ed_get_verificacode)) {
                ToastUtils.showToast(this, getString(R.string.please_input_verify_code));
                reGetCode = false;
                return;
            }
            if (ed_get_verificacode.length() < 4) {
                reGetCode = false;
                ToastUtils.showToast(RegistraActivity.this, getString(R.string.code_is_4));
                return;
            }
            if (StringUtils.isEmpty(cidimg1)) {
                ToastUtils.showToast(this, getString(R.string.upload_id_card_up));
                reGetCode = false;
                return;
            }
            if (StringUtils.isEmpty(cidimg2)) {
                ToastUtils.showToast(this, getString(R.string.upload_id_card_down));
                reGetCode = false;
                return;
            }
            if (StringUtils.isEmpty(cidimg3)) {
                ToastUtils.showToast(this, getString(R.string.upload_id_card_holder));
                reGetCode = false;
                return;
            }
            if (StringUtils.isEmpty(img_cod)){
                ToastUtils.showToast(this, "请填写图片验证码");
                reGetCode = false;
                return;
            }

            // The image captcha is checked on the device against codeStr and is not sent to the
            // server.
            if (!codeStr.equalsIgnoreCase(img_cod)) {
                ToastUtils.showToast(this, "图片验证码不正确");
                reGetCode = false;

                return;
            }

            // One timestamp is used as the file name for all three parts; the form field names
            // cidimg1..cidimg3 tell them apart.
            long millis = System.currentTimeMillis();
            PostFormBuilder post = OkHttpUtils.post()
                    .addFile("cidimg1", millis + "", new File(cidimg1))//文件参数
                    .addFile("cidimg2", millis + "", new File(cidimg2))//文件参数
                    .addFile("cidimg3", millis + "", new File(cidimg3))//文件参数
                    .url("https://mall.example/wladmin/reg")
                    .addParams("name", ed_name)
                    .addParams("cardId", ed_idNumber)
                    .addParams("mobile", ed_phonenumber)
                    .addParams("mobile_code", ed_get_verificacode);
            // area and address are optional: each is added only when it has a value.
            if (!StringUtils.isEmpty(area)){
                post.addParams("area", area);
            }
            if (!StringUtils.isEmpty(ed_address)){
                post.addParams("address", ed_address);
            }
            post.build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showToast(RegistraActivity.this, "网络错误，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw response is logged at error level before it is parsed.
                    Log.e("response",response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt and getString throw JSONException when a key is missing, so a
                        // reply without status or msg is only printed to the stack trace and the
                        // user sees nothing.
                        int status = jsonObject.getInt("status");
                        String msg = jsonObject.getString("msg");
                        // Status 0 opens the success dialog and status 1 opens the agreement
                        // dialog; 1000, 4000 and every other status show msg in a long toast.
                        if (status == 0) {
                            //注册成功----到登录页面
                            registerSuccessDialog();
                            return;

                        } else if (status == 1) {
                            registerDialog();
                            return;

                        } else if (status == 1000) {
                            Toast.makeText(RegistraActivity.this, msg, Toast.LENGTH_LONG).show();
                            return;
                        } else if (status == 4000) {
                            Toast.makeText(RegistraActivity.this, msg, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            Toast.makeText(RegistraActivity.this, msg, Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });
        }

    }

    /**
     * 申请免费注册弹窗
     */
    private void registerDialog() {
        // Inflates a fresh layout on each call, while contactDialog keeps only the latest dialog
        // so the confirm handler dismisses the one it belongs to.
        View view = View.inflate(this, R.layout.dialog_public_register_layout, null);
        ImageView isAgreeIv = (ImageView) view.findViewById(R.id.is_agree);
        isAgreeIv.setImageResource(isAgree ? R.mipmap.selected : R.mipmap.unselected);
        TextView callOrMail = (TextView) view.findViewById(R.id.yes);
        contactDialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .show();
        callOrMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
                // Only when the user has ticked agreement is the detail address field shown, with
                // a prompt to fill it in; the user then has to submit again.
                if(isAgree){
                    editAddress.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(RegistraActivity.this,"请填写详细地址");

                }
            }
        });

        isAgreeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the new value of isAgree after each tap; it starts from the
                // current value, since isAgree is not reset between openings.
                isAgree = !isAgree;
                if (isAgree){
                    isAgreeIv.setImageResource(R.mipmap.selected);
                }else{
                    isAgreeIv.setImageResource(R.mipmap.unselected);
                }

            }
        });
    }
    /**
     * 注册成功弹窗
     */
    private void registerSuccessDialog() {
        View view = View.inflate(this, R.layout.dialog_register_success_layout, null);
        TextView callOrMail = (TextView) view.findViewById(R.id.yes);
        // Touching outside cannot close this dialog, so its button is the only way out, and that
        // button also finishes the activity.
        publicSuccessDialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .canceledOnTouchOutside(false)
                .show();
        callOrMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicSuccessDialog.dismiss();
                finish();

            }
        });
    }

    /**
     * 重新获取验证码的倒计时
     */
    public class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, for example 59500 ms shows as 59s.
            txt_get_verificacode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // 重新设置按钮文字和颜色
            txt_get_verificacode.setBackgroundResource(R.drawable.color_primary_shape_trans_radius_3);
            txt_get_verificacode.setText(R.string.get_verify_code);
            // Clearing reGetCode here lets the button send a new code request once the countdown
            // ends.
            reGetCode = false;
            counting = false;
        }

    }


    /**
     * 从assets读取城市列表数据 并解析
     */
    private void getCityList() {
        // Runs on the UI thread from initView; if the asset cannot be read, the lists stay null
        // and showPickerView returns without showing anything.
        AssetManager assetManager = getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open("area_jjxc.json")))) {
            String line;
            StringBuffer stringBuffer = new StringBuffer();
            // Lines are joined without separators, which still gives valid JSON text for Gson to
            // parse.
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
            }
            if (!StringUtils.isEmpty(stringBuffer.toString())) {
                Gson gson = new Gson();
                cityModelList = gson.fromJson(stringBuffer.toString(), new TypeToken<ArrayList<CityModel>>() {
                }.getType());
                loadRegionListSuccess(cityModelList);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载城市列表成功
     *
     * @param cityModelList
     */
    private void loadRegionListSuccess(List<CityModel> cityModelList) {
        // An empty or null list leaves the option lists unset, so the picker stays disabled.
        if (cityModelList != null && cityModelList.size() > 0) {
            this.optionsProvinceData = cityModelList;
            optionsCityData = new ArrayList<>();
            optionsCityAreaData = new ArrayList<>();
            for (int i = 0; i < cityModelList.size(); i++) {
                // Each province's cities and districts are appended at the same position i, which
                // keeps the three lists aligned with the picker's indexes.
                List<CityModel> childCityList = cityModelList.get(i).getChild();
                List<CityModel> listOriginLocationCity = new ArrayList<>();
                List<List<CityModel>> listOriginLocationCityArea = new ArrayList<>();
                for (int j = 0; j < childCityList.size(); j++) {
                    listOriginLocationCity.add(childCityList.get(j));
                    List<CityModel> cityAreaList = childCityList.get(j).getChild();
                    ArrayList<CityModel> cityAreas = new ArrayList<>();
                    if (cityAreaList != null && cityAreaList.size() > 0) {
                        for (int k = 0; k < cityAreaList.size(); k++) {
                            cityAreas.add(cityAreaList.get(k));
                        }
                    } else {
                        // A city with no districts gets one entry with an empty id and name, so
                        // the third column is never empty and get(options3) with index 0 still
                        // finds an item.
                        CityModel cityModel = new CityModel();
                        cityModel.setId("");
                        cityModel.setName("");
                        cityAreas.add(cityModel);
                    }
                    listOriginLocationCityArea.add(cityAreas);
                }
                optionsCityAreaData.add(listOriginLocationCityArea);
                optionsCityData.add(listOriginLocationCity);

            }

        }
    }

    private void showPickerView(int option1, int option2, int option3, String title) {
        // Returns without a picker when any of the three lists is missing or empty.
        if (optionsProvinceData == null || optionsProvinceData.size() <= 0 || optionsCityData == null || optionsCityData.size() <= 0 || optionsCityAreaData == null || optionsCityAreaData.size() <= 0) {
            return;
        }
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedOriginLocationProvinceModel = optionsProvinceData.get(options1);
                selectedOriginLocationCityModel = optionsCityData.get(options1).get(options2);

                // The three indexes come from the picker built over these same aligned lists, so
                // each get finds an entry.
                selectedOriginLocationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get(options3);
                selectedOriginLocationProvince = options1;
                selectedOriginLocationCity = options2;
                selectedOriginLocationCityArea = options3;
                // When the province and city names match, the city is left out: a province A, city
                // A and district B show as AB, while different names show as A, C and B joined
                // together.
                if (selectedOriginLocationProvinceModel.getPickerViewText().equals(selectedOriginLocationCityModel.getPickerViewText())) {//省市同名时只显示省和区
                    edit_address.setText(selectedOriginLocationProvinceModel.getPickerViewText() +
                            selectedOriginLocationCityAreaModel.getPickerViewText());


                } else {
                    edit_address.setText(selectedOriginLocationProvinceModel.getPickerViewText() +
                            selectedOriginLocationCityModel.getPickerViewText() +
                            selectedOriginLocationCityAreaModel.getPickerViewText());
                }
                // area holds the district id, which is empty for the placeholder district of a
                // city without districts.
                area = selectedOriginLocationCityAreaModel.getId();
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(title)//标题
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleColor(Color.parseColor("#666666"))
                .setSubmitColor(Color.parseColor("#666666"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                .setBgColor(Color.parseColor("#ffffff"))
                .setTitleBgColor(Color.parseColor("#f5f5f5"))
                .setSelectOptions(option1, option2, option3)
                .setCyclic(false, false, false)//循环与否
                .setContentTextSize(16)
                .setDividerColor(Color.parseColor("#58C0D5"))
                .setOutSideCancelable(true)// 点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // The picker receives the three aligned lists in province, city, district order.
        pvOptions.setPicker(optionsProvinceData, optionsCityData, optionsCityAreaData);//添加数据源


        pvOptions.show();
    }

    /**
     * 上传图片
     *
     */
    public void uploadImage() {
        // Asks the selector for one image with the camera shown; the chosen paths come back under
        // select_result.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示相机
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 开启Activity, 返回选中的图片的地址. requeseCode在onActivityResult中验证.
        startActivityForResult(intent, 0x3E9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x3E9 is the same request code passed by uploadImage, so results from other requests are
        // ignored.
        if (requestCode == 0x3E9 && resultCode == RESULT_OK) {// 回调代码必须是选择图片的int code,例如0x3E9,并且数量大于0
            // 获取返回的图片地址列表
            List<String> path = data.getStringArrayListExtra("select_result");
            // A missing or empty list leaves every slot as it was.
            if(path == null || path.size() <= 0){
                return;
            }

            imgPath = path.get(0);

            // Fills the slot that where pointed to when the image was chosen and shows a preview
            // in it.
            if(where==0) {
                card0Sdv.setImageURI(Uri.fromFile(new File(imgPath)));
                cidimg1 = path.get(0);
            }else if(where == 1){
                card1Sdv.setImageURI(Uri.fromFile(new File(imgPath)));
                cidimg2 = path.get(0);
            }else{
                card2Sdv.setImageURI(Uri.fromFile(new File(imgPath)));
                cidimg3 = path.get(0);
            }

        }
    }
    public void selectImage() {
        // The camera is opened only after the permission request emits true; on false a dialog
        // asks the user to open the permissions.
        RxPermissions rxPermissions = new RxPermissions(RegistraActivity.this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean granted) {
                                   if (granted) {
                                       uploadImage();
                                   } else {
                                       // With autoDismiss off, the dialog closes only through the
                                       // explicit dismiss in its positive button handler.
                                       new MaterialDialog.Builder(RegistraActivity.this)
                                               .content(R.string.open_permissions)
                                               .positiveText(R.string.i_known)
                                               .positiveColor(Color.parseColor("#333333"))
                                               .negativeColor(Color.parseColor("#333333"))
                                               .autoDismiss(false)
                                               .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                   @Override
                                                   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                       dialog.dismiss();
                                                   }
                                               })
                                               .show();
                                   }

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // An error from the permission request is only printed; no image
                                // selector opens.
                                throwable.printStackTrace();
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {

                            }
                        });
    }

    /**
     * On success the cropped bitmap is turned into a file through ImageUtil with 512 and 512, and
     * its path goes into filePath; an empty path or a crop error shows the same error toast.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // 存储裁剪后的图片
            Bitmap bitmap = ImageUtil.getBitmapFromUri(this, Crop.getOutput(result));
            String imagePath = ImageUtil.convertBitmapToFile(bitmap, 512, 512);
            if (!StringUtils.isEmpty(imagePath)) {
                filePath = imagePath;
            } else {
                ToastUtils.showToast(this, R.string.crop_image_error);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.showToast(this, R.string.crop_image_error);
        }
    }

}
