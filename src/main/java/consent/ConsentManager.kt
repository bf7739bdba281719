/*
 * The consent operations the screens call, so they depend on this interface and not on UMP;
 * ConsentController implements it.
 */
package consent

import ads.host.AdScreenBase
import model.FlowState

/**
 * The consent services the screens use. Listeners are told on the render thread.
 */
interface ConsentManager {
    var flowState: FlowState?

    fun addFormListener(listener: ConsentFormListener)

    fun addUpdateListener(listener: ConsentUpdateListener)

    fun isFormRequired(): Boolean

    fun getRequirement(): ConsentRequirement

    fun canRequestAds(): Boolean

    fun isPrivacyOptionsRequired(): Boolean

    fun update(underAge: Boolean)

    fun post(runnable: Runnable)

    /**
     * Both runnables fire after the shown form is dismissed; ConsentController posts onFinished
     * before onDone.
     */
    fun showPrivacyOptions(onDone: Runnable, onFinished: Runnable)

    fun showForm(main: AdScreenBase, onDone: Runnable, skip: Boolean)

    fun isConsentFormAvailable(): Boolean

    fun reportUpdateStatus(status: ConsentUpdateStatus)
}
