/*
 * Wraps one HttpSession and gives typed access to the portal's user attributes, plus a cookie
 * lookup and conversion of dates into the user's time zone. The user ID is kept as a String
 * attribute and parsed back on read. setAssumedUser writes both the assumed and the plain user
 * keys, so getUser then returns the assumed user.
 */
package com.alvilin.portal.utils;

import com.alvilin.core.UserPreference;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.psapi.data.User;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionHelper {
	HttpSession session;
	public SessionHelper(HttpSession session) {
		this.session = session;
	}

	/**
	 * Returns -1 when no ID is stored; a stored value that is not a number makes Long.parseLong
	 * throw NumberFormatException.
	 */
	public long getUserId(){
		String userId = (String) this.session.getAttribute("userId");
		if (userId != null) {
			return Long.parseLong(userId);
		}else {
		  return -1;
		}
	}
	public void setUserId(long userId){
		this.session.setAttribute("userId",Long.toString(userId));
	}

	public User getLoggedInUser() {
		return (User)this.session.getAttribute("loginUser");
	}
	public void setLoggedInUser(User loginUser ) {
		this.session.setAttribute("loginUser",loginUser);
	}

	public User getUser() {
		return (User)this.session.getAttribute("user");
	}
	public void setUser(User user) {
		this.session.setAttribute("user",user);
	}

	public void setAssumedUser(User user) {
		this.session.setAttribute("assumeUser",user);
		this.session.setAttribute("user",user);//TODO compatibility	
	}
	public User getAssumedUser() {
		return (User)this.session.getAttribute("assumeUser");
	}
	
	/**
	 * Returns false when the assumed user and the given user share an ID and true otherwise; an
	 * assumed user must be in the session.
	 */
	public boolean isUserAssumed(User user) {
	    return getAssumedUser().getUserID()==user.getUserID()?false:true;
	}
	/**
	 * Returns the value of the first cookie with this name, or null when the request has no
	 * cookies or none matches.
	 */
	public static String getCookieValue(HttpServletRequest req,String ckName) {
		Cookie[] cks = req.getCookies();
	    if(cks != null) {
	      for(int i=0 ; i < cks.length; i++){
	    	  if (cks[i].getName().equals(ckName)){
	    		  return cks[i].getValue();
	    	  }
	      }
	    }
	    return null;
	}
	
	
	  public Date getGMTDateInUserTZ(Date fromDate) {
	    if (fromDate == null) return null;
	    // Needs a UserPreference stored under "userPreference" to supply the target time zone.
	    UserPreference userPreference = (UserPreference)session.getAttribute("userPreference");
	    Calendar cal = UtilityAllCore.GMT2local(fromDate, userPreference.getTimeZone());
	    return cal.getTime();
	  }

	  /**
	   * This method converts incoming date from Server TZ to User TZ.
	   * This methods uses following steps
	   *   1) Convert incoming date to GMT time
	   *   2) Read user timezone preference
	   *   3) Convert GMT time to user time zone
	   */
	  public Date getServerTZDateInUserTZ(Date fromDate) {
	    if (fromDate == null) return null;
	    Date gmtDate = UtilityAllCore.local2GMT(fromDate);
	    return getGMTDateInUserTZ(gmtDate);
	   }
}
