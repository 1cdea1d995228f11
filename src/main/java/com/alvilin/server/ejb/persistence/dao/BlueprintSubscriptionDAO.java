/*
 * Reads blueprint subscriptions for a process by turning a FindByProcessIdFilter into a single
 * PROCESS_ID condition, and hands every other filter type to the generated base DAO unchanged.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByProcessIdFilter;
import com.alvilin.server.ejb.persistence.dao.autogen.BlueprintSubscriptionDAOAutoGen;

import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Blueprint Subscription Data Access Object
 */
public class BlueprintSubscriptionDAO extends BlueprintSubscriptionDAOAutoGen {
  public BlueprintSubscriptionDAO() {
    super();
  }

  @SuppressWarnings("deprecation")
  public BlueprintSubscriptionDAO(SimpleJdbcTemplate jdbc) {
    super(jdbc);
  }

  @Override
  public List<BlueprintSubscription> findByFilter(Filter filter) throws AlraNoException {
    // A process-id filter becomes a one-entry where map passed to findOrdered with a null ordering
    // argument; any other filter, including null, fails the instanceof test and goes to the
    // superclass.
    if (filter instanceof FindByProcessIdFilter) {
      FindByProcessIdFilter processIdFilter = (FindByProcessIdFilter) filter;
      return findOrdered(Collections.singletonMap("PROCESS_ID", 
          processIdFilter.getProcessId()), null);
    } else {
      return super.findByFilter(filter);
    }
  }
}
