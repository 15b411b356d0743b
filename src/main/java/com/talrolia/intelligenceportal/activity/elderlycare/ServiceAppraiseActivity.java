/*
 * Shows a service rating form with a star bar, a text field and a confirm button, titled from the
 * "title" extra. Each star change writes the mark into the text field. Confirming only shows a
 * short toast and sends nothing.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

public class ServiceAppraiseActivity extends BaseActivity implements View.OnClickListener,StarBar.OnStarChangeListener {

    private RelativeLayout btn_left;
    private TextView text_title;
    private Button btn_confirm;
    private StarBar starbar;
    private EditText et_appraise;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_appraise);
        initView();
        setListener();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        starbar=(StarBar)findViewById(R.id.starBar);
        et_appraise=(EditText)findViewById(R.id.et_appraise);
        btn_confirm=(Button)findViewById(R.id.btn_confirm);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        // The activity itself receives star changes through onStarChange.
        starbar.setOnStarChangeListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_confirm:
                // Confirm only displays the "提交" toast; the rating and the text are not read here.
                Toast.makeText(ServiceAppraiseActivity.this,"提交",Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void onStarChange(float mark) {
        // Concatenating with an empty string turns the float into text, so a mark of 4 appears as
        // "4.0" and replaces whatever was typed.
        et_appraise.setText(""+mark);
    }
}
