/*
 * Groups each library item under one key, the first character of its upper-cased name, and gives
 * the grouping a localized display name from the message bundle.
 */
package com.alvilin.client.ae.library.model.qry.grouper;

import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryGrouper;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("nls")
public class NameGrouper implements ILibraryGrouper 
{
  private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
  
  public String getDisplayName ()
  {
    return messages.getString ("Grouper.name");
  }
  
  public List<String> groupItem(TWLibraryItem item)
  {
    String name = item.getName().toUpperCase();
    // Upper-casing first puts 'apple' and 'Apple' together in group 'A'.
    return Collections.singletonList (name.substring (0,1));
  }

}
