/*
 * Carries one runtime server's record between client and server: who created and last changed it
 * and when, where it is reached, its environment type and its state. The full constructor takes
 * the type as a number and turns it into a Type. cloneServer builds a separate copy through that
 * constructor, then sets the fields the constructor cannot carry as they are. Type maps numbers to
 * environments by their place in the enum.
 */
package com.alvilin.gwtcommon.client.clientObjects;

/**
 * A runtime server known to the repository: where it is, its environment type, whether it is offline or unavailable (status 0 connected, 1 not yet connected, 2 unavailable) and how many deployments it holds.
 */
public class ClientServer extends AbstractClientObject
{
    private String id;
    private long userId;
    private String userName;
    private long createdOn;
    private long lastModifiedByUserId;
    private String lastModifiedByUserName;
    private long lastModified;
    private String name;
    private String address;
    private String description;
    /**
     * May be null after the no-argument constructor; cloneServer keeps a null type null.
     */
    private Type type;
    private String providerUrl;
    private String port;
    private String designatedUser;
    private String designatedPassword;
    private boolean offline;
    private int deploymentsCount;
    private String processCenterInstallGroup;
    /**
     * Not among the full constructor's parameters, so it stays 0 there; only setStatus or
     * cloneServer sets it.
     */
    private int status;

    /**
     * Leaves every field at its default: null strings and type, zero numbers, false offline,
     * status 0.
     */
    public ClientServer()
    {
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public long getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(long createdOn)
    {
        this.createdOn = createdOn;
    }

    public long getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(long lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }

    public String getLastModifiedByUserName()
    {
        return lastModifiedByUserName;
    }

    public void setLastModifiedByUserName(String lastModifiedByUserName)
    {
        this.lastModifiedByUserName = lastModifiedByUserName;
    }

    public long getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(long lastModified)
    {
        this.lastModified = lastModified;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public String getProviderUrl()
    {
        return providerUrl;
    }

    public void setProviderUrl(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }

    public String getPort()
    {
        return port;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    public String getDesignatedUser()
    {
        return designatedUser;
    }

    public void setDesignatedUser(String designatedUser)
    {
        this.designatedUser = designatedUser;
    }

    public String getDesignatedPassword()
    {
        return designatedPassword;
    }

    public void setDesignatedPassword(String designatedPassword)
    {
        this.designatedPassword = designatedPassword;
    }

    public boolean isOffline()
    {
        return offline;
    }

    public void setOffline(boolean offline)
    {
        this.offline = offline;
    }

    public int getDeploymentsCount()
    {
        return deploymentsCount;
    }

    public void setDeploymentsCount(int deploymentsCount)
    {
        this.deploymentsCount = deploymentsCount;
    }

    public String getProcessCenterInstallGroup()
    {
        return processCenterInstallGroup;
    }

    public void setProcessCenterInstallGroup(String processCenterInstallGroup)
    {
        this.processCenterInstallGroup = processCenterInstallGroup;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Takes type as a long index into Type, from DEVELOPMENT at 0 to PRODUCTION at 3; status is
     * not set here.
     */
    public ClientServer(String id, long userId, String userName, long createdOn, long lastModifiedByUserId,
        String lastModifiedByUserName, long lastModified, String name, String address, String description, long type,
        String providerUrl, String port, String designatedUser, String designatedPassword, boolean offline,
        int deploymentsCount, String processCenterInstallGroup)
    {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.createdOn = createdOn;
        this.lastModifiedByUserId = lastModifiedByUserId;
        this.lastModifiedByUserName = lastModifiedByUserName;
        this.lastModified = lastModified;
        this.name = name;
        this.address = address;
        this.description = description;
        // The cast keeps only the low 32 bits of the long. A number outside 0 to 3 makes
        // getByNumber throw ArrayIndexOutOfBoundsException, so the whole construction fails.
        // Example: 2 gives STAGING.
        this.type = Type.getByNumber((int) type);
        this.providerUrl = providerUrl;
        this.port = port;
        this.designatedUser = designatedUser;
        this.designatedPassword = designatedPassword;
        this.offline = offline;
        this.deploymentsCount = deploymentsCount;
        this.processCenterInstallGroup = processCenterInstallGroup;
    }

    /** A copy to edit, so that a cancelled edit leaves this one as it was. */
    public ClientServer cloneServer()
    {
        // A null type is passed as 0 only so that ordinal is not called on null; the constructor
        // turns that 0 into DEVELOPMENT, which the next step undoes.
        ClientServer copy = new ClientServer(id, userId, userName, createdOn, lastModifiedByUserId, lastModifiedByUserName,
            lastModified, name, address, description, type == null ? 0 : type.ordinal(), providerUrl, port, designatedUser,
            designatedPassword, offline, deploymentsCount, processCenterInstallGroup);
        // Sets the copy's type to this one's, so a null type stays null rather than the
        // DEVELOPMENT that 0 produced.
        copy.type = type;
        // Copied apart because the constructor has no status parameter.
        copy.status = status;
        // The copy holds the same String references, which are immutable, so setters on the copy
        // leave this object unchanged.
        return copy;
    }

    /** The environment types, in the order of their numbers. */
    public enum Type
    {
        /**
         * getByNumber indexes values(), so each constant's place is its number: reordering or
         * inserting constants changes which environment a stored number means.
         */
        DEVELOPMENT, TEST, STAGING, PRODUCTION;

        public static Type getByNumber(int number)
        {
            // values() builds a fresh array on each call; a negative number or one above 3 throws
            // ArrayIndexOutOfBoundsException.
            return values()[number];
        }
    }

}
