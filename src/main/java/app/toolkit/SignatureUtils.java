/*
 * Computes the SHA1 fingerprint of the running app's signing certificate as colon-separated
 * upper-case hex. getSha1 fetches the signatures once through PackageManager and digests each with
 * digestSignature. It caches the resulting list in a static map under the key "SHA1" and returns
 * the first entry, or "" when none was produced.
 */
package app.toolkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureUtils {

    public static HashMap<String, ArrayList<String>> signatureCache = new HashMap<>();

    public static String getSha1(Context context) {
        ArrayList<String> result = null;
        if (context != null) {
            String packageName = context.getPackageName();
            if (packageName != null) {
                // The list is cached even when the lookup or digesting failed, so an empty list is
                // stored and every later call returns "" without retrying.
                if (signatureCache.get("SHA1") != null) {
                    result = signatureCache.get("SHA1");
                } else {
                    result = new ArrayList<>();
                    Signature[] rawSignatures = null;
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                        rawSignatures = packageInfo.signatures;
                    } catch (Exception e) {
                    }
                    try {
                        for (Signature signature : rawSignatures) {
                            result.add(digestSignature(signature, "SHA1"));
                        }
                    } catch (Exception e) {
                    }
                    signatureCache.put("SHA1", result);
                }
            }
        }
        if (result == null || result.size() == 0) {
            return "";
        } else {
            return result.get(0);
        }
    }

    public static String digestSignature(Signature signature, String algo) {
        String fingerprint = "error!";
        byte[] rawCert = signature.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(algo);
            if (md != null) {
                byte[] result = md.digest(rawCert);
                StringBuilder hexStr = new StringBuilder();
                for (byte b : result) {
                    // OR-ing with 0x100 always yields three hex digits, so substring(1,3) keeps a
                    // zero-padded pair: byte 0x0A gives "10a", then "0a", then "0A". The 0xFF mask
                    // drops sign extension for negative bytes.
                    String appendString = Integer.toHexString(0xFF & b | 0x100).substring(1, 3);
                    hexStr.append(appendString.toUpperCase()).append(":");
                }
                // Drops the trailing colon. If the digest algorithm is unavailable, the method
                // returns "error!" instead.
                fingerprint = hexStr.substring(0, hexStr.length() - 1);
            }
        } catch (Exception e) {

        }
        return fingerprint;
    }

}
