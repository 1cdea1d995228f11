/*
 * Reads a whole file into a String and writes a String to a file, both through RandomAccessFile
 * using the platform default charset.
 */
package com.alvilin.server.eai.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Files
{
	public static String getTextFromFile(File file) throws IOException
	{
			RandomAccessFile raf = null;
			try
			{
				
				raf = new RandomAccessFile(file, "r");
		    // The buffer is sized from the file length at call time, and readFully must fill it
		    // completely.
		    byte data[] = new byte[(int)file.length()];
	        raf.readFully(data);
	        return new String(data);
			}
			finally
			{
				if (raf != null)
					raf.close();
			}
	}

	public static String getTextFromFile(String fullFilePath) throws IOException
	{
		return getTextFromFile(new File(fullFilePath));
	}
	/**
	 * Returns true once the text is written; any IOException, including the read-only check, is
	 * printed and becomes false.
	 */
	public static boolean writeTextToFile(String fullFilePath, String text, 
		boolean append) throws IOException
	{
		try
		{
			File fl = new File(fullFilePath);
			// A missing file is created empty, so the check below tests a real file.
			if (!fl.exists()) 
					fl.createNewFile();

			if (!fl.canWrite()) 
				throw new IOException("File " +
				fullFilePath + " is read only.");
			RandomAccessFile	raf = null;
			raf = new RandomAccessFile(fl, "rw");
			try
			{
				// Without append, the file is truncated first and writing starts at offset 0.
				if(append)
					raf.seek(raf.length());
				else
					raf.setLength(0);
				// Encodes with the platform default charset, as getTextFromFile decodes.
				raf.write(text.getBytes());
			}
			finally
			{
				raf.close();
			}
			return true;
		}
		catch(IOException io)
		{
			io.printStackTrace();
			
		}
		return false;
	}
}
