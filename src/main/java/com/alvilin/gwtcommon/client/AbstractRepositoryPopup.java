package com.alvilin.gwtcommon.client;

import com.google.gwt.dom.client.Node;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.PopupListener;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/** An abstract popup that establishes the basic structure of the in-window popups.
 Despite its name, it is used for many different popups, not only those relating to the repository.
 */
public abstract class AbstractRepositoryPopup extends DialogBox implements PopupListener
{
    /** 
     * Attaches offscreen instances of a popup, its closer and a button to the page,
     * so that their images are loaded before they are first shown.
     */
    public static void preloadImages()
    {
        AbstractRepositoryPopup dialogBox = new AbstractRepositoryPopup() {
            {
                Closer closer = new Closer();
                RootPanel.getBodyElement().appendChild(closer.getElement());
                closer.getElement().getStyle().setProperty("position", "absolute");
                // Placed far off the left edge so it stays out of view while its images load.
                closer.getElement().getStyle().setProperty("left", "-9999px");
            }
            
            @Override
            protected List<LibraryButton> getButtons()
            {
                return null;
            }

            @Override
            protected Widget getContents()
            {
                return null;
            }

            @Override
            protected String getTitleText()
            {
                return null;
            }
        };
        
        // The elements are appended to the body directly, not added as widgets, so they are never
        // attached and onLoad() registers no event preview for them. rebuildPanel() is not called,
        // so the null returns above are never used.
        RootPanel.getBodyElement().appendChild(dialogBox.getElement());
        dialogBox.getElement().getStyle().setProperty("position", "absolute");
        dialogBox.getElement().getStyle().setProperty("left", "-9999px");
        LibraryButton libraryButton = new LibraryButton();
        RootPanel.getBodyElement().appendChild(libraryButton.getElement());
        libraryButton.getElement().getStyle().setProperty("position", "absolute");
        libraryButton.getElement().getStyle().setProperty("left", "-9999px");        
    }

    protected Widget parent = null;
    private List<ICloseListener> closeListeners = new ArrayList<ICloseListener>();
    private boolean cancelled = false;
    private static final String STYLE_NAME = "abstractPopup";
    private boolean isDragging = false;
    private FadeAnimation fadeAnimation; 
    private FocusPanel dummyFocusPanel;
    private FlowPanel content;    // this needs to be accessible enough to be removed/added by refreshButtons()
    private FlowPanel buttonPanel; // this needs to be accessible enough to be removed/added by refreshButtons()
    private boolean hasCloser = true;

    public AbstractRepositoryPopup()
    {
        // not auto-hiding and modal, so the user cannot click out of the popup
        super(false, true);
        setAnimationEnabled(true);
        fadeAnimation = new FadeAnimation(getElement());
    }
    
    public AbstractRepositoryPopup(boolean hasCloser)
    {
        this();
        this.hasCloser = hasCloser;
    }
    
    public AbstractRepositoryPopup(Widget parent)
    {
        this();
        this.parent = parent;
    }

    protected String getContainerStyle()
    {
        return "white_wrapper";
    }
    
    protected String getContentStyle()
    {
        return"white_content_deploy";
    }
    
    protected String getInnerContentStyle()
    {
        return "inner_content";
    }
    
    protected abstract List<LibraryButton> getButtons();
    
    protected abstract Widget getContents();
    
    protected abstract String getTitleText();
    
    /** 
     * Called by refreshButtons() and onLoad() to set default focus on the dialog box (for keyboard navigation).
     * Subclasses should override this, and call setFocus() for a field or button widget.
     * Default: does nothing.
     */    
    protected void focusOnDefault()
    {
        
    }
    
    /**
     * Called by the DOM event handler, onEventPreview(Event) when the enter key is released
     * (and when focus is not in a TEXTAREA).
     * Subclasses should override this, to do a default action on the form, just as if the
     * user had clicked a submit/OK button (basically just invoke that same method here).
     */
    protected void onEnterKey()
    {
        // moves the focus away from the component that currently has it
        dummyFocusPanel.setFocus(true);  
    }
    
    /**
     * Order matters: content and the dummy focus panel must exist before refreshButtons() adds the
     * buttons and calls focusOnDefault(). dummyFocusPanel is only assigned here, so onEnterKey()
     * depends on this having run.
     */
    protected void rebuildPanel()
    {
        clear();
        DOM.setStyleAttribute(getElement(), "display", "block");
        FlowPanel container = new FlowPanel();
        container.setStyleName(STYLE_NAME);
        setWidget(container);
                
        if(hasCloser)
        {
	        Closer closer = new Closer();
	        container.add(closer);
        }
        content = new FlowPanel();
        container.add(content);
        content.setStyleName(getContentStyle());
        
        // dummy focus target used by onEnterKey()
        dummyFocusPanel = new FocusPanel();
        dummyFocusPanel.setStyleName("dummyFocusPanel");
        content.add(dummyFocusPanel);

        setText(getTitleText());
        Widget contents = getContents();
        // A subclass may return null contents; then only the title, closer and buttons are shown.
        if(contents != null)
        {
            contents.addStyleName(getInnerContentStyle());
            content.add(contents);
        }
        
        refreshButtons();
    }
    
