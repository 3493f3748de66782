/*
 * Broadcasts a fixed 14-byte UDP probe to port 3289. For a caller-given number of milliseconds it
 * turns each 68-byte reply into an IP string and a dash-separated MAC string and hands them to the
 * listener. One ReentrantLock guards both listener changes and a whole scan, so the two never
 * overlap and every callback runs while the lock is held.
 */
package com.h.printer;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public class UdpDiscovery {

    /**
     * Reentrant, so a listener callback on the scanning thread can call setListener without
     * deadlocking.
     */
    private final ReentrantLock lock = new ReentrantLock();

    private DiscoveryListener listener = null;

    public void setListener(DiscoveryListener listener) {
        this.lock();
        try {
            this.listener = listener;
        } catch (Exception e) {
            Log.i(UdpDiscovery.tag, e.toString());
        }finally {
            this.unlock();
        }
    }

    private static final String tag = "UDPDiscovery";

    /**
     * time is in milliseconds. onScanFinished is still called when the socket work throws, because
     * that exception is caught inside.
     */
    public void discover(int time) {
        this.lock();
        try {
            // 回调通知
            if (this.listener != null) {
                this.listener.onScanStarted();
            }

            // 发送UDP广播包
            DatagramSocket datagramSocket = null;
            try {
                datagramSocket = new DatagramSocket();
                datagramSocket.setBroadcast(true);
                datagramSocket.setReuseAddress(true);
                // Each receive waits at most 3000 ms. A quiet gap that long throws
                // SocketTimeoutException, which is logged below and ends the scan even if time has
                // not run out.
                datagramSocket.setSoTimeout(3000);

                // 探测包：6字节标识加零填充，共14字节
                byte[] sendData = {'E', 'P', 'S', 'O', 'N', 'P', 0, 0, 0, 0, 0, 0, 0, 0};
                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, InetAddress.getByName("255.255.255.255"), 3289);
                // With the printer_host setting (see PrinterConnection) the probe goes to the printer's
                // stand-in on this machine instead.
                InetSocketAddress standIn = PrinterConnection.standIn(null);
                if (standIn != null) {
                    // Replaces the broadcast destination when PrinterConnection supplies an
                    // address; otherwise the probe goes to 255.255.255.255.
                    sendPacket.setSocketAddress(standIn);
                }
                datagramSocket.send(sendPacket);

                long start_time = System.currentTimeMillis();
                while (true) {
                    // The deadline is checked only between receives. For example, with time 2000
                    // and a reply at 1900 ms, the next receive can wait until about 4900 ms.
                    if(System.currentTimeMillis() - start_time >= time){
                        break;
                    }
                    // A fresh 1024-byte buffer per packet; replies of any other length than 68
                    // bytes are read and dropped.
                    byte[] recvBuf = new byte[1024];
                    DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
                    datagramSocket.receive(recvPacket);
                    if (recvPacket.getLength() == 68) {
                        // Masking with 0xff maps Java's signed bytes to 0–255, e.g. byte -64
                        // prints as 192; only the first four address bytes are used.
                        byte[] sourceIP = recvPacket.getAddress().getAddress();
                        String ip = String.format(Locale.CHINA, "%d.%d.%d.%d", sourceIP[0] & 0xff, sourceIP[1] & 0xff, sourceIP[2] & 0xff, sourceIP[3] & 0xff);
                        // The MAC comes from reply bytes 54 through 59, as uppercase two-digit hex
                        // joined by dashes.
                        String mac = String.format(Locale.CHINA, "%02X-%02X-%02X-%02X-%02X-%02X", recvBuf[54] & 0xff, recvBuf[55] & 0xff, recvBuf[56] & 0xff, recvBuf[57] & 0xff, recvBuf[58] & 0xff, recvBuf[59] & 0xff);
                        Log.i(UdpDiscovery.tag, "Discovered MAC:"+mac+" IP:"+ip);
                        if(this.listener != null) {
                            this.listener.onDeviceFound(mac,ip);
                        }
                    }
                }
            } catch (Exception e) {
                Log.i(UdpDiscovery.tag, e.toString());
            } finally {
                try {
                    // Close failures are only logged, so onScanFinished below is still reached.
                    datagramSocket.close();
                } catch (Exception e) {
                    Log.i(UdpDiscovery.tag, e.toString());
                }
            }
            // 回调通知
            if (this.listener != null){
                this.listener.onScanFinished();
            }
        } catch (Exception e) {
            Log.i(UdpDiscovery.tag, e.toString());
        } finally {
            // Released in finally so a scan that throws does not leave the lock held.
            this.unlock();
        }
    }

    protected void lock() {
        lock.lock();
    }

    protected void unlock() {
        lock.unlock();
    }
}
