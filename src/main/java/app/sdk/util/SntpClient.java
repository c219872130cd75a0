package app.sdk.util;

import android.os.SystemClock;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * SNTP Client for requesting time from NTP server.
 */
public class SntpClient {
    public long clockOffset;
    public long ntpTime;
    public long responseElapsedRealtime;

    /**
     * Requests the time from the given NTP server.
     *
     * @param hostName hostname of the NTP server to use.
     * @param timeout  network timeout in milliseconds.
     * @return true if the time was retrieved, false if there was an error.
     */
    public boolean requestTime(String hostName, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(hostName);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            // Set the LI, VN, and Mode fields
            buffer[0] = 0x1B; // 00 011 011


            // The transmit timestamp of the request is the time the request was sent
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();

            writeTimestamp(buffer, 40, requestTime);

            socket.send(request);

            // Retrieve the response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            final long responseTicks = SystemClock.elapsedRealtime();
            final long responseTime = requestTime + (responseTicks - requestTicks);

            // Extract information from the response:
            // leap indicator (2 bits), mode (3 bits) and stratum
            byte li = (byte) ((buffer[0] >> 6) & 0x3);
            byte mode = (byte) (buffer[0] & 0x7);

            int stratum = buffer[1] & 0xff;
            long originateTime = readTimestamp(buffer, 24); /* T1 */
            long receiveTime = readTimestamp(buffer, 32);   /* T2 */
            long transmitTime = readTimestamp(buffer, 40);  /* T3 */

            final long responseTicks1 = responseTicks - requestTicks;

            validatePacket(li, mode, stratum, transmitTime);

            long delay = (responseTicks1) - (transmitTime - receiveTime);  /*(T4-T1) - (T3-T2)*/
            long offset = ((receiveTime - originateTime)
                    + (transmitTime - responseTime)) / 2; /*[(T2 - T1) + (T3 - T4)] / 2. */
            AppLog2.logDebug(Constants.TAG, StringDecryptor.decode(new byte[]{}, 209) + address.toString()
                    + StringDecoder.decode(new byte[]{}, 230) + delay);
            AppLog2.logDebug(Constants.TAG, StringDecoder.decode(new byte[]{}, 36) + delay
                    + StringDecryptor.decode(new byte[]{}, 57)
                    + StringDecryptor.decode(new byte[]{}, 52) + offset
                    + StringDecryptor.decode(new byte[]{}, 228));

            clockOffset = offset;
            ntpTime = responseTime + offset;
            responseElapsedRealtime = responseTicks;
            return true;
        } catch (Exception e) {
            AppLog2.logDebug(Constants.TAG, StringDecryptor.decode(new byte[]{}, 25) + hostName
                    + StringDecoder.decode(new byte[]{}, 200) + e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    public static void validatePacket(byte li, byte mode, int stratum, long transmitTime) throws SntpException {
        if (li == 3) {
            throw new SntpException(StringDecoder.decode(new byte[]{}, 72));
        }
        if (mode != 4 && mode != 5) {
            throw new SntpException(StringDecryptor.decode(new byte[]{}, 116) + mode);
        }
        if ((stratum == 0) || (stratum > 15)) {
            throw new SntpException(StringDecryptor.decode(new byte[]{}, 81) + stratum);
        }
        if (transmitTime == 0) {
            throw new SntpException(StringDecryptor.decode(new byte[]{}, 193));
        }
    }

    /**
     * Returns the time computed from the NTP transaction.
     *
     * @return time value computed from NTP server response.
     */
    public long getNtpTime() {
        return ntpTime;
    }

    /**
     * Returns the time value for the system clock at which the last factor used to compute
     * the NTP time was determined.
     *
     * @return the reference system clock time in milliseconds.
     */
    public long getResponseElapsedRealtime() {
        return responseElapsedRealtime;
    }

    /**
     * Returns the clock offset value computed when requesting the time.
     *
     * @return the clock offset in milliseconds.
     */
    public long getClockOffset() {
        return clockOffset;
    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    public final long readUnsigned32(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];

        // convert signed bytes to unsigned values
        if ((b0 & 0x80) == 0x80) {
            b0 = (b0 & 0x7f) + 0x80;
        }
        if ((b1 & 0x80) == 0x80) {
            b1 = (b1 & 0x7f) + 0x80;
        }
        if ((b2 & 0x80) == 0x80) {
            b2 = (b2 & 0x7f) + 0x80;
        }
        if ((b3 & 0x80) == 0x80) {
            b3 = (b3 & 0x7f) + 0x80;
        }

        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (long) b3;
    }

    /**
     * Reads the NTP time stamp at the given offset in the buffer and returns
     * it as a system time (milliseconds since January 1, 1970).
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        // Special case: zero means zero.
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    /**
     * Writes system time (milliseconds since January 1, 1970) as an NTP time stamp
     * at the given offset in the buffer.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        // Special case: zero means zero.
        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0x00);
            return;
        }

        long seconds = time / 1000;
        long milliseconds = time - seconds * 1000;
        seconds += OFFSET_1900_TO_1970;


        // write seconds in big endian format
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        long fraction = milliseconds * 0x100000000L / 1000;
        // write fraction in big endian format
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // low order bits should be random data
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

    // Number of seconds between Jan 1, 1900 and Jan 1, 1970
    // 70 years plus 17 leap days
    static final long OFFSET_1900_TO_1970 = 2208988800L;

    public static class SntpException extends Exception {
        public SntpException(String message) {
            super(message);
        }
    }
}
