package com.alvilin.utility.db;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.server.core.Messages;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;

public class Constants
{
	private static final Logger log = Logger.getLogger(Constants.class);

	public static class Queries
	{
		/**
		 * This is resolved once, when Queries is first loaded. If the configuration cannot be
		 * read, class initialization fails.
		 */
		private static final PortalConfig portalConfig = TWConfiguration.getInstance().getServer().getPortal();

		public static final String FIND_BPD_BY_ID = "findBpdByIdQuery";
		public static final String FIND_ALL_BPDS = "findAllBpdsQuery";
		public static final String FIND_BPDID_BY_BYNAME = "findBpdIdByNameQuery";
		public static final String FIND_BPD_BY_BPDINSTANCEID = "findBpdByBpdInstanceIdQuery";
		public static final String FIND_SEARCHABLE_BUSINESS_DATA_ALIASES = "findSearchableBusinessDataAliases";

		public static String getQuery(String queryConstant) throws AlraNoException
		{
			try
			{
				if(log.isDebugEnabled()){
					log.debug("portalConfig = " + portalConfig);
				}
				// queryConstant names a String property of PortalConfig and is read through its
				// getter, so "findBpdByIdQuery" returns whatever that getter returns. Only the two
				// reflection exceptions are wrapped in AlraNoException. An unknown name or a
				// non-String value escapes as a runtime exception.
				return String.class.cast(BeanUtils.getPropertyDescriptor(PortalConfig.class, queryConstant).getReadMethod().invoke(portalConfig));
			}
			catch (IllegalAccessException e)
			{
				log.error(Messages.getMessage("utility.db.invalidName", new Object[] {queryConstant} ), e);
				throw new AlraNoException("Invalid query name passed. Query name: " + queryConstant, e);
			}
			catch (InvocationTargetException e)
			{
				log.error(Messages.getMessage("utility.db.invalidName", new Object[] {queryConstant} ), e);
				throw new AlraNoException("Invalid query name passed. Query name: " + queryConstant, e);
			}
		}

	}
}
