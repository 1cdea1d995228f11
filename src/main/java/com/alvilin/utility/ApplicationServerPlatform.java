package com.alvilin.utility;

/**
 * The application servers the program knows how to run on. The one in use is named by the system
 * property {@link #PROPERTY}, e.g. -Dcom.alvilin.utility.ApplicationServerPlatform=WEBSPHERE61.
 */
public enum ApplicationServerPlatform
{
    WEBSPHERE61,
    JBOSS405;

    public static final String PROPERTY = "com.alvilin.utility.ApplicationServerPlatform";

    /**
     * The platform named by the system property, or null when it is unset or names no platform.
     */
    public static ApplicationServerPlatform valueOfFromProperty()
    {
        String name = System.getProperty(PROPERTY);
        if (name != null) {
            for (ApplicationServerPlatform platform : values()) {
                if (platform.name().equalsIgnoreCase(name.trim())) {
                    return platform;
                }
            }
        }
        return null;
    }
}
