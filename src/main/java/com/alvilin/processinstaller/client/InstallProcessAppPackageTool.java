package com.alvilin.processinstaller.client;

import com.gartaro.langutil.StringUtilities;
import com.alvilin.server.ejb.repositoryservices.DeploymentPackageClientAPI;
import com.alvilin.utility.CipherHelper;

import java.io.File;
import java.util.Enumeration;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class is used to install a package to PS. This class can be used as a Java
 * bean by instantiating and calling execute() or can be called from the command
 * line by passing the package file name as an input parameter.
 */
public class InstallProcessAppPackageTool
{
   private static final Logger logger = Logger.getLogger(InstallProcessAppPackageTool.class);

   /**
    * "NULL" is the sentinel that getInputParameter returns for an absent system property. The
    * getters treat it like null or empty and fall back to the ps.* properties.
    */
   private static final String DEFAULT_VALUE = "NULL";

   private String host;
   private String port;
   private String userName;
   private String password;

   /**
    * Instantiates a new installer for the given PS.
    *
    * @param host the PS host to install the package to
    * @param port the PS port to install the package to
    * @param userName the user name to connect with
    * @param password account password
    */
   public InstallProcessAppPackageTool(String host, String port, String userName, String password)
   {
      // This must run before any getter. It copies every key of the process-installer bundle into
      // the system properties, replacing a same-named value already set. A missing bundle makes
      // ResourceBundle.getBundle throw MissingResourceException, so construction fails.
      setProperty();
      this.host = host;
      this.password = password;
      this.port = port;
      this.userName = userName;
   }

   /**
    * Install, update or overwrite the package in PS.
    *
    *  @param fileName the path name of the package
    *  @param strategyLabel the state
    */
   public void execute(String fileName, String strategyLabel) throws Exception
   {
      File file = new File(fileName);

      // get environment from properties before call execute
      DeploymentPackageClientAPI.importProcessAppPackage(
         file,
         getHost(),
         getPort(),
         getUserName(),
         getPassword(),
         strategyLabel
      );
   }

   /**
    * Initialize the properties from the default bundle
    */
   private void setProperty()
   {
      ResourceBundle myResources = getResourceBundle();

      Enumeration<String> keys = myResources.getKeys();
      while(keys.hasMoreElements())
      {
         String key = keys.nextElement();
         System.setProperty(key, myResources.getString(key));
      }
   }

   private ResourceBundle getResourceBundle()
   {
      return ResourceBundle.getBundle("process-installer");
   }

   public String getHost()
   {
      // A null, empty or "NULL" host falls back to ps.host. An explicit value always wins over the
      // bundle.
      return (host == null ||
              "".equals(host) ||
              DEFAULT_VALUE.equals(host)) ?
              System.getProperty("ps.host") :
              host;
   }

   public String getPort() {
      return (port == null ||
              "".equals(port) ||
              DEFAULT_VALUE.equals(port)) ?
              System.getProperty("ps.port") :
              port;
   }

   public String getUserName() {
      return (userName == null ||
              "".equals(userName) ||
              DEFAULT_VALUE.equals(userName)) ?
              System.getProperty("ps.username") :
              userName;
   }

   public String getPassword() {

      // The fallback password is decrypted from ps.encrypted. No plain-text password property is
      // read.
      return (password == null ||
              "".equals(password) ||
              DEFAULT_VALUE.equals(password)) ?
              CipherHelper.getAlranoInstance().decrypt(System.getProperty("ps.encrypted")) :
              password;
   }

   private static String getInputParameter(String parameterName) {
      // An absent parameter yields "NULL", not an empty string. It therefore passes the blank
      // check in main and reaches the getters as the fallback sentinel.
      return System.getProperty(parameterName, DEFAULT_VALUE).trim();
   }

   public static void main(String[] args)
   {
      String host = getInputParameter("host");
      String port = getInputParameter("port");
      String username = getInputParameter("username");
      String password = getInputParameter("password");
      String fileName = getInputParameter("filename");
      String stateName = getInputParameter("state");

      // Only a parameter set to empty or whitespace stops the run here.
      if ( StringUtilities.isBlank(host)
              || StringUtilities.isBlank(port)
              || StringUtilities.isBlank(username)
              || StringUtilities.isBlank(password)
              || StringUtilities.isBlank(fileName)
              || StringUtilities.isBlank(stateName) )
      {
         logger.error("One of the required args (host port username password filename state) is blank");
         // Exit status 1 lets calling scripts detect bad arguments as well as install failures.
         System.exit(1);
      }

      InstallProcessAppPackageTool tool = new InstallProcessAppPackageTool(host, port, username, password);
      try
      {
         tool.execute(fileName, stateName);
      }
      catch (Exception e)
      {
         logger.error("Failure to install package " + fileName, e);
         //Forcibly print the stack
         e.printStackTrace();
         // Any failure from execute ends the process with status 1 after logging.
         System.exit(1);
      }
   }

}
