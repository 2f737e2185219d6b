/*
 * View contract for scheduling: loading state, date and time pickers, finishing.
 */
package co.lorbemex.android;

import java.util.Date;

public interface ScheduleScreen extends BaseView {

    void showLoading();

    void showDatePicker();

    void setDate(Date date);

    void showTimePicker();

    void finish();
}
