/*
 * Fetches a URL's body as UTF-8 text after percent-encoding its domain= value; callers can't tell
 * a failed request from an empty reply.
 */
package com.mj.domain.parse;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class HttpClient
{
	/**
	 * HTTP GET of url, whose domain= parameter is domainName + suffix written as it is.
	 * 
	 * @return the response body read as UTF-8, or "" on any failure
	 */
	public static String fetch(String domainName, String suffix, String url)
	{
		HttpURLConnection connection = null;
		try
		{
			// Suffixes such as ".我爱你" are not ASCII: the domain goes out percent-encoded.
			String domain = domainName + suffix;
			// Only the exact text "domain=" plus the joined name is replaced; an ASCII domain such
			// as taken.com encodes to itself, so the URL stays as given.
			url = url.replace("domain=" + domain, "domain=" + URLEncoder.encode(domain, "UTF-8"));
			connection = (HttpURLConnection) new URL(url).openConnection();
			Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[1024];
			for (int n; (n = in.read(buffer)) != -1;)
			{
				sb.append(buffer, 0, n);
			}
			in.close();
			return sb.toString();
		}
		catch (Exception e)
		{
			return "";
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
