/*
 * Exercises MainActivity under Robolectric: each test builds a fresh activity, fills in a name and
 * suffix, and clicks query with AsyncTask work forced inline, then checks the result text or the
 * latest toast. Answers come from the local CheckServer, which is started once per class and
 * reached through the process-wide proxy properties.
 */
package com.mj.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mj.domain.activity.MainActivity;
import com.mj.domain.application.App;
import com.mj.domain.service.DomainQueryService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Set once in startCheckServer and shared by every test in the class.
	 */
	private static int serverPort;
	private MainActivity activity;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void query(String domainName, String suffix)
	{
		((EditText) activity.findViewById(R.id.domain_domainname_edt)).setText(domainName);
		Spinner spinner = (Spinner) activity.findViewById(R.id.domain_suffix_spinner);
		// The index is the suffix's position in DomainQueryService's list, so the suffix passed in
		// must be one of its entries.
		spinner.setSelection(new DomainQueryService().suffixes.indexOf(suffix));
		// The override must come before the click so the task runs inline, and idle() must follow
		// it so posted callbacks and toasts land before any assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.findViewById(R.id.domain_query_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String result()
	{
		return ((TextView) activity.findViewById(R.id.domain_result)).getText().toString();
	}

	private static int freePort() throws IOException
	{
		// Port 0 lets the OS pick a free port; the socket closes on return, so the port is free
		// but not held and has no listener.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	/** Java's standard proxy settings send the app's requests for the check service to port. */
	private static void proxyTo(int port)
	{
		// These properties stay set for the whole JVM, so they also steer the requests of later
		// tests.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	@BeforeClass
	public static void startCheckServer() throws Exception
	{
		// main returns once the server has started, and its listener keeps serving for the rest of
		// the class; only taken.com and taken.我爱你 count as registered.
		serverPort = freePort();
		// CheckServer is in the default package, out of an import's reach.
		Class.forName("CheckServer").getMethod("main", String[].class).invoke(null,
				(Object) new String[] { "" + serverPort, "taken.com", "taken.我爱你" });
	}

	@Test
	public void startShowsTheScreen()
	{
		assertNotNull(App.instance);
		Spinner spinner = (Spinner) activity.findViewById(R.id.domain_suffix_spinner);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < spinner.getCount(); i++)
		{
			items.add(spinner.getItemAtPosition(i));
		}
		assertEquals(new DomainQueryService().suffixes, items);
		assertEquals(View.GONE, activity.findViewById(R.id.domain_query_progressbar).getVisibility());
	}

	@Test
	public void queryListsEverySuffixSelectedFirst() throws Exception
	{
		proxyTo(serverPort);
		query("taken", ".com");
		String[] lines = result().split("\n\n");
		// Entries are separated by blank lines, and the selected suffix's entry comes first.
		assertEquals(11, lines.length);
		assertEquals("taken.com(已被注册)", lines[0]);
		List<String> list = Arrays.asList(lines);
		assertTrue(list.contains("taken.我爱你(已被注册)"));
		// For unregistered names the server's text is 可以注册, so the 尚未注册 label comes from the app,
		// not from the reply.
		assertTrue(list.contains("taken.cn(尚未注册)"));
		assertEquals(View.GONE, activity.findViewById(R.id.domain_query_progressbar).getVisibility());
	}

	@Test
	public void queryStripsPrefixesAndReportsFailures() throws Exception
	{
		proxyTo(serverPort);
		query("http://www.taken", ".我爱你");
		assertTrue(result().startsWith("taken.我爱你(已被注册)\n\ntaken.com(已被注册)\n\n"));

		String error = activity.getString(R.string.domain_error2);
		query("www", ".com");
		assertEquals(error, ShadowToast.getTextOfLatestToast());

		// Clearing the toasts keeps the next assertion from passing on the previous query's
		// identical message.
		ShadowToast.reset();
		// Nothing listens on a freshly freed port, so the request fails and the same error toast
		// is expected.
		proxyTo(freePort());
		query("taken", ".com");
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyNameShowsTheHint()
	{
		query("", ".com");
		assertEquals(activity.getString(R.string.domain_domainname_hint),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkShowsNetError()
	{
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check fail, so this test needs no proxy.
		shadowOf(manager).setActiveNetworkInfo(null);
		query("taken", ".com");
		assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appOffersButtonShowsOffers()
	{
		activity.findViewById(R.id.appOffersButton).performClick();
		// Depends on the AppConnect stub logging each call under its simple class name.
		assertTrue(ShadowLog.getLogsForTag("AppConnect").stream()
				.anyMatch(log -> log.msg.equals("showAppOffers")));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception
	{
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// ExitTimerTask clears the pending exit after 2000 ms.
		Thread.sleep(2500);
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
