/*
 * Shows the fields of one MedicineEntity taken from the launching intent and turns its self-pay
 * fraction into a whole percent; the header back button closes the screen.
 */
package com.talrolia.intelligenceportal.activity.city.citymedicine;

import java.math.BigDecimal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.talrolia.intelligenceportal_lishui.R;

public class MedicineDetailActivity extends BaseActivity {
	private TextView commodity_name, pay_category, self_pay, universal_name,
			callout_formulation, is_sale, medicine_remark;
	private MedicineEntity medicine;
    private RelativeLayout      btnLeft;

    private TextView  textTitle;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_detail);
		// The intent must carry a MedicineEntity under "medicine", because the setText calls below
		// read from it directly.
		medicine = (MedicineEntity) this.getIntent().getSerializableExtra("medicine");
		commodity_name = (TextView) findViewById(R.id.commodity_name);
		pay_category = (TextView) findViewById(R.id.pay_category);
		self_pay = (TextView) findViewById(R.id.self_pay);
		universal_name = (TextView) findViewById(R.id.universal_name);
		callout_formulation = (TextView) findViewById(R.id.callout_formulation);
		is_sale = (TextView) findViewById(R.id.is_sale);
		medicine_remark = (TextView) findViewById(R.id.medicine_remark);
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        commodity_name.setText(medicine.getMediName());
		universal_name.setText(medicine.getCommonName());
		callout_formulation.setText(medicine.getMarkType());
		pay_category.setText(medicine.getPayType());
		// payPropo is a fraction printed as a whole percent. The value is truncated, so "0.155"
		// shows as "15%". A value that is null or not a number throws here.
		double payPropo = Double.parseDouble(medicine.getPayPropo());
		// BigDecimal.valueOf starts from the double's shortest decimal text, so 0.29 becomes
		// exactly 29; a plain (int)(0.29*100) gives 28, because the product is 28.999999999999996.
		int percent = BigDecimal.valueOf(payPropo).movePointRight(2).intValue();
		self_pay.setText(percent+"%");
		is_sale.setText(medicine.getIsMediShow());
		medicine_remark.setText(medicine.getRemark());
        textTitle.setText("药品详情");
        // The header's left button only finishes this activity.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
}
