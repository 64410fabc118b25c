package app.toolkit;

import android.os.Build;

import java.util.UUID;

// Device id and name sent with the server requests.
public class DeviceInfo {

    // Stable for this device: made from its build fields.
    public static String getUuid() {
        String fields = Build.BRAND + Build.MODEL + Build.DEVICE + Build.BOARD + Build.HARDWARE + Build.MANUFACTURER;
        // The same build fields always give the same name-based UUID, so devices of the same model
        // share an id.
        return UUID.nameUUIDFromBytes(fields.getBytes()).toString();
    }

    public static String getPhoneName() {
        return Build.MODEL;
    }
}
