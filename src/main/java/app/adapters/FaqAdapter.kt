/*
 * Lists an event's FAQ entries, writing each entry's question and answer into one event_faq row,
 * and every position uses the same view type.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EventFaqBinding
import com.mitavik.android.client.api.EventFaq

class FaqAdapter(private val faqs: List<EventFaq>) :
    RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        return FaqViewHolder(
            EventFaqBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.event_faq,
                    parent,
                    false
                )
            )
        )
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        holder.bindFaq(faqs[position])
    }

    override fun getItemCount(): Int {
        return faqs.size
    }

    /**
     * Always returns 0, so all rows share one pool of reusable holders.
     */
    override fun getItemViewType(position: Int): Int {
        val faq = faqs[position]
        return 0
    }

    class FaqViewHolder(private val binding: EventFaqBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each text view is written only when its field is non-null; a null question or answer
         * leaves that view's current text as it is.
         */
        fun bindFaq(venueFaq: EventFaq) {
            if (venueFaq.question != null) {
                binding.questionText.text = venueFaq.question
            }
            if (venueFaq.answer != null) {
                binding.answerText.text = venueFaq.answer
            }
        }
    }

    companion object {
        const val PREVIEW_LIMIT = 8
    }
}
