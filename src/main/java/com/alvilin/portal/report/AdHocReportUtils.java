package com.alvilin.portal.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The business data constraints of an ad hoc report, as the wizard's form sends them: request
 * parameters businessDataItem0, businessDataOperator0, businessDataValue0, then 1, 2... up to the
 * first index without an item.
 */
public final class AdHocReportUtils {

    /** The comparisons a constraint may make. */
    public static final List<String> OPERATORS = Arrays.asList("=", "<>", "<", ">", "<=", ">=", "LIKE");

    /** A tracked field compared with a value. */
    public static class BusinessDataConstraint {
        private final String item;
        private final String operator;
        private final String value;

        public BusinessDataConstraint(String item, String operator, String value) {
            this.item = item;
            this.operator = operator;
            this.value = value;
        }

        public String getItem() { return item; }
        public String getOperator() { return operator; }
        public String getValue() { return value; }
    }

    private AdHocReportUtils() {
    }

    public static List<BusinessDataConstraint> initBusinessDataConstraintDataListFromRequest(HttpServletRequest request) {
        List<BusinessDataConstraint> constraints = new ArrayList<BusinessDataConstraint>();
        for (int i = 0; request.getParameter("businessDataItem" + i) != null; i++) {
            String operator = request.getParameter("businessDataOperator" + i);
            constraints.add(new BusinessDataConstraint(request.getParameter("businessDataItem" + i),
                operator == null ? "=" : operator, request.getParameter("businessDataValue" + i)));
        }
        return constraints;
    }
}
