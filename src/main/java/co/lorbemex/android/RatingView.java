/*
 * Declares a rating screen: current score and feedback limit, loading state, agent display,
 * feedback and shareable pages, success and retry dialogs, and closing.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.domain.agent.Agent;

public interface RatingView extends BaseView {
	int getCurrentRating();

	void updateFeedbackLimit(int rating);

	void setLoading(boolean enabled);

	void updateAgent(Agent agent);

	void showFeedbackPage(Agent agent, int status, String sender, boolean showRating);

	void showSharablePage(Agent agent, int status, boolean showRating);

	void showAgentRating(Agent agent, int position);

	void showSuccessDialog();

	void close();

	void showRetryDialog();
}
