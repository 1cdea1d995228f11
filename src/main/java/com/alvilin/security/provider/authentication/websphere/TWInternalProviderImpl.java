/*
 * Adapts the shared TWInternalSecurityProvider to the WebSphere UserRegistry contract, so the
 * server's security runtime can check passwords, map client certificates and look up users and
 * groups through it. Every method fetches the provider with getInstance() on each call and keeps
 * no state of its own beyond the logger, so the methods can be called in any order after
 * construction. Names and unique IDs flow both ways: security names go to name-keyed lookups, and
 * unique IDs are the decimal text of BigDecimal internal IDs, parsed back with new BigDecimal
 * before ID-keyed lookups. When the provider returns a null map or the attribute is absent, the
 * single-value getters return null rather than throwing. Group and membership lists pass through a
 * HashSet, so duplicates are dropped and the provider's order is not kept.
 */
package com.alvilin.security.provider.authentication.websphere;

import com.ibm.websphere.security.CertificateMapFailedException;
import com.ibm.websphere.security.CertificateMapNotSupportedException;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.NotImplementedException;
import com.ibm.websphere.security.PasswordCheckFailedException;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.cred.WSCredential;
import com.alvilin.security.TWInternalSecurityProvider;
import com.alvilin.security.AlraNoSecurityException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class TWInternalProviderImpl implements UserRegistry {

	/**
	 * Shared by all instances. Each method wraps its trace output in isDebugEnabled checks, so the
	 * string concatenation is skipped when debug logging is off.
	 */
	private static Category logCat = Logger
		.getLogger(TWInternalProviderImpl.class.getName());

	/**
	 * Holds no instance fields, so nothing is set up here or in initialize.
	 */
	public TWInternalProviderImpl() {
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#initialize(Properties)
	 */
	public void initialize(Properties props)
		throws CustomRegistryException, RemoteException {
		// The supplied properties are not read; initialize only traces entry and exit, so no
		// configuration reaches the provider from here.
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> initialize()");
			logCat.debug("<-- initialize()");
		}
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#checkPassword(String,
	 * String)
	 */
	public String checkPassword(String userSecurityName, String passwd)
		throws PasswordCheckFailedException, CustomRegistryException,
		RemoteException {
		// The password itself never reaches the log; only a fixed mask follows the user name.
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> checkPassword()");
			logCat.debug("checkPassword() userName=" + userSecurityName
					+ " passwd=********");
		}

		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		try {
			// Success is signalled only by authenticate returning normally. Any
			// AlraNoSecurityException becomes a PasswordCheckFailedException that carries the
			// provider's message.
			ds.authenticate(userSecurityName, passwd);
		} catch (AlraNoSecurityException twse) {
			throw new PasswordCheckFailedException("Password check failed for user "
					+ userSecurityName + "(" + twse.getMessage() + ")");
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- checkPassword()");
		}
		// Returns the name exactly as passed in, with whatever case or spacing the caller used.
		return userSecurityName;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#mapCertificate(X509Certificate[])
	 */
	public String mapCertificate(X509Certificate[] cert)
		throws CertificateMapNotSupportedException,
		CertificateMapFailedException, CustomRegistryException, RemoteException {
		// Stays null until the subject is read; any path that leaves it unset throws before the
		// return.
		String name = null;
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> mapCertificate()");
		}
		// According to X.509 specification, the first certificate represents
		// identity
		X509Certificate firstCert = cert[0];
		// Any failure while reading the subject, including a null entry at index zero, becomes
		// CertificateMapNotSupportedException. A readable subject that is not a known user becomes
		// CertificateMapFailedException below.
		try {
			// The full subject distinguished name text, for example "CN=user1,O=Org", is used as
			// the user name, so the registry must hold the user under that exact DN string for
			// isValidUser to pass.
			name = firstCert.getSubjectDN().getName();
			if (logCat.isDebugEnabled()) {
				logCat.debug("mapCertificate() name=" + name);
			}
		} catch (Exception e) {
			throw new CertificateMapNotSupportedException(e.getMessage(), e);
		}

		// Reuses this class's own isValidUser, so the certificate path and the name path share the
		// same userExist check.
		if (!isValidUser(name)) {
			throw new CertificateMapFailedException("user: " + name
					+ " is not valid");
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- mapCertificate()");
		}
		return name;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getRealm()
	 */
	public String getRealm() throws CustomRegistryException, RemoteException {
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getRealm()");
		}
		// Fixed realm name; every call returns the same value regardless of the provider's
		// contents.
		String realm = "TWRealm";
		if (logCat.isDebugEnabled()) {
			logCat.debug("getRealm() realm=" + realm);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getRealm()");
		}
		return realm;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getUsers(String, int)
	 */
	public Result getUsers(String pattern, int limit)
		throws CustomRegistryException, RemoteException {
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getUsers()");
			logCat.debug("getUsers() pattern=" + pattern);
		}
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// Converts the caller's * wildcard to %, so "adm*" reaches the provider as "adm%". A null
		// pattern throws NullPointerException here.
		pattern = pattern.replace("*", "%");

		// Copies the provider's array into a modifiable ArrayList. Unlike the group methods,
		// duplicates and the provider's order are kept.
		List<String> userList = new ArrayList<String>(Arrays.asList(ds
				.getUsersWithFilter(pattern)));
		Result returnValue = new Result();
		returnValue.setList(userList);

		if (logCat.isDebugEnabled()) {
			logCat.debug("getUsers() returnValue=" + returnValue.getList());
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getUsers()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getUserDisplayName(String)
	 */
	public String getUserDisplayName(String userSecurityName)
		throws EntryNotFoundException, CustomRegistryException,
		RemoteException {
		String returnValue = null;
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getUserDisplayName()");
			logCat.debug("getUserDisplayName() userSecurityName="
					+ userSecurityName);
		}
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// Reads through getUserInfoWithDatabase, while getUniqueUserId reads through
		// getUserInfoWithCache; both are keyed on the same security name.
		Map map = ds.getUserInfoWithDatabase(userSecurityName);
		if (map != null) {
			// The cast assumes the "Full Name" value is a String; when the key is missing the
			// method returns null.
			String fullName = (String) map.get("Full Name");
			if (fullName != null) {
				returnValue = fullName;
			}
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("getUserDisplayName() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getUserDisplayName()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getUniqueUserId(String)
	 */
	public String getUniqueUserId(String userSecurityName)
		throws EntryNotFoundException, CustomRegistryException,
		RemoteException {
		String returnValue = null;
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getUniqueUserId()");
			logCat.debug("getUniqueUserId() userSecurityName="
					+ userSecurityName);
		}
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		Map map = ds.getUserInfoWithCache(userSecurityName);
		if (map != null) {
			// The cast requires the "Internal ID" value to be a BigDecimal. Its toString text, for
			// example "42", is what getUserSecurityName and getUniqueGroupIds parse back, and new
			// BigDecimal accepts any text toString produces, so the value round-trips.
			BigDecimal internalId = (BigDecimal) map.get("Internal ID");
			if (internalId != null) {
				returnValue = internalId.toString();
			}
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("getUniqueUserId() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getUniqueUserId()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getUserSecurityName(String)
	 */
	public String getUserSecurityName(String uniqueUserId)
		throws EntryNotFoundException, CustomRegistryException,
		RemoteException {
		String returnValue = null;
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getUserSecurityName()");
			logCat.debug("getUserSecurityName() uniqueUserId=" + uniqueUserId);
		}
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// new BigDecimal throws NumberFormatException for text that is not a decimal number, such
		// as a security name passed by mistake, and NullPointerException for a null ID.
		Map map = ds.getUserInfoById(new BigDecimal(uniqueUserId));
		if (map != null) {
			String userName = (String) map.get("User Name");
			if (userName != null) {
				returnValue = userName;
			}
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("getUserSecurityName() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getUserSecurityName()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#isValidUser(String)
	 */
	public boolean isValidUser(String userSecurityName)
		throws CustomRegistryException, RemoteException {
		boolean returnValue = false;
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> isValidUser()");
			logCat.debug("isValidUser() userSecurityName=" + userSecurityName);
		}
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// The answer rests entirely on userExist; mapCertificate also calls this, with a
		// certificate DN as the name.
		if (ds.userExist(userSecurityName)) {
			returnValue = true;
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("isValidUser() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- isValidUser()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getGroups(String, int)
	 */
	public Result getGroups(String pattern, int limit)
		throws CustomRegistryException, RemoteException {
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getGroups()");
			logCat.debug("getGroups() pattern=" + pattern);
		}
		boolean checkPattern = true;
		// A * in the pattern matches any run of characters, so "adm*" returns the groups whose
		// names start with "adm". Without a *, the pattern is treated as an exact group name and
		// the result holds zero or one entry.
		if (pattern.indexOf("*") > -1) {
			checkPattern = false;
		}
		Set set = new HashSet();
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		if (checkPattern) {
			// Exact-name case: the name is returned as the caller spelled it, once groupExist
			// confirms it.
			if (ds.groupExist(pattern)) {
				set.add(pattern);
			}
		} else {
			// The -1 limit keeps empty leading and trailing pieces, so "*adm" splits into "" and
			// "adm", and "adm*" into "adm" and "". Each gap between pieces becomes one .* below.
			String[] parts = pattern.split("\\*", -1);
			StringBuilder regex = new StringBuilder();
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					regex.append(".*");
				}
				// Pattern.quote makes regex characters in the pieces literal. With "a.b*" the
				// regex matches "a.b1" but not "axb1".
				regex.append(Pattern.quote(parts[i]));
			}
			// DOTALL lets .* also cross line terminators inside group names, and matches() below
			// requires the whole name to fit, not just a prefix.
			Pattern groupPattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
			// Filtering happens here in memory over every group the provider returns, whereas
			// getUsers hands its pattern to the provider.
			String[] groups = ds.getAllGroups();
			for (int j = 0; j < groups.length; j++) {
				if (groupPattern.matcher(groups[j]).matches()) {
					set.add(groups[j]);
				}
			}

		}
		Result returnValue = new Result();
		returnValue.setList(new ArrayList(set));

		if (logCat.isDebugEnabled()) {
			logCat.debug("getGroups() returnValue=" + returnValue.getList());
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getGroups()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getGroupDisplayName(String)
	 */
	public String getGroupDisplayName(String groupSecurityName)
		throws EntryNotFoundException, CustomRegistryException,
		RemoteException {
		String returnValue = null;
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getGroupDisplayName()");
			logCat.debug("getGroupDisplayName() groupSecurityName="
					+ groupSecurityName);
		}
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		Map map = ds.getGroupInfo(groupSecurityName);
		if (map != null) {
			// The group's "Description" value serves as its display name; null when the key is
			// missing.
			String description = (String) map.get("Description");
			if (description != null) {
				returnValue = description;
			}
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("getGroupDisplayName() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getGroupDisplayName()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getUniqueGroupId(String)
	 */
	public String getUniqueGroupId(String groupSecurityName)
		throws EntryNotFoundException, CustomRegistryException,
		RemoteException {
		String returnValue = null;
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getUniqueGroupId()");
			logCat.debug("getUniqueGroupId() groupSecurityName="
					+ groupSecurityName);
		}
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// Uses the same getGroupInfo lookup as getGroupDisplayName and returns "Internal ID" as
		// decimal text, the form getGroupSecurityName parses back.
		Map map = ds.getGroupInfo(groupSecurityName);
		if (map != null) {
			BigDecimal internalId = (BigDecimal) map.get("Internal ID");
			if (internalId != null) {
				returnValue = internalId.toString();
			}
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("getUniqueGroupId() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getUniqueGroupId()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getUniqueGroupIds(String)
	 */
	public java.util.List getUniqueGroupIds(String uniqueUserId)
		throws EntryNotFoundException, CustomRegistryException,
		RemoteException {

		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getUniqueGroupIds()");
			logCat.debug("getUniqueGroupIds() uniqueUserId=" + uniqueUserId);
		}
		Set set = new HashSet();
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// The argument is a unique user ID in the form getUniqueUserId produces, parsed back to
		// BigDecimal; non-numeric text throws NumberFormatException.
		BigDecimal[] groupIds = ds.getAllUsersGroupIds(new BigDecimal(
				uniqueUserId));
		for (int j = 0; j < groupIds.length; j++) {
			// IDs are compared as strings in the set, so BigDecimals equal in value but differing
			// in scale, such as 5 and 5.0, stay as two entries.
			set.add(groupIds[j].toString());
		}
		ArrayList returnValue = new ArrayList(set);

		if (logCat.isDebugEnabled()) {
			logCat.debug("getUniqueGroupIds() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getUniqueGroupIds()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getGroupSecurityName(String)
	 */
	public String getGroupSecurityName(String uniqueGroupId)
		throws EntryNotFoundException, CustomRegistryException,
		RemoteException {
		String returnValue = null;
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getGroupSecurityName()");
			logCat.debug("getGroupSecurityName() uniqueGroupId=" + uniqueGroupId);
		}
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// Inverse of getUniqueGroupId: parses the decimal text back and reads "Group Name" from
		// the ID-keyed lookup.
		Map map = ds.getGroupInfoById(new BigDecimal(uniqueGroupId));
		if (map != null) {
			String groupName = (String) map.get("Group Name");
			if (groupName != null) {
				returnValue = groupName;
			}
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("getGroupSecurityName() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getGroupSecurityName()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#isValidGroup(String)
	 */
	public boolean isValidGroup(String groupSecurityName)
		throws CustomRegistryException, RemoteException {
		boolean returnValue = false;
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> isValidGroup()");
			logCat.debug("isValidGroup() groupSecurityName=" + groupSecurityName);
		}
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// The same groupExist check that getGroups uses for a pattern without a *.
		if (ds.groupExist(groupSecurityName)) {
			returnValue = true;
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("isValidGroup() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- isValidGroup()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getGroupsForUser(String)
	 */
	public java.util.List getGroupsForUser(String userSecurityName)
		throws EntryNotFoundException, CustomRegistryException,
		RemoteException {

		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getGroupsForUser()");
			logCat.debug("getGroupsForUser() userSecurityName=" + userSecurityName);
		}
		Set set = new HashSet();
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// Takes a security name, whereas getUniqueGroupIds takes a unique ID; the set drops any
		// repeated group names the provider returns.
		String[] groups = ds.getAllUsersGroups(userSecurityName);
		for (int j = 0; j < groups.length; j++) {
			set.add(groups[j]);
		}
		ArrayList returnValue = new ArrayList(set);
		if (logCat.isDebugEnabled()) {
			logCat.debug("getGroupsForUser() returnValue=" + returnValue);
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getGroupsForUser()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#getUsersForGroup(String,
	 * int)
	 */
	public Result getUsersForGroup(String groupSecurityName, int limit)
		throws NotImplementedException, EntryNotFoundException,
		CustomRegistryException, RemoteException {
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> getUsersForGroup()");
			logCat.debug("getUsersForGroup() groupSecurityName=" + groupSecurityName);
		}
		Set set = new HashSet();
		TWInternalSecurityProvider ds = TWInternalSecurityProvider
				.getInstance();
		// Member names are deduplicated through the set, and the returned list follows HashSet
		// iteration order rather than the provider's.
		String[] users = ds.getAllGroupMembers(groupSecurityName);
		for (int j = 0; j < users.length; j++) {
			set.add(users[j]);
		}
		Result returnValue = new Result();
		returnValue.setList(new ArrayList(set));
		if (logCat.isDebugEnabled()) {
			logCat.debug("getUsersForGroup() returnValue=" + returnValue.getList());
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- getUsersForGroup()");
		}
		return returnValue;
	}

	/**
	 * @see com.ibm.websphere.security.UserRegistry#createCredential(String)
	 */
	public WSCredential createCredential(String userSecurityName)
		throws NotImplementedException, EntryNotFoundException,
		CustomRegistryException, RemoteException {
		if (logCat.isDebugEnabled()) {
			logCat.debug("--> createCredential()");
		}
		if (logCat.isDebugEnabled()) {
			logCat.debug("<-- createCredential()");
		}
		return null;
	}
}
