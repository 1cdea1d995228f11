/*
 * Exposes the security bean's operations to remote callers by running each call to a SecurityBean
 * instance through the EJB container's invocation protocol. Each of the 41 delegating methods
 * follows one sequence. It borrows an EJSDeployedSupport from the container and packs its
 * arguments only if JACC authorization asks for them. It calls preInvoke with that method's fixed
 * index to get the bean instance, calls the bean method of the same name, and records any
 * exception on the support object. Finally it calls postInvoke and hands the support object back.
 * The inherited container field is the only state the methods share, and the indexes run from 0 to
 * 40 in declaration order, each method giving the same index to preInvoke and postInvoke.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserPreference;
import com.alvilin.server.ejb.persistence.Filter;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Extends the container's wrapper base class, which supplies the container field every method
 * below uses. It implements SecurityInterface, so by Java's rules each method here may not declare
 * checked exceptions beyond those of the matching interface method.
 */
public class EJSRemoteStatelessSecurity_287acf5b extends com.ibm.ejs.container.EJSWrapper implements com.alvilin.server.ejb.security.SecurityInterface {

	/**
	 * Only calls the superclass constructor and adds no fields of its own, so all per-call state
	 * lives in locals and in the support object each method borrows.
	 */
	public EJSRemoteStatelessSecurity_287acf5b() throws java.rmi.RemoteException {
		super();
	}

	// Remote interface methods:
	public boolean isAdminUser(com.alvilin.client.persistence.common.ID callerUserId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		// Initialized before the try so it is definitely assigned at the final return, which Java
		// requires because the assignment inside the try may not run.
		boolean returnValue = false;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		// preInvoke sits inside the try, so a failure while the container prepares the call is
		// caught and recorded just like a failure in the bean. The finally block then still runs
		// postInvoke for index 0 and still returns the support object.
		try {
			// An argument array is built only when the container reports that JACC authorization
			// needs the call's arguments. Otherwise ejb_args stays null and preInvoke receives
			// null, which avoids allocating an array on every call.
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The array length equals the parameter count, one here, and each slot holds a
				// parameter in declaration order. A wrong length or order would give the
				// authorization check the wrong values.
				ejb_args = new Object[1];
				ejb_args[0] = callerUserId;
			}

			// Index 0 identifies isAdminUser to the container, and preInvoke returns the bean
			// instance to run. If the container handed back an instance of another type, the cast
			// would raise ClassCastException, which falls to the Throwable catch and reaches the
			// caller as a RemoteException.
			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					0,
					s,
					ejb_args);

			// The local names the same ID object as the parameter; no copy is made here, so the
			// bean works on the caller's reference.
			ID userId = callerUserId;

