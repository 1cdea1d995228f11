/*
 * Describes an item kind by a numeric type code, a display name and an optional subtype name, and
 * maps each kind to a small icon path. A static table, built once at class load, keys icon paths
 * by the type number as text. For service items (type 1) and file assets (type 61) the subtype
 * name is appended to that key. getImagePath rebuilds the key to look up an icon. Ordering and
 * equality use only the type number, so name and subtype never affect comparison.
 */
package com.alvilin.repository.client.clientObjects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ClientItemType implements Serializable, Comparable<ClientItemType>
{
   private static final long serialVersionUID = 286606303636614804L;
   private int type;
   private String name;
   private String subTypeName;
   /**
    * Shared by all instances and filled only by the static block below.
    */
   private static Map<String ,String> imagePaths = new HashMap<String ,String>();

   static
   {
      // Service keys join the code and the service name, e.g. "1" + "Ajax Service" gives "1Ajax
      // Service". REGULAR and BACKGROUND have different keys but the same icon.
      imagePaths.put( "1"+ ServiceType.AJAX.getName(), "images/icons/ajax-service-16.png" );
      imagePaths.put( "1"+ ServiceType.REGULAR.getName(), "images/icons/background-service-16.png" );
      imagePaths.put( "1"+ ServiceType.RULE.getName(), "images/icons/rule-service-16.png" );
      imagePaths.put( "1"+ ServiceType.HUMAN.getName(), "images/icons/human-service-16.png" );
      imagePaths.put( "1"+ ServiceType.INTEGRATION.getName(), "images/icons/integration-service-16.png" );
      imagePaths.put( "1"+ ServiceType.INSTALLATION.getName(), "images/icons/install-service-16.png" );
      imagePaths.put( "1"+ ServiceType.BACKGROUND.getName(), "images/icons/background-service-16.png" );

      imagePaths.put( "2", "images/icons/integration-service-16.png" );
      imagePaths.put( "3", "images/icons/integration-service-16.png" );
      imagePaths.put( "4", "images/icons/undercover-agent-16.png" );
      imagePaths.put( "7", "images/icons/web-service-16.png" );
      imagePaths.put( "11", "images/icons/report-16.png" );
      imagePaths.put( "12", "images/icons/variable-type-16.png" );
      imagePaths.put( "13", "images/icons/scoreboard-16.png" );
      imagePaths.put( "14", "images/icons/tracking-group-16.png" );
      imagePaths.put( "20", "images/icons/layout-16.png" );
      imagePaths.put( "21", "images/icons/epv-16.png" );
      imagePaths.put( "24", "images/icons/participant-group-16.png" );
      imagePaths.put( "25", "images/icons/processes-16.png" );
      imagePaths.put( "30", "images/icons/data-16.png" );
      imagePaths.put( "31", "images/icons/calendar-16.png" );
      imagePaths.put( "47", "images/icons/service-level-agreement-16.png" );
      imagePaths.put( "49", "images/icons/key-performance-indicator-16.png" );
      imagePaths.put( "50", "images/icons/resource-bundles-16.png" );
      imagePaths.put( "51", "images/icons/user-attribute-def-16.png" );
      imagePaths.put( "52", "images/icons/simulation-analysis-scenario-16.png" );
      imagePaths.put( "53", "images/icons/historical-analysis-scenario-16.png" );
      // JAR's name is the same as LIB's and JAVASCRIPT's, so this one "61Server File" entry also
      // serves those two. WEB and DESIGN have keys of their own that point to the same generic
      // icon.
      imagePaths.put( "61"+AssetType.JAR.getName(), "images/icons/generic-file-16.png");
      imagePaths.put( "61"+AssetType.WEB.getName(), "images/icons/generic-file-16.png");
      imagePaths.put( "61"+ AssetType.DESIGN.getName(), "images/icons/generic-file-16.png");
      imagePaths.put( "62", "images/icons/data-16.png" );
      imagePaths.put( "15", "images/icons/timing-interval-16.png" );
   }

   /**
    * Service sub types; their names are part of the image path lookup keys.
    */
   private enum ServiceType
   {
      REGULAR( "Regular Service" ),
      RULE( "Rule Service" ),
      AJAX( "Ajax Service" ),
      HUMAN( "Human Service" ),
      INTEGRATION( "Integration Service" ),
      INSTALLATION( "Installation Service" ),
      BACKGROUND( "General System Service" );

      private String name;

      ServiceType( String name )
      {
         this.name = name;
      }

      public String getName()
      {
         return name;
      }

   }
   
   /**
    * Several constants share one display name, so the name alone cannot tell JAR, LIB and
    * JAVASCRIPT apart.
    */
   public enum AssetType
   {
      WEB("Web File" ),
      LIB("Server File" ),
      JAR("Server File" ),
      JAVASCRIPT("Server File" ),
      DESIGN("Design File" );

      private String name;

      AssetType( String name )
      {
         this.name = name;
      }

      public String getName()
      {
         return name;
      }

   }

   public ClientItemType()
   {

   }

   public ClientItemType( int type, String name, String subTypeName )
   {
      this.type = type;
      this.name = name;
      this.subTypeName = subTypeName;
   }

   public int getType()
   {
      return type;
   }

   public String getName()
   {
      return name;
   }

   /**
    * Orders by the difference of the codes, e.g. type 11 against type 2 gives 9.
    */
   public int compareTo( ClientItemType other )
   {
      return this.getType() - other.getType();
   }

   /**
    * Two items of type 1 with different service subtypes are equal here.
    */
   public boolean equals( Object o )
   {
      if ( o instanceof ClientItemType )
      {
         ClientItemType other = (ClientItemType) o;
         return this.getType() == other.getType();
      }
      return false;
   }

    /**
     * Uses the argument, not the stored subtype field. Codes stored without a subtype match only
     * when the argument adds no characters: type 7 with "x" builds "7x" and returns null. A null
     * argument is appended as the text "null", so it never matches.
     */
    public String getImagePath( String subTypeName )
    {
        return imagePaths.get( String.valueOf( this.getType() ) + subTypeName );
    }

   public String getSubTypeName()
   {
      return subTypeName;
   }
}
