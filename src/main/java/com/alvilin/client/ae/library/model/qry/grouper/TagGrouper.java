/*
 * Groups a library item under every tag it carries, so one item can land in several groups. Items
 * with a null or empty tag list all share a single group, whose localized label comes from the
 * message bundle.
 */
package com.alvilin.client.ae.library.model.qry.grouper;

import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryGrouper;

import java.util.Collections;
import java.util.List;

/**
 * Grouper that assigns objects to the tags assigned to them.
 */
@SuppressWarnings("nls")
public class TagGrouper implements ILibraryGrouper 
{
  private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

  public String getDisplayName ()
  {
    return messages.getString ("Grouper.tag");
  }
  
  public List<String> groupItem(TWLibraryItem item)
  {
    List<String> tags = item.getTags();
    if (tags!=null && tags.size()>0)
    {
      // The list from getTags is returned as obtained, without copying.
      return tags;
    } else
    {
      // noTags is built once per grouper instance from the static messages, which Java has already
      // initialized before any instance exists.
      return noTags;
    }
  }
  //---------------------------------------------------------------------------
  // Fields
  //---------------------------------------------------------------------------

  public List<String> noTags = Collections.singletonList(messages.getString("Grouper.tag.notags"));

}
