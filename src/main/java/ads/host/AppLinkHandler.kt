/*
 * Opens store, share, feedback-email and social-profile screens for the game through Android
 * intents, and reports the attempts to analytics. init must run first: it stores the analytics
 * helper and config, builds the store links once (passing whether the store's own package is
 * installed), and logs a launch event. openMoreGames, rateGame and shareGame share one pattern:
 * track the click, start an intent from the cached links, and on failure report an error event
 * suffixed _E. They then rebuild the links as if the store app were absent and retry once,
 * reporting _E2 if that also fails.
 */
package ads.host

import analytics.AnalyticsHelper
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import app.store.AnalyticsEvent
import app.store.AppUrl
import app.store.SocialID
import app.store.SocialType
import app.store.StoreUtils
import com.badlogic.gdx.Gdx

class AppLinkHandler {
    /**
     * Built once in init from the store, developer info and the installed check; any link method
     * called before init fails with an uninitialized-property exception.
     */
    private lateinit var appUrl: AppUrl
    /**
     * Read by logging, error handling and link rebuilding, so it must be assigned before any other
     * member runs; init does this.
     */
    lateinit var appData: AdConfig
    private lateinit var analyticsHelper: AnalyticsHelper

    private val logTag = AppLinkHandler::class.java.simpleName
    private fun logDebug(message: String) {
        // Debug logs are printed only when the config is not marked as production.
        if (!appData.isProduction) Log.d(logTag, message)
    }

    /**
     * Shared by the first attempts of openMoreGames and rateGame only; their fallback intents are
     * started without these flags.
     */
    private fun getViewIntentFlags(): Int {
        return Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
    }

