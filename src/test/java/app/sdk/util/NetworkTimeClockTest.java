/*
 * Runs NetworkTimeClock's sync against a one-shot SNTP server on loopback that answers with a time
 * one hour ahead. The test then checks that the clock becomes trusted and reports that shifted
 * time. A second test passes SntpClient.validatePacket argument sets that differ one value at a
 * time and expects every one to be rejected.
 */
package app.sdk.util;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTimeClockTest {

    /**
     * One hour in milliseconds, far larger than the 2,000 ms tolerance, so the clock must really
     * take the server's time.
     */
    private static final long SERVER_AHEAD = 3_600_000L;

    @Test
    public void syncTakesTimeFromLoopbackSntpServer() throws Exception {
        // SntpClient sends to port 123, so the one-shot server binds 127.0.0.1:123.
        DatagramSocket server = new DatagramSocket(new InetSocketAddress("127.0.0.1", 123));
        // Bounds the wait so the thread ends if no request arrives.
        server.setSoTimeout(5_000);
        Thread answer = new Thread(() -> {
            try {
                // 48 bytes is the size of an SNTP packet.
                byte[] buf = new byte[48];
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                server.receive(request);
                System.arraycopy(buf, 40, buf, 24, 8); // originate = the client's transmit time
                ByteBuffer reply = ByteBuffer.wrap(buf);
                reply.put(0, (byte) 0x24).put(1, (byte) 1); // LI 0, version 4, mode 4 (server); stratum 1
                long now = System.currentTimeMillis() + SERVER_AHEAD;
                for (int offset : new int[]{32, 40}) { // receive and transmit time
                    // NTP counts seconds from 1900, so the 2,208,988,800 seconds between 1900 and
                    // 1970 are added. The int cast keeps the low 32 bits that fit the field.
                    reply.putInt(offset, (int) (now / 1000 + 2_208_988_800L));
                    // The fraction field counts units of 1/2^32 of a second. For example, 500 ms
                    // gives 500 × 2^32 / 1000 = 0x80000000.
                    reply.putInt(offset + 4, (int) ((now % 1000) * 0x100000000L / 1000));
                }
                server.send(new DatagramPacket(buf, buf.length, request.getSocketAddress()));
            } catch (Exception ignored) {
            } finally {
                // Closing the socket in finally frees port 123 even when receive times out.
                server.close();
            }
        });
        answer.start();
        NetworkTimeClock clock = NetworkTimeClock.getInstance();
        try {
            clock.ntpServers = new String[]{"127.0.0.1"}; // the real list is hidden
            clock.syncWithServers();
            answer.join(10_000);
            // Polls for up to 100 × 20 ms = 2 s, because the trusted flag may be set after
            // syncWithServers returns.
            for (int i = 0; i < 100 && !clock.isTrusted; i++) {
                Thread.sleep(20);
            }
            assertTrue(clock.isTrusted);
            long expected = System.currentTimeMillis() + SERVER_AHEAD;
            assertTrue(Math.abs(clock.getNetworkDate().getTime() - expected) < 2_000);
        } finally {
            // Clears the singleton so the changed server list and the synced time do not carry
            // into other tests.
            NetworkTimeClock.instance = null;
        }
    }

    @Test
    public void unusableRepliesAreRejected() {
        // Taking the arguments as leap indicator, mode, stratum and transmit time: leap 3, mode 3
        // (client), stratum 0, stratum 16 and transmit time 0 each break one rule of a usable
        // server reply.
        assertThrows(SntpClient.SntpException.class, () -> SntpClient.validatePacket((byte) 3, (byte) 4, 1, 1L));
        assertThrows(SntpClient.SntpException.class, () -> SntpClient.validatePacket((byte) 0, (byte) 3, 1, 1L));
        assertThrows(SntpClient.SntpException.class, () -> SntpClient.validatePacket((byte) 0, (byte) 4, 0, 1L));
        assertThrows(SntpClient.SntpException.class, () -> SntpClient.validatePacket((byte) 0, (byte) 4, 16, 1L));
        assertThrows(SntpClient.SntpException.class, () -> SntpClient.validatePacket((byte) 0, (byte) 4, 1, 0L));
    }
}
