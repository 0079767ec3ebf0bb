/*
 * Parses upload text into rows of name/value pairs. parse splits the text on CRLF, and each line
 * becomes one KeyValueList of its '&'-separated fields, with values URL-decoded as UTF-8.
 */
package com.eldatix.log.upload;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class KeyValueList extends ArrayList<BasicNameValuePair>
{
	public static List<KeyValueList> parse(String text)
	{
		// Empty or null text gives null, not an empty list.
		return !TextUtils.isEmpty(text) ? parseLines(text.split("\r\n")) : null;
	}

	public static List<KeyValueList> parseLines(String[] lines)
	{
		List<KeyValueList> fieldLines = new ArrayList<KeyValueList>();
		
		if (null == lines || lines.length == 0)
			return fieldLines;

		for (String line : lines)
		{
			KeyValueList fields = new KeyValueList();
			fields.parsePairs(line);
			// A blank line still adds an empty row, so rows match lines one for one.
			fieldLines.add(fields);
		}

		return fieldLines;
	}
	
	
	
	private void parsePairs(String line)
	{
		if (TextUtils.isEmpty(line))
			return;
		
		String[] fields = line.split("&");
		
		if (fields.length == 0)
			return;

		for (String field : fields)
		{
			if (TextUtils.isEmpty(field))
				continue;

			String[] params = field.split("=");

			// A field without exactly one '=' keeps only its name: "b" gives (b, "") and "k=a=b"
			// gives (k, "").
			if (params.length != 2)
			{
				this.add(new BasicNameValuePair(params[0], ""));
				continue;
			}

			try 
			{
				// Example: "c=x%20y" gives (c, "x y"), and a '+' also becomes a space.
				this.add(new BasicNameValuePair(params[0], URLDecoder.decode(params[1], "utf-8")));
			}
			catch (UnsupportedEncodingException e)
			{
				Log.e("YLogKvCache", e.getMessage());
			}
			catch (IllegalArgumentException e)
			{
				// A broken escape, e.g. "50%", keeps its raw value, so the values after it keep their places.
				this.add(new BasicNameValuePair(params[0], params[1]));
			}
		}
	}
}
