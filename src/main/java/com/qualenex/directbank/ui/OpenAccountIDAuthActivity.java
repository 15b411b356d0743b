/*
 * Collects identity-card details for account opening, pre-filling name and ID from the launching
 * intent and deriving sex and birthday from the ID number. The issuing authority is picked through
 * a three-level region cascade. Each level first fetches a transfer token from
 * GetTransRedisToken.do, then queries NationOrRegionQry.do, and choosing an entry in one spinner
 * loads the next level. Submit runs validateInput, then passes the form plus the intent's Token,
 * phone, DeptId, ChannelId and DeptName to FaceActivity. The static ApiClient.needRefresh flag,
 * set by the result page, makes this screen finish with a result on its next resume.
 */
package com.qualenex.directbank.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;
import com.qualenex.directbank.bean.CityBean;
import com.qualenex.directbank.bean.CityBean.NationOrRegionListBean;
import com.qualenex.directbank.bridge.BankBridge;

import support.common.core.sdk.base.net.ApiClient;
import support.common.core.sdk.base.file.FileUtils;
import support.common.util.helper.DatePickerHelper;
import support.common.util.helper.ImageLoader;
import support.common.util.helper.JsonUtil;
import support.common.util.helper.ToastUtils;
import support.common.util.callback.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OpenAccountIDAuthActivity extends BaseFragmentActivity {

  /**
   * Request codes that also mark, through imageType, which side a picked image belongs to.
   * REQUEST_FRONT_IMAGE also serves as the camera-permission request code.
   */
  private static final int REQUEST_FRONT_IMAGE = 1;
  private static final int REQUEST_BACK_IMAGE = 2;

  private TextView nameView;
  private TextView idNoView;
  private TextView birthdayView;
  private TextView endDateView;
  private TextView startDateView;
  private ImageView frontImageView;
  private ImageView backImageView;
  private CheckBox longTermCheckBox;
  private Spinner nationSpinner1;
  private Spinner nationSpinner2;
  private Spinner nationSpinner3;
  private DatePickerHelper datePicker;

  private String frontImagePath;
  private String backImagePath;
  /**
   * -1 means no side is chosen, and onImagePicked then ignores the picked image.
   */
  private int imageType = -1;

  /**
   * Each adapter is replaced whenever its level reloads and stays null until that level's first
   * response, so listeners and submit map positions against the most recently loaded list.
   */
  private ArrayAdapter nationAdapter1;
  private ArrayAdapter nationAdapter2;
  private ArrayAdapter nationAdapter3;
  String address = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.snx_activity_open_account_idauth);
    initViews();
    setupTitleBar("个人身份信息", 0);

    // 初始化日期选择器
    datePicker = new DatePickerHelper(this);

    // 请求相机权限
    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
        == PackageManager.PERMISSION_DENIED) {
      // Asks for camera access only when it is currently denied.
      ActivityCompat.requestPermissions(
          this, new String[] { android.Manifest.permission.CAMERA }, REQUEST_FRONT_IMAGE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    // 当Activity即将与用户交互时的回调
    // 在这里可以恢复数据、刷新UI、启动动画等
    super.onResume();
    // The flag is set by OpenResultActivity's back button. It is cleared before finishing, so the
    // exit happens on this resume only and not on later ones.
    if (ApiClient.needRefresh) {
      ApiClient.needRefresh = false;
      this.finishIfAllowed();
    }
  }

  /**
   * Checks fields in screen order and stops at the first failure with one toast. Dates are parsed
   * by turning "-" into "/" for the Date(String) constructor. Today is formatted to yyyy/MM/dd and
   * parsed again, which puts it at midnight. A start date equal to today is therefore not after it
   * and passes, and an end date equal to today is not before it and passes. The end date is
   * checked only when the long-term box is unchecked.
   */
  private boolean validateInput() {
    if (TextUtils.isEmpty(nameView.getText().toString())) {
      Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
      return false;
    }

    if (TextUtils.isEmpty(idNoView.getText().toString())) {
      Toast.makeText(activity, "请输入身份证号", Toast.LENGTH_SHORT).show();
      return false;
    }
    if (TextUtils.isEmpty(this.birthdayView.getText().toString())) {
      ;
      Toast.makeText(activity, "请选择出生年月日", Toast.LENGTH_SHORT).show();

      return false;
    }
    // Position 0 is the placeholder that loadNationOrRegions inserts, and -1 means nothing is
    // selected, so only a real authority entry passes.
    if (this.nationSpinner3.getSelectedItemPosition() <= 0) {
      ;
      Toast.makeText(activity, "请输入签发机关", Toast.LENGTH_SHORT).show();
      return false;
    }
    if (TextUtils.isEmpty(startDateView.getText().toString())) {
      Toast.makeText(activity, "请选择身份证有效开始日期", Toast.LENGTH_SHORT).show();
      return false;
    }
    Date startTime = new Date(startDateView.getText().toString().replaceAll("-", "/"));
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    Date nowTime = new Date(simpleDateFormat.format(new java.util.Date()));
    boolean b = startTime.after(nowTime);
    if (b) {
      ToastUtils.show(activity, "身份证有效开始日期不能选择当前时间之后的日期，请重新选择");
      return false;
    }
    if (!longTermCheckBox.isChecked()) {
      if (TextUtils.isEmpty(endDateView.getText().toString())) {
        Toast.makeText(activity, "请选择身份证有效到期日期", Toast.LENGTH_SHORT).show();
        return false;
      }
      Date endTime = new Date(endDateView.getText().toString().replaceAll("-", "/"));
      SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd");

      Date nowTime2 = new Date(simpleDateFormat2.format(new java.util.Date()));
      boolean b2 = endTime.before(nowTime2);
      if (b2) {
        ToastUtils.show(activity, "身份证有效到期日期不能选择当前时间之前的日期，请重新选择");
        return false;
      }
    }

    return true;
  }

  /**
   * Must run after setContentView because it looks up views. It stores the intent's Token in
   * BankBridge.token, fills name and ID from the intent, wires all listeners and starts the region
   * cascade at level 1.
   */
  private void initViews() {
    BankBridge.token = getIntent().getStringExtra("Token");
    nameView = findViewById(R.id.etName);
    idNoView = findViewById(R.id.etID);
    birthdayView = findViewById(R.id.tvBirthday);
    endDateView = findViewById(R.id.etEffective);
    startDateView = findViewById(R.id.etEffective_start);
    frontImageView = findViewById(R.id.ivFront);
    backImageView = findViewById(R.id.ivBack);
    longTermCheckBox = findViewById(R.id.longTime);
    nationSpinner1 = findViewById(R.id.spinner1);
    nationSpinner2 = findViewById(R.id.spinner2);
    nationSpinner3 = findViewById(R.id.spinner3);
    nameView.setText(getIntent().getStringExtra("RealName"));
    idNoView.setText(getIntent().getStringExtra("IdNo"));

    // Sex and birthday are derived only once, here; later edits to the ID field don't update them.
    // A missing or short ID makes getBirthdayFromId throw.
    this.sex = this.getSexFromId(idNoView.getText().toString());
    birthdayView.setText(this.getBirthdayFromId(idNoView.getText().toString()));
    // 设置提交按钮点击事件
    findViewById(R.id.btSubmit)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (validateInput()) {

                  // Effective carries either the chosen end date or the literal "长期" when
                  // long-term is checked. These are the same keys OpenWalletFirstActivity reads
                  // back from AppSession.
                  Map params = new HashMap();
                  params.put("IdNo", idNoView.getText().toString());
                  params.put("RealName", nameView.getText().toString());
                  params.put("Sex", sex);
                  params.put("address", address);
                  if (longTermCheckBox.isChecked()) {
                    params.put("Effective", "长期");

                  } else {
                    params.put("Effective", endDateView.getText().toString());
                  }
                  params.put("IdentEffectiveDate", startDateView.getText().toString());
                  // validateInput has already required a position above 0, so this is a loaded
                  // region entry and not the placeholder.
                  CityBean.NationOrRegionListBean nationOrRegionListBean = (NationOrRegionListBean)
                      nationAdapter3.getItem(
                          nationSpinner3.getSelectedItemPosition());
                  params.put("NationOrRegion", nationOrRegionListBean.getRegionCode());

                  params.put("Token", getIntent().getStringExtra("Token"));
                  params.put("phone", getIntent().getStringExtra("phone"));
                  params.put("DeptId", getIntent().getStringExtra("DeptId"));
                  params.put("ChannelId", getIntent().getStringExtra("ChannelId"));
                  params.put("DeptName", getIntent().getStringExtra("DeptName"));
                  params.put("classname", OpenAccountIDAuthActivity.this.getClass().getName());
                  navigateWithData(FaceActivity.class, params);
                }
              }
            });

    // 设置证件正面点击事件
    frontImageView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        });

    // 设置证件反面点击事件
    backImageView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        });

    // 出生日期选择
    birthdayView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        });

    // 有效期截止日期选择
    endDateView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            datePicker.showDatePicker(v);
          }
        });

    // 有效期开始日期选择
    startDateView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            datePicker.showDatePicker(v);
          }
        });

    // 长期有效checkbox监听
    longTermCheckBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking clears and locks the end date. Unchecking only unlocks it, so an end date
            // chosen earlier is not restored.
            if (isChecked) {
              endDateView.setClickable(false);
              endDateView.setText("");
              endDateView.setFocusable(false);
            } else {
              endDateView.setClickable(true);
              endDateView.setFocusable(true);
            }
          }
        });

    // Level 1 loads with parent code "1"; each later level is keyed by the code picked one level
    // up.
    this.fetchTokenAndLoadRegions("1", 1);
    nationSpinner1.setOnItemSelectedListener(
        new OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // This also runs when the placeholder is selected, and then queries level 2 with its
            // code "-1".
            CityBean.NationOrRegionListBean item = (NationOrRegionListBean) nationAdapter1
                .getItem(position);
            fetchTokenAndLoadRegions(item.getRegionCode(), 2);

          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {}
        });

    nationSpinner2.setOnItemSelectedListener(
        new OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The same pattern one level down: the selected level-2 code fills the
            // issuing-authority spinner.
            CityBean.NationOrRegionListBean item = (NationOrRegionListBean) nationAdapter2
                .getItem(position);
            fetchTokenAndLoadRegions(item.getRegionCode(), 3);

          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {}
        });
  }

  /**
   * Every region load needs a fresh token. This posts ChannelId, Token and DeptId from the intent,
   * then hands the returned _RdsTokenName, the same parent code and the same level to
   * loadNationOrRegions.
   */
  private void fetchTokenAndLoadRegions(final String RegionId, final int level) {
    Map<String, String> params = new HashMap<>();
    params.put("ChannelId", getIntent().getStringExtra("ChannelId"));
    params.put("Token", getIntent().getStringExtra("Token"));
    params.put("DeptId", getIntent().getStringExtra("DeptId"));
    ApiClient.post(
        "GetTransRedisToken.do",
        params,
        new ResponseCallback<JSONObject>() {
          @Override
          public void onResponse(JSONObject result) {
            String _RdsTokenName = JsonUtil.getString(result, "_RdsTokenName");
            loadNationOrRegions(RegionId, _RdsTokenName, level);

          }
        },
        true);
  }

  /**
   * Set from the ID in initViews and sent as the Sex parameter on submit.
   */
  String sex = "";

  /**
   * For an 18-character ID, the 17th character (index 16) decides: even gives 女, odd gives 男. For
   * example, a 3 there gives 男. Any other length yields an empty string, and a non-digit at that
   * index throws NumberFormatException.
   */
  public String getSexFromId(String idCard) {
    String sex = "";
    if (idCard.length() == 18) {
      int genderCode = Integer.parseInt(idCard.substring(16, 17));
      sex = genderCode % 2 == 0 ? "女" : "男";
    }
    return sex;
  }

  @Override
  public void finishIfAllowed() {
    Intent intent = getIntent();
    JSONObject result = new JSONObject();
    JsonUtil.put(result, "Type", "6");
    intent.putExtra("result", result.toString());
    setResult(200, intent);
    finish();
  }

  private Handler handler = new Handler();

  /**
   * Reads fixed positions: indices 6–9 are the year, 10–11 the month and 12–13 the day. So digits
   * YYYYMMDD at indices 6–13 become YYYY-MM-DD. No length or digit check is made, and input
   * shorter than 14 characters throws StringIndexOutOfBoundsException.
   */
  public static String getBirthdayFromId(String idCard) {
    String birthday = "";
    // 截取生日日期
    String yearStr = idCard.substring(6);
    String year = yearStr.substring(0, 4);
    String monthStr = idCard.substring(10);
    String month = monthStr.substring(0, 2);
    String dayStr = idCard.substring(12);
    String day = dayStr.substring(0, 2);
    birthday = year + "-" + month + "-" + day;

    return birthday;
  }

  /**
   * Prepends a "请选择" placeholder with code "-1" to the returned list, then installs the list in
   * the spinner for the given level. It keeps the returned adapter so listeners and submit can map
   * positions back to beans. A null list is passed on without a placeholder, and levels other than
   * 1–3 are ignored.
   */
  private void loadNationOrRegions(final String RegionId, String _RdsTokenName, final int level) {
    Map<String, String> params = new HashMap<>();
    params.put("ChannelId", getIntent().getStringExtra("ChannelId"));
    params.put("Token", getIntent().getStringExtra("Token"));
    params.put("DeptId", getIntent().getStringExtra("DeptId"));
    params.put("_RdsTokenName", _RdsTokenName);
    params.put("RegionId", RegionId);

    ApiClient.post(
        "NationOrRegionQry.do",
        params,
        new ResponseCallback<CityBean>() {
          @Override
          public void onResponse(final CityBean result) {
            List<NationOrRegionListBean> filteredList = result.getNationOrRegionList();
            if (filteredList != null) {
              filteredList.add(0, new NationOrRegionListBean("-1", "请选择"));
            }
            if (level == 1) {
              nationAdapter1 = setSpinnerList(nationSpinner1, filteredList);
            } else if (level == 2) {
              nationAdapter2 = setSpinnerList(nationSpinner2, filteredList);
            } else if (level == 3) {
              nationAdapter3 = setSpinnerList(nationSpinner3, filteredList);

            }
          }
        },
        true);
  }

  /** 显示选取的证件图片，并删除被替换的旧图片 */
  @Override
  public void onImagePicked(String imagePath) {

    // Only the side named by imageType is updated. The previous file for that side is deleted
    // before the new path replaces it and is shown.
    if (imageType == REQUEST_FRONT_IMAGE) {
      // 清除原有图片
      if (frontImagePath != null) {
        FileUtils.delete(appContext, frontImagePath);
      }
      frontImagePath = imagePath;
      ImageLoader.display(frontImageView, imagePath);
    } else if (imageType == REQUEST_BACK_IMAGE) {
      if (backImagePath != null) {
        FileUtils.delete(appContext, backImagePath);
      }
      backImagePath = imagePath;
      ImageLoader.display(backImageView, imagePath);
    }
  }
}
