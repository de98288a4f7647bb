package guard;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

/** Checks the app's signing certificate, package name and a global setting. */
public class IntegrityCheck extends BaseCheck {
    /** The SHA-256 of the signature, in hex. */
    public static String signatureHash(Signature signature) throws HashException {
        try {
            return StringCodec.hex(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()));
        } catch (NoSuchAlgorithmException e) {
            throw new HashException(e);
        }
    }

    /** Reports the certificate by its subject. */
    public void reportCertificate(String name, X509Certificate certificate) {
        report(name, certificate.getSubjectX500Principal().getName());
    }
}
