package com.alvilin.client.ae.util;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.OfficeServicesDelegateFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.office.InfoPathLaunchData;
import com.alvilin.utility.ThunderdomeMarker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Util methods for launching InfoPath tasks.
 * <p/>
 * Win32Helper is loaded via reflection. If the class and its methods
 * are available, they are used to run the InfoPath Form Launcher.
 * If not, an info dialog is displayed that says InfoPath is not available.
 */
public class InfoPathControl
{
    private static final String
        ALRANO_FOR_OFFICE_KEY = "SOFTWARE\\Lombardi\\Alrano for Office 2003\\";

    private static final String
        LOMBARDI_FOR_OFFICE_KEY = "SOFTWARE\\Lombardi\\Lombardi for Office 2003\\";

    private static final String INFOPATH_LAUNCHER_PATH = "InfoPathFormLauncherPath";


    private static Logger logger = Logger.getLogger(InfoPathControl.class);

    private static final Class<?> WIN32_HELPER_CLASS;
    private static final Method WIN32_GET_METHOD;
    private static final Method WIN32_RUN_METHOD;

    /**
     * A missing class or method leaves all three fields null instead of failing class
     * initialisation. Throwable is caught so that linkage errors are covered too.
     */
    static
    {
      //initial values
      Class<?> helperClass = null;
      Method getMethod     = null;
      Method runMethod     = null;

      //although unlikely, make sure that even errors would not throw
      try {
        //lookup the WIN32_HELPER_CLASS class
        helperClass = Class.forName("com.alvilin.client.ae.util.Win32Helper");

        //get reflection methods from the class
        getMethod = helperClass.getDeclaredMethod("getLocalKeyValue", String.class, String.class);
        runMethod = helperClass.getDeclaredMethod("runProcess", String.class, String.class);
      }
      catch (Throwable cnf) {
        logger.warn("The 'Win32Helper' class is not available in this environment.", cnf);
      }

      //establish final values
      WIN32_HELPER_CLASS = helperClass;
      WIN32_GET_METHOD   = getMethod;
      WIN32_RUN_METHOD   = runMethod;
     }

