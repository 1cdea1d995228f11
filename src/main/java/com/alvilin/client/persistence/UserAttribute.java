/*
 * Holds one user's value for one attribute definition: its own id, the user's id, the definition's
 * id, and either the id of an offered value or a text. UserAttributeFactory maps its table columns
 * to these fields and back.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * The value a user has for a user attribute (a row of LSW_USR_ATTR): a text, or the id of one of
 * the values the attribute's definition offers.
 */
public class UserAttribute extends AbstractPO<POType.UserAttribute> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.User> userId;
    private ID<POType.UserAttributeDefinition> userAttrDefId;
    /**
     * A string id, like those of UserAttributeDefValue, so UserAttributeDefinition.findValueById
     * can look it up.
     */
    private String userAttrDefValueId;
    /**
     * The value as text, stored in ATTR_VALUE.
     */
    private String attrValue;

    @Override
    public POType.UserAttribute getPOType()
    {
        return POType.UserAttribute;
    }

    /**
     * Same id as getId, typed for user attributes; it stays null until UserAttributeFactory.save
     * assigns a new one.
     */
    public ID<POType.UserAttribute> getUserAttrId()
    {
        return getId();
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public void setUserId(ID<POType.User> userId)
    {
        this.userId = userId;
    }

    public ID<POType.UserAttributeDefinition> getUserAttrDefId()
    {
        return userAttrDefId;
    }

    public void setUserAttrDefId(ID<POType.UserAttributeDefinition> userAttrDefId)
    {
        this.userAttrDefId = userAttrDefId;
    }

    public String getUserAttrDefValueId()
    {
        return userAttrDefValueId;
    }

    public void setUserAttrDefValueId(String userAttrDefValueId)
    {
        this.userAttrDefValueId = userAttrDefValueId;
    }

    public String getAttrValue()
    {
        return attrValue;
    }

    public void setAttrValue(String attrValue)
    {
        this.attrValue = attrValue;
    }
}