    private fun getPackageInfoOrThrow(
        manager: android.content.pm.PackageManager,
        packageName: String,
        flags: Int = 0
    ): android.content.pm.PackageInfo {
        // On API 33 and above the flags go through PackageInfoFlags, which takes a long, so the
        // int is widened; older versions use the deprecated int overload. Both throw
        // NameNotFoundException when the package is absent, which callers rely on as their "not
        // installed" signal.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            manager.getPackageInfo(
                packageName, android.content.pm.PackageManager.PackageInfoFlags.of(flags.toLong())
            )
        } else {
            @Suppress("DEPRECATION") manager.getPackageInfo(packageName, flags)
        }
    }

    /**
     * Builds a plain-text ACTION_SEND whose body is a fixed greeting followed by a newline and the
     * given link, with the app title as subject.
     */
    private fun createShareIntent(text: String): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, appData.appTitle)
            putExtra(
                Intent.EXTRA_TEXT, "Hey! Check out this awesome game that I'm playing...\n$text"
            )
        }
    }

    private fun showComposerUnsupportedToast(activity: Activity) {
        Toast.makeText(
            activity, "Your device doesn't support the composer sheet.", Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * If the first analytics call throws, the same fields plus the exception message go out as an
     * error event named GAME_LAUNCHED_E, and the exception is also recorded.
     */
    fun trackGameLaunched() {
        try {
            analyticsHelper.trackEvent(
                AnalyticsEvent.GAME_LAUNCHED, mapOf(
                    "Downloaded_From" to appData.store.name,
                    "QA_Cheats" to appData.hasCheat.toString(),
                    "Version_Name" to appData.appVersion
                )
            )
        } catch (e: Exception) {
            val error = e.message ?: "exception message is null"
            analyticsHelper.trackErrorEvent(
                AnalyticsEvent.GAME_LAUNCHED.name + "_E", mapOf(
                    "Downloaded_From" to appData.store.name,
                    "QA_Cheats" to appData.hasCheat.toString(),
                    "Version_Name" to appData.appVersion,
                    "exception" to error
                )
            )
            analyticsHelper.recordException(e)
            if (!appData.isProduction) e.printStackTrace()
        }

    }

    /**
     * Order matters: analyticsHelper and appData are assigned before isPackageInstalled runs,
     * because its not-found branch reads both.
     */
    fun init(activity: Activity, analyticsHelper: AnalyticsHelper, appData: AdConfig) {
        this.analyticsHelper = analyticsHelper
        this.appData = appData
        appUrl = StoreUtils.buildStoreLinks(
            appData.store,
            appData.developerInfo,
            isPackageInstalled(appData.store.packageName, activity),
            activity.packageName
        )
        trackGameLaunched()
    }

    /**
     * A null package name returns false without touching the package manager or analytics. Only
     * NameNotFoundException is caught, and it is reported as an APP_NOT_FOUND event.
     */
    fun isPackageInstalled(packageName: String?, context: Context): Boolean {
        if (packageName == null) return false
        val packageManager = context.packageManager
        return try {
            getPackageInfoOrThrow(packageManager, packageName)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            analyticsHelper.trackEvent(
                AnalyticsEvent.APP_NOT_FOUND, mapOf("Application_Package" to packageName)
            )
            if (!appData.isProduction) e.printStackTrace()
            false
        }
    }

    /**
     * Only ActivityNotFoundException is handled; any other exception, including one from the
     * analytics call, propagates to the caller.
     */
    fun openMoreGames(activity: Activity) {
        try {
            analyticsHelper.trackEvent(
                AnalyticsEvent.MORE_GAMES_CLICKED, mapOf(
                    "Platform" to Gdx.app.type.name, "URL" to appUrl.moreGamesUrl()
                )
            )
            val uri = Uri.parse(appUrl.moreGamesUrl())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(getViewIntentFlags())
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val exception = e.message ?: "exception message is null"
            analyticsHelper.trackErrorEvent(
                AnalyticsEvent.MORE_GAMES_CLICKED.name + "_E", mapOf(
                    "Platform" to Gdx.app.type.name,
                    "URL" to appUrl.moreGamesUrl(),
                    "exception" to exception
                )
            )
            analyticsHelper.recordException(e)
            if (!appData.isProduction) e.printStackTrace()
            // The retry builds links with the installed flag forced to false, so StoreUtils is
            // asked for the variant used when the store app is absent.
            val fallbackUrls = StoreUtils.buildStoreLinks(
                appData.store, appData.developerInfo, false, activity.packageName
            )
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrls.moreGamesUrl()))

            // If no activity resolves the fallback intent, nothing is opened and no second error
            // event is sent; the user sees no feedback.
            if (intent.resolveActivity(activity.packageManager) != null) {
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val exception = e.message ?: "exception message is null"
                    analyticsHelper.trackErrorEvent(
                        AnalyticsEvent.MORE_GAMES_CLICKED.name + "_E2", mapOf(
                            "Platform" to Gdx.app.type.name,
                            "URL" to fallbackUrls.moreGamesUrl(),
                            "exception" to exception
                        )
                    )
                    analyticsHelper.recordException(e)
                    if (!appData.isProduction) e.printStackTrace()
                }
            }
        }
    }

    /**
     * Same flow as openMoreGames, but using the rate URL and RATE_GAME_CLICKED events.
     */
    fun rateGame(activity: Activity) {
        try {
            analyticsHelper.trackEvent(
                AnalyticsEvent.RATE_GAME_CLICKED, mapOf(
                    "Platform" to Gdx.app.type.name, "URL" to appUrl.rateUrl()
                )
            )
            val uri = Uri.parse(appUrl.rateUrl())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(getViewIntentFlags())
            activity.startActivity(intent)

        } catch (e: ActivityNotFoundException) {
            val exception = e.message ?: "exception message is null"
            analyticsHelper.trackErrorEvent(
                AnalyticsEvent.RATE_GAME_CLICKED.name + "_E", mapOf(
                    "Platform" to Gdx.app.type.name,
                    "URL" to appUrl.rateUrl(),
                    "exception" to exception,
                )
            )
            analyticsHelper.recordException(e)
            if (!appData.isProduction) e.printStackTrace()

            val fallbackUrls = StoreUtils.buildStoreLinks(
                appData.store, appData.developerInfo, false, activity.packageName
            )
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse(fallbackUrls.rateUrl())
            )

            if (intent.resolveActivity(activity.packageManager) != null) {
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val exception = e.message ?: "exception message is null"
                    analyticsHelper.trackErrorEvent(
                        AnalyticsEvent.RATE_GAME_CLICKED.name + "_E2", mapOf(
                            "Platform" to Gdx.app.type.name,
                            "URL" to fallbackUrls.rateUrl(),
                            "exception" to exception
                        )
                    )
                    analyticsHelper.recordException(e)
                    if (!appData.isProduction) e.printStackTrace()
                }
            }
        }
    }

    /**
     * Unlike the other two store methods, the first attempt catches every Exception, but the retry
     * catches only ActivityNotFoundException.
     */
    fun shareGame(activity: Activity) {
        try {
            analyticsHelper.trackEvent(
                AnalyticsEvent.SHARE_CLICKED, mapOf(
                    "Platform" to Gdx.app.type.name, "URL" to appUrl.shareUrl()
                )
            )
            val intent = createShareIntent(appUrl.shareUrl())
            activity.startActivity(Intent.createChooser(intent, "Share via"))

        } catch (e: Exception) {
            val exception = e.message ?: "exception message is null"
            analyticsHelper.trackErrorEvent(
                AnalyticsEvent.SHARE_CLICKED.name + "_E", mapOf(
                    "Platform" to Gdx.app.type.name,
                    "URL" to appUrl.shareUrl(),
                    "exception" to exception,
                )
            )
            analyticsHelper.recordException(e)
            if (!appData.isProduction) e.printStackTrace()

            val fallbackUrls = StoreUtils.buildStoreLinks(
                appData.store, appData.developerInfo, false, activity.packageName
            )
            val intent = createShareIntent(fallbackUrls.shareUrl())

            // resolveActivity is checked on the inner ACTION_SEND intent, not on the chooser that
            // is then started.
            if (intent.resolveActivity(activity.packageManager) != null) {
                try {
                    activity.startActivity(Intent.createChooser(intent, "Share via"))
                } catch (e: ActivityNotFoundException) {
                    val exception = e.message ?: "exception message is null"
                    analyticsHelper.trackErrorEvent(
                        AnalyticsEvent.SHARE_CLICKED.name + "_E2", mapOf(
                            "Platform" to Gdx.app.type.name,
                            "URL" to fallbackUrls.shareUrl(),
                            "exception" to exception
                        )
                    )
                    analyticsHelper.recordException(e)
                    if (!appData.isProduction) e.printStackTrace()
                }
            }
        }
    }

    /**
     * The analytics event is sent whether or not the chooser opened; is_failed is "true" only when
     * ActivityNotFoundException was caught.
     */
    fun sendFeedbackEmail(activity: Activity, email: String) {
        var isFailed = false
        val intent = Intent(Intent.ACTION_SEND).apply {
            // With the message/rfc822 MIME type the chooser is offered apps that handle email
            // messages; the recipient extra must be an array, hence the single-element arrayOf.
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, appData.appTitle + " Feedback")
            putExtra(Intent.EXTRA_TEXT, "Hi Team,\n\n")
        }
        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail..."))
        } catch (e: ActivityNotFoundException) {
            if (!appData.isProduction) e.printStackTrace()

            // The toast is posted to the UI thread, so this method can be called from a non-UI
            // thread, such as the game's render thread.
            activity.runOnUiThread {
                showComposerUnsupportedToast(
                    activity
                )
            }
            isFailed = true
        }
        analyticsHelper.trackEvent(
            AnalyticsEvent.MAIL_COMPOSER_OPENED, mapOf(
                "platform" to Gdx.app.type.name,
                "email" to email,
                "is_failed" to isFailed.toString()
            )
        )
    }

    /**
     * isLaunched records whether the native social app was targeted: it is false whenever the web
     * page is opened instead, and also when that fallback fails.
     */
    fun openSocialPage(activity: Activity, socialID: SocialID) {
        val isLaunched = when (socialID.type) {
            SocialType.FACEBOOK -> {
                try {
                    val pm = activity.packageManager
                    // Throws NameNotFoundException when the app is not installed; the catch below
                    // then opens the web page.
                    val applicationInfo =
                        getPackageInfoOrThrow(pm, "com.facebook.katana").applicationInfo
                    val intent: Intent
                    // An installed but disabled app gets the web URL, and the result is still
                    // false because it returns applicationInfo.enabled.
                    if (applicationInfo.enabled) {
                        intent =
                            Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("fb://page/${socialID.id}") }
                    } else {
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialID.webPageURL))
                    }
                    activity.startActivity(intent)
                    applicationInfo.enabled
                } catch (e: Exception) {
                    if (!appData.isProduction) e.printStackTrace()
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialID.webPageURL))
                        activity.startActivity(intent)
                        false
                    } catch (e: Exception) {
                        analyticsHelper.recordException(e)
                        if (!appData.isProduction) e.printStackTrace()
                        false
                    }
                }
            }

            SocialType.TWITTER -> {
                try {
                    val pm = activity.packageManager
                    // The return value is unused; the call only checks that the app is installed,
                    // throwing if it is not.
                    getPackageInfoOrThrow(pm, "com.twitter.android")
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=${socialID.id}"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                    true
                } catch (e: Exception) {
                    if (!appData.isProduction) e.printStackTrace()
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialID.webPageURL))
                        activity.startActivity(intent)
                        false
                    } catch (e: Exception) {
                        analyticsHelper.recordException(e)
                        if (!appData.isProduction) e.printStackTrace()
                        false
                    }
                }
            }

            SocialType.INSTAGRAM -> {
                try {
                    // Instagram uses no package check: setPackage restricts the intent to that
                    // app, so startActivity throws ActivityNotFoundException when it is missing,
                    // and the catch falls back to the web page.
                    val uri = Uri.parse("http://instagram.com/_u/${socialID.username}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage("com.instagram.android")
                    activity.startActivity(intent)
                    true
                } catch (e: Exception) {
                    if (!appData.isProduction) e.printStackTrace()
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(socialID.webPageURL)))
                    } catch (e: Exception) {
                        analyticsHelper.recordException(e)
                        if (!appData.isProduction) e.printStackTrace()
                    }
                    // Reported as false whether or not the web fallback opened.
                    false
                }
            }

            else -> {
                // Any other type opens nothing, and only a debug log marks it.
                logDebug("${socialID.type} Not handled")
                false
            }
        }
        // Sent for every social type, including unhandled ones.
        analyticsHelper.trackEvent(
            AnalyticsEvent.SOCIAL_PAGE_OPENED, mapOf(
                "platform" to Gdx.app.type.name,
                "type" to socialID.type.name,
                "social_app_launched" to isLaunched.toString()
            )
        )
    }
}
