package com.miriria.repast.model;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * iBeacon advertisement parsing.
 */
public class iBeaconClass {

    /**
     * Serializable so IBeaconUtil can put it into a broadcast Intent extra.
     */
    public static class iBeacon implements Serializable {
        public String name;
        public String proximityUuid;
        public String bluetoothAddress;
        public int major;
        public int minor;
        public int txPower;
        public int rssi;
    }

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Reads an iBeacon from a scan record: Apple's manufacturer data 0x4C 0x00, then 0x02 0x15, a
     * 16-byte proximity UUID, major and minor (2 bytes each, big-endian) and the signed tx power
     * byte. Returns null when the record holds no iBeacon. The device may be null; name and address
     * are then null.
     */
    public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int start = -1;
        // i + 25 <= length keeps the 4 header bytes and the 21 payload bytes (16 UUID, 4
        // major/minor, 1 tx power) inside the array. For example, a 30-byte record is searched at
        // i = 0 to 5.
        for (int i = 0; i + 25 <= scanRecord.length; i++) {
            if ((scanRecord[i] & 0xff) == 0x4C
                    && (scanRecord[i + 1] & 0xff) == 0x00
                    && (scanRecord[i + 2] & 0xff) == 0x02
                    && (scanRecord[i + 3] & 0xff) == 0x15) {
                start = i + 4;
                break;
            }
        }
        if (start == -1) {
            return null;
        }

        iBeacon beacon = new iBeacon();
        StringBuilder uuid = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Dashes before bytes 4, 6, 8 and 10 give the 8-4-4-4-12 form. Hex digits come out
            // uppercase.
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                uuid.append('-');
            }
            int v = scanRecord[start + i] & 0xff;
            uuid.append(HEX[v >>> 4]).append(HEX[v & 0x0f]);
        }
        beacon.proximityUuid = uuid.toString();
        // For example, the bytes 0x01 0x02 give 258.
        beacon.major = ((scanRecord[start + 16] & 0xff) << 8) + (scanRecord[start + 17] & 0xff);
        beacon.minor = ((scanRecord[start + 18] & 0xff) << 8) + (scanRecord[start + 19] & 0xff);
        // Byte widening keeps the sign, so 0xC5 reads as -59.
        beacon.txPower = scanRecord[start + 20];
        beacon.rssi = rssi;

        if (device != null) {
            beacon.bluetoothAddress = device.getAddress();
            try {
                beacon.name = device.getName();
            } catch (SecurityException e) {
                // Android 12+ needs BLUETOOTH_CONNECT for the name; the beacon is usable without.
                beacon.name = null;
            }
        }
        return beacon;
    }
}
