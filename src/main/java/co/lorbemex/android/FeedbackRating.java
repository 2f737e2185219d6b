/*
 * Serializable pair of rating and feedback text; the constructor takes feedback first, and the
 * boxed rating may be null.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class FeedbackRating {
    @SerializedName("rating")
    private Integer rating;

    @SerializedName("feedback")
    private String feedback;

    public FeedbackRating(String feedback, Integer rating) {
        this.rating = rating;
        this.feedback = feedback;
    }
}
