// Stand-in for cn.qqtheme.framework.picker.DateTimePicker (not served): holds the picker mode constant.
package cn.qqtheme.framework.picker;

/**
 * Picker modes. Only year-month is supported (see DatePicker).
 */
public class DateTimePicker {
    public static final int YEAR_MONTH = 1;
}
