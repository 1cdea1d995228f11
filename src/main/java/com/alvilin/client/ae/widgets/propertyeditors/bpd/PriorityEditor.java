/*
 * Edits a task priority in one of two modes: a combo of priorities read from the repository server
 * node, or a custom expression. The priorities are fetched and sorted once, when the editor is
 * built, and the combo labels and indices come from that list. `getPropertyValue` packs the
 * priority id, type and expression of the edited object into a `PriorityData`. `setValue` unpacks
 * one into the mode, combo and expression widgets. `updateValue` builds a new `PriorityData` from
 * whichever mode is current.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.PriorityInterface;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.taskaction.persistence.TaskAction;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PriorityEditor extends AbstractComboJSEditor {

    /**
     * This suffix is appended to the label of each priority flagged as default, so the default can
     * be seen in the combo.
     */
    private static String DEFAULT_POST_FIX = " (" + Messages.PriorityEditor_default + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * The field initializer runs once for each editor instance. Priorities added on the server
     * later are not seen by this editor.
     */
    private List<Priority> priorities = updatePriorities();
    
    /**
     * The list is copied before sorting, so the server node's own collection is not reordered.
     */
    private List<Priority> updatePriorities() {
    	List<Priority> priorityList = CollectionsFactory.newArrayList(
    			AlraNoLibraryModel.getRepositoryServerNode().getPriorities());
    	
    	Collections.sort(priorityList, new Comparator<Priority>() {

			@Override
			public int compare(Priority pri1, Priority pri2) {
				if (pri1.getRanking() == null && pri2.getRanking() != null) {
					return 1;
				}
				
				if (pri1.getRanking() != null && pri2.getRanking() == null) {
					return -1;
				}
				
				// Both rankings are non-null whenever the `equals` branch is reached, because the
				// mixed-null cases returned above.
				if (pri1.getRanking() == null && pri2.getRanking() == null || pri1.getRanking().equals(pri2.getRanking())) {
					return ((String) pri1.getPropertyValue("displayName")).compareTo((String) pri2.getPropertyValue("displayName")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				
				return (pri2.getRanking().compareTo(pri1.getRanking()));
			}
		});
    	return priorityList;
    }
    
	@Override
	public String[] getComboValues() {
		return getPriorityComboValues();
	}

	/**
	 * Combo labels keep the sorted order, so a combo index is also an index into `priorities`.
	 */
	private String[] getPriorityComboValues() {
        String[] list = new String[priorities.size()];
        int index = 0;
        for (Priority pri : priorities) {
        	String label = (String) pri.getPropertyValue("displayName"); //$NON-NLS-1$
        	if (pri.getIsDefault()) {
        		label = label + DEFAULT_POST_FIX;
        	}
        	list[index] = label;
        	index++;
        }
        return list;
	}

	@Override
	public int getDefaultComboValue() {
        // Returns the index of the first priority flagged as default, or 0 when none is flagged or
        // the list is empty.
        for (int index = 0; index < priorities.size(); index++) {
        	if (priorities.get(index).getIsDefault()) return index;
        }
        return 0;
	}
	
	@Override
    public void setValue(Object value)
    {
        super.setValue(value);
        if (value != null)
        {
            try
            {
                // `settingValue` stays true while the widgets are filled in programmatically. The
                // finally block resets it even if the cast or a widget call throws.
                settingValue = true;
                PriorityData data = (PriorityData) value;
                setCurrentMode(data.getPriorityType());
                combo.select(getComboIndex(data.getPriorityId()));
                // A null expression is shown as an empty field.
                expressionField.setText(data.getCustomExpression() == null ? "" : data.getCustomExpression()); //$NON-NLS-1$
            }
            finally
            {
                settingValue = false;
            }
        }
    }
    
    /**
     * Linear search in sorted order. When no id matches, the loop falls through and returns
     * `priorities.size()`, one past the last combo item.
     */
    private int getComboIndex(ID<POType.Priority> pId) {
        int index = 0;
        for (Priority p : priorities) {
            if (p.getPriorityId().equals(pId)) {
                return index;
            }
            index++;
        }
        return index;
    }
    
    @Override
    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        // The editor reacts to these three property names only, which are the three parts packed
        // into `PriorityData`.
        return "priority".equals(propertyName) || "priorityExpression".equals(propertyName) //$NON-NLS-1$ //$NON-NLS-2$
            || "priorityType".equals(propertyName); //$NON-NLS-1$
    }
    
    @Override
    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        PriorityData data = new PriorityData();
        // Two kinds of edited object are read through their own getters. For any other object, the
        // returned data has all fields null.
        if (getData() instanceof PriorityInterface) {
            data.priorityId = ((PriorityInterface) getData()).getPriority();
            data.priorityType = ((PriorityInterface) getData()).getPriorityType();
            data.customExpression = ((PriorityInterface) getData()).getPriorityExpression();
        } else if (getData() instanceof TaskAction) {
            data.priorityId = ((TaskAction) getData()).getNewPriorityId();
            // The option is unboxed here and then boxed again into the `Integer` field.
            data.priorityType = ((TaskAction) getData()).getPriorityOption().intValue();
            data.customExpression = ((TaskAction) getData()).getNewPriorityScript();
        }
        return data;
    }
    
    @Override
    public void setPropertyName(String propertyName)
    {
        // The properties this editor reads are fixed by `getPropertyValue`, so no property name
        // can be configured.
        throw new RuntimeException("PriorityEditor does not support \"propertyName\" attribute."); //$NON-NLS-1$
    }
    
    @Override
    public String getPropertyName()
    {
        return null;
    }
    
    @Override
    public void updateValue()
    {
        PriorityData priorityData = new PriorityData();
        priorityData.priorityType = getCurrentMode();
        // In mode 0 only the id of the selected priority is filled in, and in mode 1 only the
        // expression. Any other mode yields data with just the type set.
        switch (getCurrentMode()) {
            case 0:
                // The combo index maps directly into `priorities`, because the combo labels were
                // built from that list in the same order.
                Priority p = priorities.get(combo.getSelectionIndex());
                priorityData.priorityId = p.getId();
                break;
            case 1:
                priorityData.customExpression = expressionField.getText();
                break;
        }
        valueChanged(priorityData);
    }
    
    /**
     * Holds one priority setting. `equals` and `hashCode` compare all three fields and treat null
     * on both sides as equal, so two settings built separately can match.
     */
    public class PriorityData {
        private Integer priorityType;
        private ID<POType.Priority> priorityId;
        private String customExpression;
        
        public Integer getPriorityType()
    	{
    		return priorityType;
    	}
        
        public ID<POType.Priority> getPriorityId()
    	{
    		return priorityId;
    	}
        
        public String getCustomExpression()
    	{
    		return customExpression;
    	}
        
        @Override
        public boolean equals(Object o)
        {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            PriorityData that = (PriorityData) o;
            if (customExpression != null ? !customExpression.equals(that.customExpression) : that.customExpression != null)
                return false;
            if (priorityId != null ? !priorityId.equals(that.priorityId) : that.priorityId != null)
                return false;
            if (priorityType != null ? !priorityType.equals(that.priorityType) : that.priorityType != null)
                return false;
            return true;
        }
        
        @Override
        public int hashCode()
        {
            int result = priorityType != null ? priorityType.hashCode() : 0;
            result = 31 * result + (priorityId != null ? priorityId.hashCode() : 0);
            result = 31 * result + (customExpression != null ? customExpression.hashCode() : 0);
            return result;
        }
    }
}
