/*
 * Elects one device on the local network as time master and moves this device's system clock
 * toward that master's broadcast time. startListening unpauses TimeSyncManager's sync loop after a
 * 10 s delay, and on a background executor receives 8-byte UDP packets on port 54545 until stop()
 * sets STOP. Each packet goes to handlePacket, which compares sender addresses packed into longs.
 * The lowest address is kept as master, and timestamps from a master other than this device go to
 * handleTimestamp. handleTimestamp averages batches of ten clock offsets before calling
 * SystemClock.setCurrentTimeMillis.
 */
package app.clocksync;

import android.os.SystemClock;
import android.text.TextUtils;

import app.log.AppExecutors;
import app.log.LogUtil;
import app.lorritro.WifiHelper;

import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Collections;

public class ClockSync {

    /**
     * Lowest packed address seen so far. It starts at Long.MAX_VALUE so the first compared address
     * replaces it.
     */
    public long masterIp = Long.MAX_VALUE;
    /**
     * While true, the next setSlave call takes effect. setSlave clears it, and the failure reset
     * in startListening sets it again.
     */
    public boolean ready = true;
    public static ClockSync instance;

    /**
     * Offsets in ms between received timestamps and the local clock. They are cleared after every
     * batch of ten.
     */
    public ArrayList<Long> diffSamples = new ArrayList<>();
    /**
     * Consecutive receive failures. handlePacket sets it back to 0 after each packet.
     */
    public int failCount;
    /**
     * 0 means not yet read, and handlePacket then reads it.
     */
    public long localIp;
    /**
     * Static, so stop() ends the receive loop started from any reference.
     */
    public static boolean STOP;

    public static ClockSync getInstance() {
        if (instance == null) {
            instance = new ClockSync();
        }
        return instance;
    }

    public final void readLocalIp() {
        String localhostIpAddress = WifiHelper.getIpAddress();
        if (!TextUtils.isEmpty(localhostIpAddress)) {
            String[] split = localhostIpAddress.split("\\.");
            if (split.length == 4) {
                localIp = Long.parseLong(split[0]) * 1000000000 + Integer.parseInt(split[1]) * 1000000 + Integer.parseInt(split[2]) * 1000 + Integer.parseInt(split[3]);
                LogUtil.error("log_sync", "right local IP  " + localIp);
            }
        }
    }

