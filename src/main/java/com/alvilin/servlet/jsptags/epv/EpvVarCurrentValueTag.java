/*
 * Gives the inherited epv var info tag the current value of an epv var, which EpvVarValueFactory
 * looks up in the page's versioning context.
 */
package com.alvilin.servlet.jsptags.epv;

import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.EpvVarValueFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.context.EpvVarContext;

public class EpvVarCurrentValueTag extends EpvVarInfoTag {

     public static final String fileVersion = "#%#Id#%#";

    // tag name
    public static final String TAG_NAME = "EpvVarCurrentValue";

    /*
    * (non-Javadoc)
    *
    * @see com.alvilin.servlet.jsptags.epv.EpvVarInfoTag#getInsertValue(com.alvilin.client.persistence.EpvVar,
    *      EpvVarContext)
    */
    @Override
    protected String getInsertValue( EpvVar epvVar, EpvVarContext varc ) throws LswTagException {
        // A null var, or a var with no current value object, yields null instead of an error.
        if( epvVar != null ) {

            VersioningContext context = getVersioningContext();
            EpvVarValue value = EpvVarValueFactory.getInstance().getCurrentValue(context, epvVar);

            // Returns the value's string form when a current value exists.
            return value == null ? null : value.getValue();
        }

        return null;
    }

    /*
    * (non-Javadoc)
    *
    * @see com.alvilin.servlet.jsptags.LswTagSupport#getTagName()
    */
    @Override
    public String getTagName() {
        return TAG_NAME;
    }

}
