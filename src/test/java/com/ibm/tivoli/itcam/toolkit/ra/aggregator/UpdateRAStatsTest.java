/*
 * Runs the whole DataCollector over a request input file with a one-second update frequency. It
 * checks the MBeans RAToolkitExtend publishes per request edge and bucket, its overview arrays,
 * and what RADataRetriever reads back. RequestAggregatorMain groups lines by major, minor and
 * request name. So the two Add lines form one edge and the Price line another.
 */
package com.ibm.tivoli.itcam.toolkit.ra.aggregator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.tivoli.dc.extension.CollectorHome;
import com.ibm.tivoli.dc.extension.ua.ra.RADataRetriever;
import com.ibm.tivoli.itcam.toolkit.ai.management.DataCollector;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateRAStatsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Attributes read from each edge bean. Bucket beans have the same ones minus RequestType.
	 */
	private static final String[] EDGE = { "Name", "RequestType", "Count", "TotalElapsed", "MaxElapsed", "AvgResponse" };
	private static final String[] BUCKET = { "Name", "Count", "TotalElapsed", "MaxElapsed", "AvgResponse" };

	/**
	 * Returns the attribute values in the order given, all from the one bean.
	 */
	private static List attributes(MBeanServer server, String name, String[] attributes) throws Exception {
		List values = new ArrayList();
		for (int i = 0; i < attributes.length; i++)
			values.add(server.getAttribute(new ObjectName(name), attributes[i]));
		return values;
	}

	/**
	 * A three-minute bound in case the overview never fills.
	 */
	@Test(timeout = 180000)
	public void publishesTheAggregatedRequestsAsMBeans() throws Exception {
		File runtime = CollectorHome.runtimeFolder(folder.getRoot());
		// Updates every second instead of the default 60, so the test waits seconds.
		CollectorHome.write(new File(runtime, "camtoolkitprofiles.properties"), "rambeans.stats.update.frequency=1\n");
		File requests = folder.newFile("requests.txt");
		CollectorHome.write(requests, "ControllerCommand Add AddCmd 200 JDBC=50 JNDI=10\n"
				+ "ControllerCommand Add AddCmd 100 JDBC=30\nTaskCommand Price PriceCmd 40 JDBC=20\n");
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		DataCollector.start(server, folder.newFile("pmi.txt"), requests);
		ObjectName ratoolkit = (ObjectName) server.queryNames(new ObjectName("*:type=RAToolkitExtend"), null).iterator().next();
		// The profile properties file must be closed once it has been read.
		assertFalse(CollectorHome.isOpen(new File(runtime, "camtoolkitprofiles.properties")));

		// the overview takes the fourth update; the MBeans are read in the pause after it
		while (((String[]) server.getAttribute(ratoolkit, "Overview")).length == 0)
			Thread.sleep(100);
		Thread.sleep(200);

		String edge0 = "DefaultDomain:type=ITCAM.CustomEdge,name=Edge0";
		String edge1 = "DefaultDomain:type=ITCAM.CustomEdge,name=Edge1";
		assertEquals(Arrays.asList(edge0, edge1), Arrays.asList((String[]) server.getAttribute(ratoolkit, "Stats")));
		// Add's 200 and 100 ms give count 2, total 300, max 200 and average 150. Price has one
		// request of 40.
		assertEquals(Arrays.asList("ControllerCommand.Add", "AddCmd", "2", "300", "200", "150"), attributes(server, edge0, EDGE));
		assertEquals(Arrays.asList("TaskCommand.Price", "PriceCmd", "1", "40", "40", "40"), attributes(server, edge1, EDGE));
		String jdbc = "DefaultDomain:type=ITCAM.CustomBucket,name=JDBC";
		String jndi = "DefaultDomain:type=ITCAM.CustomBucket,name=JNDI";
		// Bucket beans are named by bucket name alone. Price's list includes JNDI, and the JDBC
		// bean shows Add's figures: 50 and 30 give count 2, total 80, max 50 and average 40, not
		// Price's 20.
		assertEquals(Arrays.asList(jdbc, jndi), Arrays.asList((String[]) server.getAttribute(new ObjectName(edge1), "Buckets")));
		assertEquals(Arrays.asList("JDBC", "2", "80", "50", "40"), attributes(server, jdbc, BUCKET));
		assertEquals(Arrays.asList("JNDI", "1", "10", "10", "10"), attributes(server, jndi, BUCKET));
		// Overview leads with the ControllerCommand average, 150, and TaskOverview with the
		// TaskCommand average, 40.
		assertEquals("150", ((String[]) server.getAttribute(ratoolkit, "Overview"))[0]);
		assertEquals("40", ((String[]) server.getAttribute(ratoolkit, "TaskOverview"))[0]);

		// The raw data lists the edges, then each edge's buckets in edge order. So JDBC appears
		// twice, as Add's 2/80/50/40 and Price's 1/20/20/20. Counts are ints and times are longs.
		assertEquals(Arrays.asList(
				Arrays.asList(Arrays.asList("ControllerCommand.Add", "AddCmd", 2, 300L, 200L, 150L),
						Arrays.asList("TaskCommand.Price", "PriceCmd", 1, 40L, 40L, 40L)),
				Arrays.asList(Arrays.asList("JDBC", "Nested", 2, 80L, 50L, 40L),
						Arrays.asList("JNDI", "Nested", 1, 10L, 10L, 10L),
						Arrays.asList("JDBC", "Nested", 1, 20L, 20L, 20L))),
				new RADataRetriever(null).retrieveRawData());
	}
}
