package com.alvilin.servlet.jsptags.epv;

import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextBodyTagSupport;
import com.alvilin.servlet.jsptags.context.EpvContext;
import com.alvilin.servlet.jsptags.context.EpvVarContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * This supports a list of epv vars that appears in the context
 * of an Epv
 *
 */
public class EpvVarListTag extends ContextBodyTagSupport implements EpvVarContext {

    public static final String fileVersion = "#%#Id#%#";

    /**
     * all the logging goes through this cat
     */
    private static final Category logCat = Logger.getLogger( EpvVarListTag.class.getName() );

    public static final String TAG_NAME = "EpvVarList";

    /**
     * The comparator keeps no state, so one shared instance serves every tag.
     */
    private static EpvVarComparator epvVarComparator = new EpvVarComparator();

    // the following is valid after doStartTag() is called
    // until 'release' is called
    private List<EpvVar> epvvars = null;

    // the following are valid after doStartTag
    // is called
    private int index = -1;

    private DependencyPath depPath = null;

    /*
    * (non-Javadoc)
    *
    * @see javax.servlet.jsp.tagext.Tag#doStartTag()
    */
    @Override
    public int doStartTag() throws JspException {

        // Find parent EpvContext tag
        EpvContext ec = (EpvContext) findEnclosingContext( EpvContext.class );

        // This tag must be nested inside an EpvContext tag. Outside one, it fails with tag error
        // 2.
        if( ec == null ) {
            throwException( logCat, "servlet.jsptags.epv", "2", new Object[] { getTagName() } );
        }

        Epv epv  = ec.getEpv();
        Reference<POType.Epv> epvRef = ec.getEpvReference();

        // The enclosing epv's dependency path is kept so nested tags can read it through
        // getEpvVarDepPath.
        depPath = epvRef.getDependencyPath();

        RuntimeServicesDelegate delegate = RuntimeServicesDelegateFactory.getInstance().newInstance();
        epvvars = null;
        try {
            // only check ui flags for snapshot of project in which we started...
            if (epv != null && delegate.itemIsExposedToUser(epvRef, getSessionUid(), getVersioningContext()))
                epvvars = epv.getEpvVars();
        } catch (AlraNoException e) {
            throwException( logCat, "servlet.jsptags.epv", "2", e );
        }

        // The list stays null when there is no epv or the user may not see it, and then the body
        // is skipped. Otherwise the list returned by getEpvVars is sorted in place.
        if( epvvars == null ) {
            return SKIP_BODY;
        }

        // Sort their variables
        Collections.sort( epvvars, epvVarComparator );

        // Starts at -1 because locateNextEpvVar increments before testing.
        index = -1;
        return locateNextEpvVar();
    }

    /*
    * (non-Javadoc)
    *
    * @see com.alvilin.servlet.jsptags.ContextBodyTagSupport#doAfterBody()
    */
    public int doAfterBody() throws JspException {
        writeLastBodyContent( logCat );
        return locateNextEpvVar();
    }

    // locate the next epv var in the list and
    // return SKIP_BODY or EVAL_BODY_AGAIN
    private int locateNextEpvVar() throws LswTagException {
        ++index;

        // The list is non-null here, because doStartTag skips the body when it is null.
        if( index < epvvars.size() ) {
            return EVAL_BODY_AGAIN;
        } else {
            return SKIP_BODY;
        }
    }

    /*
    * (non-Javadoc)
    *
    * @see com.alvilin.servlet.jsptags.context.EpvVarContext#getEpvVar()
    */
    public EpvVar getEpvVar() throws LswTagException {
        // Valid only during a body pass.
        return epvvars.get( index );
    }

    /*
    * (non-Javadoc)
    *
    * @see javax.servlet.jsp.tagext.Tag#release()
    */
    @Override
    public void release() {
        // Only the list is cleared. index and depPath are set again at the next start.
        epvvars = null;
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

    private static class EpvVarComparator implements Comparator<EpvVar> {

        public int compare(EpvVar var1, EpvVar var2) {
            // Sorts by name, ignoring case.
            return var1.getName().compareToIgnoreCase(var2.getName());
        }
    }

    public DependencyPath getEpvVarDepPath() throws LswTagException {
        return depPath;
    }
}
