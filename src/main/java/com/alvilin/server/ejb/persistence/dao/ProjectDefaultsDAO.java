/*
 * Extends the generated project-defaults DAO so that saving project defaults also re-saves each
 * owning project the current user may update. A project with a blank short name stops the save
 * with a localised error.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;
import com.alvilin.server.ejb.persistence.dao.autogen.ProjectDefaultsDAOAutoGen;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class ProjectDefaultsDAO extends ProjectDefaultsDAOAutoGen
{
    public ProjectDefaultsDAO()
    {

    }

    public ProjectDefaultsDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    /**
     * Projects are handled in collection order, so when the blank-acronym error is thrown, the
     * earlier projects have already been re-saved and the later ones have not.
     */
    @Override
    protected void postSave(ID<POType.User> userId, Collection<ProjectDefaults> pos, List<Map> modificationsToPerform) throws AlraNoException
    {

        for (ProjectDefaults projectDefaults : pos)
        {
            // If the project defaults are saved, also save (re-save) the project.
            Project project = projectDefaults.getProject();

            // A project without UPDATE permission is skipped silently and its defaults stay saved.
            if(AuthorizationUtils.checkProjectPermission(project.getId(), TWPermission.UPDATE))
            {
                String acronym = project.getShortName();
                // StringUtils.isBlank treats a null short name, an empty one and one made only of
                // whitespace alike.
                if(StringUtils.isBlank(acronym)) {
                    String errMessage = Messages.getMessage("projectdefaults.dao.exception.emptyacronym", 
                            					LocaleUtils.getCurrentUserLocale());
                    throw new AlraNoException(errMessage);
                }
                                
                ProjectFactory.getInstance().internalSave(project);
            }
        }
    }
}
