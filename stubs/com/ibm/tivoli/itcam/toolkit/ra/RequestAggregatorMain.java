/*
 * Stand-in for ITCAM's request aggregator MBean (RequestAggregatorMain), a host
 * of the extension. A snapshot aggregates the finished requests of its input
 * file, one a line:
 *   <majorName> <minorName> <requestName> <elapsedMillis> [<bucketName>=<elapsedMillis> ...]
 */
package com.ibm.tivoli.itcam.toolkit.ra;

import com.ibm.tivoli.itcam.toolkit.ra.data.IRequestSummaryStats;
import com.ibm.tivoli.itcam.toolkit.ra.data.RequestSummaryStats;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestAggregatorMain implements RequestAggregatorMainMBean {

	private final File input;
	private final Map snapshots = new HashMap();
	private int lastClientId = 0;
	private int lastSnapshotId = 0;
	private int collectLevel = 0;

	public RequestAggregatorMain(File input) {
		this.input = input;
	}

	public synchronized int registerClient() {
		return ++lastClientId;
	}

	public synchronized int getCollectLevel() {
		return collectLevel;
	}

	public synchronized void setCollectLevel(int level) {
		collectLevel = level;
	}

	public synchronized int takeSnapshot(int clientId) throws IOException {
		Map summaries = new LinkedHashMap();
		BufferedReader reader = new BufferedReader(new FileReader(input));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length < 4)
					continue;
				String key = fields[0] + " " + fields[1] + " " + fields[2];
				RequestSummaryStats summary = (RequestSummaryStats) summaries.get(key);
				if (summary == null) {
					summary = new RequestSummaryStats(fields[0], fields[1], fields[2]);
					summaries.put(key, summary);
				}
				summary.add(Long.parseLong(fields[3]));
				for (int i = 4; i < fields.length; i++) {
					int eq = fields[i].indexOf('=');
					summary.getBucket(fields[i].substring(0, eq)).add(Long.parseLong(fields[i].substring(eq + 1)));
				}
			}
		} finally {
			reader.close();
		}
		snapshots.put(Integer.valueOf(++lastSnapshotId),
				summaries.values().toArray(new IRequestSummaryStats[summaries.size()]));
		return lastSnapshotId;
	}

	public synchronized IRequestSummaryStats[] getRequestSummaryData(int snapshotId) {
		return (IRequestSummaryStats[]) snapshots.get(Integer.valueOf(snapshotId));
	}

	public synchronized void releaseSnapshot(int snapshotId) {
		snapshots.remove(Integer.valueOf(snapshotId));
	}
}