			// The bean's boolean is kept in returnValue and returned after the try statement, once
			// postInvoke and the cleanup in the finally block have completed.
			returnValue = target.isAdminUser(userId);

		} // try
		catch (java.rmi.RemoteException ex) {
			// Marks a RemoteException from preInvoke or from the bean as unchecked on the support
			// object that is handed to postInvoke in the finally block.
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			// Marks AlraNoException as a checked, application-level exception on the support
			// object before it propagates. postInvoke, which receives the same object, can then
			// tell this outcome from an unchecked failure.
			s.setCheckedException(ex);
			// Rethrown unchanged. This catch must stay ahead of the Throwable catch, or
			// AlraNoException would be wrapped in RemoteException.
			throw ex;
		}
		catch (Throwable ex) {
			// Every other failure lands here, including runtime exceptions and errors raised by
			// the bean, and is marked unchecked on the support object before postInvoke runs.
			s.setUncheckedException(ex);
			// Wrapping keeps the thrown type within the declared throws clause, so remote callers
			// see RemoteException, while getCause still returns the bean's exception for logging
			// or diagnosis.
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			// The nested try/finally makes sure the support object goes back to the container even
			// when postInvoke itself throws.
			try {
				// Must pass the same index, 0, that preInvoke received so the container ends the
				// call it began. Under Java's finally rules, an exception thrown here replaces any
				// exception already propagating from the catch blocks.
				container.postInvoke(this, 0, s);

			}
			finally {
				// Gives back the support object borrowed at the top of the method; it is not
				// touched after this point, and a later call borrows a fresh one.
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		// Reached only when no exception left the try statement; the bean's answer is returned
		// unchanged.
		return returnValue;
	} // isAdminUser

	/**
	 * Uses index 1 and forwards prefs and then groupName to the bean in that order. Borrowing,
	 * preInvoke, exception recording and the two-level finally match isAdminUser above.
	 */
	public boolean isCurrentUserMemberOfGroup(com.alvilin.core.UserPreference prefs, java.lang.String groupName)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		boolean returnValue = false;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Two slots for two parameters. The array is positional, so slot order has to
				// follow the parameter order for an authorization check that reads it.
				ejb_args = new Object[2];
				ejb_args[0] = prefs;
				ejb_args[1] = groupName;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					1,
					s,
					ejb_args);

			UserPreference prefs_copy = prefs;
			String groupName_copy = groupName;

			// A null prefs or groupName is passed straight through, because this wrapper checks
			// neither value; how empty or missing input is handled is decided by the bean.
			returnValue = target.isCurrentUserMemberOfGroup(prefs_copy, groupName_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				// Index 1 again, matching the preInvoke call for this method; pairing it with a
				// different index would close the wrong method's call.
				container.postInvoke(this, 1, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // isCurrentUserMemberOfGroup

	/**
	 * Index 2; takes two IDs and returns the bean's boolean. It adds no logic beyond the container
	 * calls and the exception handling.
	 */
	public boolean isMemberOf(com.alvilin.client.persistence.common.ID userId, com.alvilin.client.persistence.common.ID ancestorGroupId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		boolean returnValue = false;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				// userId goes in slot 0 and ancestorGroupId in slot 1; swapping them would hand an
				// authorization check the two IDs in reversed positions.
				ejb_args = new Object[2];
				ejb_args[0] = userId;
				ejb_args[1] = ancestorGroupId;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					2,
					s,
					ejb_args);

			ID userId_copy = userId;
			ID ancestorGroupId_copy = ancestorGroupId;

			// Arguments reach the bean in parameter order with no validation here, so a caller
			// that swaps the user and group IDs gets the bean's answer for the swapped pair.
			returnValue = target.isMemberOf(userId_copy, ancestorGroupId_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				// Index 2 closes the call opened by preInvoke above.
				container.postInvoke(this, 2, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // isMemberOf

	/**
	 * Index 3; returns the bean's UserAttributeDefinition for one ID. The local starts as null and
	 * is replaced by whatever the bean returns, null included.
	 */
	public com.alvilin.client.persistence.UserAttributeDefinition getUserAttributeDefinition(com.alvilin.client.persistence.common.ID attributeDefId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		UserAttributeDefinition returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = attributeDefId;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					3,
					s,
					ejb_args);

			ID attributeDefId_copy = attributeDefId;

			// The bean's result is returned as is; this wrapper neither checks for null nor
			// translates a missing definition into an exception.
			returnValue = target.getUserAttributeDefinition(attributeDefId_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 3, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getUserAttributeDefinition

	/**
	 * Index 4; differs from the lookup by ID only in taking a String key, so empty or null names
	 * are handled by the bean, not here.
	 */
	public com.alvilin.client.persistence.UserAttributeDefinition getUserAttributeDefinitionByName(java.lang.String attributeDefName)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		UserAttributeDefinition returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = attributeDefName;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					4,
					s,
					ejb_args);

			String attributeDefName_copy = attributeDefName;

			// The name reaches the bean exactly as the caller sent it, with no trimming or case
			// change in this wrapper.
			returnValue = target.getUserAttributeDefinitionByName(attributeDefName_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 4, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getUserAttributeDefinitionByName

	/**
	 * Index 5; returns the bean's UserGroup for the given ID, with the same failure handling as
	 * the other methods.
	 */
	public com.alvilin.client.persistence.UserGroup getGroup(com.alvilin.client.persistence.common.ID groupId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		UserGroup returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = groupId;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					5,
					s,
					ejb_args);

			ID groupId_copy = groupId;

			// Whatever the bean returns for this ID, including null, becomes the method's result
			// once the finally block has run.
			returnValue = target.getGroup(groupId_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 5, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getGroup

	/**
	 * Index 6; String-keyed counterpart of getGroup, passing groupName to the bean unchanged.
	 */
	public com.alvilin.client.persistence.UserGroup getGroupByName(java.lang.String groupName)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		UserGroup returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = groupName;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					6,
					s,
					ejb_args);

			String groupName_copy = groupName;

			returnValue = target.getGroupByName(groupName_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 6, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getGroupByName

	/**
	 * Index 7; the caller's UserPreference is the only input, and the returned ID comes straight
	 * from the bean.
	 */
	public com.alvilin.client.persistence.common.ID getCurrentUserId(com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		ID returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					7,
					s,
					ejb_args);

			UserPreference prefs_copy = prefs;

			// prefs is the same object the caller passed; any change the bean makes to it is a
			// change to that object.
			returnValue = target.getCurrentUserId(prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 7, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getCurrentUserId

	/**
	 * Index 8; takes no parameters, so the bean works out its answer without input from this
	 * wrapper.
	 */
	public com.alvilin.client.persistence.common.ID getRealUserId()
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		ID returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				// With no parameters the array has length zero, so a container that asks for
				// arguments gets an empty array rather than null.
				ejb_args = new Object[0];
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					8,
					s,
					ejb_args);
			// With no parameter locals to set up, the bean call follows preInvoke directly.
			returnValue = target.getRealUserId();

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 8, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getRealUserId

	/**
	 * Index 9; looks a user up by name through the bean and returns its UserInfo unchanged.
	 */
	public com.alvilin.core.UserInfo getUserByName(java.lang.String userName)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		UserInfo returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = userName;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					9,
					s,
					ejb_args);

			String userName_copy = userName;

			// A null or unknown userName is passed on, and the bean's result, null or not, is what
			// the caller receives.
			returnValue = target.getUserByName(userName_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 9, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getUserByName

	/**
	 * Index 10; takes an ID and a UserPreference, which are kept in that order both in the
	 * argument array and in the bean call.
	 */
	public com.alvilin.core.UserInfo getUserInformation(com.alvilin.client.persistence.common.ID userId, com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		UserInfo returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[2];
				ejb_args[0] = userId;
				ejb_args[1] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					10,
					s,
					ejb_args);

			ID userId_copy = userId;
			UserPreference prefs_copy = prefs;

			// Both locals are the caller's references, passed in parameter order.
			returnValue = target.getUserInformation(userId_copy, prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 10, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getUserInformation

	/**
	 * Index 11; forwards prefs and returns the bean's String.
	 */
	public java.lang.String getCurrentUserName(com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		String returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					11,
					s,
					ejb_args);

			UserPreference prefs_copy = prefs;

			returnValue = target.getCurrentUserName(prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 11, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getCurrentUserName

	/**
	 * Index 12; takes no parameters, like getRealUserId, and so also builds a zero-length argument
	 * array when JACC needs one.
	 */
	public java.lang.String getRealUserName()
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		String returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[0];
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					12,
					s,
					ejb_args);
			returnValue = target.getRealUserName();

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 12, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getRealUserName

	/**
	 * Index 13; the raw List is passed through and the raw List result returned, with no element
	 * types checked here, so mixed or unexpected elements reach the bean as they are.
	 */
	public java.util.List getOrCreateUsersByIdsOrNames(java.util.List users)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = users;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					13,
					s,
					ejb_args);

			List users_copy = users;

			// The bean receives the same List object the caller sent, not a copy, so the bean sees
			// the caller's elements exactly.
			returnValue = target.getOrCreateUsersByIdsOrNames(users_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 13, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getOrCreateUsersByIdsOrNames

	/**
	 * Index 14; same shape as getOrCreateUsersByIdsOrNames, forwarding one raw List and returning
	 * the bean's List.
	 */
	public java.util.List getOrCreateUsersByNames(java.util.List userNames)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = userNames;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					14,
					s,
					ejb_args);

			List userNames_copy = userNames;

			returnValue = target.getOrCreateUsersByNames(userNames_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 14, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getOrCreateUsersByNames

	/**
	 * Index 15; forwards the raw userIds List and returns the bean's List without inspecting
	 * either.
	 */
	public java.util.List getUsersByIds(java.util.List userIds)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = userIds;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					15,
					s,
					ejb_args);

			List userIds_copy = userIds;

			returnValue = target.getUsersByIds(userIds_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 15, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getUsersByIds

	/**
	 * Delegates to the bean's initializeNewLogin under index 16. Besides AlraNoException, the
	 * signature also declares DisabledUserException.
	 */
	public java.util.List initializeNewLogin(com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.utility.DisabledUserException
		, com.alvilin.core.AlraNoException
		
		 
	{
		// Starts as null and is returned only if the bean call completes; every declared checked
		// exception is rethrown before this value can be returned.
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					16,
					s,
					ejb_args);

			UserPreference prefs_copy = prefs;

			returnValue = target.initializeNewLogin(prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (com.alvilin.utility.DisabledUserException ex) {
			// Marks DisabledUserException as checked, as with AlraNoException, and rethrows it. It
			// therefore reaches the caller directly instead of being wrapped by the Throwable
			// catch below.
			s.setCheckedException(ex);
			throw ex;

		}
		catch (Throwable ex) {
			// This is the only method here with a third catch clause; any exception type other
			// than the three caught above is still wrapped as a RemoteException here.
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				// Index 16 closes the call for this method, after whichever of the catch clauses
				// ran.
				container.postInvoke(this, 16, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // initializeNewLogin

	/**
	 * Index 17; takes no parameters and returns the bean's List as is.
	 */
	public java.util.List listAllGroups()
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[0];
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					17,
					s,
					ejb_args);
			returnValue = target.listAllGroups();

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 17, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listAllGroups

	/**
	 * Index 18; takes no parameters and returns the bean's List as is.
	 */
	public java.util.List listAllUsers()
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[0];
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					18,
					s,
					ejb_args);
			returnValue = target.listAllUsers();

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 18, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listAllUsers

	/**
	 * Index 19; forwards prefs and returns the bean's List.
	 */
	public java.util.List listAssumeUsers(com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					19,
					s,
					ejb_args);

			UserPreference prefs_copy = prefs;

			returnValue = target.listAssumeUsers(prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 19, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listAssumeUsers

	/**
	 * Index 20; forwards prefs and returns the bean's List.
	 */
	public java.util.List listCurrentUserGroupMemberships(com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					20,
					s,
					ejb_args);

			UserPreference prefs_copy = prefs;

			returnValue = target.listCurrentUserGroupMemberships(prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 20, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listCurrentUserGroupMemberships

	/**
	 * Index 21; forwards prefs and returns the bean's List. This wrapper keeps it apart from index
	 * 20 only by index and bean method name.
	 */
	public java.util.List listCurrentUserSecurityGroupMemberships(com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					21,
					s,
					ejb_args);

			UserPreference prefs_copy = prefs;

			returnValue = target.listCurrentUserSecurityGroupMemberships(prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 21, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listCurrentUserSecurityGroupMemberships

	/**
	 * Index 22; forwards prefs and returns the bean's List.
	 */
	public java.util.List listGrantAccessUsers(com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					22,
					s,
					ejb_args);

			UserPreference prefs_copy = prefs;

			returnValue = target.listGrantAccessUsers(prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 22, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listGrantAccessUsers

	/**
	 * Index 23; forwards groupId and returns the bean's List.
	 */
	public java.util.List listGroupAncestorsByGroup(com.alvilin.client.persistence.common.ID groupId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = groupId;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					23,
					s,
					ejb_args);

			ID groupId_copy = groupId;

			returnValue = target.listGroupAncestorsByGroup(groupId_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 23, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listGroupAncestorsByGroup

	/**
	 * Index 24; forwards groupId and returns the bean's List.
	 */
	public java.util.List listGroupChildrenByGroup(com.alvilin.client.persistence.common.ID groupId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = groupId;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					24,
					s,
					ejb_args);

			ID groupId_copy = groupId;

			returnValue = target.listGroupChildrenByGroup(groupId_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 24, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listGroupChildrenByGroup

	/**
	 * Index 25; forwards groupId and returns the bean's List. The wrapper for this index differs
	 * from indexes 23 and 24 only in the index and the bean method it calls.
	 */
	public java.util.List listGroupDescendantsByGroup(com.alvilin.client.persistence.common.ID groupId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = groupId;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					25,
					s,
					ejb_args);

			ID groupId_copy = groupId;

			returnValue = target.listGroupDescendantsByGroup(groupId_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 25, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listGroupDescendantsByGroup

	/**
	 * Index 26; the Filter comes from the server persistence package and is passed to the bean by
	 * reference, untouched by this wrapper.
	 */
	public java.util.List listGroups(com.alvilin.server.ejb.persistence.Filter filter)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = filter;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					26,
					s,
					ejb_args);

			Filter filter_copy = filter;

			returnValue = target.listGroups(filter_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 26, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listGroups

	/**
	 * Index 27; forwards filterValue as a plain String, leaving its format and any matching rules
	 * to the bean.
	 */
	public java.util.List listGroupsWithFilter(java.lang.String filterValue)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = filterValue;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					27,
					s,
					ejb_args);

			String filterValue_copy = filterValue;

			returnValue = target.listGroupsWithFilter(filterValue_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 27, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listGroupsWithFilter

	/**
	 * Index 28; takes no parameters, so JACC gets a zero-length array when it needs arguments.
	 */
	public java.util.List listUserAttributeDefinitions()
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[0];
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					28,
					s,
					ejb_args);
			returnValue = target.listUserAttributeDefinitions();

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 28, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listUserAttributeDefinitions

	/**
	 * Index 29; forwards groupId and returns the bean's List.
	 */
	public java.util.List listUserChildrenByGroup(com.alvilin.client.persistence.common.ID groupId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = groupId;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					29,
					s,
					ejb_args);

			ID groupId_copy = groupId;

			returnValue = target.listUserChildrenByGroup(groupId_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 29, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listUserChildrenByGroup

	/**
	 * Index 30; the single ID goes into slot 0 of the argument array and is the only argument to
	 * the bean.
	 */
	public java.util.List listUserDescendantsByGroup(com.alvilin.client.persistence.common.ID ancestorGroupId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = ancestorGroupId;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					30,
					s,
					ejb_args);

			ID ancestorGroupId_copy = ancestorGroupId;

			returnValue = target.listUserDescendantsByGroup(ancestorGroupId_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 30, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listUserDescendantsByGroup

	/**
	 * Index 31; forwards filterValue and returns the bean's List.
	 */
	public java.util.List listUserNamesWithFilter(java.lang.String filterValue)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = filterValue;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					31,
					s,
					ejb_args);

			String filterValue_copy = filterValue;

			returnValue = target.listUserNamesWithFilter(filterValue_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 31, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listUserNamesWithFilter

	/**
	 * Index 32; same shape as index 31 but calls listUsersWithFilter on the bean.
	 */
	public java.util.List listUsersWithFilter(java.lang.String filterValue)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = filterValue;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					32,
					s,
					ejb_args);

			String filterValue_copy = filterValue;

			returnValue = target.listUsersWithFilter(filterValue_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 32, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // listUsersWithFilter

	/**
	 * Index 33; xmlUser is forwarded as an unparsed String, so any parsing and its failures happen
	 * in the bean and surface here as AlraNoException or a wrapped RemoteException.
	 */
	public java.util.List updateGroupMembership(java.lang.String xmlUser)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		List returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = xmlUser;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					33,
					s,
					ejb_args);

			String xmlUser_copy = xmlUser;

			returnValue = target.updateGroupMembership(xmlUser_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 33, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // updateGroupMembership

	/**
	 * Index 34; returns the bean's Map for one user ID, with no key or value types checked here.
	 */
	public java.util.Map getUserAttributes(com.alvilin.client.persistence.common.ID userId)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		Map returnValue = null;

		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = userId;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					34,
					s,
					ejb_args);

			ID userId_copy = userId;

			returnValue = target.getUserAttributes(userId_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 34, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return returnValue;
	} // getUserAttributes

	/**
	 * Index 35; the only method with four parameters, so the JACC argument array has four slots,
	 * in the order name, start date, end date, preferences.
	 */
	public void addAssumeUser(java.lang.String assumeUserName, java.util.Date startDate, java.util.Date endDate, com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[4];
				ejb_args[0] = assumeUserName;
				ejb_args[1] = startDate;
				ejb_args[2] = endDate;
				ejb_args[3] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					35,
					s,
					ejb_args);

			String assumeUserName_copy = assumeUserName;
			// The Date locals refer to the caller's Date objects, so the bean sees those instances
			// and not copies.
			Date startDate_copy = startDate;
			Date endDate_copy = endDate;
			UserPreference prefs_copy = prefs;

			// The bean method returns nothing, so there is no returnValue; success shows only as
			// the absence of an exception.
			target.addAssumeUser(assumeUserName_copy, startDate_copy, endDate_copy, prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 35, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		// The explicit return does the same as falling off the end of a void method; the finally
		// block has already run by the time it is reached.
		return;
	} // addAssumeUser

	/**
	 * Index 36; a void call forwarding assumeUserName and prefs in parameter order.
	 */
	public void assumeUser(java.lang.String assumeUserName, com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[2];
				ejb_args[0] = assumeUserName;
				ejb_args[1] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					36,
					s,
					ejb_args);

			String assumeUserName_copy = assumeUserName;
			UserPreference prefs_copy = prefs;

			target.assumeUser(assumeUserName_copy, prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 36, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return;
	} // assumeUser

	/**
	 * Index 37; a void call forwarding deleteUserName and prefs in parameter order.
	 */
	public void deleteAssumeUser(java.lang.String deleteUserName, com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[2];
				ejb_args[0] = deleteUserName;
				ejb_args[1] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					37,
					s,
					ejb_args);

			String deleteUserName_copy = deleteUserName;
			UserPreference prefs_copy = prefs;

			target.deleteAssumeUser(deleteUserName_copy, prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 37, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return;
	} // deleteAssumeUser

	/**
	 * Index 38; forwards an ID and a raw Map, by reference, with no check of the map's contents.
	 */
	public void setUserAttributes(com.alvilin.client.persistence.common.ID userId, java.util.Map userAttributes)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[2];
				ejb_args[0] = userId;
				ejb_args[1] = userAttributes;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					38,
					s,
					ejb_args);

			ID userId_copy = userId;
			Map userAttributes_copy = userAttributes;

			target.setUserAttributes(userId_copy, userAttributes_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 38, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return;
	} // setUserAttributes

	/**
	 * Index 39; a void call forwarding one raw List of users.
	 */
	public void syncUsers(java.util.List users)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = users;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					39,
					s,
					ejb_args);

			List users_copy = users;

			target.syncUsers(users_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				container.postInvoke(this, 39, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return;
	} // syncUsers

	/**
	 * Index 40, the highest index here; a void call forwarding prefs to the bean.
	 */
	public void unassumeUser(com.alvilin.core.UserPreference prefs)
		throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
		
		, com.alvilin.core.AlraNoException
		
		 
	{
		// Get the EJS Deployed Support object.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// Call preInvoke.
		Object[] ejb_args = null;

		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				ejb_args = new Object[1];
				ejb_args[0] = prefs;
			}

			SecurityBean target =
				(SecurityBean) container.preInvoke(
					this,
					40,
					s,
					ejb_args);

			UserPreference prefs_copy = prefs;

			target.unassumeUser(prefs_copy);

		} // try
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);

		}
		catch (com.alvilin.core.AlraNoException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

		}
		finally {

			try {
				// Index 40 again, matching preInvoke, so the container ends the call it started
				// for this method.
				container.postInvoke(this, 40, s);

			}
			finally {
				container.putEJSDeployedSupport(s);
			}
			
		} // outer finally
		return;
	} // unassumeUser

}
