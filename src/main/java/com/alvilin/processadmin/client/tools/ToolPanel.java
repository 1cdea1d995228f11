package com.alvilin.processadmin.client.tools;

import java.io.Serializable;
import com.google.gwt.user.client.ui.*;
import com.google.gwt.animation.client.Animation;
import java.util.*;

public abstract class ToolPanel extends Composite
{
}
