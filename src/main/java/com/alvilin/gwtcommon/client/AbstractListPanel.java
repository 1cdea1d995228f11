package com.alvilin.gwtcommon.client;

import java.io.Serializable;
import com.google.gwt.user.client.ui.*;
import com.google.gwt.animation.client.Animation;
import java.util.*;

public abstract class AbstractListPanel extends AbstractRepositoryPanel
{
    public static class FilterItem
    {
    }

    public static class SortItem
    {
    }
}
