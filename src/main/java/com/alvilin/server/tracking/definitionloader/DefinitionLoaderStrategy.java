/*
 * Runs a load of a tracking definition through the inherited LoaderStrategy flow. startLoad gets a
 * loader from DefinitionLoaderFactory, gives it the definition, stores both in inherited fields
 * and calls doLoad. No user id is passed to the loader here. lockTables locks the system named by
 * the definition's first SystemDef by running the configured system-definition lock statement
 * through a Registry-supplied JDBC template, discarding the rows. Settings come from the
 * load-tracking-definition configuration, and the queue number is 0.
 */
package com.alvilin.server.tracking.definitionloader;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.definition.SystemDef;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.performanceserver.LoaderConfig;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class DefinitionLoaderStrategy
		extends
		LoaderStrategy
		implements
		Serializable
{
    private static Logger logger = Logger.getLogger( WLELoggerConstants.PERF_LOGGER, "WLEPIIMessages" );
    private static final String CLASS_NAME = DefinitionLoaderStrategy.class.getName();
    static final long serialVersionUID = -430340953523876713L;
    private static final ConnectionFactory connectionFactory = new SpringConnectionFactory();


		

    /**
     * Starts the load of a tracking definition
     * @param definition the definition to load
     * @return the result of the load
     */
    public LoadResult startLoad(TrackingDefinition definition) throws AlraNoException{
        // A new loader is created per call; unlike the data load, no user id is set on it.
        DefinitionLoader definitionLoader = DefinitionLoaderFactory.getInstance().newDefinitionLoader();
        definitionLoader.setData(definition);
        // Fields are assigned before doLoad so lockTables casts and reads this call's definition;
        // a later call overwrites them.
        dataBeingLoaded = definition;
        loader = definitionLoader;
        return doLoad();
    }

    protected void lockTables()
	{
		lockSystem((TrackingDefinition)dataBeingLoaded);
	}

	protected LoaderConfig getLoaderConfig()
	{
		return TWConfiguration.getInstance().getPerformanceServer().getLoadTrackingDefinition();
	}

	public int getQueueNumber()
	{
		return 0;
	}

    private void lockSystem(TrackingDefinition def)
	{
		// A null definition skips locking, and only the SystemDef at index 0 is used.
		if( def != null )
		{
			SystemDef systemData = (def.getSystemDef( 0 ));
			lockSystemByName(systemData.getName());
		}
	}

    private SimpleJdbcTemplate getJdbcTemplate() {
    	// Fetched from the Registry on every call rather than cached.
    	return (SimpleJdbcTemplate) Registry.getInstance().getObject( RegistryConstants.JDBC_TEMPLATE );
    }
	
	private void lockSystemByName(String systemName)
	{
		String METHOD_NAME = "lockSystemByName";
		// The message string is concatenated on every call, even when FINE logging is off.
		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "locking system: " + systemName);
		SimpleJdbcTemplate jdbcTemplate = getJdbcTemplate();
		// The row mapper returns null for every row and the resulting list is dropped; the query
		// runs only for its locking effect, with systemName as its single bind value and no
		// instrumentation around it.
		jdbcTemplate.query(TWConfiguration.getInstance().getPerformanceServer().getLockStatements().getSystemDefinitionLock(), new ParameterizedRowMapper<Object>() {
			
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return null;
			}
		}, systemName);
	}

}
