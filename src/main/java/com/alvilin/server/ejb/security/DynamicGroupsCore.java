package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.DynamicGroupsDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.DynamicGroup;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.DynamicGroupHelper;
import com.alvilin.utility.spring.TransactionType;

import org.springframework.transaction.annotation.Propagation;

/**
 * Core implementation behind the DynamicGroupsBean EJB. Only groups of type 4 are dynamic; for any
 * other group there is no dynamic group. The dynamic groups themselves are read and refreshed by
 * com.alvilin.server.core.DynamicGroupHelper.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.security.DynamicGroupsBean")
public class DynamicGroupsCore implements DynamicGroupsDelegate
{
  @TransactionType(propagation=Propagation.SUPPORTS)
  public DynamicGroup retrieveDynamicGroup(UserGroup group) throws AlraNoException
  {
    if (group.getGroupType() == null || group.getGroupType().intValue() != 4)
      return null;
    return DynamicGroupHelper.selectDynamicGroup(group.getGroupName());
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void refreshGroupMembership(DynamicGroup group) throws AlraNoException
  {
    DynamicGroupHelper.refreshMembership(group);
  }
}
