package alrano.ae.product;

import com.alvilin.client.ae.AEPlugin;

/**
 * The product's start settings, kept in the designer plug-in's preferences.
 */
public class TWProductConfigurator
{
    public static final String SHOW_STARTUP_ASSISTANT = "showStartupAssistant";

    private static final TWProductConfigurator instance = new TWProductConfigurator();

    public static TWProductConfigurator getInstance()
    {
        return instance;
    }

    /** Whether the startup assistant shows at the next start. */
    public void setShowStartupAssistant(boolean show)
    {
        AEPlugin.getAEPlugin().getPreferenceStore().setValue(SHOW_STARTUP_ASSISTANT, show);
    }
}
