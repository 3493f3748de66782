/*
 * Stand-in for the label printer, a device that cannot be had here (stubs/, not a real printer).
 * It runs on 127.0.0.1 with one port number for UDP and TCP:
 * - UDP: it answers UdpDiscovery's probe ("EPSONP" and 8 zero bytes, 14 bytes) with a 68-byte reply that holds
 *   its MAC at bytes 54-59;
 * - TCP: it accepts the connection that PrinterConnection opens (PrinterConnector, when the printer_host setting
 *   names this stand-in) and records every byte it receives. It reads the ESC/POS commands that PagePrinter and
 *   PrinterManager send far enough to answer like the printer: a status query (DLE EOT n) gets one status byte,
 *   a printed page (ESC FF) gets the 4-byte status, and it counts printed pages and fed labels (GS FF). While
 *   set offline it prints no pages and its status says offline.
 * Point the app at it with the printer_host setting = start()'s "127.0.0.1:port" (see PrinterConnection).
 */
package printerstub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class PrinterStub {

    private static final byte[] PROBE = {'E', 'P', 'S', 'O', 'N', 'P', 0, 0, 0, 0, 0, 0, 0, 0};

    private final byte[] mac;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int pages;
    private int labels;
    private int probes;
    private volatile boolean online = true;
    private ServerSocket server;
    private DatagramSocket udp;

    public PrinterStub() {
        this("02-00-00-00-00-01");
    }

    /** mac: the address this printer reports to discovery, as "0A-1B-2C-3D-4E-5F". */
    public PrinterStub(String mac) {
        String[] parts = mac.split("[-:]");
        this.mac = new byte[6];
        for (int i = 0; i < 6; i++) this.mac[i] = (byte) Integer.parseInt(parts[i], 16);
    }

    /** Starts listening on port (0: any free port); returns "127.0.0.1:port", the printer_host value. */
    public synchronized String start(int port) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        for (int attempt = 0; ; attempt++) {
            server = new ServerSocket(port, 50, local);
            try {
                udp = new DatagramSocket(new InetSocketAddress(local, server.getLocalPort()));
                break;
            } catch (SocketException e) {
                server.close();
                if (port != 0 || attempt >= 20) throw e;
            }
        }
        thread("printer-stub-tcp", this::acceptLoop);
        thread("printer-stub-udp", this::probeLoop);
        return "127.0.0.1:" + server.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        if (udp != null) udp.close();
    }

    /** Every byte received over TCP so far, in order. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** Pages printed (ESC FF while online). */
    public synchronized int pages() {
        return pages;
    }

    /** Labels fed (GS FF). */
    public synchronized int labels() {
        return labels;
    }

    /** Discovery probes answered. */
    public synchronized int probes() {
        return probes;
    }

    /** Offline: pages are not printed and the status says offline (as with the cover open). */
    public void setOnline(boolean online) {
        this.online = online;
    }

    private static void thread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    private void probeLoop() {
        byte[] buffer = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                if (packet.getLength() != PROBE.length) continue;
                boolean probe = true;
                for (int i = 0; i < PROBE.length; i++) probe &= buffer[i] == PROBE[i];
                if (!probe) continue;
                byte[] reply = new byte[68];
                System.arraycopy(PROBE, 0, reply, 0, 6);
                System.arraycopy(mac, 0, reply, 54, 6);
                udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                synchronized (this) {
                    probes++;
                }
            } catch (IOException e) {
                // closed by stop(), or a reply that could not go out
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                thread("printer-stub-link", () -> serve(socket));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            int b;
            while ((b = next(in)) >= 0) {
                if (b == 16) {                                   // DLE EOT n: status query
                    if (next(in) == 4) out.write(status(next(in)));
                } else if (b == 27) {                            // ESC
                    int c = next(in);
                    if (c == 12) {                               // ESC FF: print the page
                        synchronized (this) {
                            if (online) pages++;
                        }
                        out.write(new byte[]{status(1), status(2), status(3), status(4)});
                    } else {
                        skip(in, escArguments(c));
                    }
                } else if (b == 28) {                            // FS
                    skip(in, next(in) == 'S' ? 2 : 0);
                } else if (b == 29) {                            // GS
                    gs(in, next(in));
                }
                // anything else is text
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    private void gs(InputStream in, int c) throws IOException {
        if (c == 12) {                                           // GS FF: feed to the next label
            synchronized (this) {
                labels++;
            }
        } else if (c == 'v') {                                   // GS v 0 m xL xH yL yH data: raster image
            skip(in, 2);
            int rowBytes = next(in) | next(in) << 8;
            int rows = next(in) | next(in) << 8;
            skip(in, rowBytes * rows);
        } else if (c == 'k') {                                   // GS k: barcode
            int m = next(in);
            if (m == 97) {                                       // height, hri, nL, nH, data
                skip(in, 2);
                skip(in, next(in) | next(in) << 8);
            } else if (m >= 65) {                                // n, data
                skip(in, next(in));
            } else {                                             // data, NUL
                int d;
                do {
                    d = next(in);
                } while (d > 0);
            }
        } else {
            // On ESC/POS printers GS L and GS W take two argument bytes and GS V (cut) at least
            // one; here they get none, so those bytes are read on as further commands or text.
            skip(in, c == 'P' || c == '$' ? 2 : c == '!' || c == 'B' || c == 'w' || c == 'h' || c == 'f'
                    || c == 'H' || c == 'a' ? 1 : 0);
        }
    }

    private static int escArguments(int c) {
        switch (c) {
            case 'W':
                return 8;
            case '$':
                return 2;
            case '3': case 'T': case ' ': case '!': case 'E': case '-': case '{': case '9': case 'd': case 'J':
                return 1;
            // On ESC/POS printers ESC a (justification), ESC t and ESC M each take one argument
            // byte; here they fall to this default, so that byte is read on as text.
            default:
                return 0;
        }
    }

    /** DLE EOT n answer: fixed bits 1 and 4; bit 3 (status) or bit 2 (offline cause: cover open) while offline. */
    private byte status(int n) {
        if (online) return 0x12;
        return (byte) (n == 1 ? 0x1A : 0x16);
    }

    private int next(InputStream in) throws IOException {
        int b = in.read();
        if (b >= 0) {
            synchronized (this) {
                received.write(b);
            }
        }
        return b;
    }

    private void skip(InputStream in, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            if (next(in) < 0) return;
        }
    }

    /** Runs the stand-in on its own: java printerstub.PrinterStub [port]; prints its address and each page. */
    public static void main(String[] args) throws Exception {
        PrinterStub stub = new PrinterStub();
        System.out.println("printer_host=" + stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 9100));
        int seen = 0;
        while (true) {
            Thread.sleep(200);
            if (stub.pages() != seen) {
                seen = stub.pages();
                System.out.println("pages printed: " + seen + ", bytes received: " + stub.received().length);
            }
        }
    }
}
