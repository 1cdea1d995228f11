package com.alvilin.userorg;

import static com.gartaro.langutil.collections.CollectionsFactory.buildList;
import static com.gartaro.langutil.collections.CollectionsFactory.hashMapRequiredCapacity;
import static com.gartaro.langutil.collections.CollectionsFactory.newArrayList;
import static com.gartaro.langutil.collections.CollectionsFactory.newHashSet;
import static com.gartaro.langutil.collections.CollectionsFactory.newLinkedList;
import static com.gartaro.langutil.collections.CollectionsFactory.transformCollection;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.collections.Triple;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.DynamicGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.UserAssume;
import com.alvilin.client.persistence.UserAssumeFactory;
import com.alvilin.client.persistence.UserAttribute;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserAttributeFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.DynamicGroup;
import com.alvilin.core.DynamicGroupConstraint;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserPreference;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.core.cache.GroupInfoCache;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.Principal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBContext;
import javax.security.auth.Subject;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Combines the application server user registry with the groups, users, attributes and assume
 * records kept by the server. Every public call is wrapped in a begin/end instrumentation pair,
 * with end in a finally block so it runs even when the call throws.
 */
public class UserOrgModule
{
    private static final Category logCat = Logger.getLogger(UserOrgModule.class.getName());
    
    /**
     * A single shared instance is created when the class loads. The class holds no instance
     * fields, so concurrent callers share no state through it.
     */
    private static UserOrgModule userOrgModule = new UserOrgModule();

    public static UserOrgModule getInstance() {
        return userOrgModule;
    }
    
    /**
     * Returns the user name from a Session Bean context. On WebSphere 6.1,
     * if the caller principal has no name or is unauthenticated, the name is
     * taken from the current subject, dropping any "realm/" prefix.
     * 
     * @param ejbContext The session bean context.
     * @return Name of the current user.
     */
    public String getCurrentUsername(EJBContext ejbContext)
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getCurrentUsername");

        try {
            // The caller principal is always read first; the subject fallback below is tried only
            // on WebSphere 6.1.
            String username = ejbContext.getCallerPrincipal().getName();

            // If we're on WebSphere 6.1 and username is null or UNAUTHENTICATED, try to get the username from the current subject:
            if (   ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())
                && (username==null||"UNAUTHENTICATED".equals(username)) )
            {
                // Get principal from current Subject.
                try
                {
                    Subject subject = WebsphereDelegateHelper.getCurrentSubject();
                    Set<Principal> pSet = subject.getPrincipals( );
                    if ( pSet != null && !pSet.isEmpty() )
                    {
                        // Only the first principal the set yields is used. With several
                        // principals, which one is chosen depends on the set's iteration order.
                        for (Principal pr : pSet)
                        {
                            username = pr.getName();
                            // Only the text after the last slash is kept, so "realm/jdoe" gives
                            // "jdoe" and "a/b/jdoe" also gives "jdoe". A name without a slash is
                            // used unchanged.
                            int slash = username.lastIndexOf('/');
                            if (slash >= 0)
                                username = username.substring(slash + 1);
                            logCat.warn("Couldn't get current username from CallerPrincipal; using WS current subject, username = " + username);
                            break;
                        }
                    }
                }
                catch ( BusinessDelegateException e )
                {
                    // If reading the subject fails, the method still returns the caller
                    // principal's name, which may be null or "UNAUTHENTICATED".
                    logCat.error( "Exception getting current subject", e );
                }
            }

            return username;
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Gets the id of the user for a given principal name.  If the principal
     * name corresponds to an assumed user, get the id of that user.
     *
     * @param principalName The principal name.
     * @param userPreference Information about the user and possible assumed user
     * @return The id of the principal name or the assumed user name.
     */
    public ID<POType.User> getIdFromPrincipalName(String principalName, UserPreference userPreference) throws AlraNoException
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getIdFromPrincipalName");

