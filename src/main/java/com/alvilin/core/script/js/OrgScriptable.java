/*
 * Exposes a script-facing "TWOrg" object whose jsFunction_ methods let scripts look up users,
 * roles and participant groups, returned as scriptable wrappers or script arrays. User and role
 * lookups go through UserCore, GroupCore and the security delegate. Most of them wrap any failure
 * in a Rhino runtime error that keeps the original as its cause, so scripts see a single message
 * prefixed with the function name. The role set operations call findUserById for each member id,
 * and participant group lookups resolve references through the thread's versioning contexts. A
 * "pg" sub-namespace is registered for nested access.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.script.js.objects.ParticipantGroupScriptable;
import com.alvilin.core.script.js.objects.RoleScriptable;
import com.alvilin.core.script.js.objects.UserScriptable;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.security.RegularGroupsFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class OrgScriptable extends TWScriptableObject {

	private static final Category logCat = Logger.getLogger(OrgScriptable.class.getName());
	
	// Called by TWScriptableObject to populate the namespaces map
	@Override
	public void registerNamespaces() {
	    registerNamespace("pg", PGNamespaceScriptable.class);
	}
		
	// Returns the name of this class in the scripting engine
	@Override
	public String getClassName(){
		return "TWOrg";
	}

	/**
	 * Accepts a string, parsed as an external id, or any Number, truncated to a long so that 12.9
	 * looks up 12. Any other object is accepted if its toString parses as a decimal. A null result
	 * from the lookup becomes a null script result, because getUserScriptable maps null to null.
	 */
	public Scriptable jsFunction_findUserById(Object userId) {
		if (logCat.isDebugEnabled())
			logCat.debug("findByUserId(...) userId=" + userId);
		
		try
		{
			UserInfo userInfo = null;
			
    		if (userId instanceof String)
    			userInfo = UserCore.getUserInfoObject(ID.fromExternalString((String) userId));
    		else if (userId instanceof Number)
        		userInfo = UserCore.getUserInfoObject(BigDecimal.valueOf(((Number)userId).longValue()));
    		else
    		{
    			/* Try to convert the objects to a BigDecimal */
    			try
    			{
        			userInfo = UserCore.getUserInfoObject(new BigDecimal(userId.toString()));
    			}
    			catch (Exception ignore)
				{
        			// A null argument also lands here, because userId.toString() throws inside
        			// this try. The error raised here is a RuntimeException, so the outer catch
        			// wraps it again and scripts see "findUserById(...) Error: Invalid parameter
        			// type...".
        			RuntimeException e = Context.reportRuntimeError("Invalid parameter type for findUserById(...)");
        			e.initCause(ignore);
        			throw e;
				}
    		}

	    	UserScriptable theUser = getUserScriptable(userInfo, this);
	    	
	    	return theUser;
	    	
		}
		catch (Exception e)
		{
			RuntimeException e1 = Context.reportRuntimeError("findUserById(...) Error: " + e.getMessage());
			e1.initCause(e);
			throw e1;
		}

	}

	public Scriptable jsFunction_findUserByName(String userName) {
		try {
			// A null result from the lookup becomes a null script result rather than an error. Any
			// exception is reported with the findUserByName prefix.
			UserInfo userInfo = UserCore.getOrCreateUserInfoObject(userName);
			if (logCat.isDebugEnabled())
				logCat.debug("jsFunction_findUserByName(...), userInfo=" + userInfo);
			
			if (userInfo == null) {
				return null;
			}

			UserScriptable theUser = getUserScriptable(userInfo, this);
			return theUser;
		}
		catch (Exception e) {
			RuntimeException e1 = Context.reportRuntimeError(
					"findUserByName(...) Error: " + e.getMessage());
			e1.initCause(e);
			throw e1;
		}

	}

	// Called from Javascript:
	public Scriptable jsFunction_findRoleById(Object roleId) {
		
		if (logCat.isDebugEnabled())
			logCat.debug("findByRoleId(...) roleId=" + roleId);
	
		try
		{
			// Follows the same argument rules as findUserById, except that a string is converted
			// through Utilities.getNumericIDFromString for the UserGroup type. A null group gives
			// a null result.
			UserGroup userGroup = null;
			
    		if (roleId instanceof String)
    		{
    			userGroup = GroupCore.getGroup(Utilities.getNumericIDFromString(POType.UserGroup, (String) roleId));
    		}
    		else if (roleId instanceof Number)
    			userGroup = GroupCore.getGroup(BigDecimal.valueOf(((Number)roleId).longValue()));
    		else
    		{
    			/* Try to convert the objects to a BigDecimal */
    			try
    			{
    				userGroup = GroupCore.getGroup(new BigDecimal(roleId.toString()));
    			}
    			catch (Exception ignore)
				{
        			RuntimeException e = Context.reportRuntimeError("Invalid parameter type for findRoleById(...)");
        			e.initCause(ignore);
        			throw e;
				}
    		}

	    	RoleScriptable theRole = getRoleScriptable(userGroup, this);
	    	
	    	return theRole;
	    	
		}
		catch (Exception e)
		{
			RuntimeException e1 = Context.reportRuntimeError("findRoleById(...) Error: " + e.getMessage());
			e1.initCause(e);
			throw e1;
		}

	}
	

	public Scriptable jsFunction_findRoleByName(String roleName) {
		if (logCat.isDebugEnabled())
			logCat.debug("findByRoleName(...) roleName=" + roleName);
	
		try
		{
			// The role is fetched by name through getOrCreateGroup and wrapped in this scope; any
			// exception is reported with the findRoleByName prefix.
			UserGroup userGroup = GroupCore.getOrCreateGroup(roleName);
				       
	    	RoleScriptable theRole = getRoleScriptable(userGroup, this);
	    	
	     	return theRole;     	
		}
		catch (Exception e)
		{
			RuntimeException e1 = Context.reportRuntimeError("findRoleByName(...) Error: " + e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}
	
	/**
	 * Returns the union of the members of the given roles, listing each user once. For example,
	 * roles with members {1,2} and {2,3} yield users 1, 2 and 3. Output order follows HashSet
	 * iteration and is unspecified, and an empty array yields an empty script array.
	 */
	public NativeArray jsFunction_findAllUsersForRoles(NativeArray roleScriptables) {
			
		ArrayList users = new ArrayList();
		try
		{
			/* uniq set of user ids - no matter to wich role they belong to */
			HashSet userIdSet = new HashSet();

			/* makes an arraylist of role scriptables from the nativearray */
			ArrayList roles = nativeArrayToArrayList(roleScriptables);    
		    
			/* for each role */
		    for (Iterator it=roles.iterator(); it.hasNext(); ){
		    	// Every element must be a RoleScriptable. Anything else throws a
		    	// ClassCastException, which the catch reports as a script error.
		    	RoleScriptable role = (RoleScriptable) it.next();
		    	if (logCat.isDebugEnabled())
	        		logCat.debug("findAllUsersForRoles(...) current role=" + role.getName());

		    	/* get all all ids of the users in the role */
				Collection userIds = GroupCore.getGroupMemberIds(role.getId());
		    	if (logCat.isDebugEnabled())
		    		logCat.debug("findAllUsersForRoles(...) members of role=" + userIds);

				/* store the userids in the uniq set */
		    	userIdSet.addAll(userIds);		    	
		    }
			
		    /* now go thru the uniq userid set */
		    for (Iterator it=userIdSet.iterator(); it.hasNext(); ){
		    	// Member ids are expected as BigDecimal. Each is narrowed to a Long so that
		    	// findUserById takes its Number branch.
		    	BigDecimal userId = (BigDecimal) it.next();
		    	if (logCat.isDebugEnabled())
		    		logCat.debug("findAllUsersForRoles(...) add user=" + userId);

		    	/* add user to result array of all users */
		    	users.add(jsFunction_findUserById(Long.valueOf(userId.longValue())));
		    }
		}
		catch (Exception e)
		{
			RuntimeException e1 = Context.reportRuntimeError("findAllUsersForRoles(...) Error: " + e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	    return JSHelper.collectionToJSArray(users,this);
	}
	
	/**
	 * Returns only the users who belong to every given role. For example, members {1,2,3}, {2,3,4}
	 * and {3} leave only user 3. The first role seeds the set and each later role intersects it
	 * with retainAll; with no roles the set stays empty.
	 */
	public NativeArray jsFunction_findCommonUsersForRoles(NativeArray roleScriptables) {
			
		ArrayList users = new ArrayList();
		try
		{
			/* uniq set of user ids that belong to all roles */
			HashSet userIdSet = new HashSet();

			/* to know if we are in dealing with the first role - see code next */
			boolean isFirstRole = true;

			/* makes an arraylist of role scriptables from the nativearray */
			ArrayList roles = nativeArrayToArrayList(roleScriptables);    
		    
			/* for each role */
		    for (Iterator it=roles.iterator(); it.hasNext(); )
		    {
		    	RoleScriptable role = (RoleScriptable) it.next();
		    	if (logCat.isDebugEnabled())
	        		logCat.debug("findCommonUsersForRoles(...) current role=" + role.getName());
	
		    	/* get all all ids of the users in the role */
				Collection userIds = GroupCore.getGroupMemberIds(role.getId());
		    	if (logCat.isDebugEnabled())
		    		logCat.debug("findCommonUsersForRoles(...) members of role=" + userIds);

				/* if this is the first role to be processed - all members of this role are members of all roles processed */
				if (isFirstRole)
				{
					userIdSet.addAll(userIds);
					isFirstRole = false;
				}
				/* if this is not the first role, process only members that also belong to an other (processed) role before this one */
				else
					userIdSet.retainAll(userIds);
		    }
			
		    /* now go thru the uniq set */
		    for (Iterator it=userIdSet.iterator(); it.hasNext(); ){
		    	BigDecimal userId = (BigDecimal) it.next();
		    	if (logCat.isDebugEnabled())
		    		logCat.debug("findCommonUsersForRoles(...) add user=" + userId);

		    	/* add user to result array of users */
		    	users.add(jsFunction_findUserById(Long.valueOf(userId.longValue())));
		    }
		}
		catch (Exception e)
		{
			RuntimeException e1 = Context.reportRuntimeError("findCommonUsersForRoles(...) Error: " + e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	    return JSHelper.collectionToJSArray(users,this);
	}

	/**
	 * Shared factory used by the lookups in this class. Null input gives null; otherwise a
	 * UserScriptable is created in the given scope and set with the user's id and username.
	 */
	public static UserScriptable getUserScriptable(UserInfo userInfo, Scriptable scope)
	{
		if (userInfo == null)
		{
			return null;
		}
		UserScriptable user = JSHelper.newClass(UserScriptable.class, scope);
		user.setId(userInfo.getUserId());
		user.setName(userInfo.getUsername());
		return user;
	}

	/**
	 * Role counterpart of getUserScriptable. Null input gives null; otherwise the new
	 * RoleScriptable gets the group's id and name.
	 */
	public static RoleScriptable getRoleScriptable(UserGroup userGroup, Scriptable scope)
	{
		if (userGroup == null)
		{
			return null;
		}
		RoleScriptable role = JSHelper.newClass(RoleScriptable.class, scope);
		role.setId(userGroup.getGroupId());
		role.setName(userGroup.getName());
		return role;
	}

	/**
	 * Converts a nativearray to a java arraylist
	 * @param nativeArray
	 * @return java arraylist
	 */
	private ArrayList nativeArrayToArrayList(NativeArray nativeArray)
	{
		// Copies elements by index from 0 to getLength() - 1, keeping their order. No conversion
		// or type check happens here.
		ArrayList result = new ArrayList();
		for (int i=0; i < nativeArray.getLength(); i++)
		{
	    	Object obj = nativeArray.get(i, null);
			result.add(obj);
		}		
		
		return result;
	}

	/**
	 * Lists groups through the security delegate with RegularGroupsFilter and wraps each one as a
	 * role in this scope.
	 */
	public NativeArray jsFunction_getAllRoles() {
		
		ArrayList roles = new ArrayList();
		try
		{
	    	/* finds all roles in the db and converts those to TWRoleScriptables */
			Collection<UserGroup> allRoles = 
				SecurityDelegateFactory.getInstance().newInstance().listGroups(new RegularGroupsFilter());
			
			for (UserGroup role : allRoles)
				roles.add(getRoleScriptable(role, this));
		}
		catch (Exception e)
		{
			RuntimeException e1 = Context.reportRuntimeError("getAllRoles(...) Error: " + e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	    
	    return JSHelper.collectionToJSArray(roles,this);
	}

	/**
	 * Wraps every user returned by listAllUsers as a UserScriptable in this scope. Failures are
	 * reported with the getAllUsers prefix.
	 */
	public NativeArray jsFunction_getAllUsers() {
		
		ArrayList roles = new ArrayList();
		try
		{
			/* finds all TW entity users in the db */
			Collection<UserInfo> allUsers = 
				SecurityDelegateFactory.getInstance().newInstance().listAllUsers();
			
			/* converts them to TWUserScriptables */
			for (UserInfo userInfo : allUsers)
				roles.add(getUserScriptable(userInfo, this));
		}
		catch (Exception e)
		{
			RuntimeException e1 = Context.reportRuntimeError("getAllUsers(...) Error: " + e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	    
	    return JSHelper.collectionToJSArray(roles,this);
	}
	
    /**
     * Calls the helper with null as the second argument and attaches its result to this scope
     * before returning it.
     */
    public ParticipantGroupScriptable jsFunction_findParticipantGroupByName(String pgName) throws AlraNoException{

    	ParticipantGroupScriptable pgScriptable = Utilities.getParticipantGroupByName(pgName, null);
    	JSHelper.initJSObject(pgScriptable, this);
		return pgScriptable;
    }

	@SuppressWarnings("unchecked")
    public ParticipantGroupScriptable jsFunction_findParticipantGroupByID(String id) throws AlraNoException{
    	// Searches the thread's current versioning context first. If nothing is found there and
    	// that context differs from the root, it retries in the root context. The wrapper is bound
    	// to whichever context produced the match, and null is returned if neither does.
    	ID<POType.Participant> pgId = ID.fromExternalString(id);
    	VersioningContext context = JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
    	Reference<POType.Participant> pgRef = ReferenceHelper.breadthFirstIdSearch(context, pgId);
		if (pgRef == null && !context.equals(JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext())) {
    		context = JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
    		pgRef = ReferenceHelper.breadthFirstIdSearch(context, pgId);
    	}
    	if (pgRef == null)
    		return null;
    	ParticipantGroupScriptable pgScriptable = new ParticipantGroupScriptable(context, pgRef);

    	JSHelper.initJSObject(pgScriptable, this);
		return pgScriptable;
    }

	
	public NativeArray jsFunction_getAllParticipantGroups() throws AlraNoException
	{

		// Lists all participant groups of the root versioning context and resolves each one's
		// participant id to a reference in that same context before wrapping it. The list is
		// presized to the number of groups.
		VersioningContext rootVersioningContext = JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
		List<ParticipantGroup> pgs = ParticipantGroupsDelegateFactory.getInstance().newInstance().listParticipantGroups(rootVersioningContext);
		List<ParticipantGroupScriptable> pgScriptableList = new ArrayList<ParticipantGroupScriptable>(pgs.size());
		for (ParticipantGroup pg : pgs)
		{
	    	Reference<POType.Participant> pgRef = ReferenceHelper.breadthFirstIdSearch(rootVersioningContext, pg.getParticipantId());
	    	ParticipantGroupScriptable pgScriptable = new ParticipantGroupScriptable(rootVersioningContext, pgRef);
			JSHelper.initJSObject(pgScriptable, this);
			pgScriptableList.add(pgScriptable);
		}
	    
	    return JSHelper.collectionToJSArray(pgScriptableList,this);
	}
}
