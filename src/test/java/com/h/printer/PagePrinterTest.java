/*
 * Exercises UDP discovery and page printing against an in-process PrinterStub that records the
 * bytes and the pages it receives. Before each test the stub is started and its host:port string
 * goes into the static PrinterConnection.host. After each test that field is cleared and the stub
 * is stopped, so no test sees another test's printer.
 */
package com.h.printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import printerstub.PrinterStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PagePrinterTest {

    private final PrinterStub stub = new PrinterStub("00:11:22:33:44:55");
    private String address;

    @Before
    public void start() throws Exception {
        address = stub.start(0);
        PrinterConnection.host = address;
    }

    @After
    public void stop() {
        PrinterConnection.host = null;
        stub.stop();
    }

    @Test
    public void discoveryReportsThePrinter() {
        List<String> found = new ArrayList<>();
        UdpDiscovery discovery = new UdpDiscovery();
        discovery.setListener(new DiscoveryListener() {
            @Override
            public void onScanStarted() {
                found.add("start");
            }

            @Override
            public void onDeviceFound(String mac, String ip) {
                found.add(mac + " " + ip);
            }

            @Override
            public void onScanFinished() {
                found.add("end");
            }
        });
        // The list is read straight after this call, so discover must finish its scan (given 1000
        // here) before returning, with the listener calls stored in found in order.
        discovery.discover(1000);
        assertEquals("start", found.get(0));
        // The stub's MAC is reported with hyphens instead of colons and is followed by the
        // loopback address; startsWith allows anything after that.
        assertTrue(found.toString(), found.get(1).startsWith("00-11-22-33-44-55 127.0.0.1"));
        assertEquals("end", found.get(found.size() - 1));
    }

    @Test
    public void pageWithTextReachesThePrinter() throws Exception {
        PrinterConnection connection = new PrinterConnection();
        // The stub's address is a host:port string, so splitting on the colon gives the host and
        // the port for open.
        String[] hostPort = address.split(":");
        assertTrue(connection.open(hostPort[0], Integer.parseInt(hostPort[1])));
        PagePrinter printer = new PagePrinter();
        printer.setConnection(connection);
        assertTrue(printer.initialize());
        assertTrue(printer.setPrintArea(0, 0, 384, 240, PagePrinter.ALIGN_LEFT));
        assertTrue(printer.printText("LABEL-A1", 10, 40, 1, 1, PagePrinter.STYLE_NONE, PagePrinter.FLAG_BOLD));
        assertTrue(printer.formFeed());
        // The stub counts pages on its own time, so the test polls every 20 ms for up to five
        // seconds before asserting.
        long end = System.currentTimeMillis() + 5000;
        while (stub.pages() < 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, stub.pages());
        // ISO-8859-1 maps each byte to one character, so the ASCII label can be found whatever
        // command bytes surround it.
        String received = new String(stub.received(), Charset.forName("ISO-8859-1"));
        assertTrue(received.contains("LABEL-A1"));
    }
}
