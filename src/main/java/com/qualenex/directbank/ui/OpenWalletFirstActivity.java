/*
 * Second form of the account-opening flow: it shows the identity fields already held in
 * AppSession's params and asks for occupation and residential address. Occupation is a two-level
 * choice. The top spinner shows labels from occupation_key, and the second spinner shows labels
 * from the occups<n>_key array that matches the top selection. On submit it validates, turns both
 * selections into codes from the parallel value arrays, strips dashes from the dates and passes
 * the params to OpenWalletSecondActivity.
 */
package com.qualenex.directbank.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import support.common.util.session.AppSession;
import support.common.util.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenWalletFirstActivity extends BaseFragmentActivity {
  /**
   * Label arrays for the second level; occups1 to occups8 are held in order in occupationKeyLists
   * so that a top-level position picks its list.
   */
  String[] occupationKeys1;
  String[] occupationKeys2;
  String[] occupationKeys3;
  String[] occupationKeys4;
  String[] occupationKeys5;
  String[] occupationKeys6;
  String[] occupationKeys7;
  String[] occupationKeys8;
  String[] occupationKeys;
  /**
   * Index i holds sub-list i+1. The top-level arrays may have at most eight entries; otherwise the
   * listener and submit index past the end of this list.
   */
  List<String[]> occupationKeyLists = new ArrayList<String[]>();
  /**
   * Parallel to occupationKeyLists: the same index and the same order within each array, so a
   * label's position gives its code.
   */
  List<String[]> occupationValueLists = new ArrayList<String[]>();
  String[] occupationValues1;
  String[] occupationValues2;
  String[] occupationValues3;
  String[] occupationValues4;
  String[] occupationValues5;
  String[] occupationValues6;
  String[] occupationValues7;
  String[] occupationValues8;
  String[] occupationValues;

  private TextView nameView;
  private TextView idNoView;
  private TextView sexView;
  private TextView endDateView;
  private TextView startDateView;
  private Spinner occupationSpinner;
  private Spinner occupationSpinner2;
  private EditText addressEdit;

  /**
   * Loads every occupation array before touching views, because the top spinner is filled here and
   * its listener reads occupationKeyLists. Every AppSession key read below must be present, since
   * a missing key makes toString throw.
   */
  private void initViews() {
    occupationKeys = this.getResources().getStringArray(R.array.occupation_key);
    occupationValues = this.getResources().getStringArray(R.array.occupation_value);

    occupationKeys1 = this.getResources().getStringArray(R.array.occups1_key);
    occupationKeys2 = this.getResources().getStringArray(R.array.occups2_key);
    occupationKeys3 = this.getResources().getStringArray(R.array.occups3_key);
    occupationKeys4 = this.getResources().getStringArray(R.array.occups4_key);
    occupationKeys5 = this.getResources().getStringArray(R.array.occups5_key);
    occupationKeys6 = this.getResources().getStringArray(R.array.occups6_key);
    occupationKeys7 = this.getResources().getStringArray(R.array.occups7_key);
    occupationKeys8 = this.getResources().getStringArray(R.array.occups8_key);

    occupationKeyLists.add(occupationKeys1);
    occupationKeyLists.add(occupationKeys2);
    occupationKeyLists.add(occupationKeys3);
    occupationKeyLists.add(occupationKeys4);
    occupationKeyLists.add(occupationKeys5);
    occupationKeyLists.add(occupationKeys6);
    occupationKeyLists.add(occupationKeys7);
    occupationKeyLists.add(occupationKeys8);
    occupationValues1 = this.getResources().getStringArray(R.array.occups1_value);
    occupationValues2 = this.getResources().getStringArray(R.array.occups2_value);
    occupationValues3 = this.getResources().getStringArray(R.array.occups3_value);
    occupationValues4 = this.getResources().getStringArray(R.array.occups4_value);
    occupationValues5 = this.getResources().getStringArray(R.array.occups5_value);
    occupationValues6 = this.getResources().getStringArray(R.array.occups6_value);
    occupationValues7 = this.getResources().getStringArray(R.array.occups7_value);
    occupationValues8 = this.getResources().getStringArray(R.array.occups8_value);

    occupationValueLists.add(occupationValues1);
    occupationValueLists.add(occupationValues2);
    occupationValueLists.add(occupationValues3);
    occupationValueLists.add(occupationValues4);
    occupationValueLists.add(occupationValues5);
    occupationValueLists.add(occupationValues6);
    occupationValueLists.add(occupationValues7);
    occupationValueLists.add(occupationValues8);

    occupationSpinner = findViewById(R.id.spinnerOccupation);
    occupationSpinner2 = findViewById(R.id.spinnerOccupation2);
    // The top spinner shows labels only; the codes come from occupationValues at the same
    // positions.
    setSpinnerData(occupationSpinner, occupationKeys);
    nameView = findViewById(R.id.tvName);
    idNoView = findViewById(R.id.tvID);
    sexView = findViewById(R.id.tvSex);
    endDateView = findViewById(R.id.tvEffective);
    startDateView = findViewById(R.id.tvEffective_start);
    addressEdit = findViewById(R.id.etAdress);
    nameView.setText(AppSession.getParams().get("RealName").toString());
    idNoView.setText(AppSession.getParams().get("IdNo").toString());
    sexView.setText(AppSession.getParams().get("Sex").toString());
    endDateView.setText(AppSession.getParams().get("Effective").toString());
    startDateView.setText(AppSession.getParams().get("IdentEffectiveDate").toString());
    addressEdit.setText(AppSession.getParams().get("address").toString());
    // Changing the top choice refills the second spinner from the matching label list, so the old
    // sub-selection is replaced.
    occupationSpinner.setOnItemSelectedListener(
        new OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            setSpinnerData(occupationSpinner2, occupationKeyLists.get(position));
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {}
        });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.snx_activity_open_wallet_first);
    initViews();
    setupTitleBar("开通我的钱包", 0);

    // 设置提交按钮点击事件
    findViewById(R.id.btSubmit)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // For example, with top position 2 and sub position 4, WorkCode is
                // occupationValues[2] and OccupaType is occupationValueLists.get(2)[4].
                if (validateInput()) {
                  Map params = AppSession.getParams();
                  params.put(
                      "WorkCode",
                      occupationValues[occupationSpinner.getSelectedItemPosition()]);
                  params.put(
                      "OccupaType",
                      occupationValueLists.get(occupationSpinner.getSelectedItemPosition())[
                          occupationSpinner2.getSelectedItemPosition()]);
                  // Removing dashes turns a yyyy-MM-dd value into eight digits; the long-term text
                  // "长期" passes through unchanged.
                  params.put("IdTime", endDateView.getText().toString().replace("-", ""));
                  params.put(
                      "IdentEffectiveDate",
                      startDateView.getText().toString().replace("-", ""));
                  params.put("Address", addressEdit.getText().toString());
                  navigateWithData(OpenWalletSecondActivity.class, params);
                }
              }
            });
  }

  /**
   * Checks fields in screen order and shows a toast for the first empty one. Only the address can
   * be edited on this screen; the other fields come from AppSession. Neither occupation spinner is
   * checked.
   */
  private boolean validateInput() {
    if (TextUtils.isEmpty(nameView.getText().toString())) {
      ToastUtils.show(activity, "请输入姓名");
      return false;
    }

    if (TextUtils.isEmpty(idNoView.getText().toString())) {
      ToastUtils.show(activity, "请输入身份证");
      return false;
    }
    if (TextUtils.isEmpty(sexView.getText().toString())) {
      ToastUtils.show(activity, "请输入性别");
      return false;
    }

    if (TextUtils.isEmpty(endDateView.getText().toString())) {
      ToastUtils.show(activity, "请输入身份证有效期");
      return false;
    }

    if (TextUtils.isEmpty(startDateView.getText().toString())) {
      ToastUtils.show(activity, "请输入身份证有效期起始日期");
      return false;
    }

    if (TextUtils.isEmpty(addressEdit.getText().toString())) {
      ToastUtils.show(activity, "请输入居住地址");
      return false;
    }
    return true;
  }
}
