/*
 * Tests issuer lookup and chain building with OkHttp's held certificates: a leaf signed by root,
 * and a second CA that is also named root but has its own key. IssuerCertFinder must return root
 * only when root is offered. TrustChainCleaner must extend the one-element chain up to the trusted
 * root, and trusting only the other CA must end in SSLPeerUnverifiedException.
 */
package trust

import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class TrustTest {
    private val root = HeldCertificate.Builder().commonName("root").certificateAuthority(0).build()
    /**
     * This CA has the same name as root but a fresh key pair, so only the signature check can tell
     * the two apart.
     */
    private val other = HeldCertificate.Builder().commonName("root").certificateAuthority(0).build()
    private val leaf = HeldCertificate.Builder().commonName("leaf").signedBy(root).build()

    private fun trusting(ca: HeldCertificate) =
        HandshakeCertificates.Builder().addTrustedCertificate(ca.certificate).build().trustManager

    @Test
    fun issuerIsTheAnchorWhoseKeySigned() {
        assertSame(root.certificate, IssuerCertFinder(other.certificate, root.certificate).findByIssuerAndSignature(leaf.certificate))
        assertNull(IssuerCertFinder(other.certificate).findByIssuerAndSignature(leaf.certificate))
    }

    @Test
    fun chainIsCompletedUpToTheTrustedRoot() {
        val chain = TrustChainCleaner.get(trusting(root)).clean(listOf(leaf.certificate), "example.com")
        assertEquals(listOf("CN=leaf", "CN=root"), chain.map { (it as X509Certificate).subjectX500Principal.name })
    }

    @Test(expected = SSLPeerUnverifiedException::class)
    fun untrustedRootIsRejected() {
        TrustChainCleaner.get(trusting(other)).clean(listOf(leaf.certificate), "example.com")
    }
}
