package com.alvilin.client.ae.util;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.resource.Messages;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.ICategory;
import org.eclipse.ui.activities.ICategoryActivityBinding;
import org.eclipse.ui.activities.NotDefinedException;

/**
 * A simple class to wrap UI Activities and manage their state
 */
public class ActivityUtils
{
  /**
   * Obtain an activity from the workbench
   * @param id
   * @return IActivity
   */
  public static IActivity getActivity(String id)
  {
    return PlatformUI.getWorkbench().getActivitySupport()
      .getActivityManager().getActivity(id);
  }

  /**
   * Query isActivityEnabled in the current workbench
   * @param id activity Id
   * @return true if the activity is enabled
   */
  public static boolean isActivityEnabled(String id)
  {
    return getActivity(id).isEnabled();
  }

  /**
   * Determine if a category is enabled
   * @param cat category
   * @return true if the category is enabled for the current workbench
   */
  public static boolean isCategoryEnabled(ICategory cat)
  {
    //check all the category activity bindings
    Iterator iter = cat.getCategoryActivityBindings().iterator();
    while (iter.hasNext())
    {
      ICategoryActivityBinding binding = (ICategoryActivityBinding)iter.next();
      IActivity act = getActivity(binding.getActivityId());
      if (!act.isEnabled())
      {
        //if any of the activities are disabled, then we have to return false
        //the category MIGHT be enabled but we can't guarantee each of its activities is
        return false;
      }
    }
    // Reached when every bound activity is enabled, and also when the category has no bindings at
    // all.
    return true;
  }

  /**
   * Check for the operation if the meta-criteria 'state' matches
   * the current enablement state
   * @param actId activity id
   * @param state state 
   * @return true if the state matches already
   */
  public static boolean testActivityObjectState(String actId, String state)
  {
    //since we have to have something to test to know what we're 
    //switching; the name of the object will be the activity id
    //strip out the special tag from the activity id
    //id=ACTIVITY-<blah>
    String id = actId.substring("ACTIVITY-".length());

    // actId must start with the 9-character tag "ACTIVITY-"; substring only skips that many
    // characters without checking them, so "ACTIVITY-foo" gives "foo". An actId shorter than the
    // tag throws StringIndexOutOfBoundsException.
    boolean isEnabled = isActivityEnabled(id);

    // parseBoolean treats only "true" (in any case) as true. Null or any other text counts as
    // false, so it matches a disabled activity.
    if (isEnabled == Boolean.parseBoolean(state))
    {
      return true;
    }

    return false;
  }

  public static void askToActivateActivity(String id)
  {
    final IActivity act = getActivity(id);
    // The dialog is posted to the UI thread, so this may be called from any thread. It returns
    // before the user answers, and the activity is looked up on the calling thread.
    Display.getDefault().asyncExec(new Runnable()
    {
      @Override
      @UIThread
      public void run()
      {
        try
        {
          boolean answer = MessageDialog.openQuestion(null,
              NLS.bind(Messages.ActivityUtils_messageDialog_title_1, act.getName()),
              NLS.bind(Messages.ActivityUtils_messageDialog_message_1, act.getName(), act.getDescription()));
          if (answer)
          {
            // A yes answer only shows a further message; nothing here changes the activity's
            // enablement.
            MessageDialog.openInformation(null,
                Messages.ActivityUtils_messageDialog_title_2,
                Messages.ActivityUtils_messageDialog_message_2);
          }
        }
        catch (NotDefinedException e)
        {
          e.printStackTrace();
        }
      }
    });
  }
}
