package com.alvilin.servlet;

import com.alvilin.servlet.international.Translation;
import com.alvilin.servlet.international.Translations;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.jdom.JDOMException;

/**
 * Translates the text marked with loc:Mark tags in the html files into the given language
 * and writes the results into a language specific html directory.
 */
public class LanguageTranslation
{  
 	/**
 	 * The two states alternate: text outside a mark is copied as is, text inside a mark is looked
 	 * up as a translation key.
 	 */
 	private static final int STATE_DONT_TRANSLATE = 1;
 	private static final int STATE_TRANSLATE = 2;
 	private static final String START_DELIMITER ="<loc:Mark>";
 	private static final String END_DELIMITER = "</loc:Mark>";
 	private static final String SEPARATORS = "\\" + File.separator;
 	
 	/**
 	 * Must be set through setReader before translate is called.
 	 */
 	BufferedReader reader;
  /**
   * Save the one pushed back line
   */  
 	String pushBackString;
 	
 	/**
 	 * Holds the state of the token read next; readNextToken flips it after every call.
 	 */
 	int state;
 	
 	/**
 	 * Set the reader to read from.
 	 * @param reader what to read from.
 	 */
 	public void setReader(BufferedReader reader) 
 	{
 		this.reader = reader;
 	}

 	/**
 	 * Translate the marked text read from the reader.
 	 * @param lang the language to translate into
 	 * @param path the file being translated
 	 * @return the translated content
 	 * @throws IOException 
 	 */
 	public StringBuffer translate(String lang, File path) throws IOException, JDOMException
 	{
 		Token token;
 		Translations translations  = Translations.getInstance();
 		// Every input starts outside a mark, so the first token is always copied unchanged.
 		state = STATE_DONT_TRANSLATE;
 		
 		StringBuffer strBuf = new StringBuffer();
 		
 			// Tokens alternate between the two states because each readNextToken call flips the
 			// state.
 			while ((token = readNextToken()) != null)
 			{
 				if (token.state == STATE_DONT_TRANSLATE)
 				{
 					strBuf.append(token.text);
 				}
 				if (token.state == STATE_TRANSLATE)
 				{	
 					Translation trans = translations.getTranslation(token.text);
 					// Marked text with no Translation entry adds nothing to the output.
 					if (trans != null)
 					{
 						// A null translation, or the literal string "null", falls back to the
 						// marked text itself.
 						if ((trans.translate(lang) == null) ||(trans.translate(lang).equals("null")))
 						{
 							//No translation is available. Put the message in for Debugging purposes
 							strBuf.append(token.text);
 						}
 						else
 						{
 							strBuf.append(trans.translate(lang));
 						}		
 					}
 		
 				}
 				
 			}
 			return strBuf;
 	}
 
