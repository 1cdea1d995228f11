/*
 * Declares an image bundle that GWT implements when CommonUtils.COMMON_IMAGES calls GWT.create on
 * it. Each method returns a prototype from which a caller builds an Image widget or its HTML.
 * Adding an image means adding a method here and its image file, or the generator fails the build.
 */
package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.ImageBundle;

/**
 * The icons and logos of the consoles (images of the module's public folder, by method name).
 */
public interface CommonImages extends ImageBundle
{
    AbstractImagePrototype userIcon();

    AbstractImagePrototype groupIcon();

    AbstractImagePrototype largeGroupIcon();

    AbstractImagePrototype removeUserIcon();

    AbstractImagePrototype serviceIcon();

    AbstractImagePrototype webServiceIcon();

    AbstractImagePrototype undercoverAgentIcon();

    AbstractImagePrototype trashIcon();

    AbstractImagePrototype scoreboardIcon();

    AbstractImagePrototype reportIcon();

    /**
     * itemUnchecked and itemChecked are separate images, so a caller shows a change of state by
     * swapping one prototype for the other.
     */
    AbstractImagePrototype itemUnchecked();

    AbstractImagePrototype itemChecked();

    AbstractImagePrototype ibmLogo();

    AbstractImagePrototype epvIcon();

    AbstractImagePrototype bpdIcon();

    AbstractImagePrototype alranoProcessCenterFooterLogoWhite();

    AbstractImagePrototype alranoProcessAdminLogo();
}
