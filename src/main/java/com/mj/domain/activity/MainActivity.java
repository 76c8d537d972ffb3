/*
 * Shows a domain lookup screen: a tap on the query button checks connectivity, then runs
 * QueryTask, which calls DomainQueryService.checkDomain off the UI thread and prints each returned
 * domain with its status. onClick stores the name and suffix in fields that the task reads, so
 * they are set before execute. onCreate also wires an offers button and AppConnect ads. Back
 * closes the screen only after two presses within two seconds, with exitPending shared between the
 * UI thread and ExitTimerTask's timer thread.
 */
package com.mj.domain.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.dollars.AppConnect;
import com.mj.domain.R;
import com.mj.domain.service.DomainQueryService;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener
{
	private final static String TAG = MainActivity.class.getSimpleName();

	private LinearLayout adContainer;
	private EditText domainInput;// 域名名称
	private Spinner suffixSpinner;// 后缀下拉框
	private Button queryButton;// 查询按钮
	private TextView resultView;// 查询结果

	private String domainName;
	private String suffix;

	private ProgressBar progressBar;

	private DomainQueryService domainService = new DomainQueryService();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		adContainer = (LinearLayout) findViewById(R.id.miniAdLinearLayout);
		domainInput = (EditText) findViewById(R.id.domain_domainname_edt);
		suffixSpinner = (Spinner) findViewById(R.id.domain_suffix_spinner);
		queryButton = (Button) findViewById(R.id.domain_query_btn);
		progressBar = (ProgressBar) findViewById(R.id.domain_query_progressbar);
		resultView = (TextView) this.findViewById(R.id.domain_result);
		offersButton = (Button) this.findViewById(R.id.appOffersButton);
		queryButton.setOnClickListener(this);
		offersButton.setOnClickListener(this);
		// Each call fetches the AppConnect instance for this activity; the mini ad fills
		// adContainer, and the pop ad is set up by initPopAd and then shown.
		AppConnect.getInstance(this).setCrashReport(true);
		AppConnect.getInstance(this).setAdForeColor(Color.BLUE);
		AppConnect.getInstance(this).showMiniAd(this, adContainer, 10);
		AppConnect.getInstance(this).initPopAd(this);
		AppConnect.getInstance(this).showPopAd(this);
		AppConnect.getInstance(this).setPopAdBack(true);

	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.appOffersButton:
				AppConnect.getInstance(this).showAppOffers(this);
				break;
			case R.id.domain_query_btn:
				// Clears the previous result first, so an early return on empty input or no
				// network leaves the view blank.
				resultView.setText("");
				domainName = domainInput.getText().toString();
				if (domainName == null || domainName.equals(""))
				{
					Toast.makeText(getApplicationContext(), R.string.domain_domainname_hint,
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The selected item is cast to String, so the spinner's adapter must hold strings.
				suffix = (String) suffixSpinner.getSelectedItem();

				ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
						.getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo;
				// Short-circuit evaluation assigns networkInfo only once the manager is non-null
				// and stops before any null dereference; all four checks must hold for a query to
				// start.
				boolean connected = connectivityManager != null
						&& (networkInfo = connectivityManager.getActiveNetworkInfo()) != null
						&& networkInfo.isConnected()
						&& networkInfo.getState() == NetworkInfo.State.CONNECTED;

				if (!connected)
				{
					Toast.makeText(getApplicationContext(), R.string.net_error, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				progressBar.setVisibility(View.VISIBLE);
				new QueryTask().execute("");
				break;
			default:
				break;
		}
	}

	// 执行查询任务的异步线程
	public final class QueryTask extends AsyncTask<String, Void, Map<String, String>>
	{
		/**
		 * Runs on a worker thread and does not read args; it uses the domainName and suffix fields
		 * set in onClick.
		 */
		protected final Map<String, String> doInBackground(String... args)
		{
			return domainService.checkDomain(domainName, suffix);
		}

		/**
		 * Runs on the UI thread. A null map (name empty after stripping) or an empty one shows an
		 * error toast; otherwise entries print in map order, e.g. "abc.com(尚未注册)" followed by a
		 * blank line.
		 */
		protected final void onPostExecute(Map<String, String> map)
		{
			progressBar.setVisibility(View.GONE);
			if (map == null || map.isEmpty())
			{
				Toast.makeText(getApplicationContext(), R.string.domain_error2, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : map.entrySet())
			{
				String key = entry.getKey();
				String value = entry.getValue();
				sb.append(key).append("(").append(value).append(")").append("\n\n");
			}
			resultView.setText(sb.toString());
		}
	}

	private Button offersButton;
	private TimerTask exitTask;
	/**
	 * Volatile because onBackPressed sets it on the UI thread and ExitTimerTask clears it on the
	 * timer thread.
	 */
	volatile boolean exitPending = false;
	Timer exitTimer;

	@Override
	public void onBackPressed()
	{
		if (exitPending)
		{
			// On a second press inside the window, releases AppConnect and then finishes.
			AppConnect.getInstance(this).close();
			finish();
		}
		else
		{
			exitPending = true;
			Toast.makeText(this, R.string.exit_msg, Toast.LENGTH_SHORT).show();
			exitTask = new ExitTimerTask(this);
			exitTimer = new Timer();
			// Each first press creates a new Timer whose task clears exitPending after 2000 ms and
			// cancels that Timer.
			exitTimer.schedule(exitTask, 2000);
		}
	}
}
