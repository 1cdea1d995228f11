package com.alvilin.component.twswitch.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.twswitch.persistence.autogen.TWSwitchAutoGen;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * AlraNo gateway switch component.
 */
public class TWSwitch extends TWSwitchAutoGen {

    private static final long serialVersionUID = 1441250467017374962L;

    public static final String DEFAULT_CONDITION_END_STATE_ID = "DEFAULT";

    public static final String DEFAULT_CONDITION_NAME = "DEFAULT";

    // the logger for switch
    private static final Logger log = Logger.getLogger(TWSwitch.class);

    // the switch condition delegate sequence comparator
    private static ConditionComparator conditionComparator = new ConditionComparator();

    private TWSwitchDefaultCondition defaultCondition;

    /**
     * Constructs a new TWSwitch object.
     */
    public TWSwitch() {
        super();
        // Each switch creates its default condition once and keeps it. getDefaultCondition only
        // returns it while a DEFAULT link exists.
        this.defaultCondition = new TWSwitchDefaultCondition(this);
    }

    /**
     * Returns a list of {@link TWSwitchCondition} for this switch, including the default switch condition.
     * @return the list of conditions including the default.
     */
    public List getConditionsIncludingDefault() {
        // Copies the sorted conditions so that appending the default does not change the list
        // returned by getSwitchConditions.
        List result = new ArrayList(this.getSwitchConditions());
        if (result == null) {
            result = new ArrayList();
        }
        // The default condition always goes last, and only when the parent has a link for the
        // DEFAULT end state.
        TWSwitchDefaultCondition temp = this.getDefaultCondition();
        if (temp != null) {
            result.add(temp);
        }
        return result;
    }

    /**
     * Returns the switch default condition.
     *
     * @return the switch default condition.
     */
    public TWSwitchDefaultCondition getDefaultCondition() {
        // The owning process is two parents up. The default link is looked up from this switch's
        // parent under the DEFAULT end-state id.
        TWProcess process = getParent().getParent();
        TWProcessLink link = process.findProcessLink(getParent(), DEFAULT_CONDITION_END_STATE_ID);
        if (link != null) {
            return this.defaultCondition;
        }
        // there isn't a default condition
        return null;
    }

    /**
     * Gets the collection sorted by seq attribute.
     */
    @Override
    public List getSwitchConditions() {
        if (log.isDebugEnabled()) {
            log.debug("getSwitchConditionDelegates()");
        }

        List conditions = super.getSwitchConditions();
        // Sorts the list from the superclass in place rather than a copy, so every caller sees
        // conditions in seq order.
        Collections.sort(conditions, conditionComparator);

        return conditions;
    }

    /**
     * Produces an end state for each switch condition that is not deleted, plus the default end state.
     * @return returns a list of end states for this switch
     * @throws AlraNoException if the end states cannot be built
     */
    @Override
    public List<EndState> getEndStates() throws AlraNoException {
        List conditions = this.getSwitchConditions();
        // The extra slot is for the DEFAULT end state. It is always appended, even when no default
        // link exists.
        List<EndState> result = CollectionsFactory.newArrayList(conditions.size() + 1);
        for (Iterator it = conditions.listIterator(); it.hasNext();) {
            TWSwitchCondition cond = (TWSwitchCondition) it.next();
            // Conditions whose record state is 2 get no end state.
            if (cond.getRecordState() != 2) {
                result.add(new EndState(cond.getEndStateId(), cond.getCondition()));
            }
        }
        // add the default condition delegate
        result.add(new EndState(DEFAULT_CONDITION_END_STATE_ID, DEFAULT_CONDITION_NAME));
        return result;
    }

