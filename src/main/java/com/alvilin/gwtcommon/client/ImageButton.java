package com.alvilin.gwtcommon.client;

import java.io.Serializable;
import com.google.gwt.user.client.ui.*;
import com.google.gwt.animation.client.Animation;
import java.util.*;

public class ImageButton extends Composite
{
}
