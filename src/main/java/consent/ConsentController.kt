/*
 * Implements ConsentManager on top of the UMP SDK. update refreshes the consent information. On
 * success it reports whether a form is available and, when consent is required, loads that form
 * into the shared form field; on failure it records an analytics event and reports UPDATE_FAILED.
 * showPrivacyOptions later shows that stored form, or else the privacy options form. Every
 * listener call and completion runnable goes through post.
 */
package consent

import ads.host.AdScreenBase
import analytics.AnalyticsHelper
import android.app.Activity
import app.screens.ConsentLoadingScreen
import app.store.AnalyticsEvent
import com.badlogic.gdx.Gdx
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import model.FlowState

/**
 * Consent through the User Messaging Platform. UMP is called on the UI thread; listeners are told
 * on the render thread. Every outcome of update() ends in a form or update status the screen acts
 * on: AVAILABLE, UNAVAILABLE, LOADED, LOADING_FAILED or UPDATE_FAILED.
 */
class ConsentController(
    private val activity: Activity,
    private val analytics: AnalyticsHelper
) : ConsentManager {

    /**
     * Fetched once at construction; each query below reads its current state rather than a cached
     * value.
     */
    private val info: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)
    /**
     * Plain lists with no removal, so listeners stay for the controller's lifetime and a listener
     * added twice is told twice.
     */
    private val formListeners: MutableList<ConsentFormListener> = ArrayList()
    private val updateListeners: MutableList<ConsentUpdateListener> = ArrayList()
    /**
     * Set only by loadForm and cleared after the form is shown, so each loaded form is shown at
     * most once.
     */
    private var form: ConsentForm? = null

    /**
     * Kept for callers; StartScreen sets it to COMPLETED once the assets are loaded.
     */
    override var flowState: FlowState? = null

    override fun addFormListener(listener: ConsentFormListener) {
        formListeners.add(listener)
    }

    override fun addUpdateListener(listener: ConsentUpdateListener) {
        updateListeners.add(listener)
    }

    /**
     * The loop runs inside the posted runnable, so it reaches listeners added after this call but
     * before the runnable runs.
     */
    private fun notifyForm(state: ConsentFormStatus) {
        post { for (listener in formListeners) listener.onLoadState(state) }
    }

    private fun notifyUpdate(status: ConsentUpdateStatus) {
        post { for (listener in updateListeners) listener.onUpdateState(status) }
    }

    private fun errorParams(error: FormError): Map<String, String> =
        mapOf("code" to error.errorCode.toString(), "message" to error.message.toString())

    /**
     * Both checks must pass. For example, OBTAINED with a form available gives false.
     */
    override fun isFormRequired(): Boolean =
        getRequirement() == ConsentRequirement.REQUIRED && info.isConsentFormAvailable

    /**
     * Any status other than the three named here maps to UNKNOWN.
     */
    override fun getRequirement(): ConsentRequirement = when (info.consentStatus) {
        ConsentInformation.ConsentStatus.REQUIRED -> ConsentRequirement.REQUIRED
        ConsentInformation.ConsentStatus.NOT_REQUIRED,
        ConsentInformation.ConsentStatus.OBTAINED -> ConsentRequirement.NOT_REQUIRED
        else -> ConsentRequirement.UNKNOWN
    }

    override fun canRequestAds(): Boolean = info.canRequestAds()

    override fun isPrivacyOptionsRequired(): Boolean =
        info.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    override fun isConsentFormAvailable(): Boolean = info.isConsentFormAvailable

    /**
     * underAge is passed to UMP as the under-age-of-consent tag of this request.
     */
    override fun update(underAge: Boolean) {
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(underAge).build()
        activity.runOnUiThread {
            info.requestConsentInfoUpdate(activity, params, {
                if (info.isConsentFormAvailable) {
                    notifyForm(ConsentFormStatus.AVAILABLE)
                    // The form is loaded only while consent is still REQUIRED. With a form
                    // available but status OBTAINED, listeners get AVAILABLE and no form is
                    // loaded.
                    if (info.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) loadForm()
                } else {
                    notifyForm(ConsentFormStatus.UNAVAILABLE)
                }
            }, { error ->
                analytics.trackEvent(AnalyticsEvent.CONSENT_INFO_FAIL_TO_UPDATE, errorParams(error))
                // Only update listeners hear of this failure; form listeners get nothing.
                notifyUpdate(ConsentUpdateStatus.UPDATE_FAILED)
            })
        }
    }

    private fun loadForm() {
        // A successful load replaces any form stored earlier.
        UserMessagingPlatform.loadConsentForm(activity, { loaded ->
            form = loaded
            notifyForm(ConsentFormStatus.LOADED)
        }, { error ->
            analytics.trackEvent(AnalyticsEvent.CONSENT_FORM_LOAD_ERROR, errorParams(error))
            notifyForm(ConsentFormStatus.LOADING_FAILED)
        })
    }

    override fun post(runnable: Runnable) {
        Gdx.app.postRunnable(runnable)
    }

    /**
     * Shows the loaded form while consent is required, else the privacy options form; both
     * callbacks are posted once the form is gone.
     */
    override fun showPrivacyOptions(onDone: Runnable, onFinished: Runnable) {
        activity.runOnUiThread {
            val loaded = form
            // The stored form is used only while consent is still REQUIRED; otherwise the privacy
            // options form is shown.
            if (loaded != null && info.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                loaded.show(activity) { error ->
                    if (error != null) {
                        analytics.trackEvent(AnalyticsEvent.CONSENT_FORM_DISMISS_ERROR, errorParams(error))
                    } else {
                        analytics.trackEvent(AnalyticsEvent.CONSENT_SUBMITTED, emptyMap())
                    }
                    // Cleared so that a later call falls through to the privacy options form until
                    // a new form is loaded.
                    form = null
                    // onFinished is posted before onDone, so it runs first on the render thread.
                    post(onFinished)
                    post(onDone)
                    // Refreshes consent with underAge false. If consent is still required, this
                    // can load a new form.
                    update(false)
                }
            } else {
                // On this path the stored form is kept and no refresh follows.
                UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
                    if (error != null) {
                        analytics.trackEvent(AnalyticsEvent.CONSENT_FORM_PRIVACY_ERROR, errorParams(error))
                    }
                    post(onFinished)
                    post(onDone)
                }
            }
        }
    }

    /**
     * Only switches the screen; ConsentLoadingScreen receives onDone and skip.
     */
    override fun showForm(main: AdScreenBase, onDone: Runnable, skip: Boolean) {
        main.setScreen(ConsentLoadingScreen(main, onDone, skip))
    }

    /**
     * Lets other code send an update status to the update listeners through the same posted path.
     */
    override fun reportUpdateStatus(status: ConsentUpdateStatus) {
        notifyUpdate(status)
    }
}
