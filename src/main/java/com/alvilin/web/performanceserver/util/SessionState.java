package com.alvilin.web.performanceserver.util;

import com.alvilin.core.TrackingUUID;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * This class encapsulates the session state for the console.  It is just a data object.
 */
public class SessionState implements Serializable {


  /**
   * Get the session state bean, and create a new one if its not yet in the session
   */
  public static SessionState get(HttpSession session) {
    // Creates the bean on first use, so this never returns null for a valid session.
    SessionState ss = (SessionState) session.getAttribute(Constants.SESSION_STATE);
    if (ss == null) {
      ss = new SessionState();
      session.setAttribute(Constants.SESSION_STATE, ss);
    }
    return ss;
  }

 
  private int loaderQueuePageNumber = 0;
  /**
   * Default page size for the loader queue listing.
   */
  private int loaderQueuePageSize = 30;
  /**
   * Holds tokens handed out by newToken. Each token stays live until killToken removes it, and
   * removing an unknown or already removed token does nothing.
   */
  private Set liveTokens = Collections.synchronizedSet(new HashSet());


  public int getLoaderQueuePageNumber() {
    return loaderQueuePageNumber;
  }

  public void setLoaderQueuePageNumber(int loaderQueuePageNumber) {
    this.loaderQueuePageNumber = loaderQueuePageNumber;
  }

  public int getLoaderQueuePageSize() {
    return loaderQueuePageSize;
  }

  public void setLoaderQueuePageSize(int loaderQueuePageSize) {
    this.loaderQueuePageSize = loaderQueuePageSize;
  }
  
  public boolean isTokenLive(String token) {
      return liveTokens.contains(token);
  }
  
  public void killToken(String token) {
      liveTokens.remove(token);
  }
  
  public String newToken() {
      String newToken = TrackingUUID.getNextTrackingUUID();
      liveTokens.add(newToken);
      return newToken;
  }


}
