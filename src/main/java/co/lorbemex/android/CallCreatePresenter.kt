/*
 * Prepares phone-number input for creating a call and passes the entered number to a launcher
 * chosen by call type. The constructor picks VoipCallLauncher for ordinal 1 and
 * MenuRequestPresenter for ordinal 2, and no launcher otherwise. initialize starts that launcher
 * and fires three async loads (end user, saved phone number, selected menu) whose callbacks
 * receive this presenter. normalizePhoneNumber merges saved, fallback and locale data into the
 * region, calling-code and number fields and pushes them to the view, which is touched only while
 * active.
 */
package co.lorbemex.android

import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.clean.entity.device.PhoneNumber
import co.lorbemex.android.data.LocalRepository
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.FIXED_LINE
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.MOBILE
import java.util.Date
import java.util.Locale

class CallCreatePresenter(val context: FragmentActivity,
                          private val ujetContext: SessionStore,
                          private val localRepository: LocalRepository,
                          apiManager: UjetApiClient,
                          val callCreateType: CallType,
                          val sourceId: String?,
                          callId: String?,
                          val scheduledDate: Date?,
                          val view: CallView4,
                          val useCaseHandler: UseCaseExecutor,
                          val savePhoneNumber: PhoneNumberVerifier,
                          private val getPhoneNumber: PhoneNumberLoadTask,
                          getCompany: LoginInteractor,
                          getSelectedMenuId: IdLookupTask,
                          private val getSelectedMenu: MenuCommandHandler,
                          private val getEndUser: EndUserLoader,
                          chooseLanguage: StartChatAction,
                          informInAppIvrCall: RestartRequestUseCase) {

  var regionCode: String? = null // "KR", "US"
  var formattedPhoneNumber: String? = null
  var countryCallingCode: String? = null
  var extraText: String? = null
  /**
   * Digit count of the region's example number, filled by normalizePhoneNumber.
   */
  var numberLength: Int? = null
  var fallbackPhoneNumber: String? = null
  var savedPhoneNumber: PhoneNumber? = null
  var isLoading = false
  var isVerified = false
  var hasSubmitted = false

  /**
   * Stays null unless the call type ordinal is 1 or 2; a null launcher makes initialize finish the
   * view instead of loading data.
   */
  var callCreator: TimestampedListener? = null
  val phoneNumberUtil = PhoneNumberUtil.getInstance()

  init {
    when (callCreateType.ordinal) {
      1 -> callCreator = VoipCallLauncher(context, ujetContext, apiManager, localRepository, view,
          useCaseHandler, chooseLanguage, getSelectedMenuId, callId)
      2 -> callCreator = MenuRequestPresenter(context, ujetContext,
          useCaseHandler, getCompany, getSelectedMenuId,
          informInAppIvrCall, chooseLanguage, view, callId)
      else -> {
        // Do nothing
      }
    }
  }

  /**
   * Fills in the region, the country calling code and the phone number from
   * the saved number, the fallback number or the default locale, and shows
   * them in the view with the phone number reduced to its national digits.
   */
  fun normalizePhoneNumber() {
    // A saved number is reused only when its region equals the current one; the calling code is
    // then recomputed from that region.
    if (savedPhoneNumber != null && regionCode != null && regionCode == savedPhoneNumber?.regionCode) {
      formattedPhoneNumber = savedPhoneNumber?.phoneNumber
      countryCallingCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode).toString()
    }
    // With no region yet, the saved number supplies both the region and the number.
    if (regionCode == null && savedPhoneNumber != null) {
      regionCode = savedPhoneNumber?.regionCode
      formattedPhoneNumber = savedPhoneNumber?.phoneNumber
      countryCallingCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode).toString()
    }

    // The fallback is used only while the number is still null or empty.
    if (formattedPhoneNumber.isNullOrEmpty() && !fallbackPhoneNumber.isNullOrEmpty()) {
      formattedPhoneNumber = fallbackPhoneNumber
    }

    // Last resort for the region is the default locale's country, then US; for example, a locale
    // with no country gives "US" and calling code 1.
    if (regionCode.isNullOrEmpty()) {
      regionCode = Locale.getDefault().country
      if (regionCode.isNullOrEmpty()) {
        regionCode = Locale.US.country
      }
      countryCallingCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode).toString()
    }

    if (!countryCallingCode.isNullOrEmpty() && view.isActive) {
      view.showToast("+" + countryCallingCode)
    }

    val type = if (regionCode == "TA") FIXED_LINE else MOBILE

    // The example number drops its "+code" prefix, dashes and spaces. For example, "+1
    // 201-555-0123" becomes "2015550123", so numberLength is 10.
    val example = phoneNumberUtil.getExampleNumberForType(regionCode, type)
    val exampleNumber = phoneNumberUtil.format(example, INTERNATIONAL)
        .replace("+" + countryCallingCode, "")
        .replace("[- ]".toRegex(), "")

    numberLength = exampleNumber.filter(Character::isDigit).toString().length

    if (view.isActive) {
      view.showWarning(exampleNumber)
    }

    // If parsing fails, the raw text is still shown and formattedPhoneNumber keeps its old value.
    var number = formattedPhoneNumber ?: ""
    try {
      val normalized = phoneNumberUtil.parse(number, regionCode)
      number = phoneNumberUtil.format(normalized, INTERNATIONAL)
          .replace("+" + countryCallingCode, "")
          .replace("[- ]".toRegex(), "")

      formattedPhoneNumber = number
    } catch (e: NumberParseException) {
      // Not a phone number but insert as it to allow input
    }

    if (view.isActive) {
      view.showPrompt(number)
    }

    try {
      // Input is enabled only when the shown digits form a possible number for regionCode; a
      // too-short entry gives false.
      val normalized = phoneNumberUtil.parse(number, regionCode)
      val possible = phoneNumberUtil.isPossibleNumber(normalized)

      if (view.isActive) {
        view.setInputEnabled(possible)
      }
    } catch (e: NumberParseException) {
      // Leave the input state unchanged
    }
  }

  /**
   * The survey check comes first: with a survey enabled, rating is switched off and the survey is
   * marked unanswered, and the rating check runs only when there is no survey.
   */
  fun checkRateDialog() {
    with(localRepository.rateRepository) {
      if (!isRatePossible) {
        return
      } else if (rating?.surveyEnabled == true) {
        setRatePossible(false)
        markSurveyUnanswered()
        view.hideKeyboard()
      } else if (canShowRating()) {
        view.showEmpty()
      }
    }
  }

  fun initialize() {
    // The run block fires whenever the left side is null, which includes having no launcher; it
    // then finishes an active view, checks the rate dialog and skips all loads.
    callCreator?.onStart() ?: run {
      Logger2.warning("Invalid call create type: %s", callCreateType)

      when {
        view.isActive -> {
          view.finish()
          checkRateDialog()
        }
      }

      return
    }

    // Load the end user
    useCaseHandler.executeWithCallback(getEndUser, EndUserLoader.LoadRequest(), ResponseCallback2(this))

    // Load the saved phone number
    useCaseHandler.executeOnResultPool(getPhoneNumber, PhoneNumberLoadTask.Request(), ResponseCallbackAdapter(this))

    // Load the selected menu
    useCaseHandler.executeOnResultPool(getSelectedMenu, MenuCommandHandler.MenuIdPayload(ujetContext.sessionToken),
        RecordingSettingCallback(this))
  }

  fun startCall(regionCode: String?, phoneNumber: String?, voicemail: String?) {
    // For example, ("82", "1012345678") yields "+82 1012345678"; nothing happens when there is no
    // launcher.
    val prefix = String.format("+%s %s", regionCode, phoneNumber)

    callCreator?.onEvent(prefix, voicemail, scheduledDate)
  }

  /**
   * A scheduled time already past: goes back to the screen before (the time picker) so another
   * time can be chosen.
   */
  fun onReschedule() {
    if (view.isActive) {
      view.clearMessages()
    }
  }
}
