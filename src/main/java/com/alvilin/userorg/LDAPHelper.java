package com.alvilin.userorg;

import com.alvilin.server.core.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * The LDAP helper class that can be re-used in other LDAP user registry modules.
 */
public class LDAPHelper
{
   /** Log4J */
   private static final Category logCat = Logger.getLogger(LDAPHelper.class.getName());

   //LDAP configuration properties.
   public static final String TW_USER_BASE_DN = "twUserBaseDN";               // LDAP property for user's base DN. - Mandatory
   public static final String TW_USER_NAME_ATTRIBUTE = "twUserNameAttribute"; // LDAP property for user's name attribute - Mandatory
   public static final String TW_USER_DESCRIPTION_ATTRIBUTE = "twUserDescriptionAttribute"; // LDAP property for user's description attribute - Optional
   public static final String TW_GROUP_BASE_DN = "twGroupBaseDN";             // LDAP property for group's base DN. - Mandatory
   public static final String TW_GROUP_NAME_ATTRIBUTE = "twGroupNameAttribute"; // LDAP property for group's name attribute - Mandatory
   public static final String TW_GROUP_DESCRIPTION_ATTRIBUTE = "twGroupDescriptionAttribute"; // LDAP property for group's description attribute - Optional

   /** LDAP's connection information */
   private Properties env = null;

   /**
    * Constructor.
    * 
    * @param env Connection information to LDAP server.
    */
   public LDAPHelper(Properties env)
   {
      // The Properties object is kept by reference, so later changes to it affect every following
      // connection and search.
      this.env = env;

      if (logCat.isDebugEnabled())
         logCat.debug("LDAPHelper(): env=" + maskCredentials(env));
   }

   /** Returns a copy of the properties with the credentials hidden, for logging. */
   private static Object maskCredentials(Properties props)
   {
      // With no credentials present, the original object is logged as is; a copy is only made when
      // something must be hidden.
      if (props == null || !props.containsKey(Context.SECURITY_CREDENTIALS))
         return props;
      Properties masked = new Properties();
      masked.putAll(props);
      // Only the copy is masked; env keeps the real credential for connecting.
      masked.put(Context.SECURITY_CREDENTIALS, "****");
      return masked;
   }

   /**
    * Get user's full name from LDAP
    * 
    * @param principalName [in] - A user name
    * @return user's full name.
    */
   public String getUserFullname(String principalName)
   {
      // Get user's full name attribute. It has default value "description".
      String attr = env.getProperty(TW_USER_DESCRIPTION_ATTRIBUTE);
      if (attr == null)
         attr = "description";

      if (logCat.isDebugEnabled())
         logCat.debug("getUserFullname(): attr="+attr);

      // Get user's full name from LDAP
      return getUserAttribute(principalName, attr);
   }

   /**
    * Get group's description from LDAP
    * 
    * @param groupName [in] - The group name
    * @return group's description.
    */
   public String getGroupDescription(String groupName)
   {
      // Get group's description attribute. It has default value "description".
      String attr = env.getProperty(TW_GROUP_DESCRIPTION_ATTRIBUTE);
      if (attr == null)
         attr = "description";

      if (logCat.isDebugEnabled())
         logCat.debug("getGroupDescription(): attr="+attr);

      // Get group's description from LDAP
      return getGroupAttribute(groupName, attr);
   }

   /**
    * Get user's specified attribute.
    * 
    * @param principalName [in] - A principal name
    * @param attribute Attribute's name
    * @return user's attribute.
    */
   public String getUserAttribute(String principalName, String attribute)
   {
      String       returnValue = null;
      InitialLdapContext ldapContext = null;

      if (logCat.isDebugEnabled())
         logCat.debug("getUserAttribute(): principalName="+principalName+" attribute="+attribute);

      // Any failure, including connection errors and bad casts, is logged and yields null. Callers
      // cannot tell "not found" from "error".
      try
      {
         // Search for objects using the filter
         ldapContext = getInitialLdapContext();
         String baseDN = env.getProperty(TW_USER_BASE_DN);
         String nameAttr = env.getProperty(TW_USER_NAME_ATTRIBUTE);
         String descAttr = attribute;
         SearchControls constraints = new SearchControls();
         constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
         // Only the requested attribute is fetched, so each result map holds at most that one key.
         constraints.setReturningAttributes(new String[] { descAttr });                
         // The name goes in as filter argument {0}, so JNDI escapes filter special characters
         // instead of splicing them into the filter. For example, "uid" gives "(uid={0})".
         String filter = "(" + nameAttr + "={0})";

         List ret = doSearch(ldapContext, baseDN, filter, new Object[] { principalName }, constraints);

         // Get the attribute value of the first match
         if (ret.size() > 0)
         {
            // Only the first match is used, and of a multi-valued attribute only its first value.
            // A binary value fails the cast and the method returns null.
            returnValue = (String) getSingleValue((HashMap) ret.get(0), descAttr);
         }
      }
      catch (Exception e)
      {
         logCat.error(Messages.getMessage("userorg.noUserAttribute", new Object[] {e}));
      }
      finally
      {
         // close ldap context
         if (ldapContext != null)
         {
            try
            {
               // Closed in finally so the connection opened for this call is released even when
               // the search fails.
               ldapContext.close();
            }
            catch (NamingException e)
            {
               logCat.error(Messages.getMessage("userorg.notCloseLDAP", new Object[] {e}));
            }
         }
      }

      if (logCat.isDebugEnabled())
         logCat.debug("getUserAttribute(): returnValue="+returnValue);

      return returnValue;
   }

