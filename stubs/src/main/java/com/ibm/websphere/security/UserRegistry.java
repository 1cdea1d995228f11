// Stand-in for the application server's security API class of this name (not served by any registry):
// the user registry plug-in contract that the server calls to authenticate users and look up
// users and groups. Only the methods the project implements and calls are declared.
package com.ibm.websphere.security;

import com.ibm.websphere.security.cred.WSCredential;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Properties;

/**
 * The server's interface extends java.rmi.Remote, but this one extends nothing, so a class that
 * implements it is not a Remote unless it declares so itself.
 */
public interface UserRegistry {
    void initialize(Properties props) throws CustomRegistryException, RemoteException;

    String checkPassword(String userSecurityName, String password)
            throws PasswordCheckFailedException, CustomRegistryException, RemoteException;

    String mapCertificate(X509Certificate[] certs) throws CertificateMapNotSupportedException,
            CertificateMapFailedException, CustomRegistryException, RemoteException;

    String getRealm() throws CustomRegistryException, RemoteException;

    Result getUsers(String pattern, int limit) throws CustomRegistryException, RemoteException;

    String getUserDisplayName(String userSecurityName)
            throws EntryNotFoundException, CustomRegistryException, RemoteException;

    String getUniqueUserId(String userSecurityName)
            throws EntryNotFoundException, CustomRegistryException, RemoteException;

    String getUserSecurityName(String uniqueUserId)
            throws EntryNotFoundException, CustomRegistryException, RemoteException;

    boolean isValidUser(String userSecurityName) throws CustomRegistryException, RemoteException;

    Result getGroups(String pattern, int limit) throws CustomRegistryException, RemoteException;

    String getGroupDisplayName(String groupSecurityName)
            throws EntryNotFoundException, CustomRegistryException, RemoteException;

    String getUniqueGroupId(String groupSecurityName)
            throws EntryNotFoundException, CustomRegistryException, RemoteException;

    List getUniqueGroupIds(String uniqueUserId)
            throws EntryNotFoundException, CustomRegistryException, RemoteException;

    String getGroupSecurityName(String uniqueGroupId)
            throws EntryNotFoundException, CustomRegistryException, RemoteException;

    boolean isValidGroup(String groupSecurityName) throws CustomRegistryException, RemoteException;

    List getGroupsForUser(String userSecurityName)
            throws EntryNotFoundException, CustomRegistryException, RemoteException;

    Result getUsersForGroup(String groupSecurityName, int limit)
            throws NotImplementedException, EntryNotFoundException, CustomRegistryException, RemoteException;

    WSCredential createCredential(String userSecurityName)
            throws NotImplementedException, EntryNotFoundException, CustomRegistryException, RemoteException;
}
