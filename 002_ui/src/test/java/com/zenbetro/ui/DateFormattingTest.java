/*
 * Checks date formatting under the US locale. DefaultDateFormatProvider picks a pattern from the
 * TimeInterval's second argument, and DateFormatManager asks its providers in order, falling back
 * to one shared default format.
 */
package com.zenbetro.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DateFormattingTest {

    @Test
    void datesFormatByTheUnitOfTheInterval() {
        Locale old = Locale.getDefault();
        // The patterns print month and weekday names, so the default locale is pinned to US here
        // and restored in the finally block even when an assertion fails.
        Locale.setDefault(Locale.US);
        try {
            Date date = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7, 9).getTime();
            assertEquals("Tuesday, 05 ", new DateToStringProvider().toString(date));
            assertNull(new DateToStringProvider().toString("not a date"));
            DefaultDateFormatProvider provider = new DefaultDateFormatProvider();
            // With the default constructor, 3 gives hour and minute, 10 year and month, 5 month
            // and day, and 11 no format at all.
            assertEquals("14:07 ", provider.getDateFormat(new TimeInterval(1, 3)).format(date));
            assertEquals("2024 March ", provider.getDateFormat(new TimeInterval(1, 10)).format(date));
            assertEquals("March, 05 ", provider.getDateFormat(new TimeInterval(1, 5)).format(date));
            assertNull(provider.getDateFormat(new TimeInterval(1, 11)));
            DefaultDateFormatProvider shortOne = new DefaultDateFormatProvider(0, 0, true);
            assertEquals("'24 ", shortOne.getDateFormat(new TimeInterval(1, 10)).format(date));
            assertEquals("mm'm' ss's' ", shortOne.getPattern(4, 2));
            assertEquals(DefaultDateFormatProvider.DEFAULT_PATTERN, provider.getPattern(7, 1));

            DateFormatProvider none = new DateFormatProvider() {
                public DateFormat getDateFormat(TimeInterval timeInterval) {
                    return null;
                }
            };
            DateFormatManager manager = new DateFormatManager(new DateFormatProvider[] {none, provider});
            // The first provider returns null, so the manager uses the second; substring(9) drops
            // "Tuesday, " and leaves "05 ".
            assertEquals("05 ", manager.getDateFormat(new TimeInterval(1, 4)).format(date).substring(9));
            // When no provider answers, or the interval is null, the shared DEFAULT_DATE_FORMAT
            // instance itself is returned.
            assertSame(DateFormatManager.DEFAULT_DATE_FORMAT, new DateFormatManager(new DateFormatProvider[] {none}).getDateFormat(new TimeInterval(1, 4)));
            assertSame(DateFormatManager.DEFAULT_DATE_FORMAT, new DateFormatManager().getDateFormat(null));
        } finally {
            Locale.setDefault(old);
        }
    }
}
