/*
 * Drives the real activity under Robolectric from system properties: it types the name, picks the
 * suffix, clicks query and runs the async work inline, so the answer can be printed within the
 * same test.
 */
package com.mj.domain;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mj.domain.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric starts App and MainActivity from the manifest. With -Ddomain=NAME
 * -Dsuffix=.SUFFIX it queries and prints the result, or the latest toast when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start()
	{
		// Sends Log output to the console so the app's logs appear next to the printed answer.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String domain = System.getProperty("domain");
		if (domain == null)
		{
			return;
		}
		((EditText) activity.findViewById(R.id.domain_domainname_edt)).setText(domain);
		Spinner spinner = (Spinner) activity.findViewById(R.id.domain_suffix_spinner);
		for (int i = 0; i < spinner.getCount(); i++)
		{
			// A suffix that matches no item, or a missing -Dsuffix, leaves the spinner's current
			// selection in place.
			if (spinner.getItemAtPosition(i).equals(System.getProperty("suffix")))
			{
				spinner.setSelection(i);
			}
		}
		// Makes AsyncTask work run synchronously on this thread; idle() then delivers what that
		// work posted to the main looper before the result is read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.findViewById(R.id.domain_query_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CharSequence result = ((TextView) activity.findViewById(R.id.domain_result)).getText();
		System.out.println(result.length() > 0 ? result : ShadowToast.getTextOfLatestToast());
	}
}
