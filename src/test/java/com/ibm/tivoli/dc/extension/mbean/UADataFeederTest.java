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
import java.util.List;

import javax.management.MBeanServerFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UADataFeederTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String END = "//END-DP-INPUT";

	private ServerSocket agent;
	private File mdl;

	/** Starts the extension on a profile for the Orders module, feeding the agent at host. */
	private void start(String host) throws Exception {
		File home = folder.getRoot();
		File runtime = CollectorHome.runtimeFolder(home);
		mdl = new File(runtime, "my_shop.mdl");
		CollectorHome.write(new File(home, "itcamdc/etc/camtoolkitprofiles.xml"),
				"<Profile>\n  <Name>my shop</Name>\n  <PmiName>Orders</PmiName>\n</Profile>\n");
		agent = new ServerSocket(0);
		CollectorHome.write(new File(runtime, "ccm_ua.properties"), "host=" + host + "\nport=" + agent.getLocalPort() + "\n");
		File pmi = folder.newFile("pmi.txt");
		CollectorHome.write(pmi, "Other r1 Hits count 1\nOrders row1 Hits count 5\nOrders row1 Resp time 100\n"
				+ "Orders row1 Resp time 200\nOrders row2 Hits count 7\nOrders row2 Resp time 50\n");
		DataCollector.start(MBeanServerFactory.newMBeanServer(), pmi, folder.newFile("requests.txt"));
	}

	@After
	public void closeAgent() throws Exception {
		agent.close();
	}

	private static List readBatch(Socket socket) throws Exception {
		List lines = new ArrayList();
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String line;
		while ((line = reader.readLine()) != null)
			lines.add(line);
		socket.close();
		return lines;
	}

	@Test
	public void feedsTheProfilesModuleToTheUniversalAgent() throws Exception {
		start("localhost");
		agent.setSoTimeout(20000);
		List edges = readBatch(agent.accept());
		List buckets = readBatch(agent.accept());
		List module = readBatch(agent.accept());
		assertEquals(Arrays.asList(END), edges);
		assertEquals(Arrays.asList(END), buckets);
		assertEquals(Arrays.asList("<ApplName=my_shop><AttrGroup=Orders>row1|5|150|",
				"<ApplName=my_shop><AttrGroup=Orders>row2|7|50|", END), module);

		for (int i = 0; i < 50 && !mdl.exists(); i++)
			Thread.sleep(100);
		StringBuffer text = new StringBuffer();
		BufferedReader reader = new BufferedReader(new FileReader(mdl));
		for (String line; (line = reader.readLine()) != null;)
			text.append(line).append('\n');
		reader.close();
		assertTrue(text.toString(), text.toString().startsWith("//APPL my_shop\n"));
		assertTrue(text.toString(), text.toString().contains("//NAME Orders K 300 \n"));
		assertTrue(text.toString(), text.toString().contains("StatName  D  100 KEY \nHits  C  999999999\nResp  C  999999999\n"));
	}

	@Test
	public void anEmptyUniversalAgentHostStopsTheFeeder() throws Exception {
		start("");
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
		agent = new ServerSocket(0);
		UASocketClient client = new UASocketClient();
		client.setHostName("localhost");
		client.setRemotePort(agent.getLocalPort());
		agent.close();
		assertFalse(client.connect());
		assertTrue(client.getErrorMess(), client.getErrorMess().contains("refused"));
	}
}
