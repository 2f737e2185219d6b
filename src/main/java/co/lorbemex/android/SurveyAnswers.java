/*
 * Survey answers serialized under "answers" as a map from Integer keys to String values; the
 * no-argument constructor leaves the map null.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

import java.util.HashMap;
import java.util.Map;

public final class SurveyAnswers {
    @SerializedName("answers")
    private Map<Integer, String> answers;

    public SurveyAnswers() {
    }

    public SurveyAnswers(HashMap<Integer, String> hashMap) {
        this.answers = hashMap;
    }

    public final Map<Integer, String> getAnswers() {
        return this.answers;
    }
}
