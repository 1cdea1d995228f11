package com.alvilin.server.eai.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Copies text line by line, replacing $$key$$ placeholders with values from a table.
 */
public class HtmlParser
{
	public static void parse(String filename, OutputStream os) throws IOException
	{
		Hashtable<String, String> hash = new Hashtable<String, String>();
		FileInputStream in = new FileInputStream(filename);
		try
		{
			parse(hash, in, os);
		}
		finally
		{
			in.close();
		}
	}
	public static void parse(InputStream in, OutputStream os) throws IOException
	{
		Hashtable<String, String> hash = new Hashtable<String, String>();
		parse(hash, in, os);
	}
	public static void parse(Hashtable hash, String filename, OutputStream os) throws IOException
	{
		FileInputStream fis = new FileInputStream(filename);
		try
		{
			parse(hash, fis, os);
		}
		finally
		{
			fis.close();
		}
	}
	/**
	 * hash may be null only if the input has no placeholders, since processTag looks keys up in
	 * it.
	 */
	public static void parse(Hashtable hash, InputStream in, OutputStream os) throws IOException
	{
		String OneLine = null;
		BufferedReader br = null;
		// Debugging
		if(hash != null)
		{
			Enumeration elements = hash.keys();
			while(elements.hasMoreElements())
			{
				String akey = (String) elements.nextElement();
			}
		}
		
		br = new BufferedReader(new InputStreamReader(in));
		OneLine = br.readLine();
		while (OneLine != null)
		{
			// The line is split on the literal "$$" and empty pieces are kept, so the pieces
			// always alternate. "Hi $$name$$!" gives "Hi ", "name", "!", which is text, key, text.
			String[] parts = OneLine.split("\\$\\$", -1);
			// Reset per line, so a placeholder cannot span lines.
			boolean tokenHold = false;
			for (String key : parts)
			{
				if (!tokenHold)
				{
					tokenHold = true;
					os.write(key.getBytes());
				}else{
					processTag(key, hash, os);
					tokenHold = false;
				}
			}
			// Every line, the last included, ends with '\n'.
			os.write('\n');
			OneLine = br.readLine();
		}
	}

	// Process any token tags in the source template
	private static boolean processTag(String key, Hashtable hashTable, OutputStream os)
		throws IOException
	{
		boolean noerror = true;
		// Search through the key table to find the key.
		String value = (String)hashTable.get(key);
		// An unknown key writes nothing and drops the placeholder.
		if(value != null)
		{
			os.write(value.getBytes());
		}
		return noerror;
	}
}
