/*
 * Drives PMItoMDL with a hand-built PMI tree and with request stats given to
 * RADataRetriever.updateStats. It checks both the MDL text and the data lines per section. It also
 * checks how UAMDL turns an application name into one the Universal Agent accepts.
 */
package com.ibm.tivoli.dc.extension.ua.pmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tivoli.dc.extension.ua.UAMDL;
import com.ibm.tivoli.dc.extension.ua.ra.RADataRetriever;
import com.ibm.tivoli.itcam.toolkit.ra.data.IRequestSummaryStats;
import com.ibm.tivoli.itcam.toolkit.ra.data.RequestSummaryStats;
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.websphere.pmi.stat.WSStats;
import com.ibm.ws.pmi.stat.AverageStatisticImpl;
import com.ibm.ws.pmi.stat.CountStatisticImpl;
import com.ibm.ws.pmi.stat.DoubleStatisticImpl;
import com.ibm.ws.pmi.stat.RangeStatisticImpl;
import com.ibm.ws.pmi.stat.TimeStatisticImpl;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PMItoMDLTest {

	/**
	 * One row of five statistics. The range statistic Pool is expected to get neither a column nor
	 * a value.
	 */
	private static WSStats row(String name, long hits, long sessions) {
		return new WSStats(name, new WSStats[0], new WSStatistic[] {
				new CountStatisticImpl("Hits", hits),
				new TimeStatisticImpl("Resp", 2, 301),
				new AverageStatisticImpl("Sessions", sessions, 10),
				new DoubleStatisticImpl("Load", 0.5),
				new RangeStatisticImpl("Pool", 7) });
	}

	@Test
	public void generatesMDLAndDataLinesFromPMIAndRequestStats() {
		RequestSummaryStats order = new RequestSummaryStats("ControllerCommand", "OrderItemAdd", "OrderItemAddCmd");
		// Two requests of 100 and 60 ms give count 2, total 160, max 100 and average 80. The JDBC
		// bucket gets one call of 40.
		order.add(100);
		order.add(60);
		order.getBucket("JDBC").add(40);
		RequestSummaryStats idle = new RequestSummaryStats("TaskCommand", "Idle", "IdleCmd");
		// getBucket creates JNDI with no samples, which yields the all-zero line.
		idle.getBucket("JNDI");
		RADataRetriever.updateStats(new IRequestSummaryStats[] { order, idle });
		WSStats module = new WSStats("Orders", new WSStats[] { row("row1", 5, 3), row("row2", 9, 1) }, new WSStatistic[0]);

		PMItoMDL ptm = new PMItoMDL(new WSStats[] { module }, "my shop", null);
		StringBuffer sb = new StringBuffer();
		ArrayList data = new ArrayList();
		ptm.generateMDLFromPMI(sb, data);

		String mdl = sb.toString();
		assertTrue(mdl, mdl.startsWith("//APPL my_shop\n//NAME RequestBuckets "));
		assertTrue(mdl, mdl.contains("//NAME RequestEdgeStats "));
		assertTrue(mdl, mdl.contains("//NAME Orders K 300 \n//SOURCE sock "));
		assertTrue(mdl, mdl.endsWith(" \n//ATTRIBUTES '|' \nStatName  D  100 KEY \nHits  C  999999999\nResp  C  999999999\n"
				+ "Sessions  C  999999999\nLoad  C  999999999\n\n\n"));
		String prefix = "<ApplName=my_shop><AttrGroup=";
		// Resp's total of 301 over 2 samples comes out as 150. Sessions shows its sample count, 3
		// and 1, and Load its double value 0.5.
		assertEquals(Arrays.asList(
				Arrays.asList(prefix + "RequestEdgeStats>ControllerCommand.OrderItemAdd|OrderItemAddCmd|2|160|100|80\n",
						prefix + "RequestEdgeStats>TaskCommand.Idle|IdleCmd|0|0|0|0\n"),
				Arrays.asList(prefix + "RequestBuckets>JDBC|Nested|1|40|40|40\n",
						prefix + "RequestBuckets>JNDI|Nested|0|0|0|0\n"),
				Arrays.asList(prefix + "Orders>row1|5|150|3|0.5|\n", prefix + "Orders>row2|9|150|1|0.5|\n")), data);
	}

	@Test
	public void namesAreMadeValidForTheUniversalAgent() {
		// Spaces and = become underscores, and names over 30 characters are cut to the first 30.
		assertEquals("a_b_c", new UAMDL("a b=c").getApplName());
		assertEquals("abcdefghijklmnopqrstuvwxyz0123", new UAMDL("abcdefghijklmnopqrstuvwxyz0123456789").getApplName());
	}
}
