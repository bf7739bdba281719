/*
 * Wraps OkHttp's current platform so callers get its certificate chain cleaner as the project's
 * own TrustChainCleaner type; get() reads Platform.get() afresh on every call.
 */
package platform

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager
import okhttp3.internal.platform.Platform
import trust.TrustChainCleaner

/** Gives the chain cleaner of the platform OkHttp runs on. */
class PlatformHolder private constructor(private val platform: Platform) {
    fun buildTrustChainCleaner(trustManager: X509TrustManager): TrustChainCleaner {
        // Asked for once, so each clean call on the returned object forwards to this same platform
        // cleaner.
        val cleaner = platform.buildCertificateChainCleaner(trustManager)
        return object : TrustChainCleaner() {
            override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> =
                cleaner.clean(chain, hostname)
        }
    }

    companion object {
        fun get(): PlatformHolder = PlatformHolder(Platform.get())
    }
}
