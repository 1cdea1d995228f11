/*
 * Holds one user of the internal security provider: name, full name, disabled flag, last login, a
 * password hash and a field of old passwords. Checking and setting the password both go through
 * PasswordService, and both turn any exception into an AlraNoRuntimeException, so callers see no
 * checked exception.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.security.TWInternalSecurityProvider;
import com.alvilin.utility.crypto.PasswordService;

import java.sql.Timestamp;

/**
 * A user of the internal security provider (a row of LSW_USR), with the hash of its password.
 */
public class ProviderUser extends AbstractPO<POType.ProviderUser> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private String userName;
    /**
     * The stored hash, never the plain password; changePassword overwrites it and authenticate
     * reads it.
     */
    private String passwd;
    private String fullName;
    private boolean isDisabled;
    private Timestamp lastLoginDatetime;
    private String oldPasswords;

    @Override
    public POType.ProviderUser getPOType()
    {
        return POType.ProviderUser;
    }

    public ID<POType.ProviderUser> getUserId()
    {
        return getId();
    }

    public void setUserId(ID<POType.ProviderUser> userId)
    {
        setId(userId);
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPasswd()
    {
        return passwd;
    }

    public void setPasswd(String passwd)
    {
        this.passwd = passwd;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public boolean getIsDisabled()
    {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled)
    {
        this.isDisabled = isDisabled;
    }

    public Timestamp getLastLoginDatetime()
    {
        return lastLoginDatetime;
    }

    public void setLastLoginDatetime(Timestamp lastLoginDatetime)
    {
        this.lastLoginDatetime = lastLoginDatetime;
    }

    public String getOldPasswords()
    {
        return oldPasswords;
    }

    public void setOldPasswords(String oldPasswords)
    {
        this.oldPasswords = oldPasswords;
    }

    /** True when password is this user's password, as the internal security provider checks it. */
    public boolean authenticate(String password)
    {
        try
        {
            // Two schemes are tried in order: the plain hash check, then one salted with the user
            // name. Either match is enough, so a hash made under either scheme still
            // authenticates.
            return PasswordService.passwordCheck(passwd, password) || PasswordService.passwordCheckWithJcryptSalt(passwd, password, userName);
        }
        catch (Exception e)
        {
            // A failure inside the check surfaces as a runtime error, not as a false result.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** Sets the hash of the new password, made as the internal security provider's settings say. */
    public void changePassword(String password)
    {
        try
        {
            // Only passwd changes; oldPasswords is left as it is and nothing is saved here, so the
            // caller must persist the user for the new hash to last.
            passwd = PasswordService.encryptNewPassword(TWInternalSecurityProvider.getInstance().getDigestConfiguration(), password);
        }
        catch (Exception e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
