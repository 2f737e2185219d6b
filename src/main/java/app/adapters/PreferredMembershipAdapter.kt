/*
 * Shows membership benefits as cards, each with a title, description, partner image and a set of
 * action buttons. BenefitViewHolder.bind picks the buttons from three things: the adapter-wide
 * redeemEnabled flag, whether the benefit is redeemable, and whether its description URL is valid.
 * A button either opens the description URL through an ACTION_VIEW intent or shows a
 * non-cancelable RedeemDialog built from the benefit's redeem fields. Each position has its own
 * view type, so a card's holder is only reused for that same position.
 */
package app.adapters

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardButtonsBinding
import app.ui.dialog.RedeemDialog
import coil.load
import com.mitavik.android.client.models.MembershipBenefit

class PreferredMembershipAdapter(
    private val redeemEnabled: Boolean,
    private val preferredMembershipBenefits: List<MembershipBenefit>
) :
    RecyclerView.Adapter<PreferredMembershipAdapter.BenefitViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BenefitViewHolder {
        return BenefitViewHolder(
            CardButtonsBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.card_buttons, parent, false
                )
            ),
            redeemEnabled
        )
    }

    override fun onBindViewHolder(holder: BenefitViewHolder, i: Int) {
        holder.bind(preferredMembershipBenefits[i])
    }

    override fun getItemCount(): Int {
        return preferredMembershipBenefits.size
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never rebinds a
     * holder for a different benefit. bind relies on this, because in the redeem paths it sets
     * buttons VISIBLE but never hides them again.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class BenefitViewHolder(
        private val binding: CardButtonsBinding,
        private val redeemEnabled: Boolean
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(membershipBenefit: MembershipBenefit) {
            val url = membershipBenefit.descriptionUrl

            binding.subtitleText.text = membershipBenefit.title
            binding.headerText.text = membershipBenefit.description

            // TextUtils.isEmpty treats null and an empty string alike, so a benefit with no
            // partner image shows the bundled logo; otherwise Coil loads the URL.
            if (TextUtils.isEmpty(membershipBenefit.partnerImageUrl)) {
                binding.pic.setImageResource(R.drawable.logo)
            } else {
                val imageView = binding.pic
                imageView.load(membershipBenefit.partnerImageUrl)
            }

            // With redeem enabled there are three outcomes. A valid description URL on a
            // non-redeemable benefit gets the tertiary button. A redeemable benefit gets either
            // the primary redeem button or the header layout with two buttons. Any other case
            // changes no button.
            if (redeemEnabled) {
                if (url != null && url.isNotEmpty() && URLUtil.isValidUrl(url) && !membershipBenefit.isReedeemable) {
                    if (!membershipBenefit.isReedeemable) {
                        binding.tertiaryButton.visibility = View.VISIBLE
                        binding.tertiaryButton.setOnClickListener {
                            openDescriptionUrl(
                                membershipBenefit,
                                this,
                                it
                            )
                        }
                    }
                } else {
                    // Reached when the description URL is null, empty or invalid, or the benefit
                    // is redeemable. A redeemable
                    // benefit with no URL gets the primary redeem button.
                    if (membershipBenefit.isReedeemable && (url == null || url.isEmpty())) {
                        binding.primaryButton.visibility = View.VISIBLE
                        binding.primaryButton.setOnClickListener {
                            showRedeemDialog(
                                this,
                                membershipBenefit,
                                it
                            )
                        }
                    } else if (membershipBenefit.isReedeemable && url != null && url.isNotEmpty() && URLUtil.isValidUrl(url)) {
                        binding.headerLayout.visibility = View.VISIBLE
                        binding.quaternaryButton.setOnClickListener {
                            openDescriptionUrlOnRedeem(
                                membershipBenefit,
                                this,
                                it
                            )
                        }
                        binding.secondaryButton.setOnClickListener {
                            showRedeemConfirmDialog(
                                this,
                                membershipBenefit,
                                it
                            )
                        }
                    }
                }
            } else {
                // Without redeem, the tertiary button is shown only for a valid URL and hidden
                // otherwise, so this branch sets its visibility both ways.
                if (url != null && url.isNotEmpty() && URLUtil.isValidUrl(url)) {
                    binding.tertiaryButton.visibility = View.VISIBLE
                    binding.tertiaryButton.setOnClickListener {
                        openDescriptionUrlOnClick(
                            membershipBenefit,
                            this,
                            it
                        )
                    }
                } else {
                    binding.tertiaryButton.visibility = View.GONE
                }
            }
        }

        /**
         * Reads descriptionUrl again at click time and passes the parsed URI to whichever app
         * handles ACTION_VIEW; bind attached this listener only after the URL passed
         * URLUtil.isValidUrl.
         */
        private fun openDescriptionUrl(
            benefit: MembershipBenefit,
            benefitViewHolder: BenefitViewHolder,
            view: View
        ) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(benefit.descriptionUrl))
            benefitViewHolder.binding.root.context.startActivity(intent)
        }

        private fun showRedeemDialog(
            benefitViewHolder: BenefitViewHolder,
            benefit: MembershipBenefit,
            view: View
        ) {
            // The cast requires the card's context to be an AppCompatActivity; any other context
            // makes the cast throw before the dialog is built.
            val fm = (benefitViewHolder.binding.root.context as AppCompatActivity).supportFragmentManager
            val dialog = RedeemDialog.newInstance(
                RedeemDialog.Params(
                    benefit.partnerImageUrl,
                    benefit.title,
                    benefit.endDate,
                    benefit.redeemDescription,
                    benefit.redeemCode,
                    benefit.redeemUrl,
                    benefitViewHolder.binding.root.context.resources.getString(R.string.done)
                )
            )
            // The dialog cannot be cancelled by back or outside taps, so the listener that
            // dismisses it is its only way to close.
            dialog.isCancelable = false
            dialog.setListener { dismissRedeemDialog(dialog) }
            dialog.show(fm, "customAlertDialog")
        }

        private fun dismissRedeemDialog(dialog: RedeemDialog) {
            dialog.dismiss()
        }

        private fun openDescriptionUrlOnRedeem(
            benefit: MembershipBenefit,
            benefitViewHolder: BenefitViewHolder,
            view: View
        ) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(benefit.descriptionUrl))
            benefitViewHolder.binding.root.context.startActivity(intent)
        }

        private fun showRedeemConfirmDialog(
            benefitViewHolder: BenefitViewHolder,
            benefit: MembershipBenefit,
            view: View
        ) {
            // Builds the same RedeemDialog parameters as showRedeemDialog: the benefit's image,
            // title, end date and redeem fields, plus the localized done string last.
            val fm = (benefitViewHolder.binding.root.context as AppCompatActivity).supportFragmentManager
            val dialog = RedeemDialog.newInstance(
                RedeemDialog.Params(
                    benefit.partnerImageUrl,
                    benefit.title,
                    benefit.endDate,
                    benefit.redeemDescription,
                    benefit.redeemCode,
                    benefit.redeemUrl,
                    benefitViewHolder.binding.root.context.resources.getString(R.string.done)
                )
            )
            dialog.isCancelable = false
            dialog.setListener { dismissRedeemConfirmDialog(dialog) }
            dialog.show(fm, "customAlertDialog")
        }

        private fun dismissRedeemConfirmDialog(dialog: RedeemDialog) {
            dialog.dismiss()
        }

        private fun openDescriptionUrlOnClick(
            benefit: MembershipBenefit,
            benefitViewHolder: BenefitViewHolder,
            view: View
        ) {
            // Reached only when redeem is disabled; opens the description URL the same way as the
            // other two URL handlers.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(benefit.descriptionUrl))
            benefitViewHolder.binding.root.context.startActivity(intent)
        }
    }
}
