/*
 * Adapts WebSphere's UserRegistry, looked up in JNDI under "UserRegistry", to the application's
 * user and role queries. Each query method opens its own InitialContext and turns the caller's
 * name into a registry security name by taking the first match of a registry search. It then
 * queries the registry and maps the security names it gets back through a lazily chosen name
 * transformer, and closes the context in a finally block. Failures are logged and turned into
 * empty arrays, false, or the input name as description, so callers never see an exception. The
 * name transformer, the config service and the LDAP helper are built on first use and cached in
 * instance fields.
 */
package com.alvilin.userorg;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;
import com.gartaro.langutil.StringUtilities;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.LdapOptionConfig;
import com.alvilin.core.config.common.LdapOptionsConfig;
import com.alvilin.server.core.Messages;

import java.math.BigDecimal;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.EJBContext;
import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Abstract user registry module meant to be inherited from by each WebSphere
 * user registry module.
 */
public abstract class WSAbstractUserRegistryModule implements AppServerUserRegistryInterface
{
  private static final Category logCat = Logger.getLogger(WSAbstractUserRegistryModule.class.getName());
  /**
   * Set on first call to getNameTransformer and reused after that; it stays null while loading a
   * configured class keeps failing.
   */
  private WSSecurityNameTransformer nameTransformer = null;
  /**
   * Built once by getLDAPHelper from the WebSphere LDAP registry configuration plus the configured
   * LDAP options.
   */
  private LDAPHelper ldapHelper = null;
  private Boolean isLDAPUserRegistry = null;
  private Boolean isTWUserRegistry = null;
  /**
   * Cached by getConfigService so the factory lookup or creation happens only once per instance.
   */
  private ConfigService configService = null;
  
  /**
   * Left to each subclass, since the mapping from a principal name to a numeric id depends on the
   * concrete registry.
   */
  @Override
  public abstract BigDecimal getIdFromPrincipalName(String principalName);

  @Override
  public String getCurrentUsername(EJBContext context)
  {
    // Take the name, unless we think it's wrong
    String username = context.getCallerPrincipal().getName();
    // The EJB caller principal is trusted unless it is null or the literal "UNAUTHENTICATED", in
    // which case the security subject of the current thread is consulted instead.
    if (username == null || "UNAUTHENTICATED".equals(username))
    {
      try
      {
        // If the name doesn't look valid, use a different mechanism to get the subject
        Subject subject = WebsphereDelegateHelper.getCurrentSubject();
        Set principals = subject.getPrincipals();
        if (principals != null && !principals.isEmpty())
        {
          // Get the username from the subject
          Iterator i = principals.iterator();
          // Only the first principal the set's iterator yields is used, even when the subject
          // holds several.
          if (i.hasNext())
          {
            Principal p = (Principal) i.next();
            username = p.getName();
            // Get just the part after the last /
            int slash = username.lastIndexOf('/');
            // The realm prefix is stripped, so for a principal named "defaultRealm/user1" the
            // slash is at index 12 and substring(13) yields "user1"; a name without a slash is
            // kept whole.
            if (slash >= 0)
            {
              username = username.substring(slash + 1);
            }
            // A warning is logged every time the fallback supplies a name, which helps trace
            // callers that arrive unauthenticated.
            logCat.warn(Messages.getMessage("userorg.notGetUserName",new Object[]{username}));
          }
        }
      } catch (BusinessDelegateException e)
      {
        // On failure the original null or "UNAUTHENTICATED" value falls through and is returned.
        logCat.error(Messages.getMessage("userorg.expGetSubject"), e);
      }

    }
    return username;
  }

