package com.alvilin.processadmin.client;

import java.io.Serializable;
import com.google.gwt.user.client.ui.*;
import com.google.gwt.animation.client.Animation;
import java.util.*;
import com.alvilin.gwtcommon.client.AbstractContainerPanel;

public class InstalledAppsContainerPanel extends AbstractContainerPanel
{
}
