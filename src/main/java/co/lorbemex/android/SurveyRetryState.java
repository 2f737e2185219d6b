/*
 * Names which survey step is being retried, fetching or sending data, or none.
 */
package co.lorbemex.android;

public enum SurveyRetryState {
    NONE, RE_TRY_GET_SURVEY_DATA, RE_TRY_SEND_SURVEY_DATA
}
