/*
 * Reads and writes internal security provider users through a ProviderUserDAOAutoGen built on each
 * call over the registry's JDBC template. Lookups go by primary key or by the user-name column.
 * Saving picks new or existing from whether the id is null. Listing asks
 * TWInternalSecurityProvider for matching names and loads each one by name.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.SecurityProviderDelegate;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.security.TWInternalSecurityProvider;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.ejb.persistence.dao.autogen.ProviderUserDAOAutoGen;
import com.alvilin.utility.spring.TransactionType;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * Core implementation behind the SecurityProviderBean EJB: the users of the internal security
 * provider, kept in LSW_USR through ProviderUserDAOAutoGen. A user saved without an id is added
 * with a new one.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.security.SecurityProviderBean")
public class SecurityProviderCore implements SecurityProviderDelegate
{
  private ProviderUserDAOAutoGen getDao()
  {
    // A new DAO is built for every call over the shared template; no DAO state carries between
    // calls.
    return new ProviderUserDAOAutoGen((SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE));
  }

  @TransactionType(propagation=Propagation.SUPPORTS)
  public ProviderUser getProviderUser(ID<POType.ProviderUser> id) throws AlraNoException
  {
    return getDao().findByPrimaryKey(id);
  }

  @TransactionType(propagation=Propagation.SUPPORTS)
  public ProviderUser getProviderUserByName(String userName) throws AlraNoException
  {
    List<ProviderUser> users = getDao().find(Collections.singletonMap(ProviderUserDAOAutoGen.COLUMN_USER_NAME, userName));
    // Returns null when no row has the name and the first row when several do.
    return users.isEmpty() ? null : users.get(0);
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public ProviderUser saveProviderUser(ProviderUser user) throws AlraNoException
  {
    // A null id marks a new user: it gets a generated id and record state 1, while an existing
    // user gets state 3.
    if (user.getId() == null)
    {
      user.setId(PKGeneratorSingleton.getInstance().getNewId(POType.ProviderUser));
      user.setRecordState(1);
    }
    else
    {
      user.setRecordState(3);
    }
    // Only the middle argument carries the user; the other two are passed as null.
    getDao().save(null, Collections.singletonList(user), null);
    // The state is reset to 0 on the same object that was passed in, which is also the object
    // returned.
    user.setRecordState(0);
    return user;
  }

  /** The users whose name or full name is like the filter (% as wildcard), as the provider lists them. */
  @TransactionType(propagation=Propagation.SUPPORTS)
  public List<ProviderUser> listProviderUsersWithFilter(String filter) throws AlraNoException
  {
    List<ProviderUser> users = CollectionsFactory.newArrayList();
    for (String userName : TWInternalSecurityProvider.getInstance().getUsersWithFilterWithDatabase(filter))
    {
      ProviderUser user = getProviderUserByName(userName);
      // Names that have no provider-user row are skipped, so the result can be shorter than the
      // provider's name list.
      if (user != null)
        users.add(user);
    }
    return users;
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void deleteProviderUser(ID<POType.ProviderUser> id) throws AlraNoException
  {
    // Deletes through the DAO's list form, with a list of one id.
    getDao().removePOs(Collections.singletonList(id));
  }
}
