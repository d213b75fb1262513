/*
 * Runs DataCollector.start against a temporary collector home, with a local ServerSocket in the
 * Universal Agent's place. Each test then checks the batches the feeder sends and the MDL file it
 * writes. start writes the profile, a ccm_ua.properties that points at the socket, and a PMI
 * input, then sets the agent and mdl fields. The tests and closeAgent read those fields. Tests
 * accept the feeder's connections in order and read one batch from each until the feeder closes
 * it.
 */
package com.ibm.tivoli.dc.extension.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tivoli.dc.extension.CollectorHome;
import com.ibm.tivoli.dc.extension.ua.util.UASocketClient;
import com.ibm.tivoli.itcam.toolkit.ai.management.DataCollector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.management.MBeanServerFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UADataFeederTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String END = "//END-DP-INPUT";
	/**
	 * A profile entry naming the PMI module Orders, spliced into camtoolkitprofiles.xml by start.
	 */
	private static final String ORDERS = "  <PmiName>Orders</PmiName>\n";

	private ServerSocket agent;
	private File mdl;

	/** Starts the extension on a profile for the given PMI modules, feeding the agent at host. */
	private void start(String host, String modules) throws Exception {
		File home = folder.getRoot();
		File runtime = CollectorHome.runtimeFolder(home);
		mdl = new File(runtime, "my_shop.mdl");
		CollectorHome.write(new File(home, "itcamdc/etc/camtoolkitprofiles.xml"),
				"<Profile>\n  <Name>my shop</Name>\n" + modules + "</Profile>\n");
		// Port 0 lets the system pick a free port, which is written into ccm_ua.properties so the
		// feeder dials this socket.
		agent = new ServerSocket(0);
		CollectorHome.write(new File(runtime, "ccm_ua.properties"), "host=" + host + "\nport=" + agent.getLocalPort() + "\n");
		File pmi = folder.newFile("pmi.txt");
		// Perf sums count samples and keeps the number and total of time samples. So row1 gets
		// Hits 5 and Resp as 2 samples totalling 300, and row2 gets Hits 7 and Resp 50. The Other
		// line matters only when a profile names Other.
		CollectorHome.write(pmi, "Other r1 Hits count 1\nOrders row1 Hits count 5\nOrders row1 Resp time 100\n"
				+ "Orders row1 Resp time 200\nOrders row2 Hits count 7\nOrders row2 Resp time 50\n");
		// Registers Perf, the request aggregator and the extension's beans on a fresh MBean server
		// and initializes each bean, which sets the feeder going.
		DataCollector.start(MBeanServerFactory.newMBeanServer(), pmi, folder.newFile("requests.txt"));
	}

	/**
	 * Frees the port after each test. A second close of a socket a test already closed has no
	 * effect.
	 */
	@After
	public void closeAgent() throws Exception {
		agent.close();
	}

	/**
	 * Reads until the peer closes the connection. The accept timeout set on the server socket does
	 * not cover these reads, so a feeder that never closes blocks here.
	 */
	private static List readBatch(Socket socket) throws Exception {
		List lines = new ArrayList();
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String line;
		while ((line = reader.readLine()) != null)
			lines.add(line);
		socket.close();
		return lines;
	}

	/** The MDL file's text, once it holds the expected text or after five seconds. */
	private String mdlText(String expected) throws Exception {
		String text = "";
		// Polls up to 50 times, 100 ms apart, since the file may be absent or incomplete when the
		// batches arrive. It returns the last text read even if expected never showed, so the
		// assertions print it.
		for (int i = 0; i < 50; i++) {
			if (mdl.exists()) {
				StringBuffer sb = new StringBuffer();
				BufferedReader reader = new BufferedReader(new FileReader(mdl));
				for (String line; (line = reader.readLine()) != null;)
					sb.append(line).append('\n');
				reader.close();
				text = sb.toString();
				if (text.contains(expected))
					return text;
			}
			Thread.sleep(100);
		}
		return text;
	}

	@Test
	public void feedsTheProfilesModuleToTheUniversalAgent() throws Exception {
		start("localhost", ORDERS);
		// Each accept gets 20 seconds before a SocketTimeoutException fails the test.
		agent.setSoTimeout(20000);
		// Three connections are expected in order: request edge stats, request buckets, then the
		// profile's module. requests.txt is empty, so the first two carry only the end marker.
		List edges = readBatch(agent.accept());
		List buckets = readBatch(agent.accept());
		List module = readBatch(agent.accept());
		assertEquals(Arrays.asList(END), edges);
		assertEquals(Arrays.asList(END), buckets);
		// Resp is averaged per row: row1's 100 and 200 ms give 300 / 2 = 150, and row2 has one
		// sample of 50.
		assertEquals(Arrays.asList("<ApplName=my_shop><AttrGroup=Orders>row1|5|150|",
				"<ApplName=my_shop><AttrGroup=Orders>row2|7|50|", END), module);
		// The socket settings file must be closed once it has been read.
		assertFalse(CollectorHome.isOpen(new File(mdl.getParentFile(), "ccm_ua.properties")));

		String text = mdlText("//NAME Orders K 300 \n");
		assertTrue(text, text.startsWith("//APPL my_shop\n"));
		assertTrue(text, text.contains("//NAME Orders K 300 \n"));
		// Each statistic of the module is declared as a counter column after the StatName key.
		assertTrue(text, text.contains("StatName  D  100 KEY \nHits  C  999999999\nResp  C  999999999\n"));
	}

	@Test
	public void feedsAllTheProfilesModulesInOneMDL() throws Exception {
		start("localhost", ORDERS + "  <PmiName>Other</PmiName>\n");
		agent.setSoTimeout(20000);
		// Skips the edge, bucket and Orders batches. The fourth connection carries Other, whose
		// only row r1 has Hits 1.
		for (int i = 0; i < 3; i++)
			readBatch(agent.accept());
		assertEquals(Arrays.asList("<ApplName=my_shop><AttrGroup=Other>r1|1|", END), readBatch(agent.accept()));
		// Waits for Other's section, then expects Orders in the same file, so one MDL covers both
		// modules.
		String text = mdlText("//NAME Other K 300 \n");
		assertTrue(text, text.contains("//NAME Orders K 300 \n"));
	}

	@Test
	public void aMissingModuleWaitsForTheNextRefresh() throws Exception {
		final List failures = Collections.synchronizedList(new ArrayList());
		// Gathers exceptions logged from a method named run on this trace logger. LogUtil hands
		// trace calls on to the java.util.logging logger of the same name.
		Logger.getLogger("CYN.trc.ratoolkit").addHandler(new Handler() {
			public void publish(LogRecord record) {
				if ("run".equals(record.getSourceMethodName()) && record.getThrown() != null)
					failures.add(record.getThrown());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		start("localhost", "  <PmiName>Missing</PmiName>\n");
		Thread.sleep(2000);
		// Exactly one failure is expected within two seconds for a module the PMI input lacks.
		assertEquals(1, failures.size());
	}

	@Test
	public void anEmptyUniversalAgentHostStopsTheFeeder() throws Exception {
		// An empty host must keep the feeder from connecting within three seconds and from writing
		// the MDL file.
		start("", ORDERS);
		agent.setSoTimeout(3000);
		try {
			agent.accept();
			fail("the feeder connected");
		} catch (SocketTimeoutException expected) {
		}
		assertFalse(mdl.exists());
	}

	@Test
	public void connectingWhereNothingListensFailsWithTheReason() throws Exception {
		// Binding then closing a socket yields a port where nothing listens, so connect must fail
		// and getErrorMess must name the refusal.
		agent = new ServerSocket(0);
		UASocketClient client = new UASocketClient();
		client.setHostName("localhost");
		client.setRemotePort(agent.getLocalPort());
		agent.close();
		assertFalse(client.connect());
		assertTrue(client.getErrorMess(), client.getErrorMess().contains("refused"));
	}
}
