/*
 * Holds a pickup time as hour and minute strings, on top of the inherited id and name, with a
 * display form and equality by value.
 */
package com.peldadex.shell.bean.order;

import com.peldadex.shell.bean.BaseIdNameBean;

/**
 * 自取时间实体.
 *
 */
public class PickupTime extends BaseIdNameBean {
    public String hour; // 时
    public String minute; // 分

    public PickupTime() {
    }

    public PickupTime(String hour, String minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String formatTime() {
        // Pads only the minute to two digits and leaves the hour as given, so hour 9 and minute 5
        // give 9:05. Integer.valueOf throws NumberFormatException when minute is null or not an
        // integer.
        String format = String.format("%02d", Integer.valueOf(minute));
        return hour + ":" + format;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PickupTime that = (PickupTime) o;

        // Equality and hashCode both use only hour and minute, each checked for null, so instances
        // with different inherited ids still compare equal.
        if (hour != null ? !hour.equals(that.hour) : that.hour != null)
            return false;
        return minute != null ? minute.equals(that.minute) : that.minute == null;

    }

    @Override
    public int hashCode() {
        int result = hour != null ? hour.hashCode() : 0;
        result = 31 * result + (minute != null ? minute.hashCode() : 0);
        return result;
    }
}
