/*
 * Reads the database driver, connection URL, password-digest settings and cache sizes from one
 * configuration file when the single eager instance is built, then answers user and group queries
 * against the LSW_USR table. Each query opens its own DriverManager connection and closes it in a
 * finally block. Groups are not stored: one fixed default group exists, and any user found in the
 * table belongs to it. Authentication verifies the stored hash, rewrites it with the configured
 * digest when PasswordService asks for that, and stamps the last login time. Optional LRU caches
 * sit in front of user-info lookups and filtered name searches when their configured sizes are
 * positive.
 */
package com.alvilin.security;

import com.alvilin.utility.collections.LRUCache;
import com.alvilin.utility.crypto.DigestConfiguration;
import com.alvilin.utility.crypto.PasswordService;
import com.alvilin.utility.db.DbUtil;
import com.alvilin.utility.io.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class TWInternalSecurityProvider {
   /**
    * DOTALL lets .* span the joined configuration text, so the element only has to be somewhere
    * inside a password-security block. The group stops at the first '<', which ends the value at
    * its closing tag.
    */
   private static Pattern DIGEST_NAME_PATTERN = Pattern.compile("(?ms)<password-security>.*<digest-name>([^<]+)</digest-name>.*</password-security>");
   private static Pattern NUMBER_OF_ITERATIONS_PATTERN = Pattern.compile("(?ms)<password-security>.*<number-of-iterations>([^<]+)</number-of-iterations>.*</password-security>");
   private static Pattern SALT_LENGTH_PATTERN = Pattern.compile("(?ms)<password-security>.*<salt-length>([^<]+)</salt-length>.*</password-security>");
   /**
    * The cache-size patterns, unlike the password-security ones, match their element anywhere in
    * the text.
    */
   private static Pattern USERINFO_CACHE_SIZE_PATTERN = Pattern.compile("(?ms)<internal-provider-userinfo-max-cache-size>([^<]+)</internal-provider-userinfo-max-cache-size>");
   private static Pattern USERFILTER_CACHE_SIZE_PATTERN = Pattern.compile("(?ms)<internal-provider-userfilter-max-cache-size>([^<]+)</internal-provider-userfilter-max-cache-size>");

   /**
    * Name and id of the only group this provider reports. Every user in LSW_USR is a member of it.
    */
   public static final String DEFAULT_GROUP = "TWSecurityProviderUsers";
   public static final BigDecimal DEFAULT_GROUP_ID = BigDecimal.valueOf(-1);

   /**
    * Appended as plain text to the alrano.server.home property value by findConfig.
    */
   private static final String CONFIG_RESOURCE_PATH = "/config/system/98Database.xml";
   /**
    * The driver and connection tags are found with plain indexOf on each line, not with the regex
    * patterns.
    */
   private static final String DRIVER_START_TAG = "<driver>";
   private static final String DRIVER_END_TAG = "</driver>";
   private static final String SECURITY_CONNECTION_START_TAG = "<security-connection-string>";
   private static final String SECURITY_CONNECTION_END_TAG = "</security-connection-string>";
   private static final Logger log = Logger.getLogger( TWInternalSecurityProvider.class.getName() );
   /**
    * Created eagerly, so a AlraNoSecurityException from the constructor surfaces as
    * ExceptionInInitializerError on first use of the class.
    */
   private static final TWInternalSecurityProvider instance = new TWInternalSecurityProvider();

   /**
    * Built from the password-security settings. authenticate also uses it to rehash passwords that
    * need updating.
    */
   public DigestConfiguration getDigestConfiguration() {
      return digestConf;
   }

   public static TWInternalSecurityProvider getInstance() {
      return instance;
   }

   /**
    * Filled once by parseConfig during construction and not changed afterwards.
    */
   private String dbDriver = null;
   private String dbURL = null;
   private DigestConfiguration digestConf = null;

   /**
    * Each cache stays null when its configured size is missing, unparsable or not positive, and
    * callers then query the database directly. userInfoCache is keyed by user name and
    * userNamesCache by filter text.
    */
   private Map<String, Map<String, Object>> userInfoCache = null;
   private Map<String, String[]> userNamesCache = null;


   /**
    * The order matters: parseConfig sets dbDriver, which loadDrivers then needs.
    */
   private TWInternalSecurityProvider() {
      File file = findConfig();
      parseConfig( file );
      loadDrivers();
   }


   /**
    * Fails at once when the home property is absent, so no relative path is ever tried.
    */
   private File findConfig() {
      String serverHome = System.getProperty( "alrano.server.home" );
      if ( serverHome == null ) {
         throw new AlraNoSecurityException( "System property alrano.server.home is not set" );
      }
      return new File( serverHome + CONFIG_RESOURCE_PATH );
   }

   /**
    * The driver and security connection string are read line by line, so each must have its start
    * and end tags on one line; a later occurrence overwrites an earlier one. Lines are joined
    * without separators for the pattern-based settings. A missing or unreadable file becomes a
    * AlraNoSecurityException.
    */
   private void parseConfig( File file ) {
      try {
         BufferedReader br = new BufferedReader( new FileReader( file ) );
         StringBuilder sb = new StringBuilder();
         try {
            String line = null;
            while ( (line = br.readLine()) != null ) {
               sb.append( line );
               // For the line "  <driver>a.B</driver>", startIdx is 2, so the value runs from
               // index 10 (2 plus the 8-character tag) up to endIdx.
               int startIdx = line.indexOf( DRIVER_START_TAG );
               if ( startIdx >= 0 ) {
                  int endIdx = line.indexOf( DRIVER_END_TAG );
                  if ( endIdx >= 0 ) {
                     dbDriver = line.substring( startIdx + DRIVER_START_TAG.length(), endIdx );
                  } else {
                     log.warn( "<driver> start tag and end tag not on the same line in 98Database.xml, may not be able to load security config." );
                  }
               }

               startIdx = line.indexOf( SECURITY_CONNECTION_START_TAG );
               if ( startIdx >= 0 ) {
                  int endIdx = line.indexOf( SECURITY_CONNECTION_END_TAG );
                  if ( endIdx >= 0 ) {
                     dbURL = line.substring( startIdx + SECURITY_CONNECTION_START_TAG.length(), endIdx );
                  } else {
                     log.warn( "<security-connection-string> start tag and end tag not on the same line in 98Database.xml, may not be able to load security config." );
                  }
               }
            }
         } finally {
            // Runs in finally so the file is released even when readLine throws. That IOException
            // still reaches the outer catch.
            IoUtils.safeClose( br );
         }
         String configStr = sb.toString();
         // Number parsing errors here are not IOExceptions, so they leave this method without
         // being wrapped.
         parsePasswordSecurity( configStr );
         createCaches( configStr );
      } catch ( IOException e ) {
         throw new AlraNoSecurityException( "Unable to parse security db configuration file: " + file, e );
      }
   }

   /**
    * Both sizes start at -1. Any Throwable while reading a size, including NumberFormatException
    * when findPattern returns null for a missing element, is logged and leaves that size at -1. A
    * size of "0" parses but fails the greater-than-zero test, so that cache is not created either.
    */
   private void createCaches( String configStr ) {
      int userInfoMaxCacheSize = - 1;
      int userFilterMaxCacheSize = - 1;

      try {
         userInfoMaxCacheSize = Integer.parseInt( findPattern( configStr, USERINFO_CACHE_SIZE_PATTERN ));
      } catch( Throwable t ) {
         log.warn( "SecurityProvider UserInfo cache could not be initialized." );
      }

      try {
         userFilterMaxCacheSize = Integer.parseInt( findPattern( configStr, USERFILTER_CACHE_SIZE_PATTERN ));
      } catch( Throwable t ) {
         log.warn( "SecurityProvider UserFilter cache could not be initialized." );
      }

      if ( userInfoMaxCacheSize > 0 ) {
         userInfoCache = LRUCache.createCache( userInfoMaxCacheSize );
         if (log.isInfoEnabled()) {
           log.info( "SecurityProvider UserInfo cache initialized." );
         }
      }
      else {
         log.info( "SecurityProvider UserInfo cache NOT initialized." );
      }

      if ( userFilterMaxCacheSize > 0 ) {
         userNamesCache = LRUCache.createCache( userFilterMaxCacheSize );
         if (log.isInfoEnabled()) {
            log.info( "SecurityProvider UserFilter cache initialized." );
         }
      }
      else {
         log.info( "SecurityProvider UserFilter cache NOT initialized." );
      }
   }

   /**
    * All three settings are required for the numbers. A missing iteration count or salt length
    * reaches parseLong or parseInt as null and throws NumberFormatException, while a missing
    * digest name is passed on as null.
    */
   private void parsePasswordSecurity( String configStr ) {
      String digestName = findPattern( configStr, DIGEST_NAME_PATTERN );
      long numberOfIterations = Long.parseLong( findPattern( configStr, NUMBER_OF_ITERATIONS_PATTERN ) );
      int saltLength = Integer.parseInt( findPattern( configStr, SALT_LENGTH_PATTERN ) );
      digestConf = new DigestConfiguration( digestName, numberOfIterations, saltLength );
   }

   /**
    * Returns the trimmed first group of the first match, or null when nothing matches. For
    * example, "<salt-length> 16 </salt-length>" yields "16". Every pattern here has exactly one
    * group, so the group-count check returns null only for a pattern shaped differently.
    */
   private static String findPattern( String str, Pattern p ) {
      Matcher m = p.matcher( str );
      if ( m.find() ) {
         return m.groupCount() == 1 ? m.group( 1 ).trim() : null;
      }
      return null;
   }

   /**
    * Loading each class runs its static initialisation so the driver can register with
    * DriverManager. The pooling driver's name is fixed, so that class must be on the classpath
    * whatever the configured URL is.
    */
   private void loadDrivers() {
      try {
         Class.forName( dbDriver );
         Class.forName( "org.apache.commons.dbcp.PoolingDriver" );
      }
      catch (ClassNotFoundException e) {
         throw new AlraNoSecurityException( "Unable to load database drivers", e );
      }
   }

   /**
    * Opens a new connection from the configured URL on every call. Every caller closes it in its
    * own finally block.
    */
   private Connection getConnection() throws SQLException {
      return DriverManager.getConnection( dbURL );
   }

   /**
    * Returns normally on success and throws AlraNoSecurityException otherwise. The exceptions
    * thrown inside the try are caught by the generic handler and re-wrapped, so callers see the
    * outer message with the specific one as cause. A non-String credential fails with a wrapped
    * ClassCastException.
    */
   public void authenticate( String username, Object credential ) {
      Connection _con = null;
      PreparedStatement ps1 = null;
      PreparedStatement ps2 = null;
      PreparedStatement passwdUpdate = null;
      ResultSet res = null;
      try {
         _con = getConnection();
         ps1 = _con.prepareStatement( "SELECT USER_ID,IS_DISABLED,PASSWD FROM LSW_USR WHERE LSW_USR.USER_NAME = ?" );
         ps1.setString( 1, username );
         res = ps1.executeQuery();
         // Both a missing user and a wrong password end in AlraNoSecurityException, with different
         // inner messages.
         if ( !res.next() ) {
            throw new AlraNoSecurityException( "Internal user does not exist" );
         }
         else {
            String isDisabled = res.getString( "IS_DISABLED" );
            String passwordHash = res.getString( "PASSWD" );
            int userId = res.getInt( "USER_ID" );

            // Only the exact value "T" blocks login. A null or any other value lets it continue.
            if ( isDisabled != null ) {
               if ( isDisabled.equals( "T" ) ) {
                  throw new AlraNoSecurityException( "Internal user is disabled" );
               }
            }

            // Two checks are tried in turn: the plain hash check, then the variant salted with the
            // user name. Login fails only when both return false.
            if ( PasswordService.passwordCheck( passwordHash, (String) credential ) == false &&
                  PasswordService.passwordCheckWithJcryptSalt( passwordHash, (String) credential, username ) == false ) {
               throw new AlraNoSecurityException( "Internal user failed to login" );
            }

            // Runs only after a successful check, because the plain credential is needed to build
            // the replacement hash with digestConf.
            if (PasswordService.needUpdatePassword( passwordHash ) == true) {
              // password use legacy hash, need to update first
              String newPasswordHash = PasswordService.encryptNewPassword( digestConf, (String)credential );
              passwdUpdate = _con.prepareStatement( "UPDATE LSW_USR SET PASSWD = ? WHERE USER_ID = " + userId );
              passwdUpdate.setString( 1, newPasswordHash );
              passwdUpdate.execute();
            }

            // The last login time is written on every successful authentication, after any hash
            // rewrite, on the same connection.
            ps2 = _con.prepareStatement( "UPDATE LSW_USR SET LAST_LOGIN_DATETIME = ? WHERE USER_ID = " + userId );
            ps2.setTimestamp( 1, new Timestamp( System.currentTimeMillis() ) );
            ps2.execute();
         }
      }
     catch( PasswordService.TWJCryptNotFoundException ex ) {
      throw new AlraNoSecurityException( "Legacy password hash found, need JCrypt in classpath to authenticate." );
     }
      catch (Exception e) {
         throw new AlraNoSecurityException( "Error trying to authenticate Internal user " + username + " (reason: " + e + ")", e );
      }
      finally {
         // res, ps1 and ps2 are handed to DbUtil even when still null after an early failure.
         // passwdUpdate is checked first.
         DbUtil.closeResultSet( res );
         DbUtil.closePreparedStatement( ps1 );
         DbUtil.closePreparedStatement( ps2 );
         if (passwdUpdate != null)
            DbUtil.closePreparedStatement( passwdUpdate );
         DbUtil.closeConnection( _con );
      }
   }

   /**
    * Only the default group has members, and its members are all users. Any other name gives an
    * empty array, and a null name throws NullPointerException from equals.
    */
   public String[] getAllGroupMembers( String groupname ) {
      if ( groupname.equals( DEFAULT_GROUP ) ) {
         return getAllUsers();
      }
      return new String[0];
   }

   /**
    * Lists no groups, although groupExist and getGroupInfo do recognise DEFAULT_GROUP.
    */
   public String[] getAllGroups() {
      return new String[0];
   }

   /**
    * Names come back in whatever order the database returns them. There is no ORDER BY, unlike the
    * filtered query.
    */
   public String[] getAllUsers() {
      Connection _con = null;
      Statement s = null;
      ResultSet res = null;
      try {
         _con = getConnection();
         s = _con.createStatement();
         res = s.executeQuery( "SELECT USER_NAME FROM LSW_USR" );
         ArrayList<String> allUsers = new ArrayList<String>();
         while ( res.next() ) {
            allUsers.add( res.getString( 1 ) );
         }
         return allUsers.toArray( new String[0] );
       }
      catch (Exception e) {
            throw new AlraNoSecurityException( "Error receiving all internal users  (reason: " + e + ")", e );
      }
      finally {
         DbUtil.closeResultSet( res );
         DbUtil.closeStatement( s );
         DbUtil.closeConnection( _con );
      }
   }


   /**
    * The cache is used only for a non-null filter without '%'. A filter such as "bob" is cached,
    * while "bo%" always queries the database. Only non-empty results are stored, so a filter that
    * matches nobody goes to the database on every call. Nothing in this class removes cache
    * entries.
    */
   public String[] getUsersWithFilter( String filter ) {
     if (log.isDebugEnabled()) {
       log.debug( "getUsersWithFilter() filter=" + filter );
     }

     boolean simpleFilter = filter != null && ! filter.contains( "%" );
     String[] res = null;

     if ( userNamesCache != null && simpleFilter ) {
       res = userNamesCache.get( filter );
       if (res == null) {
         res = getUsersWithFilterWithDatabase( filter );
         if (res != null && res.length > 0) {
           userNamesCache.put( filter, res );
         }
       }
     }
     else {
       res = getUsersWithFilterWithDatabase( filter );
     }

     return res;
   }

   /**
    * The caller supplies any LIKE wildcards. The filter is lowercased and bound to both
    * parameters, so "J%" becomes LOWER(USER_NAME) LIKE 'j%' OR LOWER(FULL_NAME) LIKE 'j%'.
    */
   public String[] getUsersWithFilterWithDatabase( String filter ) {
     if ( log.isDebugEnabled()) {
       log.debug( "getUsersWithFilterWithDatabase() filter=" + filter );
     }
      String where = "";
      boolean hasFilter = false;
      // A null filter, or one that trims to "%" such as " % ", leaves out the WHERE clause and
      // lists every user. In both cases the results are still sorted by lowercased name.
      if (  filter != null ) {
         if ( ! filter.trim().equals( "%" )) {
           where += " WHERE LOWER(USER_NAME) LIKE ? OR LOWER(FULL_NAME) LIKE ?";
           hasFilter = true;
         }
      }
      where += " ORDER BY LOWER(USER_NAME) ASC ";

      Connection _con = null;
      PreparedStatement s = null;
      ResultSet res = null;
      try {
         _con = getConnection();
         s = _con.prepareStatement( "SELECT USER_NAME FROM LSW_USR " + where );
         // The two placeholders exist only when the WHERE clause was added, so binding must follow
         // the same flag.
         if ( hasFilter ) {
            s.setString( 1, filter.toLowerCase() );
            s.setString( 2, filter.toLowerCase() );
         }
         res = s.executeQuery();
         ArrayList<String> allUsers = new ArrayList<String>();
         while ( res.next() ) {
            allUsers.add( res.getString( 1 ) );
         }
         return allUsers.toArray( new String[0] );
       }
      catch (Exception e) {
            throw new AlraNoSecurityException( "Error receiving filtered internal users  (reason: " + e + ")", e );
      }
      finally {
         DbUtil.closeResultSet( res );
         DbUtil.closePreparedStatement( s );
         DbUtil.closeConnection( _con );
      }
   }


   /**
    * Group membership is just presence in LSW_USR. A known user gets a one-element array holding
    * DEFAULT_GROUP, and an unknown user gets an empty array.
    */
   public String[] getAllUsersGroups( String username ) {
      Connection _con = null;
      PreparedStatement ps2 = null;
      ResultSet res2 = null;
      try {
         _con = getConnection();
         ps2 = _con.prepareStatement( "SELECT USER_ID FROM LSW_USR WHERE USER_NAME = ?" );
         ps2.setString( 1, username );
         res2 = ps2.executeQuery();
         if ( res2.next() ) {
            return new String[] { DEFAULT_GROUP };
         }
         else {
            return new String[0];
         }
       }
      catch (Exception e) {
            throw new AlraNoSecurityException( "Error trying to get list of user's groups (reason: " + e + ")", e );
      }
      finally {
         DbUtil.closeResultSet( res2 );
         DbUtil.closePreparedStatement( ps2 );
         DbUtil.closeConnection( _con );
      }
   }

   /**
    * Same existence test as getAllUsersGroups, but keyed by id and answering with
    * DEFAULT_GROUP_ID.
    */
   public BigDecimal[] getAllUsersGroupIds( BigDecimal userId ) {
      Connection _con = null;
      PreparedStatement ps2 = null;
      ResultSet res2 = null;
      try {
         _con = getConnection();
         ps2 = _con.prepareStatement( "SELECT USER_ID FROM LSW_USR WHERE USER_ID = ?" );
         ps2.setBigDecimal( 1, userId );
         res2 = ps2.executeQuery();
         if ( res2.next() ) {
            return new BigDecimal[] { DEFAULT_GROUP_ID };
         }
         else {
            return new BigDecimal[0];
         }
       }
      catch (Exception e) {
            throw new AlraNoSecurityException( "Error trying to get list of user's group IDs (reason: " + e + ")", e );
      }
      finally {
         DbUtil.closeResultSet( res2 );
         DbUtil.closePreparedStatement( ps2 );
         DbUtil.closeConnection( _con );
      }
   }

   /**
    * Builds a new map on each call using the same keys as getGroupInfoById. Any other name gives
    * null.
    */
   public Map<String,Object> getGroupInfo( String groupname ) {
      if ( groupname.equals( DEFAULT_GROUP ) ) {
         Map<String,Object> returnMap = new HashMap<String,Object>();
         returnMap.put( "Internal ID", DEFAULT_GROUP_ID );
         returnMap.put( "Group Name", DEFAULT_GROUP );
         returnMap.put( "Description", "" );
         return returnMap;
      }
      else {
         return null;
      }
   }

   public Map<String,Object> getGroupInfoById( BigDecimal groupId ) {
      // The ids are compared by intValue rather than equals, so BigDecimal("-1.0"), whose scale
      // differs from DEFAULT_GROUP_ID, still matches because both give -1.
      if ( groupId.intValue() == DEFAULT_GROUP_ID.intValue() ) {
         Map<String,Object> returnMap = new HashMap<String,Object>();
         returnMap.put( "Internal ID", DEFAULT_GROUP_ID );
         returnMap.put( "Group Name", DEFAULT_GROUP );
         returnMap.put( "Description", "" );
         return returnMap;
      }
      else {
         return null;
      }
   }

   /**
    * A row means the user exists. Database errors are wrapped instead of returning false.
    */
   public boolean userExist( String username ) {
      Connection _con = null;
      PreparedStatement ps = null;
      ResultSet res = null;
      try {
         _con = getConnection();
         ps = _con.prepareStatement( "SELECT USER_ID FROM LSW_USR WHERE USER_NAME = ?" );
         ps.setString( 1, username );
         res = ps.executeQuery();
         if ( ! res.next() ) {
            return false;
         }
         else {
            return true;
         }
       }
      catch (Exception e) {
            throw new AlraNoSecurityException( "Error in userExist " + username + " (reason: " + e + ")", e );
      }
      finally {
         DbUtil.closeResultSet( res );
         DbUtil.closePreparedStatement( ps );
         DbUtil.closeConnection( _con );
      }
   }

   /**
    * Only the fixed default group name exists. A null name throws NullPointerException from
    * equals.
    */
   public boolean groupExist( String groupname ) {
      if ( groupname.equals( DEFAULT_GROUP ) ) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Reads the current row, so the caller must already have moved the cursor with next(). A null
    * last login becomes "<never>", and the internal-user marker is always "true".
    */
   private Map<String, Object> createUserInfoMap (ResultSet res) throws SQLException {
     Map<String,Object> returnMap = new HashMap<String,Object>();
     returnMap.put( "Internal ID", res.getBigDecimal( "USER_ID" ) );
     returnMap.put( "User Name", res.getString( "USER_NAME" ) );
     returnMap.put( "Full Name", res.getString( "FULL_NAME" ) );
     Timestamp lastLogin = res.getTimestamp( "LAST_LOGIN_DATETIME" );
     returnMap.put( "Last Login", lastLogin == null ? "<never>" : lastLogin.toString() );
     returnMap.put( "alrano.internal.user", "true" );
     return returnMap;
   }

   /**
    * A null result for an unknown user is not cached, so repeated lookups of that name reach the
    * database each time. Stored maps stay until the LRU cache evicts them.
    */
   public Map<String, Object> getUserInfoWithCache(String username ) {
     if (log.isDebugEnabled()) {
       log.debug( "getUserInfoWithCache() username=" + username );
     }

     Map<String, Object> res = null;

     if ( userInfoCache != null  ) {
       res = userInfoCache.get( username );
       if (res == null) {
         res = getUserInfoWithDatabase( username );
         if (res != null) {
           userInfoCache.put( username, res );
         }
       }
     }
     else {
       res = getUserInfoWithDatabase( username );
     }

     return res;
   }


   /**
    * Returns null when no row has this name. The query selects every column, but the map holds
    * only the five built by createUserInfoMap.
    */
   public Map<String, Object> getUserInfoWithDatabase( String username ) {
    Connection _con = null;
     PreparedStatement ps = null;
     ResultSet res = null;

     if (log.isDebugEnabled()) {
       log.debug( "getUserInfoWithDatabase() username=" + username );
     }

     try {
        _con = getConnection();
        ps = _con.prepareStatement( "SELECT * FROM LSW_USR WHERE LSW_USR.USER_NAME = ?" );
        ps.setString( 1, username );
        res = ps.executeQuery();
        if ( ! res.next() ) {
           return null;
        }
        else {
           return createUserInfoMap( res );
        }
     }
     catch (Exception e) {
           throw new AlraNoSecurityException( "Error receiving user information for " + username + " (reason: " + e + ")", e );
     }
     finally {
        DbUtil.closeResultSet( res );
        DbUtil.closePreparedStatement( ps );
        DbUtil.closeConnection( _con );
     }
   }

   /**
    * Always skips userInfoCache and reads fresh data from the database.
    */
   public Map<String, Object> getUserInfo( String username ) {
     return getUserInfoWithDatabase( username );
   }

   /**
    * Looks the user up by id, but builds the same map shape as the lookup by name.
    */
   public Map<String,Object> getUserInfoById( BigDecimal userId ) {
    Connection _con = null;
     PreparedStatement ps = null;
     ResultSet res = null;
     try {
        _con = getConnection();
        ps = _con.prepareStatement( "SELECT * FROM LSW_USR WHERE LSW_USR.USER_ID = ?" );
        ps.setBigDecimal( 1, userId );
        res = ps.executeQuery();

        if ( ! res.next() ) {
           return null;
        }
        else {
           return createUserInfoMap( res );
        }
     }
     catch (Exception e) {
           throw new AlraNoSecurityException( "Error receiving user information for " + userId + " (reason: " + e + ")", e );
     }
     finally {
        DbUtil.closeResultSet( res );
        DbUtil.closePreparedStatement( ps );
        DbUtil.closeConnection( _con );
     }
   }

}
