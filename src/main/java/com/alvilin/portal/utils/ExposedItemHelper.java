/*
 * Builds sorted lists of favorite details for exposed projects, startable items and scoreboards.
 * Each public method fetches favorites from a runtime or scoreboard delegate, then has a client
 * services delegate turn them into details and rename them. On failure the error is logged and an
 * empty list is returned. Projects and startables are sorted by display name. Scoreboards put the
 * four stock reports first, in the order of a fixed table, and the rest after them alphabetically.
 */
package com.alvilin.portal.utils;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.ScoreboardAPIDelegateFactory;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ExposedItemHelper {

  private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ExposedItemHelper.class);

  /**
   * A AlraNoException from the lookup is logged and an empty list is returned; it is not
   * propagated.
   */
  public static List<FavoriteDetails> getExposedProjects() throws AlraNoException {
    List<FavoriteDetails> returnList = CollectionsFactory.newArrayList();
    try {
      RuntimeServicesDelegate rsd = RuntimeServicesDelegateFactory.getInstance().newInstance();

      // Only active favorites whose exposed service type is PROJECT_PAGE are kept.
      List<Favorite> projectFavorites = rsd.getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType.PROJECT_PAGE);
      returnList = createFavoriteDetails(projectFavorites);
    }
    catch (AlraNoException e) {
      logger.error("Exception in getExposedProjects", e);
    }
    return returnList;
  }

  public static List<FavoriteDetails> getExposedStartables() throws AlraNoException {
    List<FavoriteDetails> returnList = CollectionsFactory.newArrayList();
    try {
      RuntimeServicesDelegate rsd = RuntimeServicesDelegateFactory.getInstance().newInstance();

      // A favorite passes if either its service type or its process type, each decoded from its
      // stored value, marks it as startable.
      List<Favorite> startableFavorites = rsd.getActiveFavoritesWithFilter(new UnaryPredicate<Favorite>() {

        public boolean execute(Favorite fav) {
          com.alvilin.client.persistence.TWProcess.ExposedType exposedServiceType = com.alvilin.client.persistence.TWProcess.ExposedType.fromDbValue(fav.getExposedServiceType());
          BPDBusinessProcessDiagramImpl.ExposedType exposedProcessType = BPDBusinessProcessDiagramImpl.ExposedType.fromDbValue(fav.getExposedProcessType());
          return com.alvilin.client.persistence.TWProcess.ExposedType.STARTABLE_SERVICE.equals(exposedServiceType) || BPDBusinessProcessDiagramImpl.ExposedType.STARTABLE_PROCESS.equals(exposedProcessType);
        }
      });
      returnList = createFavoriteDetails(startableFavorites);
    }
    catch (AlraNoException e) {
      logger.error("Exception in getExposedStartables", e);
    }
    return returnList;
  }

  /**
   * Catches every Exception, not just AlraNoException, so any failure of either delegate ends in
   * an empty list, and no checked exception is declared.
   */
  public static List<FavoriteDetails> getExposedScoreboards() {
    List<FavoriteDetails> returnList = CollectionsFactory.newArrayList();
    try {
      ClientServicesDelegate csd = ClientServicesDelegateFactory.getInstance().newInstance();
      List<Favorite> scoreboardFavorites = CollectionsFactory.newArrayList(ScoreboardAPIDelegateFactory.getInstance().newInstance().getScoreboardFavorites());
      returnList = createFavoriteDetailsForScoreboards(scoreboardFavorites);
    }
    catch (Exception e) {
      logger.error("Exception in getExposedScoreboards", e);
    }
    return returnList;
  }

  /**
   * The details come from the values of a map, whose order is not relied on, so the list is sorted
   * after renaming. The sort uses String.compareTo on display names, which is case-sensitive, so
   * uppercase letters sort before lowercase ones. Exceptions propagate to the caller.
   */
  protected static List<FavoriteDetails> createFavoriteDetails(List<Favorite> favorites) throws AlraNoException {
    ClientServicesDelegate csd = ClientServicesDelegateFactory.getInstance().newInstance();
    List<FavoriteDetails> listOfFavoriteDetails = new ArrayList<FavoriteDetails>();
    listOfFavoriteDetails.addAll(csd.getFavoriteDetailsList(favorites).values());
    List<FavoriteDetails> renamedListOfFavoriteDetails = csd.renameFavorites(listOfFavoriteDetails);
    Collections.sort(renamedListOfFavoriteDetails, new Comparator<FavoriteDetails>() {
      public int compare(FavoriteDetails fav1, FavoriteDetails fav2) {
        return fav1.getDisplayName().compareTo(fav2.getDisplayName());
      }
    });
    return renamedListOfFavoriteDetails;
  }

  /**
   * Maps each stock scoreboard name prefix to its rank in the displayed list.
   */
  private static List<Pair<String, Integer>> sbDisplayNames = Arrays.asList(
      Pair.create("My Performance", 0),
      Pair.create("My Team Performance", 1),
      Pair.create("Process Performance", 2),
      Pair.create("SLA Overview", 3));

  /**
   * Returns the rank of the first prefix the name starts with: "SLA Overview (EMEA)" gives 3,
   * "Custom Board" gives Integer.MAX_VALUE.
   */
  private static int getReportOrderByName(String name) {
    for (Pair<String, Integer> template : sbDisplayNames)
      if (name.startsWith(template.getFirst()))
        return template.getSecond();
    return Integer.MAX_VALUE;
  }

  /**
   * A name counts as stock when some prefix matched, that is, when its rank is below
   * Integer.MAX_VALUE.
   */
  private static boolean isStockScoreboard(String name) {
    return getReportOrderByName(name) < Integer.MAX_VALUE;
  }

  /**
   * Any exception, including one thrown by the delegates, is logged and yields an empty list
   * instead of a partial one.
   */
  protected static List<FavoriteDetails> createFavoriteDetailsForScoreboards(List<Favorite> favorites) {
    List<FavoriteDetails> returnList = CollectionsFactory.newArrayList();
    try {
      ClientServicesDelegate csd = ClientServicesDelegateFactory.getInstance().newInstance();
      List<FavoriteDetails> listOfFavoriteDetails = new LinkedList<FavoriteDetails>();
      listOfFavoriteDetails.addAll(csd.getFavoriteDetailsList(favorites).values());
      List<FavoriteDetails> renamedListOfFavoriteDetails = csd.renameFavorites(listOfFavoriteDetails);
      List<FavoriteDetails> stockScoreboards = CollectionsFactory.newLinkedList();
      List<FavoriteDetails> otherScoreboards = CollectionsFactory.newLinkedList();
      for (FavoriteDetails details : renamedListOfFavoriteDetails) {
        // Membership in the stock group is decided by item name, while both sorts below use the
        // display name.
        if (isStockScoreboard(details.getItemName())) {
          stockScoreboards.add(details);
        } else {
          otherScoreboards.add(details);
        }
      }
      // Orders by rank, then alphabetically within a rank: "My Team Performance" (1) comes before
      // "Process Performance" (2). A display name that matches no prefix ranks Integer.MAX_VALUE
      // and so sorts last within the stock group.
      Collections.sort(stockScoreboards, new Comparator<FavoriteDetails>() {
        public int compare(FavoriteDetails fav1, FavoriteDetails fav2) {
          Integer i1 = getReportOrderByName(fav1.getDisplayName());
          Integer i2 = getReportOrderByName(fav2.getDisplayName());
          if (!i1.equals(i2))
            return i1.compareTo(i2);
          return fav1.getDisplayName().compareTo(fav2.getDisplayName());
        }
      });
      Collections.sort(otherScoreboards, new Comparator<FavoriteDetails>() {
        public int compare(FavoriteDetails fav1, FavoriteDetails fav2) {
          return fav1.getDisplayName().compareTo(fav2.getDisplayName());
        }
      });
      // Stock scoreboards come first, followed by the others.
      returnList = new LinkedList<FavoriteDetails>();
      returnList.addAll(stockScoreboards);
      returnList.addAll(otherScoreboards);
    } catch (Exception e) {
      logger.error("Exception in createFavoriteDetailsForScoreboards", e);
    }
    return returnList;
  }
}