    /**
     * This comparator compares the sequence of two switch conditions.
     */
    private static class ConditionComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // compare by seq
            TWSwitchCondition cond1 = (TWSwitchCondition) o1;
            TWSwitchCondition cond2 = (TWSwitchCondition) o2;
            // A condition without a seq sorts after any condition that has one.
            if (cond1.getSeq() == null) {
                return cond2.getSeq() == null ? 0 : 1;
            }
            if (cond2.getSeq() == null) {
                return -1;
            }
            // BigDecimal compareTo ignores scale, so a seq of 1.0 and one of 1 sort as equal.
            return cond1.getSeq().compareTo(cond2.getSeq());
        }
    }

    /** {@inheritDoc} */
    @Override
    public TWComponentPO cloneTWComponentPO() throws AlraNoException {
        return (TWComponentPO) clonePO();
    }

    /**
     * Always reports the required fields as filled.
     */
    @Override
    public boolean requiredFieldsFilled() {
        return true;
    }

    /**
     * This method indicates if switch of this type is able to create new end states.
     *
     * @return true if switch can create end states
     */
    @Override
    public boolean canCreateEndStates() {
        return true;
    }

    /**
     * Creates a new end state for this component by adding a new condition to the switch.
     * @return the newly created end state for the new condition
     */
    @Override
    public EndState createEndState() {
        // The max is read before the new condition is added and before its seq is set, so only
        // existing conditions are inspected.
        BigDecimal maxSeq = findMaxConditionSeq();
        TWSwitchCondition condition = addSwitchCondition();
        // A fresh GUID end-state id lets linkRemoved find this condition again through
        // findConditionByEndStateId.
        condition.setEndStateId(GUID.generateGUID());
        // The first condition gets seq 1. After that the seq is max plus one, for example a max of
        // 3 gives 4.
        if (maxSeq == null) {
            condition.setSeq(BigDecimal.valueOf(1));
        } else {
            condition.setSeq(maxSeq.add(BigDecimal.valueOf(1)));
        }
        return new EndState(condition.getEndStateId(), condition.getCondition());
    }

    /**
     * For all switch conditions find the maximum value seq.
     *
     * @return the maximum seq number or null if there are no switch conditions
     */
    private BigDecimal findMaxConditionSeq() {
        Iterator iterator = getSwitchConditions().iterator();
        BigDecimal maxSeq = null;
        while (iterator.hasNext()) {
            TWSwitchCondition current = (TWSwitchCondition) iterator.next();
            // This compares truncated long values. With seqs 2.1 and 2.5 the first one, 2.1, is
            // kept, and createEndState then assigns 3.1.
            if (current.getSeq() != null && (maxSeq == null || maxSeq.longValue() < current.getSeq().longValue())) {
                maxSeq = current.getSeq();
            }
        }
        return maxSeq;
    }

    /**
     * Given an end state id find the associated condition.
     *
     * @param endStateId the end state id
     * @return the matching condition or null if no matching condition found
     */
    public TWSwitchCondition findConditionByEndStateId(String endStateId) {
        Iterator iterator = getSwitchConditions().iterator();
        BigDecimal maxSeq = null;
        while (iterator.hasNext()) {
            TWSwitchCondition current = (TWSwitchCondition) iterator.next();
            // endStateId must not be null. The first match in seq order is returned.
            if (endStateId.equals(current.getEndStateId())) {
                return current;
            }
        }
        return null;
    }

    /**
     * Given a removed link find and remove the switch condition for its end state.
     *
     * @param link the removed link
     */
    @Override
    public void linkRemoved(TWProcessLink link) {
        String endStateId = link.getEndStateId();
        // Removing the DEFAULT link leaves the conditions untouched, because the default condition
        // is not one of the switch conditions.
        if (!DEFAULT_CONDITION_END_STATE_ID.equals(endStateId)) {
            TWSwitchCondition condition = findConditionByEndStateId(endStateId);
            if (condition != null) {
                // Links whose end-state id matches no condition are ignored.
                condition.remove();
            }
        }
    }

    /**
     * Holds compiled objects for this switch; recreated after deserialization.
     */
    public transient HashMap _compiled = new HashMap();

    private void readObject(ObjectInputStream ois)
            throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        // defaultReadObject leaves transient fields null, so the compiled cache is recreated empty
        // after deserialization.
        _compiled = new HashMap();
    }

    /**
     * Returns true if the version of the component is different from the parent.
     *
     * @return boolean true if the version of the component is different from the parent, false if it is the same.
     */
    @Override
    public boolean isLocallyModified() {
        if (super.isLocallyModified()) {
            return true;
        }
        // Conditions that are pending removal count as a local modification even when the
        // superclass reports none.
        if (removed_switchConditions != null && !removed_switchConditions.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * This all super validation logic plus also validates that default conmponent end-state is not null
     *
     * @param validationErrors the list of errors to add to if this component is invalid.
     */
    @Override
    public void validate(final Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        TWProcess process = getParent().getParent();
        final TWProcessLink link = process.findProcessLink(getParent(), DEFAULT_CONDITION_END_STATE_ID);
        // A missing default link is recorded as an error rather than thrown, so the rest of
        // validation still collects its errors.
        if (link == null) {
            String message = "A decision gateway requires a link for each decision " +
                    "as well as a default decision, please check all links are defined.";

            ValidationError error = new ValidationError(3,
                    getParent(), "Default decision",
                    "DEFAULT_DECISION_CAN_NOT_BE_NULL", message);

            validationErrors.add(error);
        }
    }

}
