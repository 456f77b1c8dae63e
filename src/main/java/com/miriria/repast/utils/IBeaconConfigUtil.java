package com.miriria.repast.utils;

import com.miriria.repast.base.ShaPreField;

/**
 * iBeacon settings kept in preferences by CommonActivity. An unset value reads as -1 from
 * ShaPreUtils and is replaced by the default.
 */
public class IBeaconConfigUtil {

    /**
     * One device: the home page shows the manual check-in button.
     */
    public static final int DEFAULT_DEVICE_COUNT = 1;
    public static final int DEFAULT_RSSI = -70;

    private ShaPreUtils shaPreUtils;

    public IBeaconConfigUtil(ShaPreUtils shaPreUtils) {
        this.shaPreUtils = shaPreUtils;
    }

    public int getiBeaconDeviceCount() {
        int count = shaPreUtils.getInt(ShaPreField.DEVICE_COUNT.name());
        // Any stored value other than -1 is returned as is, 0 included.
        return count == -1 ? DEFAULT_DEVICE_COUNT : count;
    }

    public int getiBeaconRssi() {
        int rssi = shaPreUtils.getInt(ShaPreField.RSSI.name());
        // An RSSI of exactly -1 cannot be kept, because it reads as unset and turns into -70.
        return rssi == -1 ? DEFAULT_RSSI : rssi;
    }
}
