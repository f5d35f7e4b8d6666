package com.zenbetro.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * <p>The default implementation of <code>DateFormatProvider</code> which builds
 * <code>SimpleDateFormat</code> patterns depending on the unit of the time interval.</p>
 */
public class DefaultDateFormatProvider implements DateFormatProvider {
    /**
     * Field indices run from coarsest to finest; getPattern walks them by incrementing, so the
     * order is required.
     */
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DATE = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;
    private static final int MILLIS = 6;
    private int fieldDeviation;
    private int spanDeviation;
    private boolean shortNotattion;
    private String defaultPattern;
    private HashMap labels = new HashMap();

    /**
     * Used by getPattern when the walk produces no fields, e.g. a negative span or a field past
     * MILLIS.
     */
    public static final String DEFAULT_PATTERN = "yyyy MMM dd HH:mm";

    public static final String YEARS_LABEL_KEY = "years";
    public static final String MONTHS_LABEL_KEY = "months";
    public static final String DATES_LABEL_KEY = "dates";
    public static final String HOURS_LABEL_KEY = "hours";
    public static final String MINUTES_LABEL_KEY = "minutes";
    public static final String SECONDS_LABEL_KEY = "seconds";
    public static final String MILLIS_LABEL_KEY = "millis";

    /**
     * Default constructor.
     * <p>The new instance uses no field and span deviations, long notation
     * (four digit years, full month names, day of week names) and
     * {@link #DEFAULT_PATTERN} as the default pattern.</p>
     * @see DateFormatProvider#getDateFormat(TimeInterval)
     */
    public DefaultDateFormatProvider() {
        this(0, 0, false);
    }

    /**
     * Alternative constructor.
     * <p>The new instance uses long notation and the specified deviations.</p>
     * @param fieldDeviation The shift added to the first field of the pattern.
     * @param spanDeviation The shift added to the number of fields in the pattern.
     * @see #DefaultDateFormatProvider(int, int, boolean)
     */
    public DefaultDateFormatProvider(int fieldDeviation, int spanDeviation) {
        this(fieldDeviation, spanDeviation, false);
    }

    /**
     * Alternative constructor.
     * <p>If <tt>shortNotation</tt> is set, the year is represented with <i>two (2) digits</i>
     * and the month as a two digit number; patterns usually contain fewer fields.</p>
     * @see #DefaultDateFormatProvider(int, int)
     */
    public DefaultDateFormatProvider(int fieldDeviation, int spanDeviation, boolean shortNotation) {
        this(fieldDeviation, spanDeviation, shortNotation, null);
    }

    public DefaultDateFormatProvider(int fieldDeviation, int spanDeviation, boolean shortNotation, String defaultPattern) {
        this.fieldDeviation = fieldDeviation;
        this.spanDeviation = spanDeviation;
        this.shortNotattion = shortNotation;

        if (defaultPattern != null) this.defaultPattern = defaultPattern;
        else this.defaultPattern = DefaultDateFormatProvider.DEFAULT_PATTERN;

        // Year, month and date labels are empty and so add nothing; the time fields get short
        // suffixes.
        this.setLabel(YEARS_LABEL_KEY, "");
        this.setLabel(MONTHS_LABEL_KEY, "");
        this.setLabel(DATES_LABEL_KEY, "");
        this.setLabel(HOURS_LABEL_KEY, "h");
        this.setLabel(MINUTES_LABEL_KEY, "m");
        this.setLabel(SECONDS_LABEL_KEY, "s");
        this.setLabel(MILLIS_LABEL_KEY, "ms");
    }

    /**
     * Labels are wrapped in single quotes so SimpleDateFormat prints them literally; an empty
     * label adds nothing.
     */
    protected String getQuatedLabel(String key) {
        String label = getLabel(key);
        return label != null && label.length() > 0 ? "'" + label + "'" : "";
    }

    public synchronized String getLabel(String key) { return (String)labels.get(key); }
    public synchronized void setLabel(String key, String value) {
        // Null is stored as an empty label so getQuatedLabel always sees a string.
        if (value == null) value = "";
        labels.put(key, value);
    }