        try {
            if (logCat.isDebugEnabled()) {
                logCat.debug("getIdFromPrincipalName() principalName=" + principalName);
            }

            // When an assumed name is set, the principal name is ignored and the id belongs to the
            // assumed user, which is created if needed. The method returns null when no UserInfo
            // comes back.
            String theName = principalName;
            ID<POType.User> id = null;

            // Could be assumed user, use assumed user name instead
            if (userPreference != null && userPreference.getAssumeName() != null)
            {
                theName = userPreference.getAssumeName();
                UserInfo uiAssume = UserCore.getOrCreateUserInfoObject(theName);
                if (uiAssume == null)
                    id = null;
                else
                    id = uiAssume.getUserId();
            }
            else
            {
                UserInfo ui = UserCore.getOrCreateUserInfoObject(theName);
                if (ui != null)
                    id = ui.getUserId();
            }

            if (logCat.isDebugEnabled()) {
                logCat.debug("getIdFromPrincipalName() user=" + theName + ", id=" + id);
            }

            return id;
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Just gets the id of a principal.
     *
     * @param principalName The principal name.
     * @return The id of the given principal name.
     */
    public ID<POType.User> getRealIdFromPrincipalName(String principalName) {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getRealIdFromPrincipalName");

        try {
            // The registry returns the id as a BigDecimal; this call ignores any assumed user.
            java.math.BigDecimal id = AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getIdFromPrincipalName(principalName);
            return ID.get(POType.User, id);
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    public boolean userExists(String principalName) {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("userExists");

        try {
            return AppServerUserRegistryFactory.getInstance().getUserRegistryModule().userExists(principalName);
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Returns the given names that the registry confirms exist. Repeated names collapse to one and
     * input order is not kept. Each check goes through userExists, so every name adds its own
     * instrumented call.
     */
    public Set<String> usersExist(Collection<String> usernames) {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("usersExist");

        try {
            Set<String> existingUsernames = newHashSet(hashMapRequiredCapacity(usernames.size()));
            for (String username : usernames) {
                if (userExists(username)) {
                    existingUsernames.add(username);
                }
            }
            return existingUsernames;
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    public String getPrincipalDescription(String principalName) {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getPrincipalDescription");

        try {
            return AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getPrincipalDescription(principalName);
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Gets all of the users.
     *
     * @return List of all the user names.
     */
    public List<String> getAllUsers()
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getAllUsers");

        try {
            List<String> users = newArrayList();

            if (logCat.isDebugEnabled())
                logCat.debug("getAllUsers()");

            String names[] = AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getAllUsers();
            users.addAll(java.util.Arrays.asList(names));

            if (logCat.isDebugEnabled())
                logCat.debug("getAllUsers() users=" + users);

            return users;
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    public List<String> getUsersWithFilter(String filter) {
        int userLimit = TWConfiguration.getInstance().getCommon().getUserListLimitFromExternalSecurityProvider();
        return getUsersWithFilter(filter, userLimit);
    }

    /**
     * Gets all of the users matching a filter.
     *
     * @return List of all the user names.
     */
    public List<String> getUsersWithFilter(String filter, int limit)
    {
        // A limit of zero or less falls back to the configured limit. This runs before
        // instrumentation begins, so the configuration read is not part of the measured call.
        if (limit <= 0)
            limit = TWConfiguration.getInstance().getCommon().getUserListLimitFromExternalSecurityProvider();

        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getUsersWithFilter");

        try {
            // An empty or null filter returns an empty list without asking the registry.
            List<String> users = newArrayList();

            if (logCat.isDebugEnabled())
                logCat.debug("getUsersWithFilter()");

            //can't do anything if there is no filter
            if ( filter == null || filter.length() == 0 )
                return users;

            // get the user registry module and limit the search to max number of results received from external security provider 
            AppServerUserRegistryInterface registry = AppServerUserRegistryFactory.getInstance().getUserRegistryModule();
            String names[] = registry.getUsersWithFilter(filter, limit);

            users.addAll(java.util.Arrays.asList(names));

            if (logCat.isDebugEnabled())
                logCat.debug("getUsersWithFilter() users=" + users);

            return users;
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Gets all of the groups that a user is a member of, each paired with a
     * flag.
     *
     * @param principalName The name of the principal.
     * @return All of the groups the principal is a member of.
     */
    public List<Pair<String,Boolean>> getUserMemberOf(String principalName)
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getUserMemberOf");

        try {
            Set<Pair<String,Boolean>> memberOf = newHashSet();
            if (logCat.isDebugEnabled())
                logCat.debug("getUserMemberOf() principalName=" + principalName);

            //combine the list rtbNames (application server role based names) and twgroups (alrano based user groups)
            try
            {
                // Registry groups are paired with true. Because the set compares name and flag,
                // the same name can appear twice if the other source pairs it with a different
                // flag.
                memberOf.addAll( transformToStringBooleanPair( Arrays.asList( AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getUserMemberOf(principalName) ) ) );
                memberOf.addAll( GroupCore.getUserAlranoGroupMemberships(principalName) );
            } catch ( Exception e )
            {
                // Errors are logged and not thrown, so a failure can return only the groups
                // gathered so far, or none.
                logCat.error( "Cannot retrieve member groups: " + e, e );
            }

            if (logCat.isDebugEnabled())
                logCat.debug("getUserMemberOf() memberOf=" + memberOf);

            return buildList( memberOf.iterator() );
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Gets all of the members of a group, each with two flags.
     *
     * @param roleName The name of the group.
     * @return All of the members of the group.
     */
    public List<Triple<String,Boolean,Boolean>> getRoleMembers(String roleName)
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getRoleMembers");

        try {
            Set<Triple<String,Boolean,Boolean>> members = newHashSet();
            if (logCat.isDebugEnabled())
                logCat.debug("getRoleMembers() roleName=" + roleName);

            //combine the list rtbNames (application server role based names) and twgroups (alrano based user groups)
            try
            {
                // Get role and user members
                members.addAll( transformToStringBooleanBooleanTriple( Arrays.asList( AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getRoleMembers(roleName) ) ) );
                List<Pair<String,Boolean>> groups = GroupCore.getAllGroupsInGroup( roleName );

                // Process dynamic group constraints
                boolean isMembersEmpty = members.isEmpty(), isGroupsEmpty = groups.isEmpty();
                // Dynamic group constraints are used only when the registry gave no members or no
                // contained groups were found. Both flags are taken before the loop, so members
                // added for one constraint do not stop later constraints from adding theirs.
                if ( isMembersEmpty || isGroupsEmpty )
                {
                    UserGroup group = (UserGroup) UserGroupFactory.getInstance().findByName( roleName );
                    if ( group != null )
                    {
                        DynamicGroup dynamicGroup = DynamicGroupsDelegateFactory.getInstance().newInstance().retrieveDynamicGroup( group );
                        if ( dynamicGroup != null )
                        {
                            for ( DynamicGroupConstraint constraint : dynamicGroup.getConstraints() )
                            {
                                // A constraint is used only when its value names a known group;
                                // other constraint values are skipped.
                                if ( isConstraintValueGroupName( constraint ) )
                                {
                                    if ( isMembersEmpty )
                                        members.addAll( transformToStringBooleanBooleanTriple( Arrays.asList( AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getRoleMembers(constraint.getValue()) ) ) );
                                    if ( isGroupsEmpty )
                                        groups.addAll( GroupCore.getAllGroupsInGroup( constraint.getValue() ) );
                                }
                            }
                        }
                    }
                }

                // Add team member and group members
                members.addAll( transformPairListToTripleList( GroupCore.getAllAlranoUsernameInGroup(roleName), true ) );
                // Group entries are the only ones stored with FALSE as the third value; every
                // member entry added in this method carries TRUE there.
                members.addAll( transformPairListToTripleList( groups, false ) );

                // Add the registry members of each contained group.
                // processedGroups tracks the groups that we've done, so each is processed once.
                Set<String> processedGroups = newHashSet();
                LinkedList<String> groupsToProcess = newLinkedList();
                for (Pair<String,Boolean> group : groups)
                {
                    groupsToProcess.add( group.getFirst() );
                }
                // Only the directly contained groups are queued and nothing is added to the queue
                // inside the loop, so this walks one level. processedGroups makes a group that
                // appears twice in the list be queried only once.
                while (!groupsToProcess.isEmpty())
                {
                    String group = groupsToProcess.remove();
                    if (processedGroups.add( group ))
                    {
                        // Registry members of a contained group are always stored as (name, FALSE,
                        // TRUE), so a user already listed with other flags appears again as a
                        // separate entry.
                        for ( String groupMember : AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getRoleMembers(group) )
                            members.add( Triple.create( groupMember, FALSE, TRUE ) );
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure part way through is logged and the entries gathered so far are still
                // returned, so callers can get a partial list without an exception.
                logCat.error( "Cannot retrieve group members: " + e, e );
            }

            if (logCat.isDebugEnabled())
                logCat.debug("getRoleMembers() members=" + members);

            // The set removes only exact duplicate triples, and the order of the returned list is
            // not defined.
            return new ArrayList<Triple<String,Boolean,Boolean>>( members );
        }
        finally
        {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end( inst );
        }
    }

    /**
     * True when the constraint value names a group found in the cache or by name lookup. A lookup
     * error is logged and counts as "not a group" instead of being thrown.
     */
    private boolean isConstraintValueGroupName( DynamicGroupConstraint constraint )
    {
        String groupName = constraint.getValue();
        UserGroup group = GroupInfoCache.getInstance().getCacheData( groupName );
        if ( group == null )
        {
            try
            {
                group = (UserGroup) UserGroupFactory.getInstance().findByName( groupName );
            }
            catch ( AlraNoException e )
            {
                logCat.error( "Error while finding group by name - " + groupName, e );
            }

            if ( group == null )
                return false;
        }

        return true;
    }

    private List<Pair<String,Boolean>> transformToStringBooleanPair( List<String> nameList) throws Exception
    {
    	return transformCollection( nameList, new UnaryFunction<String, Pair<String, Boolean>, Exception>()
        {
    		public Pair<String, Boolean> execute( String name ) throws Exception
            {
                return Pair.create(name, true);
            }
        });
    }

    private List<Triple<String,Boolean,Boolean>> transformToStringBooleanBooleanTriple( List<String> nameList) throws Exception
    {
    	return transformCollection( nameList, new UnaryFunction<String, Triple<String,Boolean,Boolean>, Exception>()
        {
            public Triple<String, Boolean, Boolean> execute( String name ) throws Exception
            {
                return Triple.create(name, true, true);
            }
        });
    }

    private List<Triple<String,Boolean,Boolean>> transformPairListToTripleList( List<Pair<String,Boolean>> pairList, boolean value ) throws Exception
    {
        List<Triple<String,Boolean,Boolean>> tripleList = new LinkedList<Triple<String,Boolean,Boolean>>( );

        for ( Pair<String,Boolean> pair : pairList )
            tripleList.add( Triple.create( pair.getFirst(), pair.getSecond(), value) );

        return tripleList;
    }

    public List<String> getAllRoles() {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getAllRoles");

        try {
            Set<String> groups = newHashSet();

            //combine the list rtbNames (application server role based names) and twgroups (alrano based user groups)
            try
            {
                // Registry roles and other group names are merged by name; the returned order is
                // not defined, and on error the list may be partial.
                groups.addAll( Arrays.asList( AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getAllRoles() ) );
                groups.addAll( GroupCore.getOtherGroupNames() );
            } catch ( Exception e )
            {
                logCat.error( "Cannot retrieve all groups: " + e, e );
            }

            if (logCat.isDebugEnabled())
                logCat.debug("getAllRoles() roles=" + groups);

            return buildList( groups.iterator() );
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    public boolean roleExists(String roleName) {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("roleExists");

        try {
            boolean exists = false;

            if (logCat.isDebugEnabled())
                logCat.debug("roleExists() roleName=" + roleName);

            try
            {
                // Groups known to GroupCore are checked first. When one matches, the registry is
                // not queried. An error is logged and gives false.
                exists = GroupCore.userGroupExists(roleName) || AppServerUserRegistryFactory.getInstance().getUserRegistryModule().roleExists(roleName);
            }
            catch (Exception e)
            {
                logCat.error( "Cannot check if group exists: " + e, e );
            }

            if (logCat.isDebugEnabled())
                logCat.debug("roleExists() exists=" + exists);

            return exists;
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Gets the description of the given group name.
     *
     * @param roleName The name of the group/group.
     * @return The description of the given group name or an empty string if it
     *     cannot be retrieved.
     */
    public String getRoleDescription(String roleName) {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getRoleDescription");

        try {
            String description = "";

            if (logCat.isDebugEnabled())
                logCat.debug("getRoleDescription() roleName=" + roleName);

            try
            {
                //check WAS groups
                if (logCat.isDebugEnabled()) logCat.debug("getRoleDescription() roleName is type User Registry");
                // On any error the description stays the empty string it started as.
                description = AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getRoleDescription( roleName);
            }
            catch (Exception e)
            {
                logCat.error( "Cannot retrieve group description: " + e, e );
            }

            if (logCat.isDebugEnabled())
                logCat.debug("getRoleDescription() description=" + description);

            return description;
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Sets a user attribute in the alrano UserAttribute table.
     *
     * @param principalName The name of the principal for whom the attribute
     * exists.
     * @param key The name of the attribute.
     * @param value The value of the attribute.
     */
    public void setUserAttribute(String principalName, String key, String value) throws AlraNoException
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("setUserAttribute");

        try {
            if (logCat.isDebugEnabled())
                logCat.debug("setUserAttribute() user=" + principalName + " key=" + key + " value=" + value);

            try
            {
                // Get user id
                ID<POType.User> userId = getRealIdFromPrincipalName(principalName);

                // See if this user user attribute already exists
                UserAttribute userAttr = UserAttributeFactory.getInstance().findByUserKey(userId, key);

                // A new attribute needs its definition id; this is set only on creation, while the
                // user and value are set on both paths.
                if (userAttr == null)
                {
                    // create a new info
                    if (logCat.isDebugEnabled()) logCat.debug("setUserAttribute() Key does not exist, creating");
                    userAttr = UserAttributeFactory.getInstance().createUserAttribute();

                    // Get id for corresponding user attribute definition
                    UserAttributeDefinition userAttributeDefinition =
                            SecurityDelegateFactory.getInstance().newInstance()
                                .getUserAttributeDefinitionByName(key);
                    userAttr.setUserAttrDefId( userAttributeDefinition.getId() );
                }

                userAttr.setUserId(userId);
                userAttr.setAttrValue(value);

                // Persist changes
                UserAttributeFactory.getInstance().save(userAttr);
            }
            catch (Exception e)
            {
                // Every failure, including the lookups above, is logged and rethrown as
                // AlraNoException, so nothing is saved partly without the caller knowing.
                logCat.error("Exception in setUserAttribute(): " + e, e);
                throw AlraNoException.asAlraNoException(e);
            }
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Retrieves a user attribute from the alrano UserAttribute table.
     *
     * @param principalName The name of the principal for whom the attribute
     * exists.
     * @param key The name of the attribute.
     * @return The value of the attribute or an empty string if it doesn't exist.
     */
    public String getUserAttribute(String principalName, String key)
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getUserAttribute");

        try {
            // An attribute that is not found and a lookup error both give the empty string, so
            // callers cannot tell the two cases apart.
            String value = "";

            if (logCat.isDebugEnabled())
                logCat.debug("getUserAttribute() user=" + principalName + " key=" + key);

            try
            {
                // See if this user user attribute already exists
                ID<POType.User> userId = getRealIdFromPrincipalName(principalName);
                UserAttribute userAttr = UserAttributeFactory.getInstance().findByUserKey(userId, key);

                if ( userAttr != null )
                    value = userAttr.getAttrValue();
            }
            catch (Exception e)
            {
                logCat.error("Exception in getUserAttribute(): " + e, e);
            }

            if (logCat.isDebugEnabled())
                logCat.debug("getUserAttribute() value=" + value);

            return value;
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Retrieves the user attributes from the alrano UserAttribute table.
     *
     * @param principalName The name of the principal for whom the attributes
     * exist.
     * @return The UserAttributes for the selected user.
     */
    public Collection<UserAttribute> getUserAttributes(String principalName) throws AlraNoException
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("getUserAttributes");

        try {
            // Stays null when the lookup fails, because errors are logged and not thrown; callers
            // have to handle a null result.
            Collection<UserAttribute> attrs = null;

            if (logCat.isDebugEnabled())
                logCat.debug("getUserAttributes() user=" + principalName);

            try
            {
                // Get user id
                ID<POType.User> userId = getRealIdFromPrincipalName(principalName);
                attrs = UserAttributeFactory.getInstance().findByUser(userId);
            }
            catch (Exception e)
            {
                logCat.error("Exception in getUserAttributes(): " + e, e);
            }

            if (logCat.isDebugEnabled())
                logCat.debug("getUserAttributes() attrs=" + attrs);

            return attrs;
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Sets the assumed name on the preference only after three checks pass: the target user
     * exists, an assume record exists, and the current time is inside its window. Any failure
     * leaves the preference unchanged.
     */
    public void assumeUser(String principalName, String assumePrincipalName, UserPreference userPreference) throws AlraNoException
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("assumeUser");

        try {
            if (logCat.isDebugEnabled())
                logCat.debug("assumeUser() principalName=" + principalName + " assumePrincipalName=" + assumePrincipalName);

            try
            {
                // Get current user id
                ID<POType.User> userId = getRealIdFromPrincipalName(principalName);

                // Make sure assumed user name exists
                if (!userExists(assumePrincipalName))
                {
                    throw new AlraNoException("Cannot assume user \"" + assumePrincipalName + "\" as they do not exist");
                }

                // See if current user is allowed to assume this other user (get entry from UserAssume table)
                ID<POType.User> assumeId = getRealIdFromPrincipalName(assumePrincipalName);
                UserAssume userAssume = UserAssumeFactory.getInstance().findByUserAndAssumedUser(userId, assumeId);

                if (!checkAssumeTime(userAssume))
                {
                    throw new AlraNoException("Cannot assume user \"" + assumePrincipalName + "\" as time has expired");
                }

                // May now assume this user.  Set assume name into user preference.
                userPreference.setAssumeName(assumePrincipalName);
            }
            catch (Exception e)
            {
                // Messages from the checks above are rethrown unchanged; any other exception is
                // wrapped.
                if (e instanceof AlraNoException)
                    throw (AlraNoException)e;
                throw AlraNoException.asAlraNoException(e);
            }
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    public void unassumeUser(String principalName, UserPreference userPreference) throws AlraNoException
    {
        // Instrument entry to this method
        int inst = ProcessServerInstrumentations.userOrgMethodCall.begin("unassumeUser");

        try {
            if (logCat.isDebugEnabled())
                logCat.debug("unassumeUser() principalName=" + principalName);

            // Remove assume user name, since we are no longer assuming anyone
            userPreference.setAssumeName(null);
        }
        finally {
            // Instrument exit from this method
            ProcessServerInstrumentations.userOrgMethodCall.end(inst);
        }
    }

    /**
     * Allows an assume only when a UserAssume record exists and the current time is inside its
     * window. A missing record always refuses. A null start or end leaves that side open.
     */
    private boolean checkAssumeTime(UserAssume userAssume)
    {
        Timestamp nowTS = UtilityAllCore.getCurrentTimestamp();

        if (userAssume != null)
        {
            if (userAssume.getStartDatetime() != null)
            {
                long from = userAssume.getStartDatetime().getTime();
                // Both bounds are inclusive. With a start of 1000 ms and an end of 2000 ms, a time
                // of 1000 or 2000 passes and 2001 is refused.
                if (nowTS.getTime() < from)
                    return false;
            }
            if (userAssume.getEndDatetime() != null)
            {
                long to = userAssume.getEndDatetime().getTime();
                if (nowTS.getTime() > to)
                    return false;
            }
            return true;
        }
        return false;
    }
}
