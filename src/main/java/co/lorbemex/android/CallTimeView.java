package co.lorbemex.android;

import java.util.Date;

/**
 * View of the scheduled call confirmation (CallTimePresenter's view), implemented by
 * ScheduleConfirmDialogFragment.
 */
public interface CallTimeView {
    void showScheduledTime(Date scheduledTime);

    void closeDialog();

    void finishActivity();

    void finish();

    void navigateToSurvey();

    void navigateToCsat();

    boolean isActive();
}
