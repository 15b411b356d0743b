/*
 * Inflates the newscanqrcode layout and returns it as the fragment's view; it sets up no other
 * state.
 */
package com.talrolia.intelligenceportal.activity.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal_lishui.R;

public class ScanQrFragment extends BaseFragment{
	
	private View rootView;
	
	

	public static ScanQrFragment newInstance() {
		ScanQrFragment fragment = new ScanQrFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		
		// It is inflated with no parent, so the layout parameters of the root element in the XML
		// are ignored.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.newscanqrcode, null);
		
		return rootView;
	}

}