    public void startListening() {
        // The delay runs on its own thread, so the receive loop below starts at once while syncing
        // starts later.
        new Thread() {
            @Override
            public void run() {
                try {
                    //多设备连接 10s后才允许设备time
                    Thread.sleep(10000);
                    TimeSyncManager timeSyncManager = TimeSyncManager.getInstance();
                    timeSyncManager.paused = false;
                    timeSyncManager.executor.execute(() -> timeSyncManager.runSync());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Cleared before the loop is submitted; otherwise an earlier stop() would end it
        // immediately.
        STOP = false;
        AppExecutors.getInstance().diskIO.execute(() -> {
            // The outer loop rebuilds the socket after any exception, so a timeout or error only
            // restarts listening until STOP is set.
            while (!STOP) {
                MulticastSocket multicastSocket = null;
                try {
                    multicastSocket = new MulticastSocket(54545);
                    // With a 6 s timeout, receive throws when nothing arrives, and that counts as
                    // a failure below.
                    multicastSocket.setSoTimeout(1000 * 6);
                    // A packet is one type byte followed by seven timestamp bytes that
                    // handleTimestamp reads.
                    byte buf[] = new byte[8];
                    DatagramPacket udpPacket = new DatagramPacket(buf, buf.length);
                    while (!STOP) {
                        multicastSocket.receive(udpPacket);
                        handlePacket(buf, udpPacket);
                    }
                } catch (Exception e) {
                    failCount++;
                    // The fourth consecutive failure (for example four timeouts, about 24 s of
                    // silence) drops the election. setSlave clears masterLost, so it must run
                    // before masterLost is set true. Resetting ready, masterIp and localIp makes
                    // the next packet restart the election from scratch.
                    if (failCount > 3) {
                        setSlave();
                        ready = true;
                        masterIp = Long.MAX_VALUE;
                        localIp = 0;
                        TimeSyncManager.getInstance().masterLost = true;
                    }
                    e.printStackTrace();
                } finally {
                    // Closing releases port 54545 before the outer loop opens a new socket on it.
                    if (multicastSocket != null) {
                        multicastSocket.disconnect();
                        multicastSocket.close();
                    }
                }
            }
        });
    }

    /**
     * Acts once per ready cycle, turning off TimeSyncManager sync and its master-lost flag.
     */
    public final void setSlave() {
        if (ready) {
            ready = false;
            TimeSyncManager.getInstance().masterLost = false;
            TimeSyncManager.syncEnabled = false;
        }
    }

    /**
     * Counts type-0 packets from this device's own address while it holds the lowest address.
     */
    public static int sameCount;
    /**
     * Counts consecutive non-type-0 packets from addresses above the current master.
     */
    public static int lateCount;

    /**
     * The receive loop checks STOP only between receives, so it ends after the next packet or a
     * timeout of at most 6 s.
     */
    public void stop() {
        TimeSyncManager.getInstance().paused = true;
        TimeSyncManager.syncEnabled = false;
        STOP = true;
    }

    public final void handlePacket(byte[] buf, DatagramPacket udpPacket) {
        try {
            byte[] address = udpPacket.getAddress().getAddress();
            // Same packing as readLocalIp; & 0xFF turns signed bytes into 0..255.
            long remoteIp = (address[0] & 0xFF) * 1000000000L + (address[1] & 0xFF) * 1000000 + (address[2] & 0xFF) * 1000 + (address[3] & 0xFF);
            // The first packet after a start or reset reads the local address and takes this
            // device as master candidate.
            if (localIp == 0) {
                readLocalIp();
                masterIp = localIp;
            }
            LogUtil.debug("log_sync", "remoteIp:  " + remoteIp + "  isMaster:  " + (buf[0] == 1));
            if (buf[0] == 0) {
                if (masterIp == remoteIp && masterIp == localIp) {
                    sameCount++;
                }

                // For example, masterIp 192168001020 and remote 192168001005 make the remote the
                // master and restart sameCount.
                if (masterIp > remoteIp) {
                    masterIp = remoteIp;
                    sameCount = 0;
                }
                // The fifth own-address packet with no lower address in between makes this device
                // master.
                if (sameCount > 4) {
                    sameCount = 0;
                    TimeSyncManager.getInstance().setMaster(true);
                    LogUtil.error("log_sync", "setMaster setMaster setMaster setMaster ");
                }
            } else {
                // A sender above the current master only takes over if this device was master with
                // sync off, or after more than three such packets in a row.
                if (masterIp < remoteIp) {
                    if (masterIp == localIp && !TimeSyncManager.syncEnabled) {
                        masterIp = remoteIp;
                        setSlave();
                    }
                    lateCount++;
                    if (lateCount > 3) {
                        masterIp = remoteIp;
                    }
                    // Timestamps from these senders are never used.
                    return;
                } else {
                    masterIp = remoteIp;
                    lateCount = 0;
                }
                // Only a master other than this device supplies time. The timestamp is applied
                // before setSlave.
                if (localIp != masterIp) {
                    handleTimestamp(buf);
                    setSlave();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when processing threw, so every received packet clears the failure count.
        failCount = 0;
    }

    public final void handleTimestamp(byte[] buf) {
        // Bytes 1 to 7, big-endian, form a 56-bit millisecond time.
        long serverTime = (((long) buf[1] & 0xFF) << 48) | (((long) buf[2] & 0xFF) << 40) | (((long) buf[3] & 0xFF) << 32) | (((long) buf[4] & 0xFF) << 24)
                | ((buf[5] & 0xFF) << 16) | ((buf[6] & 0xFF) << 8) | buf[7] & 0xFF;
        // The offset is positive when the sender's clock is ahead.
        long time1 = System.currentTimeMillis();
        //记录每次差值
        diffSamples.add(serverTime - time1);

        // After sorting, indices 3 to 6 are the middle four of ten, so the three lowest and three
        // highest offsets are ignored.
        if (diffSamples.size() >= 10) {//10个 校准
            Collections.sort(diffSamples);
            // 差值不大于160时 才 计算 平均值
            if (diffSamples.get(6) - diffSamples.get(3) > 160) {
                LogUtil.info("log_sync", "---------------- 网络抖动 -------------- " + (diffSamples.get(6) - diffSamples.get(3)));
                diffSamples.clear();
            } else {
                //计算 平均值
                long diffTime = (diffSamples.get(3) + diffSamples.get(4) + diffSamples.get(5) + diffSamples.get(6)) / 4;
                // Example: middle offsets 100, 110, 120, 130 give a spread of 30 and a truncated
                // mean of 115, so the clock moves forward 115 ms. Offsets under 5 ms in size are
                // left alone.
                if (Math.abs(diffTime) >= 5) {
                    SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + diffTime);
                }
                diffSamples.clear();
                LogUtil.info("log_sync", "----------------diffTime -------------- " + diffTime);
            }
        }
    }
}
