/*
 * Tests two static helpers against Robolectric's fakes. SignatureUtils.getSha1 is checked against
 * a SHA-1 fingerprint computed here from a certificate planted on the app's own package.
 * ClickGuard.isRapidClick is checked against a clock the test moves forward by hand, so each
 * window edge is hit to the millisecond.
 */
package app.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.calvaria.toushi.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.security.MessageDigest;
import java.time.Duration;

/** Public helpers that nothing else calls: SignatureUtils and ClickGuard. */
// Instrumenting app.toolkit makes ClickGuard's System.currentTimeMillis() read Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.toolkit")
public class ToolkitTest extends BackendTestBase {

    @Test
    public void sha1IsTheSigningCertificatesFingerprintAndCached() throws Exception {
        // The expected fingerprint is computed below from these same bytes, so the test depends on
        // no particular hash value.
        byte[] cert = {0x30, (byte) 0x82, 0x01, 0x0a, 0x7f};
        // Robolectric's package manager answers from this mutable package info, so replacing its
        // signatures plants the certificate the test expects getSha1 to fingerprint.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature(cert)};
        // The cache is static and lives across tests in the same JVM, so it is emptied first or an
        // earlier answer would decide the result.
        SignatureUtils.signatureCache.clear();
        StringBuilder expected = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
            // Each digest byte becomes two uppercase hex digits joined by colons, with none before
            // the first, e.g. bytes 0x0A, 0xF3 give "0A:F3". b & 0xFF turns the signed byte into
            // 0..255.
            expected.append(expected.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xFF));
        }

        assertEquals(expected.toString(), SignatureUtils.getSha1(context));

        // A later change of the package's signatures is not seen: the first answer is kept.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // The second call must still return the first fingerprint, although a different
        // certificate is now planted.
        assertEquals(expected.toString(), SignatureUtils.getSha1(context));
    }

    @Test
    public void rapidClickIsRefusedWithinOneSecondOfTheLastAcceptedOne() {
        // Moving the clock 5 s on first puts this call well outside the one-second window, so it
        // is accepted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertFalse(ClickGuard.isRapidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        // 500 ms after the accepted click: refused.
        assertTrue(ClickGuard.isRapidClick());
        // A refused call does not restart the second.
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        // Now 999 ms after the accepted click: still refused, because the refused call at 500 ms
        // did not move the reference time.
        assertTrue(ClickGuard.isRapidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // Exactly 1000 ms after the accepted click is no longer rapid, so the window excludes its
        // upper edge; this click becomes the new reference.
        assertFalse(ClickGuard.isRapidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        // 999 ms after the click accepted at 1000 ms: refused again.
        assertTrue(ClickGuard.isRapidClick());
    }
}
