package com.alvilin.server.ejb.logwatch;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.LogWatcherDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.LogWatcherLogConfig;
import com.alvilin.server.CoreBean;
import com.alvilin.utility.spring.TransactionType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;

/**
 * Names the session bean class that fronts this core.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.logwatch.LogWatcherBean")
public class LogWatcherCore implements LogWatcherDelegate
{
    private static final Category logCat = Logger.getLogger( LogWatcherCore.class.getName() );

    //////////////////////////////////
    // DATA MEMBERS
    //////////////////////////////////
    private volatile Map<String, String> possibleLogs = null;
    private List<String> logNames = null;
    /**
     * Used as a prefix; getTail appends the file path in parentheses.
     */
    private String emptyLogMsg = "Empty logfile or result "; //default.
    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Builds the name-to-file map and the name list from the server configuration. A repeated name
     * keeps the last file in the map but appears twice in the list. With no entries, both stay
     * empty and every getLogTail call throws.
     */
    private void initLogWatcher()
    {
        LogWatcherLogConfig[] logConfig = TWConfiguration.getInstance().getServer().getLogWatcher().getLog();
        
        Map<String, String> newLogs = CollectionsFactory.newHashMap();
        List<String> newNames = new Vector<String>();
        if ( logConfig != null )
        {
            for (int i=0; i<logConfig.length;i++) {
                newLogs.put( logConfig[i].getName(), logConfig[i].getFileName() );
                newNames.add( logConfig[i].getName() );
            }
        }
        logNames = newNames;
        possibleLogs = newLogs;
    }

    /**
     * Get the tail of a log file.
     * @param logName A logical name for the log file that maps to a file of the configuration.
     * @param searchFor a word to look for, the returned lines should contain this word.
     * @param lines The number of lines.
     * @return a String array
     */
    @TransactionType(propagation=Propagation.NOT_SUPPORTED)
    public String[] getLogTail( String logName, String searchFor, int lines ) throws AlraNoException
    {

        // Configuration is read lazily on first use.
        if ( possibleLogs == null )
           initLogWatcher();

        // Only configured names are accepted, so the file opened always comes from the
        // configuration, never from the caller.
        if ( possibleLogs.get( logName ) == null ) {
           throw new AlraNoException(  "Illegal log name " + logName );
        }

       String logFile = possibleLogs.get( logName );
        
       if(logCat.isDebugEnabled())
    	   logCat.debug("File: " + logFile);

        File fd = new File( logFile );
 
        return getTail( fd, searchFor, lines);

     }

    /**
     * Get the logical names of all configured log files.
     * @return a String array
     */
     @TransactionType(propagation=Propagation.NOT_SUPPORTED)
     public String[] getAllLogs() throws AlraNoException
     {
        if ( possibleLogs == null )
           initLogWatcher();

         // Names come back in configuration order.
         return logNames.toArray( new String[0] );
     }

     private String[] getTail( File fd, String searchFor, int lines )
     {

             // Returned when lines is zero or less, when no non-blank line matched, or when
             // reading fails.
             String[] emptyRet = new String[] { emptyLogMsg+"("+fd+")" };
             if ( lines <= 0 )
                 return emptyRet;
             // A file can never hold more lines than it has bytes (plus one).
             lines = (int) Math.min( (long) lines, fd.length() + 1 );
             boolean foundSomething = false;
             String[] ret = emptyRet;
             try {
                 FileInputStream fis = new FileInputStream(fd);
                 BufferedReader in = new BufferedReader( new InputStreamReader(fis, DEFAULT_ENCODING) );
                 try {

                 // Ring buffer of the last lines matches; cur is the next slot to write.
                 String[] buffer = new String[ lines ];
                 int cur = 0;

                 if ( searchFor == null ) {

                 // Rather then reading the file completely we
                 // read only enough to guarantee that we ve read enough,
                 // depending on how long the lines can be.
                      int min = ( (lines > 10) ? lines * 512 : 8192 );
                       // Without a search only the end of the file is read: lines=50 keeps the
                       // last 25600 bytes, lines up to 10 keep 8192. The first line read may start
                       // mid-line. With a search the whole file is scanned.
                       if ( fd.length() > min ) fis.skip( fd.length() - min );
                   }

                   String line = null;
                   while ( ( line = in.readLine()) != null )
                   {

                       // Case-sensitive substring match.
                       if ( (searchFor != null) && ! (line.indexOf( searchFor ) >= 0) )
                            continue;

                       buffer[ cur++ ] = line;
                       if(!line.equals("")) foundSomething = true;

                       // Wrap so older lines are overwritten.
                       if ( cur >= lines ) cur = 0;
                   }

                   // cur now points at the newest line, or is -1 after a wrap to 0; the loop below
                   // maps -1 to lines-1.
                   cur--;
                   // Newest line first. If fewer lines than requested were read, the trailing
                   // slots stay null.
                   ret = new String[ lines ];
                   int retCur = cur;
                   for ( int i=0; i<lines; ) {
                        if ( retCur < 0 ) retCur = lines-1;
                        ret[ i++ ] = buffer[ retCur-- ];
                   }
                 } finally {
                     in.close();
                 }

             } catch ( Exception e)
             { logCat.error("Exception in getTail",e); }
            
            // ret is assigned only after the whole read succeeds, so any exception yields
            // emptyRet.
            if ( foundSomething )
                 return ret;
             else
                 return emptyRet;
     }

    /**
    * Override the default message that will be
    * returned by the getLogTail() method
    *
    */
     public void setEmptyLogMsg( String emptyLogMsg ) { this.emptyLogMsg = emptyLogMsg; }

}
