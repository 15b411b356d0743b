/*
 * Result page whose back button sets the static ApiClient.needRefresh flag and returns to
 * OpenAccountIDAuthActivity, which finishes when it sees the flag on resume.
 */
package com.qualenex.directbank.ui;

import android.os.Bundle;
import android.view.View;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import support.common.core.sdk.base.net.ApiClient;
import support.common.util.session.AppSession;

public class OpenResultActivity extends BaseFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.snx_activity_open_wallet_result);
    setupTitleBar("结果页", 2);
    findViewById(R.id.btn_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Must be set before navigating so that the ID screen's onResume finds it.
                ApiClient.needRefresh = true;

                AppSession.navigateTo(OpenAccountIDAuthActivity.class);
              }
            });
  }
}
