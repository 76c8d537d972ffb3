/*
 * Checks a domain name against each suffix by sending one HTTP request per suffix through
 * HttpClient.fetch and reading a status field from the callback-wrapped reply. checkDomain queries
 * the chosen suffix first, then every other entry in suffixes, mapping name plus suffix to a
 * status string in a LinkedHashMap so the chosen suffix stays first. Requests run one after
 * another: 11 when the chosen suffix is in the list, 12 when it is not.
 */
package com.mj.domain.service;

import com.mj.domain.parse.HttpClient;
import com.mj.domain.parse.RegexUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DomainQueryService extends DomainQueryBase
{
	private final static String TAG = DomainQueryService.class.getSimpleName();

	/**
	 * Double-brace initialisation builds an anonymous ArrayList subclass; this order is the order
	 * results are added after the chosen suffix.
	 */
	public List<String> suffixes = new ArrayList<String>()
	{
		{
			add(".com");
			add(".cn");
			add(".xyz");
			add(".wang");
			add(".net");
			add(".我爱你");
			add(".top");
			add(".ren");
			add(".club");
			add(".org");
			add(".com.cn");
		}
	};

	public final Map<String, String> checkDomain(String domainName, String suffix)
	{
		Map<String, String> resultMap = null;
		// A leading "http://" and "www." are stripped first, and a bare "www" becomes empty, so
		// input that is empty after stripping (for example "www") returns null.
		domainName = domainName.replaceAll("^http://", "").replaceAll("^www\\.", "").replaceAll(
				"^www$", "");
		if (domainName == null || domainName.equals("") || suffix == null || suffix.equals(""))
		{
			return resultMap;
		}

		resultMap = new LinkedHashMap<String, String>();
		// The callback and _ parameters both carry the current time in milliseconds.
		String url = "http://pandavip.www.net.cn/check/check_ac1.cgi"
				+ "?domain="
				+ domainName
				+ suffix
				+ "&callback=jQuery17103543561662081629_"
				+ new Date().getTime()
				+ "&_="
				+ new Date().getTime();

		String result = HttpClient.fetch(domainName, suffix, url);
		// The regex takes the text inside ("..."), e.g. cb("a|b|210|c") gives "a|b|210|c".
		String value = RegexUtils.extractFirstGroup(result, "\\(\"(.+?)\"\\)");

		String[] fields = value.split("\\|");
		// The loop acts only at index 2, so the status is the third '|' field; a reply with fewer
		// than three fields, including an unmatched one that splits to a single empty string, adds
		// no entry.
		for (int i = 0; fields != null && fields.length > 0 && i < fields.length; i++)
		{
			String s = fields[i];
			if (i == 2)
			{
				String info = "尚未注册";
				// Any third field other than "210", including an empty one, is reported as 已被注册.
				if (!"210".equals(s))
				{
					info = "已被注册";
				}
				resultMap.put(domainName + suffix, info);
				break;
			}
		}

		// Each remaining suffix is parsed exactly like the chosen one above.
		for (String st : this.suffixes)
		{
			// the selected suffix was already queried above
			if (st.equals(suffix))
			{
				continue;
			}
			String u = "http://pandavip.www.net.cn/check/check_ac1.cgi";
			u += "?domain=" + domainName + st;
			u += "&callback=jQuery17103543561662081629_" + new Date().getTime();
			u += "&_=" + new Date().getTime();

			result = HttpClient.fetch(domainName, st, u);
			value = RegexUtils.extractFirstGroup(result, "\\(\"(.+?)\"\\)");

			fields = value.split("\\|");
			for (int i = 0; fields != null && fields.length > 0 && i < fields.length; i++)
			{
				String s = fields[i];
				if (i == 2)
				{
					String info = "尚未注册";
					if (!"210".equals(s))
					{
						info = "已被注册";
					}
					resultMap.put(domainName + st, info);
					break;
				}
			}
		}
		return resultMap;
	}

}
