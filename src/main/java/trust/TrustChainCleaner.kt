package trust

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

import platform.PlatformHolder

/** Cleans a certificate chain received for a hostname. */
abstract class TrustChainCleaner {
	abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

	/**
	 * Which cleaner is built is decided by the current platform, so behavior can differ per
	 * platform.
	 */
	companion object {
		/** Returns the platform's chain cleaner for `trustManager`. */
		fun get(trustManager: X509TrustManager): TrustChainCleaner =
			PlatformHolder.get().buildTrustChainCleaner(trustManager)
	}
}