 	/**
 	 * Get the next token: the text up to the next delimiter, in the current state.
 	 * The rest of the line after the delimiter is pushed back for the next call.
 	 * 
 	 * @return the token values, or null at the end of input
 	 * @throws IOException
 	 */
 	protected Token readNextToken () throws IOException {
 				
 		boolean stateChanged = false;
 		StringBuffer buf = new StringBuffer();
 		String line;
 		
 		// A line without the expected delimiter is taken whole with its newline restored; reading
 		// stops at the first delimiter or at end of input.
 		while (!stateChanged && ( (line=getNextLine()) != null) )
 		{
 			int pos;
 			// If we're in the don't translate mode
 			if (state == STATE_DONT_TRANSLATE)
 			{
 				// Scan this line to see if it contains the delimeter
 				if ((pos = line.indexOf(START_DELIMITER)) > -1) //The String is found
 				{
 					if (pos > 0 )
 					{
 						buf.append(line.substring(0,pos));
 					}
 					// The rest of the line is read again as the next line, so the next call, now
 					// in the other state, scans it for the closing delimiter. Text before the
 					// delimiter gets no newline because the line continues.
 					pushBackString(line.substring(pos + START_DELIMITER.length()));
 					stateChanged = true;
 					continue;
 				}
 			}
 			// We're in translate mode
 			else if (state == STATE_TRANSLATE)
 			{
 				// Scan this line to see if it contains the delimeter
 				if ((pos = line.indexOf(END_DELIMITER)) > -1) //The String is found
 				{
 					if (pos > 0 )
 					{
 						buf.append(line.substring(0,pos));
 					}
 					pushBackString(line.substring(pos + END_DELIMITER.length()));
 					stateChanged = true;
 					continue;
 				}
 			}
 			
 			// We didn't switch state, so add it to the strbuff
 				buf.append(line + "\n");
 		}
 		
 		Token result;
 		if (buf.length() == 0 && !stateChanged)
 		{
 			//  We hit an EOF indicator, so return null
 			result = null;
 		}
 		else
 		{
 			// return the value in the StringBuffer
 			result = new Token(state,buf.toString());
 		}
 		// The state flips even when null is returned, so each new input needs the state reset
 		// first, as translate does.
 		if (state == STATE_DONT_TRANSLATE)
 		{
 			state = STATE_TRANSLATE;
 		}
 		else
 		{
 			state = STATE_DONT_TRANSLATE;
 		}
 		return result;
 		
 	}
 	
 	
 	/**
 	 * Get the next line.  Return buffered value if appropriate.
 	 * @return the line
 	 * @throws IOException
 	 */
 	private String getNextLine () throws IOException {
 		// At most one line is pushed back; each delimiter match sets it and the next read consumes
 		// it before the reader is used again.
 		if (pushBackString != null)
 		{
 			String s = pushBackString;
 			pushBackString = null;
 			return s;
 		}
 		return reader.readLine();
 	}

 	
 	/**
 	 * Push back a string.
 	 * Only one can be active at a time, this is for the one push back character&delimiter.
 	 */
 	private void pushBackString(String s)
 	{
 		pushBackString = s;
 	}
 	
 	
 	public void writeFile(StringBuffer strBuff, String outputFile, String language) throws IOException
 	{
 		BufferedWriter writer;
 		// Output goes to a sibling directory named html_ followed by the language code.
 		File filePath = new File("\\LSW\\Projects\\teamworksj2ee\\appInf\\web\\html_" + language);
 		new File(outputFile);
 		String[] name = null;
 		String[] dirNames = null;
 		String completeName = "";
 		
 		// Tokenize the path name to get the name of the file: its parts are split at either
		// separator, since the folder names hold backslashes and the platform's separator joins the
		// files under them
 		StringTokenizer strToken = new StringTokenizer(outputFile, SEPARATORS);
 		int size = strToken.countTokens();
 		name = new String[size];
 		int i = 0;
 		boolean htmlFlag = true;
 		while ( strToken.hasMoreTokens())
 		{
 			// Need to strip to string name so that the correct path can be created without duplicating the html
 			// subdirectory
 			if ( htmlFlag )
 			{
 				name[i] = strToken.nextToken();
 				if ( name[i].equals("html") )
 				{
 					htmlFlag = false;
 				}
 			}
 			else
 			{
 				name[i] = strToken.nextToken();
 				completeName = completeName + File.separator + name[i];
 			}
 			i++;
 		}	
 		// See if the path that we have must also be created
 		boolean flag = true;
 		StringTokenizer afterHTML = new StringTokenizer(completeName, SEPARATORS);
 		int toks = afterHTML.countTokens();
 		dirNames =  new String[toks];
 		int pos = 0;
 		while (afterHTML.hasMoreTokens())
 		{
 			dirNames[pos] = afterHTML.nextToken();
 			StringBuffer sb = new StringBuffer(dirNames[pos]);
 			for ( int y = 0; y < sb.length(); y++)
 			{
 				if ( sb.charAt(y) == '.')
 				{
 					flag = false;
 				}
 			}
 			pos ++;
 		}
 		
 		String addPath = "";
 		// All components but the last are directories. For \admin\page.html with language fr,
 		// addPath is \admin and the file goes to ...\web\html_fr\admin\page.html. Without an html
 		// component the file lands directly in html_<lang>.
 		int len = dirNames.length - 1;
 		for ( int z = 0; z < len; z++)
 		{
 			addPath = addPath + File.separator + dirNames[z];
 		}
 		String finalPath = filePath + addPath;
 		filePath = new File(finalPath);
 		// Check if the file path exists.  If not create it and then write the file.
 		if (filePath.exists())
 		{
 			String file = filePath + File.separator + name[size - 1];
 			writer = new BufferedWriter(new FileWriter(file));
 			writer.write(strBuff.toString());
 			writer.close();
 		}
 		else
 		{
 			// mkdirs creates every missing parent directory before the file is opened.
 			filePath.mkdirs();
 			String file = filePath + File.separator + name[size - 1];
 			writer = new BufferedWriter(new FileWriter(file));
 			writer.write(strBuff.toString());
 			writer.close();
 		}	
 	}
 	
 	public Collection getFiles(File jspFileNames)
 	{
 		Collection result = new LinkedList();
 		doGetFiles(jspFileNames, result);
		return result;
 	}
 	
 	public void doGetFiles(File jspFileNames, Collection fileCollection)
 	{
 		// listFiles returns null when its argument is not a readable directory, so the root must
 		// be one.
 		File[] subFiles = jspFileNames.listFiles();
 		
 		for (int i = 0; i < subFiles.length; i++) {
 			
 			if (subFiles[i].isDirectory())
 			{
 				// Directories named CVS are skipped; every other file at any depth is collected.
 				if ( !subFiles[i].getName().equals("CVS") )
 				{
 					doGetFiles(subFiles[i], fileCollection);
 				}
 			}
 			else{	
 					fileCollection.add(subFiles[i]);
 				}
 		}
 	}
 
 	public static void main(String args[]) throws Exception 
 	{	
 
 		LanguageTranslation languageTranslation = new LanguageTranslation();
 		// The only argument is the language code, used both for lookup and for the html_ output
 		// directory name.
 		String lang = args[0];
 		/*
 		 * Get file names from the jsp directory.
 		 */
 		//Get the base dir
 		File  jspFileNames = new File("\\LSW\\Projects\\teamworksj2ee\\appInf\\web\\html");
 		Collection someFiles = languageTranslation.getFiles(jspFileNames);
 		String translatedFileName = "";
 		
 		int fileSize = someFiles.size();
 		File [] allFiles = new File[fileSize];
 		int k = 0;
 		Iterator iterator = someFiles.iterator();
 		while ( iterator.hasNext())
 		{
 			allFiles[k] = (File)iterator.next();
 			k++;
 		}
 		BufferedReader reader;
 		
	 	//	Now loop through each file and get the value
 		for ( int i = 0; i < allFiles.length; i++)
 		{
 			// The input path doubles as the output path; writeFile maps it into the language
 			// directory.
 			translatedFileName = allFiles[i].toString();
 			reader = new BufferedReader(new FileReader(allFiles[i]) );
 			languageTranslation.setReader(reader);
 			StringBuffer buffer = languageTranslation.translate(lang, allFiles[i]);
 			reader.close();
 			languageTranslation.writeFile(buffer, translatedFileName , lang); 			
 		}	
 	}	
 }
