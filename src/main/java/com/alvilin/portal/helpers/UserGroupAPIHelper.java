/*
 * Singleton whose lookups each ask UserGroupAPIFacadeDelegateFactory for a new delegate and return
 * its result unchanged, along with any AlraNoException it throws.
 */
package com.alvilin.portal.helpers;

import com.alvilin.client.delegate.UserGroupAPIFacadeDelegate;
import com.alvilin.client.delegate.UserGroupAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.math.BigDecimal;

/**
 * The portal's access to the users and groups of the server, through the UserGroupAPIFacade.
 */
public class UserGroupAPIHelper {

	private static UserGroupAPIHelper instance = new UserGroupAPIHelper();

	/**
	 * Protected rather than private, so subclasses can be made, though getInstance always returns
	 * the one instance created here.
	 */
	protected UserGroupAPIHelper() {
	}

	public static UserGroupAPIHelper getInstance() {
		return instance;
	}

	/**
	 * A new delegate per call; nothing is kept between lookups.
	 */
	private UserGroupAPIFacadeDelegate getDelegate() {
		return UserGroupAPIFacadeDelegateFactory.getInstance().newInstance();
	}

	/** The user the request runs as. */
	public User getCurrentUser() throws AlraNoException {
		return getDelegate().getCurrentUser();
	}

	public User findUserById(BigDecimal id) throws AlraNoException {
		return getDelegate().findUserById(id);
	}

	public UserGroup findUserGroupById(BigDecimal id) throws AlraNoException {
		return getDelegate().findUserGroupById(id);
	}
}
