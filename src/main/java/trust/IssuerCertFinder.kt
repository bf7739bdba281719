package trust

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.TrustRootIndex

/** A cache of trusted anchor certificates that are used to verify chains of trust. */
class IssuerCertFinder(
    /** Trusted anchor certificates. */
    vararg caCerts: X509Certificate,
) : TrustRootIndex {
    /**
     * Grouped by subject because several anchors can share one subject name, so a lookup by issuer
     * name narrows the candidates before any signature check.
     */
    private val issuersBySubject: Map<X500Principal, Set<X509Certificate>>

    init {
        val map = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()
        for (caCert in caCerts) {
            map.getOrPut(caCert.subjectX500Principal) { mutableSetOf() }.add(caCert)
        }
        issuersBySubject = map
    }

    /** Returns the trusted CA certificate that signed `cert`. */
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        // No anchor carries the cert's issuer name, so null is returned without verifying
        // anything.
        val potentialIssuers = issuersBySubject[cert.issuerX500Principal] ?: return null

        var result: X509Certificate? = null
        for (potentialIssuer in potentialIssuers) {
            try {
                // verify throws when the signature does not match; the first candidate in
                // constructor order that verifies wins.
                cert.verify(potentialIssuer.publicKey)
                result = potentialIssuer
                break
            } catch (e: Exception) {
                // Not signed by this candidate; try the next one.
            }
        }
        return result
    }

    /**
     * Finders built from the same certificates, in any order, compare equal.
     */
    override fun equals(other: Any?): Boolean = other === this || other is IssuerCertFinder && other.issuersBySubject == this.issuersBySubject

    override fun hashCode(): Int = issuersBySubject.hashCode()
}
