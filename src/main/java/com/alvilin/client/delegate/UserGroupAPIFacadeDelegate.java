/*
 * Declares the user and group lookups of the UserGroupAPIFacade bean, and the DelegateBean
 * annotation names its JNDI constant and remote interface. UserGroupAPIFacadeDelegateFactory
 * builds this interface with BeanDelegateProxy. A method whose name and parameter types match the
 * remote interface then runs through a freshly created bean, and any other method goes to the
 * in-process UserGroupAPIFacadeCore.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * The UserGroupAPIFacade: the users and groups (roles) of the server.
 */
@DelegateBean(jndiConstant = "EJB_USER_GROUP_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")
public interface UserGroupAPIFacadeDelegate extends AbstractDelegate
{
    User findUserById(BigDecimal id) throws AlraNoException;

    User findUserByName(String name) throws AlraNoException;

    User getCurrentUser() throws AlraNoException;

    UserGroup findUserGroupById(BigDecimal id) throws AlraNoException;

    UserGroup findUserGroupByName(String name) throws AlraNoException;

    Collection getRoleUserIds(BigDecimal roleId) throws AlraNoException;

    Collection getRoleUsers(BigDecimal roleId) throws AlraNoException;

    Collection getUserGroups() throws AlraNoException;

    Collection getUserMemberships(BigDecimal userId) throws AlraNoException;

    Collection getUsers() throws AlraNoException;

    Collection getUsersByFilter(String filter) throws AlraNoException;
}
