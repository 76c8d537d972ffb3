package com.mj.dollars;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's AppConnect, which is not rebuilt here: it holds only the members
 * that MainActivity calls, and each one logs its call and shows nothing.
 */
public class AppConnect
{
	private final static String TAG = AppConnect.class.getSimpleName();

	private static AppConnect instance;

	public static AppConnect getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AppConnect();
		}
		return instance;
	}

	public void setCrashReport(boolean report)
	{
		Log.i(TAG, "setCrashReport(" + report + ")");
	}

	public void setAdForeColor(int color)
	{
		Log.i(TAG, "setAdForeColor(" + Integer.toHexString(color) + ")");
	}

	public void showMiniAd(Context context, LinearLayout container, int seconds)
	{
		Log.i(TAG, "showMiniAd(" + seconds + ")");
	}

	public void initPopAd(Context context)
	{
		Log.i(TAG, "initPopAd");
	}

	public void showPopAd(Context context)
	{
		Log.i(TAG, "showPopAd");
	}

	public void setPopAdBack(boolean back)
	{
		Log.i(TAG, "setPopAdBack(" + back + ")");
	}

	public void showAppOffers(Context context)
	{
		Log.i(TAG, "showAppOffers");
	}

	public void close()
	{
		Log.i(TAG, "close");
	}
}
