/*
 * Stores the running Application in the static instance field before super.onCreate.
 */
package com.mj.domain.application;

import android.app.Application;

public class App extends Application
{
	public static App instance;

	@Override
	public void onCreate()
	{
		instance = this;
		super.onCreate();

	}

}
