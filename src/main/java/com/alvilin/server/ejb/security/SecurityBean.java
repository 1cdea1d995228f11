/*
 * Exposes user, group, preference, attribute, locale and assume-user operations as a session bean
 * by forwarding each call to a security core obtained from the registry. Every business method
 * follows one pattern: it opens an instrumentation timing under a fixed label, wraps its single
 * core call in an anonymous EjbCallExecutor, hands that to handleEjbCall along with the shared
 * logger and the session context, and closes the timing in a finally block. The bean's only
 * instance state is the session context set by the container, and the core is looked up again on
 * every call rather than stored.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.common.ListResult;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.data.AssumeUserInfo;
import com.alvilin.data.UserGroupAutoCompleteData;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.ejb.EjbServerUtils.EjbCallExecutor;
import com.alvilin.server.ejb.persistence.Filter;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Category;

public class SecurityBean implements javax.ejb.SessionBean {
  /**
   * Static, so all bean instances share one category. It is passed to EjbServerUtils on every call
   * through handleEjbCall; what gets recorded there is decided by EjbServerUtils, not by this
   * class.
   */
  protected final static Category logger = Category.getInstance(SecurityBean.class.getName());
  /**
   * Stays null until the container calls setSessionContext. handleEjbCall reads this field at call
   * time, so business methods rely on the container having set it before any of them runs.
   */
  protected javax.ejb.SessionContext sessionContext = null;

  public void setSessionContext(javax.ejb.SessionContext mySessionCtx) throws javax.ejb.EJBException, java.rmi.RemoteException {
    this.sessionContext = mySessionCtx;
  }

  /**
   * Nothing to initialize, because no core reference or other resource is held in a field; getCore
   * fetches the core when each business method runs.
   */
  public void ejbCreate() throws javax.ejb.CreateException {
  }

  /**
   * Nothing to release, since the bean opens nothing that outlives a single business call.
   */
  public void ejbRemove() throws javax.ejb.EJBException {
  }

  /**
   * The only instance field is the session context, so there is nothing to restore after
   * activation.
   */
  public void ejbActivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
  }

  /**
   * No core reference survives between calls, so there is nothing to drop before passivation.
   */
  public void ejbPassivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
  }

  /**
   * Single funnel for every business method: the executor's execute() is declared to throw
   * Exception, so any checked exception from the core reaches EjbServerUtils. Only AlraNoException
   * or unchecked exceptions can leave this method. It is protected so a subclass can route its own
   * calls the same way.
   */
  protected <T> T handleEjbCall(EjbCallExecutor<T> executor) throws AlraNoException {
    return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
  }

  public ID<POType.User> getCurrentUserId(final UserPreference userPreference) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, AlraNoException {
    // begin returns an int handle that must be given back to end. The label pairs the
    // "SecurityCore." prefix with the method name, so timings are grouped per operation.
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getCurrentUserId");
    try {
      // userPreference is final because the anonymous executor captures it. The core's result is
      // returned through handleEjbCall without being changed.
      return handleEjbCall(new EjbCallExecutor<ID<POType.User>>() {
        public ID<POType.User> execute() throws Exception {
          return getCore().getCurrentUserId(userPreference);
        }
      });
    } finally {
      // Runs in finally, so the timing closes whether the core returns normally or handleEjbCall
      // throws. Without it, a failing call would leave the timing begun with no matching end.
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Same shape as getCurrentUserId. Only the label and the core method differ, and the name comes
   * straight from the core.
   */
  public String getCurrentUserName(final UserPreference userPreference) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getCurrentUserName");
    try {
      return handleEjbCall(new EjbCallExecutor<String>() {
        public String execute() throws Exception {
          return getCore().getCurrentUserName(userPreference);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Unlike getCurrentUserId, no UserPreference is passed, so whatever decides the "real" user is
   * worked out entirely inside the core.
   */
  public ID<POType.User> getRealUserId() throws java.rmi.RemoteException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getRealUserId");
    try {
      return handleEjbCall(new EjbCallExecutor<ID<POType.User>>() {
        public ID<POType.User> execute() throws Exception {
          return getCore().getRealUserId();
        }
      });
      
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Also takes no caller-supplied context; the name is whatever the core resolves.
   */
  public String getRealUserName() throws java.rmi.RemoteException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getRealUserName");
    try {
      return handleEjbCall(new EjbCallExecutor<String>() {
        public String execute() throws Exception {
          return getCore().getRealUserName();
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * The list of strings the core builds for a new login is passed back unchanged. This bean does
   * no filtering or copying.
   */
  public List<String> initializeNewLogin(final UserPreference userPreference) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.initializeNewLogin");
    try {
      return handleEjbCall(new EjbCallExecutor<List<String>>() {
        public List<String> execute() throws Exception {
          return getCore().initializeNewLogin(userPreference);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Keyed by a plain user name rather than an ID. The string is forwarded without trimming or null
   * checks.
   */
  public List<String> updateGroupMembership(final String userName) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.updateGroupMembership");
    try {
      return handleEjbCall(new EjbCallExecutor<List<String>>() {
        public List<String> execute() throws Exception {
          return getCore().updateGroupMembership(userName);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Returns every user the core lists, with no paging or limit applied at this layer.
   */
  public List<UserInfo> listAllUsers() throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listAllUsers");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserInfo>>() {
        public List<UserInfo> execute() throws Exception {
          return getCore().listAllUsers();
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * EjbCallExecutor must return a value, so the Void executor returns null and handleEjbCall's
   * result is ignored. Exceptions still propagate, and the timing still ends.
   */
  public void syncUsers(final List<String> users) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.syncUsers");
    try {
      handleEjbCall(new EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          getCore().syncUsers(users);
          return null;
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Both strings go to the core as given. This layer does not check mode against any set of
   * allowed values.
   */
  public List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(final String filter, final String mode) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.retrieveUsersRolesWithFilter");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserGroupAutoCompleteData>>() {
        public List<UserGroupAutoCompleteData> execute() throws Exception {
          return getCore().retrieveUsersRolesWithFilter(filter, mode);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Filtering happens in the core. An empty or null filter is forwarded as is, and its meaning is
   * left to the core.
   */
  public List<UserInfo> listUsersWithFilter(final String filter) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listUsersWithFilter");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserInfo>>() {
        public List<UserInfo> execute() throws Exception {
          return getCore().listUsersWithFilter(filter);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Shares its label with the two-argument overload below, so instrumentation counts both
   * overloads under one name.
   */
  public List<String> listUserNamesWithFilter(final String filter) throws RemoteException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listUserNamesWithFilter");
    try {
      return handleEjbCall(new EjbCallExecutor<List<String>>() {
        public List<String> execute() throws Exception {
          return getCore().listUserNamesWithFilter(filter);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * limit is forwarded unchecked. Zero, negative or very large values are handled however the core
   * chooses.
   */
  public List<String> listUserNamesWithFilter(final String filter, final int limit) throws RemoteException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listUserNamesWithFilter");
    try {
      return handleEjbCall(new EjbCallExecutor<List<String>>() {
        public List<String> execute() throws Exception {
          return getCore().listUserNamesWithFilter(filter, limit);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Lookup by group name. This bean does not turn a missing group into an exception; the core's
   * result, null or not, is returned directly.
   */
  public UserGroup getGroupByName(final String groupName) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getGroupByName");
    try {
      return handleEjbCall(new EjbCallExecutor<UserGroup>() {
        public UserGroup execute() throws Exception {
          return getCore().getGroupByName(groupName);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Lookup by typed group ID; the generic POType.UserGroup keeps user IDs from being passed here
   * at compile time.
   */
  public UserGroup getGroup(final ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getGroup");
    try {
      return handleEjbCall(new EjbCallExecutor<UserGroup>() {
        public UserGroup execute() throws Exception {
          return getCore().getGroup(groupId);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * The ID list is passed by reference to the core. Order and duplicates in the result are
   * whatever the core produces.
   */
  public List<UserInfo> getUsersByIds(final List<ID<POType.User>> userIds) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getUsersByIds");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserInfo>>() {
        public List<UserInfo> execute() throws Exception {
          return getCore().getUsersByIds(userIds);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Raw List parameter, so the compiler checks no element types at this boundary. The core
   * receives the same list object and decides how to treat each element.
   */
  public List<UserInfo> getOrCreateUsersByIdsOrNames(final List userIds) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getOrCreateUsersByIdsOrNames");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserInfo>>() {
        public List<UserInfo> execute() throws Exception {
          return getCore().getOrCreateUsersByIdsOrNames(userIds);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Single-user lookup by name, returned unchanged from the core.
   */
  public UserInfo getUserByName(final String userName) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getUserByName");
    try {
      return handleEjbCall(new EjbCallExecutor<UserInfo>() {
        public UserInfo execute() throws Exception {
          return getCore().getUserByName(userName);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * The caller's UserPreference is the only context passed. The core decides from it whose
   * memberships to return.
   */
  public List<UserGroup> listCurrentUserGroupMemberships(final UserPreference userPreference) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listCurrentUserGroupMemberships");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserGroup>>() {
        public List<UserGroup> execute() throws Exception {
          return getCore().listCurrentUserGroupMemberships(userPreference);          }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Same pattern as listCurrentUserGroupMemberships but a separate core method and label, so the
   * two are timed apart.
   */
  public List<UserGroup> listCurrentUserSecurityGroupMemberships(final UserPreference userPreference) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listCurrentUserSecurityGroupMemberships");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserGroup>>() {
        public List<UserGroup> execute() throws Exception {
          return getCore().listCurrentUserSecurityGroupMemberships(userPreference);          }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Passes both the target user ID and the caller's preferences, so the core can use the
   * preferences when building the UserInfo.
   */
  public UserInfo getUserInformation(final ID<POType.User> userId, final UserPreference userPreference) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getUserInformation");
    try {
      return handleEjbCall(new EjbCallExecutor<UserInfo>() {
        public UserInfo execute() throws Exception {
          return getCore().getUserInformation(userId, userPreference);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Unbounded variant that returns a plain List.
   */
  public List<UserGroup> listGroupsWithFilter(final String filter) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listGroupsWithFilter");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserGroup>>() {
        public List<UserGroup> execute() throws Exception {
          return getCore().listGroupsWithFilter(filter);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Returns ListResult instead of List. It uses the same instrumentation label as the one-argument
   * overload, and maxGroups is forwarded without a range check.
   */
  public ListResult<UserGroup> listGroupsWithFilter(final String filter, final int maxGroups) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listGroupsWithFilter");
    try {
      return handleEjbCall(new EjbCallExecutor<ListResult<UserGroup>>() {
        public ListResult<UserGroup> execute() throws Exception {
          return getCore().listGroupsWithFilter(filter, maxGroups);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Returns all groups, with no limit applied here.
   */
  public List<UserGroup> listAllGroups() throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listAllGroups");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserGroup>>() {
        public List<UserGroup> execute() throws Exception {
          return getCore().listAllGroups();
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Takes a persistence Filter object rather than a string; it goes to the core untouched.
   */
  public List<UserGroup> listGroups(final Filter filter) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listGroups");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserGroup>>() {
        public List<UserGroup> execute() throws Exception {
          return getCore().listGroups(filter);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Write operation; the Void executor returns null only to satisfy the generic return type.
   */
  public void setProcessUserPreferences(final ID<POType.User> userId, final ProcessUserPreferences preferences) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.setProcessUserPreferences");
    try {
      handleEjbCall(new EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          getCore().setProcessUserPreferences(userId, preferences);
          return null;                      
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Read counterpart of setProcessUserPreferences, returning the core's object as is.
   */
  public ProcessUserPreferences getProcessUserPreferences(final ID<POType.User> userId) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getProcessUserPreferences");
    try {
      return handleEjbCall(new EjbCallExecutor<ProcessUserPreferences>() {
        public ProcessUserPreferences execute() throws Exception {
          return getCore().getProcessUserPreferences(userId);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Locale preferences are stored by the core for the given user ID. This bean keeps no copy.
   */
  public void setUserLocalePreferences(final ID<POType.User> userId, final UserLocalePreferences localePreferences) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.setUserLocalePreferences");
    try {
      handleEjbCall(new EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          getCore().setUserLocalePreferences(userId, localePreferences);
          return null;
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Returns the core's locale preferences for the user, or whatever the core yields when none are
   * set.
   */
  public UserLocalePreferences getUserLocalePreferences(final ID<POType.User> userId) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getUserLocalePreferences");
    try {
      return handleEjbCall(new EjbCallExecutor<UserLocalePreferences>() {
        public UserLocalePreferences execute() throws Exception {
          return getCore().getUserLocalePreferences(userId);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Its throws clause omits the duplicated AlraNoException that most siblings declare. The
   * behavior is the same.
   */
  public Map<String, String> getUserAttributes(final ID<POType.User> userId) throws RemoteException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getUserAttributes");
    try {
      return handleEjbCall(new EjbCallExecutor<Map<String, String>>() {
        public Map<String, String> execute() throws Exception {
          return getCore().getUserAttributes(userId);          }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * newAttrs is handed to the core as the same map object. Whether it merges with or replaces
   * existing attributes is up to the core.
   */
  public void setUserAttributes(final ID<POType.User> userId, final Map<String, String> newAttrs) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.setUserAttributes");
    try {
      handleEjbCall(new EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          getCore().setUserAttributes(userId, newAttrs);
          return null;
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Removal is keyed only by user ID, with no attribute names passed, so the scope of removal is
   * set by the core.
   */
  public void removeUserAttributes(final ID<POType.User> userId) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.removeUserAttributes");
    try {
      handleEjbCall(new EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          getCore().removeUserAttributes(userId);
          return null;
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * The caller is identified only through userPreference; the list is built by the core.
   */
  public List<AssumeUserInfo> listAssumeUsers(final UserPreference userPreference) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listAssumeUsers");
    try {
      return handleEjbCall(new EjbCallExecutor<List<AssumeUserInfo>>() {
        public List<AssumeUserInfo> execute() throws Exception {
          return getCore().listAssumeUsers(userPreference);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Mirrors listAssumeUsers with a different core method and label, so the two are timed
   * separately.
   */
  public List<AssumeUserInfo> listGrantAccessUsers(final UserPreference userPreference) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listGrantAccessUsers");
    try {
      return handleEjbCall(new EjbCallExecutor<List<AssumeUserInfo>>() {
        public List<AssumeUserInfo> execute() throws Exception {
          return getCore().listGrantAccessUsers(userPreference);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * fromDate and toDate are forwarded without comparing them or checking for null. Any ordering
   * rule or null handling happens in the core.
   */
  public void addAssumeUser(final String assumeId, final Date fromDate, final Date toDate, final UserPreference userPreference) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.addAssumeUser");
    try {
      handleEjbCall(new EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          getCore().addAssumeUser(assumeId, fromDate, toDate, userPreference);
          return null;
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Takes a string identifier for the entry to delete. Only one AlraNoException is declared here,
   * unlike its neighbours.
   */
  public void deleteAssumeUser(final String deleteId, final UserPreference userPreference) throws RemoteException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.deleteAssumeUser");
    try {
      handleEjbCall(new EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          getCore().deleteAssumeUser(deleteId, userPreference);
          return null;
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Any state change from assuming a user happens in the core using userPreference. This bean
   * records nothing, so a later call sees only what the core stored.
   */
  public void assumeUser(final String assumeName, final UserPreference userPreference) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.assumeUser");
    try {
      handleEjbCall(new EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          getCore().assumeUser(assumeName, userPreference);
          return null;
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Reverses assumeUser through the core with the same userPreference. No local state needs
   * clearing because none was kept.
   */
  public void unassumeUser(final UserPreference userPreference) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.unassumeUser");
    try {
      handleEjbCall(new EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          getCore().unassumeUser(userPreference);
          return null;
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Descendant listing of users under a group, returned as the core computes it.
   */
  public List<UserInfo> listUserDescendantsByGroup(final ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listUserDescendantsByGroup");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserInfo>>() {
        public List<UserInfo> execute() throws Exception {
          return getCore().listUserDescendantsByGroup(groupId);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * The Boolean from the core is unboxed with booleanValue(). A null result would throw
   * NullPointerException inside the try, and the finally would still end the timing.
   */
  public boolean isAdminUser(final ID<POType.User> user) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.isAdminUser");
    try {
      return handleEjbCall(new EjbCallExecutor<Boolean>() {
        public Boolean execute() throws Exception {
          return getCore().isAdminUser(user);
        }
      }).booleanValue();
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Children rather than descendants: a separate core call and label.
   */
  public List<UserInfo> listUserChildrenByGroup(final ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listUserChildrenByGroup");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserInfo>>() {
        public List<UserInfo> execute() throws Exception {
          return getCore().listUserChildrenByGroup(groupId);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Group counterpart of listUserChildrenByGroup, returning child groups.
   */
  public List<UserGroup> listGroupChildrenByGroup(final ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listGroupChildrenByGroup");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserGroup>>() {
        public List<UserGroup> execute() throws Exception {
          return getCore().listGroupChildrenByGroup(groupId);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Name-only variant of getOrCreateUsersByIdsOrNames, typed as List<String>, so its element type
   * is checked at compile time.
   */
  public List<UserInfo> getOrCreateUsersByNames(final List<String> userNames) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getOrCreateUsersByNames");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserInfo>>() {
        public List<UserInfo> execute() throws Exception {
          return getCore().getOrCreateUsersByNames(userNames);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Boolean result is unboxed after handleEjbCall returns, so the finally still closes the timing
   * if unboxing fails.
   */
  public boolean isMemberOf(final ID<POType.User> userId, final ID<POType.UserGroup> containerGroup) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.isMemberOf");
    try {
      return handleEjbCall(new EjbCallExecutor<Boolean>() {
        public Boolean execute() throws Exception {
          return getCore().isMemberOf(userId, containerGroup);
        }
      }).booleanValue();
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Takes a group name and the caller's preferences instead of IDs; the core resolves both.
   */
  public boolean isCurrentUserMemberOfGroup(final UserPreference userPreference, final String groupName) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.isCurrentUserMemberOfGroup");
    try {
      return handleEjbCall(new EjbCallExecutor<Boolean>() {
        public Boolean execute() throws Exception {
          return getCore().isCurrentUserMemberOfGroup(userPreference, groupName);
        }
      }).booleanValue();
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Descendant groups under containerGroup, returned unchanged.
   */
  public List<UserGroup> listGroupDescendantsByGroup(final ID<POType.UserGroup> containerGroup) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listGroupDescendantsByGroup");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserGroup>>() {        
        public List<UserGroup> execute() throws Exception {
          return getCore().listGroupDescendantsByGroup(containerGroup);
        }
      });
     } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Ancestor direction, the counterpart of listGroupDescendantsByGroup.
   */
  public List<UserGroup> listGroupAncestorsByGroup(final ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listGroupAncestorsByGroup");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserGroup>>() {
        public List<UserGroup> execute() throws Exception {
          return getCore().listGroupAncestorsByGroup(groupId);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * No arguments: returns every definition the core lists.
   */
  public List<UserAttributeDefinition> listUserAttributeDefinitions() throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.listUserAttributeDefinitions");
    try {
      return handleEjbCall(new EjbCallExecutor<List<UserAttributeDefinition>>() {
        public List<UserAttributeDefinition> execute() throws Exception {
          return getCore().listUserAttributeDefinitions();
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Lookup by typed definition ID; the generic type keeps user or group IDs from being passed.
   */
  public UserAttributeDefinition getUserAttributeDefinition(final ID<POType.UserAttributeDefinition> userAttrDefId) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getUserAttributeDefinition");
    try {
      return handleEjbCall(new EjbCallExecutor<UserAttributeDefinition>() {
        public UserAttributeDefinition execute() throws Exception {
          return getCore().getUserAttributeDefinition(userAttrDefId);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Name-based lookup of one definition. A missing name yields whatever the core returns.
   */
  public UserAttributeDefinition getUserAttributeDefinitionByName(final String name) throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getUserAttributeDefinitionByName");
    try {
      return handleEjbCall(new EjbCallExecutor<UserAttributeDefinition>() {
        public UserAttributeDefinition execute() throws Exception {
          return getCore().getUserAttributeDefinitionByName(name);
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Locales come from the core on each call. Nothing is cached here, so repeated calls each go
   * through instrumentation and handleEjbCall.
   */
  public List<Locale> getInstalledLocales() throws RemoteException, AlraNoException, AlraNoException {
    int id = CommonServerInstrumentations.ejbCall.begin("SecurityCore.getInstalledLocales");
    try {
      return handleEjbCall(new EjbCallExecutor<List<Locale>>() {
        public List<Locale> execute() throws Exception {
          return getCore().getInstalledLocales();
        }
      });
    } finally {
      CommonServerInstrumentations.ejbCall.end(id);
    }
  }

  /**
   * Looks up the security core through the registry on each call.
   */
  private SecurityDelegate getCore() {
    // The core is asked for by its SecurityCore class and typed as SecurityDelegate, so every
    // business method above calls it through the delegate interface. The result is never stored,
    // so each call makes its own registry lookup.
    return Registry.getInstance().getEjbCore(SecurityCore.class, SecurityDelegate.class);
  }

}
