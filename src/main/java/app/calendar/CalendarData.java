/*
 * Calendar id, name and enabled flag, with culture and era data created by the constructor.
 */
package app.calendar;

public final class CalendarData {

    public int calendarId;
    public String displayName;
    public boolean enabled;
    public CultureData cultureData;
    public EraData eraData;

    public CalendarData() {
        eraData = new EraData();
        cultureData = new CultureData();
    }

}