    public DateFormat getDateFormat(TimeInterval timeInterval) {
        if (timeInterval == null) return null;

        // DateFormat.getInstance returns a new object each call, so applying a pattern does not
        // affect other callers.
        DateFormat dF = DateFormat.getInstance();
        if (!(dF instanceof SimpleDateFormat)) return null; // patterns can only be applied to SimpleDateFormat

        SimpleDateFormat dateFormat = (SimpleDateFormat)dF;

        // TimeInterval unit codes: 0 (milliseconds) up to 10 (years)
        if (timeInterval.getUnit() == 10) dateFormat.applyPattern(getPattern(YEAR, shortNotattion ? 1 : 2));
        else if (timeInterval.getUnit() == 9 || timeInterval.getUnit() == 8 || timeInterval.getUnit() == 7) dateFormat.applyPattern(getPattern(MONTH, shortNotattion ? 1 : 2));
        else if (timeInterval.getUnit() == 6 || timeInterval.getUnit() == 5) {
            // For units 5 and 6, short notation starts at the day, long notation at the month with
            // two fields.
            if (shortNotattion) dateFormat.applyPattern(getPattern(DATE, 1));
            else dateFormat.applyPattern(getPattern(MONTH, 2));
        } else if (timeInterval.getUnit() == 4) dateFormat.applyPattern(getPattern(DATE, 1));
        else if (timeInterval.getUnit() == 3) dateFormat.applyPattern(getPattern(HOUR, shortNotattion ? 1 : 2));
        else if (timeInterval.getUnit() == 2) dateFormat.applyPattern(getPattern(MINUTE, shortNotattion ? 1 : 2));
        else if (timeInterval.getUnit() == 1) dateFormat.applyPattern(getPattern(SECOND, shortNotattion ? 1 : 2));
        else if (timeInterval.getUnit() == 0) dateFormat.applyPattern(getPattern(MILLIS, 1));
        else return null;

        return dateFormat;
    }

    /**
     * Deviations shift the start field and field count; e.g. field DATE, span 1, fieldDeviation -1
     * gives MONTH only.
     */
    public String getPattern(int field, int span) {
        String dateFormatPattern = "";

        field = field + fieldDeviation;
        span = span + spanDeviation;

        boolean isHoursSet = false;
        boolean isMinutesSet = false;
        boolean isSecondsSet = false;

        while (span > 0) {
            // Short years are prefixed with a quoted apostrophe, e.g. '24; long notation prints
            // four digits.
            if (field == YEAR) dateFormatPattern += (shortNotattion ? "''yy" : "yyyy") + this.getQuatedLabel(YEARS_LABEL_KEY) + " ";
            else if (field == MONTH) {

                // MMMM - prints month long name
                dateFormatPattern += (shortNotattion ? "MM" : "MMMM") + this.getQuatedLabel(MONTHS_LABEL_KEY) + (span > 1 ? ", " : " ");
            } else if (field == DATE) {
                // In long notation the weekday name is added only when the day is the first field,
                // e.g. "EEEE, dd ".
                if (shortNotattion) dateFormatPattern += "dd" + this.getQuatedLabel(DATES_LABEL_KEY) + (span > 1 ? ", " : " ");
                else dateFormatPattern += (dateFormatPattern.length() == 0 ? "EEEE, " : "") + "dd" + this.getQuatedLabel(DATES_LABEL_KEY) + (span > 1 ? ", " : " ");
            } else if (field == HOUR) {
                // A colon joins hours to the next field; the hours label appears only when hours
                // are the last field.
                dateFormatPattern += "HH" + (span == 1 ? this.getQuatedLabel(HOURS_LABEL_KEY) + " " : ":");
                isHoursSet = true;
            } else if (field == MINUTE) {
                // Minutes get a label only when no hours precede them; otherwise they read as
                // HH:mm.
                dateFormatPattern += "mm" + (isHoursSet ? (span == 1 ? " " : ":") : this.getQuatedLabel(MINUTES_LABEL_KEY) + " ");
                isMinutesSet = true;
            } else if (field == SECOND) {
                // Seconds join with "." only after both hours and minutes; otherwise they carry
                // their own label.
                dateFormatPattern += "ss" + ((isHoursSet && isMinutesSet) ? (span == 1 ? " " : ".") : this.getQuatedLabel(SECONDS_LABEL_KEY) + " ");
                isSecondsSet = true;
            } else if (field == MILLIS) {
                dateFormatPattern += "SSS" + ((isHoursSet && isMinutesSet && isSecondsSet) ? " " : this.getQuatedLabel(MILLIS_LABEL_KEY) + " ");
            }
            span--;
            field++;
        }

        // Indices outside YEAR..MILLIS add nothing, so such a walk yields the default pattern.
        return dateFormatPattern.length() == 0 ? defaultPattern : dateFormatPattern;
    }
}
