package com.zenbetro.ui;

import java.util.Date;

/**
 * <p>Provides custom toString method for objects - <i>dates</i>.</p>
 */
public class DateToStringProvider implements ToStringProvider {
    /** Defines the <code>DateFormat</code> provider used by this.*/
    private DateFormatProvider dateFormatProvider;

    /** The typical scale used to define the representation of dates.
     * @see TimeInterval
     */
    private TimeInterval typicalScale;

    /**
     * Default constructor.
     * <p>The new instance uses default format ({@link DefaultDateFormatProvider})
     * and default <code>typicalScale</code> constructed from parameters
     * <tt>(1, 4)</tt> (one date).
     * </p>
     * @see TimeInterval
     * @see DefaultDateFormatProvider
     */
    public DateToStringProvider() {
        this(null, null); // use defaults.
    }

    /**
     * Alternative constructor.
     * <p>The new instance uses specified format and default <code>typicalScale</code> {@link TimeInterval}
     * constructed from parameters <tt>(1, 4)</tt> (one date).
     * </p>
     * @param dateFormatProvider The source of <code>DateFormat</code> instances for this. If not
     * specified, the instance uses {@link DefaultDateFormatProvider default provider}
     * instance.
     * @see DateFormatProvider
     * @see TimeInterval
     */
    public DateToStringProvider(DateFormatProvider dateFormatProvider) {
        this(dateFormatProvider, null); // uses default for typicalScale.
    }

    /**
     * Fully defined constructor.
     * <p>The new instance uses specified format and <code>typicalScale</code> {@link TimeInterval}.
     * The last one is passed to the format provider to obtain the <code>DateFormat</code>
     * used in representation of dates.
     * </p>
     *
     * @param dateFormatProvider The source of <code>DateFormat</code> instances for this. If not
     * specified, the instance uses {@link DefaultDateFormatProvider default provider}
     * instance.
     * @param typicalScale The <code>TimeInterval</code> used in representation of dates.
     * By default, if not specified, the instance is constructed as {@link TimeInterval}
     * with parameters <tt>(1, 4)</tt> (one date).
     * @see TimeInterval
     * @see DateFormatProvider
     */
    public DateToStringProvider(DateFormatProvider dateFormatProvider, TimeInterval typicalScale) {
        // A null argument falls back to a new DefaultDateFormatProvider, so dateFormatProvider is
        // never null after construction and toString needs no check for it.
        if (dateFormatProvider != null) this.dateFormatProvider = dateFormatProvider;
        else this.dateFormatProvider = new DefaultDateFormatProvider();

        // A null scale falls back to TimeInterval(1, 4); the same typicalScale is passed to the
        // provider on every call, so all dates share one pattern.
        if (typicalScale != null) this.typicalScale = typicalScale;
        else this.typicalScale = new TimeInterval(1, 4);
    }

    /**
     * Converts the specified object using
     * <code>&lt;dateFormatProvider&gt;.getDateFormat(&lt;typicalScale&gt;).format(&lt;target&gt;)</code>.
     *
     * @param target The object to get the string for.
     * @return The string representation of the specified object or <code>null</code> if
     * the specified object is <code>null</code> or not the instance of <code>java.util.Date</code>.
     * @see java.text.DateFormat
     * @see java.lang.Object#toString()
     */
    public String toString(Object target) {
        // instanceof is false for null, so null and non-Date targets both yield null rather than
        // an exception.
        if (!(target instanceof Date)) return null;
        // The provider may return null for an unsupported scale, in which case this line throws
        // NullPointerException; a fresh format is requested per call.
        return dateFormatProvider.getDateFormat(typicalScale).format(target);
    }
}
