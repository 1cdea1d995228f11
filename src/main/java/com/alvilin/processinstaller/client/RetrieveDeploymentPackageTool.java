/*
 * Retrieves a deployment package from a server through DeploymentPackageClientAPI.retrievePackage,
 * either from the command line through main or as a bean through a constructor and execute. Each
 * constructor first copies every key of the process-installer resource bundle into the system
 * properties. The getters then resolve connection details at call time. They use the constructor
 * value unless it is null, empty or the text NULL, and otherwise read the matching pcs.* system
 * property. A stored password is used as given, while the fallback password is decrypted from
 * pcs.encrypted.
 */
package com.alvilin.processinstaller.client;

import com.alvilin.server.ejb.repositoryservices.DeploymentPackageClientAPI;
import com.alvilin.utility.CipherHelper;

import java.util.Enumeration;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class RetrieveDeploymentPackageTool
{
    private static final Logger logger = Logger.getLogger(RetrieveDeploymentPackageTool.class);

   private String host;
   private String port;
   private String userName;
   private String password;
   private static final String DEFAULT_VALUE = "NULL";

   /**
    * Instantiates a new retriever for the given PCS.
    *
    * @param host the PCS host to retrieve the package from
    * @param port the PCS port to retrieve the package from
    * @param userName the user name to connect with
    * @param password account password
    */
   public RetrieveDeploymentPackageTool(String host, String port, String userName, String password)
   {
      // Runs before the fields are set, which is harmless because the getters read the pcs.*
      // system properties only when they are called.
      setProperty();
      this.host = host;
      this.password = password;
      this.port = port;
      this.userName = userName;
   }


   /**
    * Leaves all four fields null, so every getter falls back to the pcs.* system properties loaded
    * by setProperty.
    */
   public RetrieveDeploymentPackageTool()
   {
      setProperty();
   }

    public String getHost()
    {
       return (host == null ||
               "".equals(host) ||
               DEFAULT_VALUE.equals(host)) ?
               System.getProperty("pcs.host") :
               host;
    }

    public String getPort() {
       return (port == null ||
               "".equals(port) ||
               DEFAULT_VALUE.equals(port)) ?
               System.getProperty("pcs.port") :
               port;
    }

    public String getUserName() {
       return (userName == null ||
               "".equals(userName) ||
               DEFAULT_VALUE.equals(userName)) ?
               System.getProperty("pcs.username") :
               userName;
    }

    public String getPassword() {

       return (password == null ||
               "".equals(password) ||
               DEFAULT_VALUE.equals(password)) ?
               CipherHelper.getAlranoInstance().decrypt(System.getProperty("pcs.encrypted")) :
               password;
    }

   /**
    * Retrieve the package from PCS.
    *
    *  @param fileName the path name of the package
    */
   public void execute(String processAppName, String branchName, String snapshotName, String serverName, String fileName) throws Exception
   {
      // get environment from properties before call execute
      DeploymentPackageClientAPI.retrievePackage(
         serverName, processAppName, snapshotName, branchName, fileName, getHost(), getPort(), getUserName(), getPassword()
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
         // System.setProperty replaces an existing value, so a bundle key overrides the same key
         // given on the command line with -D.
         System.setProperty(key, myResources.getString(key));
      }
   }

   private ResourceBundle getResourceBundle()
   {
      // ResourceBundle.getBundle throws MissingResourceException when no process-installer bundle
      // is found, so neither constructor can complete without it.
      return ResourceBundle.getBundle("process-installer");
   }

   private static String getInputParameter(String parameterName) {
      // A missing property becomes an empty string after trim, which the getters treat as unset;
      // for example, running without -Dport makes getPort return pcs.port.
      return System.getProperty(parameterName, "").trim();
   }


    public static void main(String[] args)
    {
      String host = getInputParameter("host");
      String port = getInputParameter("port");
      String username = getInputParameter("username");
      String password = getInputParameter("password");

      RetrieveDeploymentPackageTool tool = new RetrieveDeploymentPackageTool(host, port, username, password);
        String processAppName = getInputParameter("processApp");
        String branchName = getInputParameter("branch");
        // Only the branch has the text NULL mapped to an empty string here; the connection values
        // reach the getters unchanged, and the getters already treat NULL as unset.
        branchName = ("NULL".equals(branchName) ? "" : branchName) ;
        String snapshotName = getInputParameter("snapshot");
        String serverName = getInputParameter("server");
        String fileName = getInputParameter("filename");

        try
        {
            tool.execute(processAppName, branchName, snapshotName, serverName, fileName);
        }
        catch (Exception e)
        {
            // Any exception from retrieval is logged and printed, and the JVM then ends with
            // status 1; on success main simply returns.
            logger.error("Failure to retrieve package", e);
            // forcibly print the stack
            e.printStackTrace();
            System.exit(1);
        }

    }

}
