package com.alvilin.server.eai.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Splits an HTML template into header, body and footer parts and writes
 * them with their $$key$$ placeholders replaced.
 */
public class TemplateWriter
{
	// Constructor
    public TemplateWriter(String filename) throws Exception
    {
    	// Setup all the streams
        boolean isHeader = true;
        boolean isFooter = true;
        boolean isBody = true;
    	try
    	{
	        // The file holds header, "##endHeader##", body, "##endBody##", footer. Markers sit on
	        // their own lines and match trimmed and in any case. Lines are joined without
	        // newlines, so each section reaches HtmlParser as one line.
	        BufferedReader in = new BufferedReader(new FileReader(filename));
	        StringBuffer htmlTemplateBuffer = new StringBuffer();
	        String tmp = in.readLine();

	        // The footer loop reads to end of file, so this runs at most once.
	        while (tmp  != null)
	        {
	        	// Check if the keyword matches in order to parse the html properly
	        	// HEADER
	        	while(!tmp.trim().equalsIgnoreCase("##endHeader##"))
	        	{
	        		// a body end marker came before any header end marker
	        		if(tmp.equalsIgnoreCase("##endBody##"))
	        		{
		            	// Matched untrimmed. The text so far becomes the body and, below, also the
		            	// header, and the lines after the marker are read as a new body.
		            	bodyStream = new ByteArrayInputStream(htmlTemplateBuffer.toString().getBytes());
	        			break;
	        		}
	        		// Otherwise build up the stream for the header
	                htmlTemplateBuffer.append(tmp);
		        	// Read the next line
		            tmp = in.readLine();

		            // Check if there is no body
			        if(tmp  == null)
			        {
			        	// Store the footer
		            	footerStream = new ByteArrayInputStream(htmlTemplateBuffer.toString().getBytes());
		            	// Check if there is not footer and body to process
		    	        isHeader = false;
			        	// With no header marker, all text becomes the footer and header and body
			        	// stay null, so writeTemplateHeader throws.
			        	break;
			        }
	        	}

	        	// Stop when the file ended before the header end marker
	        	if(!isHeader)
			        break;

	            // Store the header
            	if(htmlTemplateBuffer.length() == 0)
            	{
            		// Make sure that the buffer is initialized to space
            		htmlTemplateBuffer.append(" ");
            	}
            	// An empty section is stored as one space, so any section whose marker was reached
            	// is non-null.
            	headerStream = new ByteArrayInputStream(htmlTemplateBuffer.toString().getBytes());

            	// BODY
	        	// Read the next line
	            tmp = in.readLine();
	            
	            // Check if there is a body
		        if(tmp  == null)
		        	break;

	        	// Make sure to have a clean temp string
	        	htmlTemplateBuffer = new StringBuffer();
	        	while(!tmp.trim().equalsIgnoreCase("##endBody##"))
	        	{
		            // Append the current line to the string
	                htmlTemplateBuffer.append(tmp);

		            // Read the next line
		            tmp = in.readLine();

			        if(tmp  == null)
			        {
			        	// Store the footer
		            	footerStream = new ByteArrayInputStream(htmlTemplateBuffer.toString().getBytes());
		            	// Check if there is not footer and body to process
		    	        isBody = false;
		            	// With no body marker, the text after the header is stored as both body
		            	// and footer.
		            	break;
			        }
	        	}

	            // Store the body
            	if(htmlTemplateBuffer.length() == 0)
            	{
            		// Make sure that the buffer is initialized to space
            		htmlTemplateBuffer.append(" ");
            	}
            	bodyStream = new ByteArrayInputStream(htmlTemplateBuffer.toString().getBytes());

	        	// Stop when the file ended before the body end marker
	        	if(!isBody)
			        break;

            	// FOOTER

	        	// Read the next line
	            tmp = in.readLine();

		        if(tmp  == null)
		        	break;

	        	// Make sure to have a clean temp string
	        	htmlTemplateBuffer = new StringBuffer();
	        	// Everything after the body marker is footer; markers are no longer recognized.
	        	while(tmp  != null)
	        	{
		            // Append the current line to the string
	                htmlTemplateBuffer.append(tmp);
		            // Read the next line
		            tmp = in.readLine();
	            }
				// Make sure that the buffer is initialized to space
            	if(htmlTemplateBuffer.length() == 0)
            	{
            		// Make sure that the buffer is initialized to space
            		htmlTemplateBuffer.append(" ");
            	}
            	footerStream = new ByteArrayInputStream(htmlTemplateBuffer.toString().getBytes());
	        }
	    	in.close();
    	}
    	catch(IOException ioe)
    	{
			// An unreadable file fails the constructor.
			throw ioe;
    	}
    }

	/**
	 * Unlike the body and footer writers, an IOException here becomes a bare Exception.
	 */
	public void writeTemplateHeader(Hashtable hashtable, OutputStream os) throws Exception
	{
		try
		{
			if(headerStream == null)
				throw new Exception();

			// Rewinds to the start, so a section can be written repeatedly, e.g. the body once per
			// row.
			headerStream.reset();
			HtmlParser.parse(hashtable,headerStream, os);
		}
		catch(IOException e)
		{
			throw new Exception();
		}
	}
	public void writeTemplateBody(Hashtable hashtable, OutputStream os) throws Exception
	{
		try
		{
			if(bodyStream == null)
				throw new Exception();

			bodyStream.reset();
			HtmlParser.parse(hashtable, bodyStream, os);
		}
		catch(IOException e)
		{
			throw e;
		}
	}
	public void writeTemplateFooter(Hashtable hashtable, OutputStream os) throws Exception
	{
		try
		{
			if(footerStream == null)
				throw new Exception();

			footerStream.reset();
			HtmlParser.parse(hashtable, footerStream, os);
		}
		catch(IOException e)
		{
			throw e;
		}
	}
	public void closeAll() throws Exception
	{
		try
		{
			// Make sure to close all the streams
			if(headerStream != null)
			{
				// Closing a ByteArrayInputStream has no effect, so later writes still work.
				headerStream.close();
			}
			if(bodyStream != null)
			{
				bodyStream.close();
			}
			if(footerStream != null)
			{
				footerStream.close();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * The parameters hide the fields of the same names; the result joins the given output streams
	 * in order, decoded with the default charset.
	 */
	public String getString(ByteArrayOutputStream headerStream, ByteArrayOutputStream bodyStream, ByteArrayOutputStream footerStream) throws Exception
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			if(headerStream != null)
			{
				sb.append(headerStream.toString());
			}
			if(bodyStream != null)
			{
				sb.append(bodyStream.toString());
			}
			if(footerStream != null)
			{
				sb.append(footerStream.toString());
			}
			return sb.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	private ByteArrayInputStream headerStream = null;
	private ByteArrayInputStream bodyStream = null;
	private ByteArrayInputStream footerStream = null;
}
