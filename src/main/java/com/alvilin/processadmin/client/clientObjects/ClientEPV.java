package com.alvilin.processadmin.client.clientObjects;

import java.io.Serializable;
import com.google.gwt.user.client.ui.*;
import com.google.gwt.animation.client.Animation;
import java.util.*;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

public class ClientEPV extends AbstractClientObject
{
}