  @Override
  public String[] getUserMemberOf(String principalName)
  {
    List tmp;
    InitialContext ctx = null;
    if (logCat.isDebugEnabled())
      logCat.debug("getUserMemberOf(): Username=" + principalName);
    // Starts empty so that an unknown user or any exception below yields an empty array instead of
    // null.
    tmp = new ArrayList(0);
    try
    {
      ctx = new InitialContext();
      UserRegistry userRegistry = (UserRegistry) ctx.lookup("UserRegistry");
      String securityName = principalName2SecurityName(userRegistry,principalName);
      if (securityName != null)
      {
        // The registry returns the group security names, which are mapped to role names through
        // the transformer; groups whose transformed name is blank are dropped.
        List result = userRegistry.getGroupsForUser(securityName);
        tmp = securityNames2RoleNames(userRegistry,result);
      }

      if (logCat.isDebugEnabled())
        logCat.debug("getUserMemberOf(): members=" + tmp);
    } catch (Exception e)
    {
      e.printStackTrace();
      logCat.error(Messages.getMessage("userorg.exp",new Object[]{e}),e);
    } finally
    {
      if (ctx != null)
        try
        {
          ctx.close();
        } catch (NamingException e)
        {
          e.printStackTrace();
        }
    }
    // Passing a correctly sized String array makes toArray fill and return it as String[], not
    // Object[].
    String ret[] = new String[tmp.size()];
    return (String[]) tmp.toArray(ret);
  }

  @Override
  public String[] getAllUsers()
  {
    // "%" becomes "*" in getUsersWithFilter, and a limit of 0 is passed straight to the registry,
    // which treats it as no upper bound on the number of users.
    return getUsersWithFilter("%",0);
  }
  
  @Override
  public String[] getUsersWithFilter(String filter, int limit)
  {
    List tmp;
    InitialContext ctx = null;
    if (logCat.isDebugEnabled())
      logCat.debug("getAllUsers() with limit=" + limit);
    tmp = new ArrayList();
    // SQL-style wildcards are converted to the registry's pattern syntax, so "ab%" is searched as
    // "ab*"; a null filter is passed on unchanged.
    if (filter != null)
      filter = filter.replace('%', '*');
    try
    {
      ctx = new InitialContext();
      UserRegistry userRegistry = (UserRegistry) ctx.lookup("UserRegistry");
      Result result = userRegistry.getUsers(filter, limit);
      // Registry results are security names; blank or failing transformations are left out, so the
      // array can be shorter than the registry result.
      tmp = securityNames2PrincipalNames(userRegistry,result.getList());

      if (logCat.isDebugEnabled())
        logCat.debug("getAllUsers(): users=" + tmp);
    } catch (Exception e)
    {
      e.printStackTrace();
      logCat.error(Messages.getMessage("userorg.exp",new Object[]{e}),e);
    } finally
    {
      if (ctx != null)
        try
        {
          ctx.close();
        } catch (NamingException e)
        {
          e.printStackTrace();
        }
    }
    String ret[] = new String[tmp.size()];
    return (String[]) tmp.toArray(ret);
  }

