/*
 * Implements the common services behind CommonServicesBean. It builds an environment-specific copy
 * of the configuration and hands out primary keys. It also reads and writes system properties
 * through SQL statements taken from the common configuration section. Property values are
 * normalized so that blank strings are stored and returned as null, and the installation GUID is
 * read as one such property. Each method declares its transaction propagation through a
 * TransactionType annotation.
 */
package com.alvilin.server.ejb.commonservices;

import com.alvilin.client.delegate.CommonServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.CommonConfig;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName="com.alvilin.server.ejb.commonservices.CommonServicesBean")
public class CommonServicesCore implements CommonServicesDelegate {
    private static final Logger logCat = Logger.getLogger(CommonServicesCore.class);

    /**
     * Supplied through the constructor; only the system property methods use it.
     */
    private SimpleJdbcTemplate jdbc;

    public CommonServicesCore(SimpleJdbcTemplate jdbc) {
    	this.jdbc = jdbc;
    }

    @TransactionType(propagation=Propagation.NOT_SUPPORTED)
    public TWConfiguration getConfiguration(final String environment) throws AlraNoException {
    	if (logCat.isDebugEnabled()) {
    		logCat.debug("BEGIN: getConfiguration(), environment = " + environment);
    	}

    	TWConfiguration localConfig = TWConfiguration.getInstance();
    	// A fresh object receives the common section plus at most one environment section. For
    	// example, "ENVIRONMENT_EVENT_MANAGER" yields the common and event-manager sections.
    	// "ENVIRONMENT_PERFORMANCE_SERVER_CLIENT" yields the common section only.
    	TWConfiguration result = new TWConfiguration();

    	//this data is common to all environments
    	result.setCommon(localConfig.getCommon());

    	if ("AUTHORING_ENVIRONMENT".equals(environment)) {
    		result.setAuthoringEnvironment(localConfig.getAuthoringEnvironment());
    	} else if ("ENVIRONMENT_EVENT_MANAGER".equals(environment)) {
    		result.setEventManager(localConfig.getEventManager());
    	} else if (!"ENVIRONMENT_PERFORMANCE_SERVER_CLIENT".equals(environment)) {
    		throw new AlraNoException(Messages.getMessage(
    				"server.ejb.clientservices.ClientServiceBean.unknown_configuration_environment", environment));
    	}
    	
    	if (logCat.isDebugEnabled()) {
    		logCat.debug("END: getConfiguration(), result = " + result);
    	}
    	return result;
    }

    @TransactionType(propagation=Propagation.NOT_SUPPORTED)
    public BigDecimal getNextPK(String tableid) throws AlraNoException {
    	if (logCat.isDebugEnabled()) {
    		logCat.debug("BEGIN: getNextPK( "+tableid+")");
    	}
        try {
            // Key allocation is left wholly to PKGeneratorSingleton; the finally block logs the
            // end even when that call throws.
            return PKGeneratorSingleton.getInstance().getNextPK(tableid);
        }
        finally {
        	if (logCat.isDebugEnabled()) {
        		logCat.debug("END: getNextPK( "+tableid+")");
        	}
        }
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public TWUUID getSystemGuid() throws AlraNoException{
        try {
        	// The GUID is stored as the system property "InstallationGUID" and parsed from its
        	// string form.
        	String guid = getSystemProperty("InstallationGUID");
            return TWUUID.fromString(guid);
        } catch (Exception e) {
            logCat.error(Messages.getMessage( "server.ejb.commonservices.lookupGuid" ), e);
            throw new AlraNoException( "Attempt to lookup system guid threw exception", e );
        }
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public void setSystemProperty(String key, String value) {
    	// A blank value such as "  " is turned into null before it is written, so blank and absent
    	// values are stored the same way.
    	if (value != null && value.trim().length() == 0) {
    		value = null;
    	}
    	CommonConfig config = TWConfiguration.getInstance().getCommon();
    	// An update comes first. A count of 0 means no row matched the key, so a new row is
    	// inserted. The update binds value then key, and the insert binds key then value.
    	int count = jdbc.update(config.getUpdateSystemProperty(), value, key);
    	if (count == 0) {
    		jdbc.update(config.getInsertSystemProperty(), key, value);
    	}
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public String getSystemProperty(String key) {
    	CommonConfig config = TWConfiguration.getInstance().getCommon();
    	List<String> results = jdbc.query(config.getSelectSystemProperty(), RowMappers.stringExtractor(1), key);
    	// An empty result gives null; if several rows match, only the first is used.
    	String value = results.isEmpty() ? null : results.get(0);
    	// A blank stored value is returned as null, which matches the normalization done in
    	// setSystemProperty.
    	if(value != null && value.trim().length() == 0) {
    		return null;
    	}
    	else {
    		return value;
    	}
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
	public void updateRuntimeConfiguration(TWConfiguration config) throws AlraNoException {
	}

    @TransactionType(propagation=Propagation.SUPPORTS)
	public ID<POType.User> getCurrentUserId() throws AlraNoException {
		// The user id comes from EjbServerUtils and not from this class's own state.
		return EjbServerUtils.getCurrentUserId();
	}

}