    public static void startTask( BigDecimal taskId, String userName, String password, Reference<POType.InfoPathForm> formId)
    {
        //if we didn't find classes/methods, then this probably isn't a Win32 Environment
                //so simply display an info dialog
                if( null == WIN32_HELPER_CLASS || null == WIN32_GET_METHOD || null == WIN32_RUN_METHOD ) {
                    // If any reflective piece is missing, only the dialog is shown and no registry
                    // lookup is attempted.
                    displayErrorDialog();
                    return;
                  }


                try
                {
                        boolean ipLauncherFound = false;

                        //first check the launcher under the Alrano for Office key
                        String ipLauncherPath = getInfoPathLauncher( ALRANO_FOR_OFFICE_KEY );
                        // The first key is tried before the second. An empty value counts as not
                        // found, so the second key is then read.
                        if( null != ipLauncherPath && 0 < ipLauncherPath.length() )
                        {
                            ipLauncherFound = true;
                        }
                        else
                        {
                            //else check the launcher under the older office key
                            ipLauncherPath = getInfoPathLauncher( LOMBARDI_FOR_OFFICE_KEY );
                            if( null != ipLauncherPath && 0 < ipLauncherPath.length() )
                            {
                                ipLauncherFound = true;
                            }
                        }
                        
                        //now that we have a launcher, create a new ClientInfo instance
                        //with the local locale and time zone, which is passed to the server
                        if (ipLauncherFound) {
                          ClientInfo ci = new ClientInfo();
                          ci.setAcceptsTimeZone(false);
                          
                          Locale l = Locale.getDefault();
                          ci.setLocale(l);
                          
                          TimeZone tz = TimeZone.getDefault();
                          ci.setTimeZone(tz);
                          
                          ThunderdomeMarker.todo( "THU-5394" );
                          
                          InfoPathLaunchData ipData = OfficeServicesDelegateFactory.getInstance()
                               .newInstance().getInfoPathLaunchData(taskId, Reference.getTargetId(formId), ci);
                          
                          //take the server part of the webapi url
                          String server = 
                              AlraNoLibraryModel
                                .getDebugServerNode()
                                  .getTWConfiguration()
                                    .getAuthoringEnvironment()
                                      .getWebapiPrefix();
                          // This keeps everything before "/webapi". If the prefix lacks "/webapi",
                          // indexOf returns -1 and substring throws; that is only logged by the
                          // catch below.
                          server = server.substring(0, server.indexOf("/webapi"));

                            //launch a new instance of the form, based on the task id:
                            String args = "-taskId " + taskId.toString();

                            //embed the form template url into the commandline arguments to the Form launcher
                            args += " -template " + quoteArgument(String.valueOf(ipData.getFormTemplate().getUrl()));

                            //add the username and password
                            args += " -username " + quoteArgument(String.valueOf(userName));
                            // String.valueOf turns a null user name or password into the text
                            // "null" rather than failing.
                            args += " -password " + quoteArgument(String.valueOf(password));

                            //pass the server in
                            args += " -server " + quoteArgument(String.valueOf(server));

                            if (ipData.getXmlData() != null) {
                              //need to save this data to temp location
                              File f = File.createTempFile("tmp", "tmp"); //$NON-NLS-1$ //$NON-NLS-2$
                              f.deleteOnExit();
                              FileWriter fw = new FileWriter(f.getPath());
                              BufferedWriter bw = new BufferedWriter(fw);
                              bw.write(ipData.getXmlData());
                              // close flushes the buffer, so the file is complete before its path
                              // is handed to the launcher.
                              bw.close();
                              
                              args += " -data " + quoteArgument(f.getPath());
                            }
                            
                            // A false result from the helper shows the same dialog as a missing
                            // launcher.
                            if (! runInfoPathLauncher(ipLauncherPath, args)) {
                              //if not started...
                              displayErrorDialog();
                            }
                        }
                        else
                        {
                            displayErrorDialog();
                        }
                }
                catch( Exception ex )
                {
                    // Reflection, server and file errors end here and are only logged; the user
                    // sees no dialog.
                    logger.error( "Error launching form." , ex);
                }
    }
    
    /**
     * shows an Information dialog that InfoPath is not available.
     */
    private static void displayErrorDialog() {
      MessageDialog.openInformation(
        null, 
        Messages.InfoPathControl_messageDialog_title,
        Messages.InfoPathControl_messageDialog_message);
      return;
    }
    
    /**
     * Wraps a value in double quotes following the Windows command-line
     * parsing rules, so it is read back as exactly one argument.
     */
    private static String quoteArgument(String value) {
        // Backslashes are copied as they are unless a quote follows. Before a quote, n backslashes
        // become 2n+1 so the quote stays literal. Trailing ones are doubled because the closing
        // quote follows. For example, a\"b becomes "a\\\"b" and C:\dir\ becomes "C:\dir\\".
        StringBuilder sb = new StringBuilder("\"");
        int backslashes = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                backslashes++;
                continue;
            }
            int count = (c == '"') ? backslashes * 2 + 1 : backslashes;
            for (int j = 0; j < count; j++) {
                sb.append('\\');
            }
            backslashes = 0;
            sb.append(c);
        }
        for (int j = 0; j < backslashes * 2; j++) {
            sb.append('\\');
        }
        sb.append('"');
        return sb.toString();
    }

    private static String getInfoPathLauncher(String registryKey) throws Exception {
        // This is a static call with a null target. The cast makes the two strings the separate
        // arguments of the varargs invoke.
        return (String)WIN32_GET_METHOD.invoke(null, (Object[]) new String[] {registryKey, INFOPATH_LAUNCHER_PATH});
    }
    
    private static boolean runInfoPathLauncher(String path, String args) throws Exception {
        // A null result from the helper would fail on unboxing; startTask catches that along with
        // other errors.
        return ((Boolean)WIN32_RUN_METHOD.invoke(null, (Object[]) new String[] {path, args})).booleanValue();
    }
}
