/*
 * Ad listener that makes the given AdView visible once an ad loads. On a failure each known error
 * code is matched but nothing happens, so the view keeps its current visibility. The open, close
 * and leave callbacks do nothing.
 */
package com.lanmenix.callandsmsblocker;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ToastAdListener extends AdListener {
	private Context mContext;
	private AdView _mAdView;

	public ToastAdListener(Context context, AdView mAdView) {
		mContext = context;
		_mAdView = mAdView;
	}

	@Override
	public void onAdLoaded() {
		_mAdView.setVisibility(AdView.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Every listed case only breaks, so no error code changes the view or reports anything.
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			break;
		}
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
	}
}
