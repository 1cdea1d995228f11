/*
 * Runs a load of tracking data through the inherited LoaderStrategy flow. startLoad gets a fresh
 * loader from DataLoaderFactory, gives it the user id and data, and records both in inherited
 * fields before calling doLoad. lockTables locks the system named by the data's first SystemData
 * entry. It does this by running the configured system-data lock statement through a JDBC template
 * fetched from the Registry, wrapped in lockSystem instrumentation. Both queue hooks return false,
 * the queue number is 0, and settings come from the load-tracking-data configuration.
 */
package com.alvilin.server.tracking.dataloader;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.SystemData;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.performanceserver.LoaderConfig;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.tracking.PerformanceServerInstrumentations;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.logging.Logger;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class DataLoaderStrategy
        extends
        LoaderStrategy
        implements
        Serializable
{
    private static final Logger logger = Logger.getLogger( WLELoggerConstants.PERF_LOGGER, "WLEPIIMessages" );
	private static final String CLASS_NAME = DataLoaderStrategy.class.getName();
	static final long serialVersionUID = 5693861607224971495L;

	protected boolean getQueueValidate()
	{
		return false;
	}

	protected boolean getQueueStore()
	{
		return false;
	}
    

    /**
     * Starts the load of tracking data
     * @param userid the user performing the load
     * @param data the data to load
     * @return the results of the load
     */
    public LoadResult startLoad(BigDecimal userid, TrackingData data) throws AlraNoException{
        DataLoader dataLoader = DataLoaderFactory.getInstance().newDataLoader();
        dataLoader.setUserid(userid);
        dataLoader.setData(data);
        // These are shared instance fields, set before doLoad, so each startLoad call replaces the
        // data and loader that lockTables and the inherited flow see.
        dataBeingLoaded = data;
        loader = dataLoader;
        return doLoad();
    }    

    protected void lockTables(){
        // The cast depends on startLoad having stored a TrackingData.
        lockSystem((TrackingData)dataBeingLoaded);
    }

    protected LoaderConfig getLoaderConfig(){
        return TWConfiguration.getInstance().getPerformanceServer().getLoadTrackingData();
    }

    public int getQueueNumber(){
        return 0;
    }
	
	private void lockSystem(TrackingData data){
		// Null data skips locking entirely, and only the system at index 0 is locked.
		if( data != null ){
			SystemData systemData = (data.getSystemData( 0 ));
			lockSystemByName(systemData.getName());
		}
	}

    private static final ConnectionFactory connectionFactory = new SpringConnectionFactory();
    
    private static SimpleJdbcTemplate getJdbcTemplate() {
    	// The template is looked up in the Registry on every call.
    	return (SimpleJdbcTemplate) Registry.getInstance().getObject( RegistryConstants.JDBC_TEMPLATE );
    }
	
	private void lockSystemByName(String systemName)
	{
		// The id returned by begin is handed to end in the finally block, so the measurement
		// closes even when the lock query throws.
		int instId = PerformanceServerInstrumentations.lockSystem.begin(systemName);
		try
		{
			// The returned rows are ignored; the statement runs only for its locking effect, with
			// systemName as its single bind value.
			getJdbcTemplate().queryForList(TWConfiguration.getInstance().getPerformanceServer().getLockStatements().getSystemDataLock(), systemName);
		}
		finally
		{
			PerformanceServerInstrumentations.lockSystem.end(instId);
		}
	}

}
