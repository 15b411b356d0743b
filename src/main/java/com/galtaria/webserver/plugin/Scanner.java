/*
 * Bridges the asynchronous barcode capture activity into a blocking call. scan launches
 * CaptureActivity, then parks the calling thread on a one-shot latch. onActivityResult fills the
 * shared scannerResult and releases the latch. scan then returns whatever scannerResult holds,
 * which is the preset error result if no answer arrives within 60 seconds.
 */
package com.galtaria.webserver.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.galtaria.webserver.loginrelated.Log;
import com.kang.zbar.CaptureActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Scanner extends Plugin {
	private static final int REQUEST_CODE_SCANNER = 1;
	private PluginResult scannerResult;
	private CountDownLatch latch;

	@Override
	public PluginResult exec(String action, JSONObject args)
			throws ActionNotFoundException {
		if ("scan".equals(action))
			return scan(args);

		// Unknown actions return null rather than throwing ActionNotFoundException.
		return null;
	}

	public PluginResult scan(JSONObject args) {

		Intent intent = new Intent(context, CaptureActivity.class);

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		context.startActivityForResult(intent, REQUEST_CODE_SCANNER);
		// Preset failure result; it is returned unchanged when the wait times out or is
		// interrupted.
		scannerResult = new PluginResult("failuer", PluginResult.Status.ERROR);
		latch = new CountDownLatch(1);
		// Block until the scan result arrives or 60 seconds pass
		try {
			// The boolean from await is ignored, so a timeout is indistinguishable from an error
			// reply except by message.
			latch.await(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return scannerResult;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SCANNER) {
			if (data != null) {
				String barcodeResult = data.getStringExtra("BarcodeResult");
				Log.d("sys","data.getStringExtra('BarcodeResult')" + barcodeResult);
				// The activity signals failure with the literal "ERROR"; any other string,
				// including null, is treated as the scanned code.
				if ("ERROR".equals(barcodeResult)) {
					scannerResult.setStatus(PluginResult.Status.ERROR);
					scannerResult.setMessage("ERROR");
				} else {
					scannerResult.setMessage(barcodeResult);
					scannerResult.setStatus(PluginResult.Status.OK);
				}
			} else {
				scannerResult.setStatus(PluginResult.Status.ERROR);
			}
			// Releases the thread blocked in scan so it can return the updated result.
			latch.countDown();
		}
	}
}