  @Override
  public boolean userExists(String principalName)
  {
    InitialContext ctx = null;
    // Stays false when the name has no registry match or any call throws.
    boolean isExist = false;
    if (logCat.isDebugEnabled())
      logCat.debug("userExists(): Username=" + principalName);
    try
    {
      ctx = new InitialContext();

      UserRegistry userRegistry = (UserRegistry) ctx.lookup("UserRegistry");
      String securityName = principalName2SecurityName(userRegistry,principalName);
      if (securityName != null)
      {
        // Validity is checked on the resolved security name, not on the name the caller passed in.
        isExist = userRegistry.isValidUser(securityName);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      logCat.error(Messages.getMessage("userorg.exp",new Object[]{e}),e);
    } finally
    {
      if (ctx != null)
        try
        {
          ctx.close();
        } catch (NamingException e)
        {
          e.printStackTrace();
        }
    }
    if (logCat.isDebugEnabled())
      logCat.debug("userExists(): Username=" + principalName + " Exists="
          + isExist);
    return isExist;
  }

  @Override
  public String getPrincipalDescription(String principalName)
  {
    InitialContext ctx = null;
    String descr = null;
    if (logCat.isDebugEnabled())
      logCat.debug("getPrincipalDescription(): Username=" + principalName);
    try
    {
      ctx = new InitialContext();

      UserRegistry userRegistry = (UserRegistry) ctx.lookup("UserRegistry");
      String securityName = principalName2SecurityName(userRegistry,principalName);
      if (securityName != null)
      {
        // Chooses where the description comes from: the LDAP helper's full name lookup by
        // principal name, or the registry's display name by security name.
        if (isLDAPUserRegistry())
        {
          descr = getLDAPHelper().getUserFullname(principalName);
        }else
        {
          descr = userRegistry.getUserDisplayName(securityName);
        }

      }
    } catch (Exception e)
    {
      e.printStackTrace();
      logCat.error(e);
    } finally
    {
      if (ctx != null)
        try
        {
          ctx.close();
        } catch (NamingException e)
        {
          e.printStackTrace();
        }
    }
    // An unknown user, a failed lookup or a null display name all fall back to the principal name
    // itself, so the result is never null.
    if (descr == null)
      descr = principalName;
    if (logCat.isDebugEnabled())
      logCat.debug("getPrincipalDescription(): Username=" + principalName
          + " Description=" + descr);
    return descr;
  }

  @Override
  public String[] getRoleMembers(String roleName)
  {
    List tmp;
    InitialContext ctx = null;
    if (logCat.isDebugEnabled())
      logCat.debug("getRoleMembers(): Groupname=" + roleName);
    tmp = new ArrayList(0);
    try
    {
      ctx = new InitialContext();
      UserRegistry userRegistry = (UserRegistry) ctx.lookup("UserRegistry");
      // Role names are resolved through a group search, the group counterpart of
      // principalName2SecurityName.
      String securityName = roleName2SecurityName(userRegistry,roleName);
      if (securityName != null)
      {
        // A limit of 0 asks the registry for every member of the group, and the members are mapped
        // back to principal names.
        Result result = userRegistry.getUsersForGroup(securityName, 0);
        tmp = securityNames2PrincipalNames(userRegistry,result.getList());
      }

      if (logCat.isDebugEnabled())
        logCat.debug("getRoleMembers(): members=" + tmp);
    } catch (Exception e)
    {
      e.printStackTrace();
      logCat.error(Messages.getMessage("userorg.exp",new Object[]{e}),e);
    } finally
    {
      if (ctx != null)
        try
        {
          ctx.close();
        } catch (NamingException e)
        {
          e.printStackTrace();
        }
    }
    String ret[] = new String[tmp.size()];
    return (String[]) tmp.toArray(ret);

  }

  @Override
  public String[] getAllRoles()
  {
    List tmp;
    InitialContext ctx = null;
    if (logCat.isDebugEnabled())
      logCat.debug("getAllRoles()");
    tmp = new ArrayList(0);
    try
    {
      ctx = new InitialContext();

      UserRegistry userRegistry = (UserRegistry) ctx.lookup("UserRegistry");
      // Lists every group with the "*" pattern and no limit, then maps the group security names to
      // role names.
      Result result = userRegistry.getGroups("*", 0);
      tmp = securityNames2RoleNames(userRegistry,result.getList());
      if (logCat.isDebugEnabled())
        logCat.debug("getAllRoles(): groups=" + tmp);
    } catch (Exception e)
    {
      e.printStackTrace();
      logCat.error(Messages.getMessage("userorg.exp",new Object[]{e}),e);
    } finally
    {
      if (ctx != null)
        try
        {
          ctx.close();
        } catch (NamingException e)
        {
          e.printStackTrace();
        }
    }
    String ret[] = new String[tmp.size()];
    return (String[]) tmp.toArray(ret);
  }

  @Override
  public boolean roleExists(String roleName)
  {
    InitialContext ctx = null;
    boolean isExist = false;
    if (logCat.isDebugEnabled())
      logCat.debug("roleExists(): Groupname=" + roleName);
    try
    {
      ctx = new InitialContext();
      UserRegistry userRegistry = (UserRegistry) ctx.lookup("UserRegistry");

      String securityName = roleName2SecurityName(userRegistry,roleName);
      if (securityName != null)
      {
        // Only a name that first resolves to a security name is checked for validity, so no match
        // means false.
        isExist = userRegistry.isValidGroup(securityName);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      logCat.error(Messages.getMessage("userorg.exp",new Object[]{e}),e);
    } finally
    {
      if (ctx != null)
        try
        {
          ctx.close();
        } catch (NamingException e)
        {
          e.printStackTrace();
        }
    }
    if (logCat.isDebugEnabled())
      logCat.debug("roleExists(): Groupname=" + roleName + " Exists=" + isExist);
    return isExist;
  }

  @Override
  public String getRoleDescription(String roleName)
  {
    InitialContext ctx = null;
    String descr = null;
    if (logCat.isDebugEnabled())
      logCat.debug("getRoleDescription(): Groupname=" + roleName);
    try
    {
      ctx = new InitialContext();

      UserRegistry userRegistry = (UserRegistry) ctx.lookup("UserRegistry");
      
      // Resolution happens before the description branch, so a role unknown to the registry gets
      // no LDAP lookup and just returns its own name.
      String securityName = roleName2SecurityName(userRegistry,roleName);
      if (securityName != null)
      {
        if (isLDAPUserRegistry()){
          descr = getLDAPHelper().getGroupDescription(roleName);
          
        }else{
          descr = userRegistry.getGroupDisplayName(securityName);
        }
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      logCat.error(e);
    } finally
    {
      if (ctx != null)
        try
        {
          ctx.close();
        } catch (NamingException e)
        {
          e.printStackTrace();
        }
    }
    // As with users, a missing description falls back to the role name so callers always get a
    // printable label.
    if (descr == null)
      descr = roleName;
    if (logCat.isDebugEnabled())
      logCat.debug("getRoleDescription(...): Groupname=" + roleName
          + " Description=" + descr);      
    return descr;
  }

  /**
   * Converts a principalName to a securityName.
   * Return null if the securityName cannot be found.
   */
  private String principalName2SecurityName(UserRegistry userRegistry, String principalName) {

    // Stays null when the search finds nothing or throws, which callers treat as an unknown user.
    String returnValue = null;

    if (logCat.isDebugEnabled()) {
      logCat.debug("principalName2SecurityName(...): principalName=" + principalName); 
    }

    try {

      // Get matching securityNames.
      com.ibm.websphere.security.Result result = userRegistry.getUsers(principalName, 0);
      if (result != null) {

        List list = result.getList();
        if (list == null || list.isEmpty()) {

          if (logCat.isDebugEnabled()) {
            logCat.debug("principalName2SecurityName(...): list is null/empty"); 
          }

        }else {

          if (logCat.isDebugEnabled()) {
            logCat.debug("principalName2SecurityName(...): list=" + list);
          }
          // Take the first matching securityName.
          returnValue = (String)list.get(0);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      logCat.error(Messages.getMessage("userorg.exp",new Object[]{e}),e);
    }

    if (logCat.isDebugEnabled()) {
      logCat.debug("principalName2SecurityName(...): returnValue=" + returnValue); 
    }

    return returnValue;
  }

  /**
   * Converts a roleName to a securityName.
   * Return null if the securityName cannot be found.
   */
  private String roleName2SecurityName(UserRegistry userRegistry, String roleName) {

    // Null here means the role is unknown, and every caller then skips its registry query.
    String returnValue = null;

    if (logCat.isDebugEnabled()) {
      logCat.debug("roleName2SecurityName(...): roleName=" + roleName); 
    }

    try {

      // Get matching securityNames.
      com.ibm.websphere.security.Result result = userRegistry.getGroups(roleName, 0);
      if (result != null) {

        List list = result.getList();
        if (list == null || list.isEmpty()) {

          if (logCat.isDebugEnabled()) {
            logCat.debug("roleName2SecurityName(...): list is null/empty"); 
          }

        }else {

          if (logCat.isDebugEnabled()) {
            logCat.debug("roleName2SecurityName(...): list=" + list);
          }
        
          // Take the first matching securityName.
          returnValue = (String)list.get(0);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      logCat.error(Messages.getMessage("userorg.exp",new Object[]{e}),e);
    }

    if (logCat.isDebugEnabled()) {
      logCat.debug("roleName2SecurityName(...): returnValue=" + returnValue); 
    }

    return returnValue;
  }

  
  /**
   * Converts a list of securityNames to a list of principalNames.
   * Uses the security name transformer to determine the username format.
   */
  private List<String> securityNames2PrincipalNames(UserRegistry userRegistry, List<String> securityNames)
  {
    List<String> result = CollectionsFactory.newArrayList();
    // Each name is transformed on its own, so one failure is logged and skipped rather than
    // dropping the whole list; registry order is kept.
    for(String securityName: securityNames)
    {
      try
      {
        String transformedName = getNameTransformer().transformUsername(userRegistry,securityName);
        // Blank transformer output is treated as a name with no principal equivalent and left out.
        if(!StringUtilities.isBlank(transformedName))
        {
          result.add(transformedName);
        }
      }
      catch(Exception e)
      {
         logCat.error(Messages.getMessage("userorg.errorGettingPrincipalName",new Object[]{securityName,e.getMessage()}),e);
      }
    }
    
    return result; 
  } 

  /**
   * Converts a list of securityNames to a list of roleNames.
   * Uses the security name transformer to determine the groupname format.
   */
  private List<String> securityNames2RoleNames(UserRegistry userRegistry, List<String> securityNames)
  {
    List<String> result = CollectionsFactory.newArrayList();
    for(String securityName: securityNames)
    {
      try
      {
        // Same per-name error isolation and blank filtering as for user names, but using the
        // transformer's group rule.
        String transformedName = getNameTransformer().transformGroupname(userRegistry,securityName);
        if(!StringUtilities.isBlank(transformedName))
        {
          result.add(transformedName);
        }
      }
      catch(Exception e)
      {
        logCat.error(Messages.getMessage("userorg.errorGettingRoleName",new Object[]{securityName,e.getMessage()}),e);
      }
    }
    
    return result;
  }  
  
  /**
   * Get the name transformer class used to convert usernames.
   */
  private WSSecurityNameTransformer getNameTransformer()
  {
    if(nameTransformer == null)
    {
      // The transformer class name comes from the security section of the TW configuration; null
      // selects the built-in identity transformer.
      String klass = TWConfiguration.getInstance().getCommon().getSecurity().getSecurityNameTransformer();
      if (logCat.isDebugEnabled())
        logCat.debug("getNameTransformer(...): klass=" + klass); 
      if(klass == null){
        // Check whether it's a TWUserRegistry
        boolean isTWUserRegistry = false;
        try{
          isTWUserRegistry = isTWUserRegistry();
        }catch(Exception e){
          logCat.error(Messages.getMessage("userorg.isTWUserRegistryError",new Object[]{e}));
        }
        
        nameTransformer = new SecurityNameTransformerDefaultImpl();
       
      }else{
        try{
          // The configured class must be a WSSecurityNameTransformer with an accessible
          // no-argument constructor; any reflection or cast failure is wrapped in
          // SecurityNameTransformException.
          nameTransformer = (WSSecurityNameTransformer)Class.forName(klass).newInstance();
        }
        catch(Exception e){
          // Since getNameTransformer declares no throws clause this exception is unchecked; the
          // callers' per-name catch blocks log it, and the next call retries the load because the
          // field is still null.
          throw new SecurityNameTransformException(e);
        }
      }

      if (logCat.isDebugEnabled())
        logCat.debug("getNameTransformer(...): nameTransformer=" + nameTransformer.getClass().getName()); 
    }
    return nameTransformer;
  }
  
  /**
   * Default transformer that keeps security names unchanged as usernames and groupnames.
   */
  private class SecurityNameTransformerDefaultImpl implements WSSecurityNameTransformer {
    /**
     * Identity mapping: a WebSphere security name is returned as the application username without
     * change.
     */
    @Override
    public String transformUsername(UserRegistry userRegistry, String securityUsername) throws SecurityNameTransformException {
      try {

        // Return the username unchanged.
        String returnValue = securityUsername;
        
        if (logCat.isDebugEnabled()) {
          logCat.debug("transformUsername(...): securityUsername=" + securityUsername + " transformUsername=" + returnValue);
        }

        return returnValue;
      }catch(Exception e){
        // Wraps any runtime failure so callers only have to handle SecurityNameTransformException.
        throw new SecurityNameTransformException(e);
      }
    }
      
    @Override
    public String transformGroupname(UserRegistry userRegistry, String securityGroupname) throws SecurityNameTransformException {
      try {
        // Return the groupname unchanged.
        String returnValue = securityGroupname;
        
        if (logCat.isDebugEnabled()) {
          logCat.debug("transformUsername(...): securityGroupname=" + securityGroupname + " transformUsername=" + returnValue);
        }
        
        return returnValue;
      }catch(Exception e){
        throw new SecurityNameTransformException(e);
      }
    }
  }
  
  @Override
  public String getModuleID()
  {
    // Uses the runtime class name, so each concrete subclass reports its own id rather than this
    // abstract class's name.
    return getClass().getName();
  }

  @Override
  public void initUserRegistryModule(Map env)
  {
  }

  /**
   * Get WebSphere configuration service.
   */
  private ConfigService getConfigService() throws Exception{
    // Prefers the service the factory already holds, and only creates a local one when none
    // exists.
    if(configService == null){
      configService = ConfigServiceFactory.getConfigService();
      if(configService == null){
        Properties props = new Properties();
        // The "location"="local" property asks the factory for a config service that works on the
        // local configuration repository.
        props.setProperty("location","local");
        configService = ConfigServiceFactory.createConfigService(true,props);
      }
    }
    
    return configService;
    
  }

  /**
   * Determine if this is a LDAPUserRegistry.
   */
  private boolean isLDAPUserRegistry() throws Exception{
    return false;
  }
 
   /**
   * Determine if this is a TWUserRegistry.
   */
  private boolean isTWUserRegistry() throws Exception{
    return false;
  }
 
  /**
   * Gets the ldap helper class.
   */
  private LDAPHelper getLDAPHelper() throws Exception{
    if(ldapHelper == null){
      Properties env = new Properties();

      
      // Read the LDAP registry settings from the WebSphere configuration and set them as jndi properties.
      ConfigService configService = getConfigService();
      // A fresh config session is used only for reading and is discarded once the attributes are
      // copied.
      Session session = new Session();
      ObjectName pattern = ConfigServiceHelper.createObjectName(null, "LDAPUserRegistry");
      javax.management.ObjectName[] objs = configService.queryConfigObjects(session, null, pattern, null);
      // Only the first LDAPUserRegistry config object and, below, the first entry in its hosts
      // list are used.
      javax.management.ObjectName ldapUR = objs[0];
      String bindDN = (String) configService.getAttribute(session, ldapUR, "bindDN");
      String bindPassword = (String)configService.getAttribute(session, ldapUR, "bindPassword");
      Boolean isSSLEnabled = (Boolean)configService.getAttribute(session, ldapUR, "sslEnabled");
      String baseDN = (String)configService.getAttribute(session, ldapUR, "baseDN");
      ArrayList hostsList = (ArrayList)configService.getAttribute(session, ldapUR, "hosts");
      AttributeList firstItemList = (AttributeList)hostsList.get(0);
      String host = (String)ConfigServiceHelper.getAttributeValue(firstItemList, "host");
      Integer port = (Integer)ConfigServiceHelper.getAttributeValue(firstItemList, "port");
      configService.discard(session); // Not expecting any changes.

      // Build up provider url
      String url = isSSLEnabled.booleanValue() ? "ldaps://" : "ldap://";
      url = url + host + ":" + port.toString();

      env.setProperty(Context.PROVIDER_URL, url);
      // The helper is given a standard JNDI environment for the JDK LDAP provider with simple
      // bind, using the registry's bind DN and password.
      env.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      env.setProperty(Context.SECURITY_AUTHENTICATION, "simple");
      env.setProperty(Context.SECURITY_PRINCIPAL, bindDN);
      env.setProperty(Context.SECURITY_CREDENTIALS, bindPassword);

      // Users and groups share the base DN and use cn as the name attribute.
      env.setProperty("twUserBaseDN", baseDN);
      env.setProperty("twUserNameAttribute", "cn");

      env.setProperty("twGroupBaseDN", baseDN);
      env.setProperty("twGroupNameAttribute", "cn");
      
      // Add the LDAP options from the TW configuration
      LdapOptionsConfig ldapOptions = TWConfiguration.getInstance().getCommon().getSecurity().getLdapOptions();
      // Configured options are applied after the defaults above, so an option with the same
      // property name replaces the value set from WebSphere.
      if(ldapOptions != null){
        LdapOptionConfig[] ldapOption = ldapOptions.getLdapOption();
        if(ldapOption != null){
          for(int i=0;i<ldapOption.length;i++)
          {
            env.setProperty(ldapOption[i].getName(), ldapOption[i].getValue());
            if (logCat.isDebugEnabled())
              logCat.debug("Adding TWs LDAP option name=" + ldapOption[i].getName() + " value=" + ldapOption[i].getValue());
          }
        }
      }

      // The helper is cached, so later changes to the WebSphere or TW configuration are not picked
      // up by this instance.
      ldapHelper = new LDAPHelper(env);

    }
    return ldapHelper;
  }
  
}
