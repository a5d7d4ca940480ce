// A small replacement of the DateUtils module, written from its callers: the period between two times, broken into calendar units.
package b4a.example;

import java.util.Calendar;

import anywheresoftware.b4a.BA;

public class dateutils {

    public static class _period {
        public boolean IsInitialized;
        public int Years;
        public int Months;
        public int Days;
        public int Hours;
        public int Minutes;
        public int Seconds;

        public _period() {
        }
    }

    public static String _process_globals() {
        return "";
    }

    /**
     * The period from start to end (ticks in ms): whole years, then months, then days counted on the
     * calendar from start, and the rest as hours, minutes and seconds. When end is before start,
     * every field is negative.
     */
    public static _period _periodbetween(BA ba, long start, long end) {
        _period p = new _period();
        p.IsInitialized = true;
        boolean negative = end < start;
        if (negative) {
            long t = start;
            start = end;
            end = t;
        }
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(start);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(end);

        int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        while (years > 0 && added(from, Calendar.YEAR, years) > end)
            years--;
        from.add(Calendar.YEAR, years);

        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        while (months > 0 && added(from, Calendar.MONTH, months) > end)
            months--;
        from.add(Calendar.MONTH, months);

        int days = (int) ((end - from.getTimeInMillis()) / 86400000L);
        while (days > 0 && added(from, Calendar.DAY_OF_MONTH, days) > end)
            days--;
        while (added(from, Calendar.DAY_OF_MONTH, days + 1) <= end)
            days++;
        from.add(Calendar.DAY_OF_MONTH, days);

        long rest = (end - from.getTimeInMillis()) / 1000L;
        p.Years = years;
        p.Months = months;
        p.Days = days;
        p.Hours = (int) (rest / 3600);
        p.Minutes = (int) (rest / 60 % 60);
        p.Seconds = (int) (rest % 60);
        if (negative) {
            p.Years = -p.Years;
            p.Months = -p.Months;
            p.Days = -p.Days;
            p.Hours = -p.Hours;
            p.Minutes = -p.Minutes;
            p.Seconds = -p.Seconds;
        }
        return p;
    }

    private static long added(Calendar c, int field, int amount) {
        Calendar t = (Calendar) c.clone();
        t.add(field, amount);
        return t.getTimeInMillis();
    }
}