    /**
     * Needs rebuildPanel() to have created content, and getButtons() must not return null. After
     * rebuildPanel() the old buttonPanel is not in the new content, so the remove does nothing and
     * only the fresh panel is added.
     */
    protected void refreshButtons()
    {
        if(buttonPanel != null) content.remove(buttonPanel);
        buttonPanel = new FlowPanel();
        buttonPanel.setStyleName("abstractPopupButtonPanel");
        content.add(buttonPanel);
        
        for(LibraryButton button : getButtons())
            buttonPanel.add(button);
        
        focusOnDefault();        
    }
    
    /** Registers this popup for event previews while it is attached. */
    protected void onLoad()
    {
        super.onLoad();

        // Previews are only active while attached; onUnload() removes the registration.
        DOM.addEventPreview(this);
        focusOnDefault();
    }
    
    protected void onUnload()
    {
        super.onUnload();
        DOM.removeEventPreview(this);
    }

    /**
     * The flag is set before close() so that close listeners already see isCancelled() as true.
     */
    protected void cancel()
    {
        cancelled = true;
        close();
    }

    /**
     * Only popups built with a parent run onClose() and the close listeners from here.
     */
    public void onPopupClosed(PopupPanel sender, boolean autoClosed)
    {
        if (parent == null)
            return;
        
        onClose();
        fireCloseEvent();
    }

    /**
     * close() runs onClose() and the close listeners itself. The popup listener is removed again
     * before hide(), so this hide() does not reach onPopupClosed() through that registration, and
     * each listener is told once.
     */
    protected void close()
    {
        addPopupListener(this);
        onClose();
        fireCloseEvent();
        removePopupListener(this);
        hide();
    }

    /** Method that gets called by close() */
    protected void onClose()
    {
    }

    /**
     * The popup fades to half opacity while dragged and back to full on mouse up.
     */
    public void onMouseDown(Widget sender, int x, int y)
    {
        super.onMouseDown(sender, x, y);
        isDragging = true;
        fadeAnimation.fadeTo(0.5, 100);
    }

    public void onMouseEnter(Widget sender)
    {
        super.onMouseEnter(sender);
    }

    public void onMouseLeave(Widget sender)
    {
        super.onMouseLeave(sender);
    }

    public void onMouseMove(Widget sender, int x, int y)
    {
        super.onMouseMove(sender, x, y);
    }

    public void onMouseUp(Widget sender, int x, int y)
    {
        super.onMouseUp(sender, x, y);
        isDragging = false;
        fadeAnimation.fadeTo(1.0, 500);
    }

    public boolean isDragging()
    {
        return isDragging;
    }
    
    public void showCentered()
    {
        center();
        show();
    }

    public static interface ICloseListener
    {
        void onClose(AbstractRepositoryPopup sender);
    }
    
    /**
     * Clicking the closer cancels the popup, so isCancelled() reports true afterwards.
     */
    protected class Closer extends FlowPanel
    {
        private Closer()
        {
            sinkEvents(Event.ONCLICK);
            setTitle( CommonUtils.getCommonMessages().getString("close") );
            setStyleName("closer");
        }
        
        public void onBrowserEvent(Event event)
        {
            super.onBrowserEvent(event);
            int type = DOM.eventGetType(event);
            
            switch(type)
            {
                case Event.ONCLICK:
                    cancel();
            }
        }
    }
    
    public void removeCloseListener(ICloseListener listener)
    {
        if(closeListeners.contains(listener))
            closeListeners.remove(listener);
    }
    
    /**
     * A listener already present is not added twice, so it is notified once per close.
     */
    public void addCloseListener(ICloseListener listener)
    {
        if(!closeListeners.contains(listener))
            closeListeners.add(listener);
    }
    
    /**
     * Listeners are called while the list is iterated, so a listener must not add or remove close
     * listeners from its onClose().
     */
    protected void fireCloseEvent()
    {
        for(ICloseListener listener : closeListeners)
        {
            listener.onClose(this);
        }
    }
    
    public boolean isCancelled()
    {
        return cancelled;
    }
    
    /*
     * Intercepts the enter key and calls onEnterKey(), unless the event targets a text area,
     * where enter has its own meaning.
     */
    public boolean onEventPreview(Event event)
    {
        switch (DOM.eventGetType(event)) {
            case Event.ONKEYUP:
                // Enter inside a text area is left alone so it can insert a line break.
                if (targetsToTextArea(event))
                    break;     
                if( (event.getKeyCode()) == KeyboardListener.KEY_ENTER)
                {
                      onEnterKey();
                      // Returning false cancels the enter key event, so after onEnterKey() it is
                      // not handled again elsewhere.
                      return false;
                }
        }
        return super.onEventPreview(event);
    }
    
    private boolean targetsToTextArea(Event event)
    {
        //so in order to find the appropriate HTML tag name, we need to retrieve the "target" of the event and use that...
        Element target = DOM.eventGetTarget(event);
        // only element nodes carry a tag name
        if ( target.getNodeType() == Node.ELEMENT_NODE && target.getNodeName().equals("TEXTAREA"))
            return true;
        else
            return false;
    }
}
