package co.lorbemex.android;

import co.lorbemex.android.commons.domain.agent.Agent;

/**
 * View for rating an agent. The rating is an int supplied by the view.
 */
public interface RatingView extends BaseView {
	int getRating();

	void setRating(int rating);

	void setSubmitEnabled(boolean enabled);

	void showAgent(Agent agent);

	/**
	 * The status codes and the showRating flag are interpreted by the implementation.
	 */
	void showAgentDetails(Agent agent, int status, String sender, boolean showRating);

	void showAgentStatus(Agent agent, int status, boolean showRating);

	void showAgentAt(Agent agent, int position);

	void showThanks();

	void close();

	void showRatingError();
}
