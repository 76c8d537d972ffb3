/*
 * Returns the first capture group of the first match, searched case-insensitively with dot also
 * matching newlines.
 */
package com.mj.domain.parse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtils
{
	/**
	 * 解析第一个分组数据
	 * 
	 * @param text
	 *            文本内容
	 * @param pattern
	 *            正则表达式
	 * @return 第一个分组的数据
	 */
	public static String extractFirstGroup(String text, String pattern)
	{
		// Null or empty text is returned unchanged, so a caller can get null back.
		if (text == null || text.equals(""))
		{
			return text;
		}
		Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		Matcher m = p.matcher(text);
		if (m.find())
		{
			return m.group(1);
		}
		// No match yields an empty string rather than null.
		return "";
	}
}
