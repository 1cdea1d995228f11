package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.BeanDelegateProxy;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeHome;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface;

/**
 * Hands out the search facade: through the SearchAPIFacade bean (ejb/SearchAPIFacade) for the calls
 * its remote interface carries, else to the in-process SearchAPIFacadeCore (see BeanDelegateProxy).
 */
public class SearchAPIFacadeDelegateFactory
{
    private static final SearchAPIFacadeDelegateFactory instance = new SearchAPIFacadeDelegateFactory();

    public static SearchAPIFacadeDelegateFactory getInstance()
    {
        return instance;
    }

    public SearchAPIFacadeDelegate newInstance()
    {
        return BeanDelegateProxy.create(SearchAPIFacadeDelegate.class, "ejb/SearchAPIFacade", SearchAPIFacadeHome.class,
            SearchAPIFacadeInterface.class, "SearchAPIFacadeCore");
    }
}