   /**
    * Get group's specified attribute.
    * 
    * @param groupName [in] - A group name
    * @param attribute Attribute's name
    * @return group's attribute.
    */
   public String getGroupAttribute(String groupName, String attribute)
   {
      String       returnValue = null;
      InitialLdapContext ldapContext = null;

      if (logCat.isDebugEnabled())
         logCat.debug("getGroupAttribute(): groupName="+groupName+" attribute="+attribute);

      try
      {
         // Search for objects using the filter
         ldapContext = getInitialLdapContext();
         String baseDN = env.getProperty(TW_GROUP_BASE_DN);
         String nameAttr = env.getProperty(TW_GROUP_NAME_ATTRIBUTE);
         String descAttr = attribute;
         SearchControls constraints = new SearchControls();
         constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
         constraints.setReturningAttributes(new String[] { descAttr });                
         // Same filter-argument escaping as for users: the group name is bound to {0}, not
         // concatenated.
         String filter = "(" + nameAttr + "={0})";

         List ret = doSearch(ldapContext, baseDN, filter, new Object[] { groupName }, constraints);

         // Get the attribute value of the first match
         if (ret.size() > 0)
         {
            // First match only, and the first value of a multi-valued attribute. A non-String
            // attribute fails the cast, and the catch turns that into null.
            returnValue = (String) getSingleValue((HashMap) ret.get(0), descAttr);
         }
      }
      catch (Exception e)
      {
         logCat.error(Messages.getMessage("userorg.noGroupAttribute", new Object[] {e}));
      }
      finally
      {
         // close ldap context
         if (ldapContext != null)
         {
            try
            {
               ldapContext.close();
            }
            catch (NamingException e)
            {
               logCat.error(Messages.getMessage("userorg.notCloseLDAP", new Object[] {e}));
            }
         }
      }

      if (logCat.isDebugEnabled())
         logCat.debug("getGroupAttribute(): returnValue="+returnValue);

      return returnValue;
   }


   /** Returns the value of the requested attribute from a result map, first value if several. */
   private static Object getSingleValue(Map mapAttr, String attr)
   {
      Object value = mapAttr.get(attr);
      // Only the requested attribute is fetched, so a lone entry under another ID is that attribute.
      if (value == null && mapAttr.size() == 1)
         value = mapAttr.values().iterator().next();
      if (value instanceof List)
         value = ((List) value).get(0);
      return value;
   }

   /** Creates new InitialLdapContext instance with the current connection properties. */
   private InitialLdapContext getInitialLdapContext()
         throws Exception
   {
      // A new connection is opened on every call and closed by the caller. Nothing here pools or
      // reuses connections.
      return new InitialLdapContext(env, null);
   }

   /**
    * Perform LDAP directory search
    * 
    * @param ctx [in] - Ldap context
    * @param root [in] - Search base DN
    * @param filter [in] - Search filter
    * @param args [in] - Search parameter
    * @param searchControls [in] - Search controller
    * @return list of search values
    */
   private List doSearch(InitialLdapContext ctx, String root, String filter, Object[] args, SearchControls searchControls)
         throws NamingException
   {
      List returnList = new ArrayList();

      if (logCat.isDebugEnabled())
         logCat.debug("doSearch(): root="+root+", filter="+filter+", args="+args+", searchControls="+searchControls);

      try
      {
         NamingEnumeration results = ctx.search(root, filter, args, searchControls);

         while (results.hasMore())
         {
            SearchResult sr = (SearchResult) results.next();

            if (logCat.isDebugEnabled())
               logCat.debug("doSearch(): sr="+sr);

            Attributes attrs = sr.getAttributes();

            if (logCat.isDebugEnabled())
               logCat.debug("doSearch(): attrs="+attrs);

            // Capacity is sized from the attribute count. For example, 3 attributes give capacity
            // 7, which holds 5 entries at the default load factor before rehashing.
            Map mapAttr = new HashMap(attrs.size() * 2 + 1);
            NamingEnumeration e = attrs.getAll();

            while (e.hasMore())
            {
               Attribute attr = (Attribute) e.next();

               Object attrValue = getAttrValue(attr);

               if (logCat.isDebugEnabled())
                  logCat.debug("doSearch(): attr="+attr+", attrValue="+attrValue);

               // Keys are attribute IDs as the server returns them. HashMap lookups are
               // case-sensitive, so callers fall back to the lone entry when the name misses.
               mapAttr.put(attr.getID(), attrValue);
            }

            returnList.add(mapAttr);
         }
      }
      catch (SizeLimitExceededException e)
      {
         // Results gathered before the size limit was hit are kept and returned, so callers may
         // get a partial list with only a warning logged.
         logCat.warn(Messages.getMessage("userorg.notAllResults", new Object[] {e}));
      }

      if (logCat.isDebugEnabled())
         logCat.debug("doSearch(): returnList="+returnList);

      return returnList;
   }

   /**
    * Get attribute's values as an object.
    * 
    * @param attribute [in] - A LDAP attributes
    * @return attribute's values
    * @throws NamingException
    */
   private Object getAttrValue(Attribute attribute)
         throws NamingException
   {
      // Null values are dropped. A single value is returned unwrapped and several values as an
      // ArrayList, so callers see two different types.
      ArrayList returnAttrs = new ArrayList();
      NamingEnumeration e = attribute.getAll();

      while (e.hasMore())
      {
         Object n = e.next();

         if (n != null)
            returnAttrs.add(n);
      }

      // If no non-null value remains, get(0) throws IndexOutOfBoundsException. The calling getters
      // catch it and return null.
      if (returnAttrs.size() > 1)
         return returnAttrs;
      else
         return returnAttrs.get(0);
   }
}
