/*
 * Stand-in for WebSphere's Perf MBean (the PMI service), a host of the
 * extension. Each call reads its input file, one sample a line:
 *   <module> <row> <statistic> <kind> <value>
 * kind: count, time, average, double, range or boundedrange. The samples of a
 * statistic add up: a count or double holds their sum, a time or average
 * statistic their number and total, a range their mean. It returns one root
 * whose sub-stats are the modules, theirs the rows, in file order.
 */
package com.ibm.websphere.pmi;

import com.ibm.websphere.pmi.stat.StatDescriptor;
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.websphere.pmi.stat.WSStats;
import com.ibm.ws.pmi.stat.AverageStatisticImpl;
import com.ibm.ws.pmi.stat.BoundedRangeStatisticImpl;
import com.ibm.ws.pmi.stat.CountStatisticImpl;
import com.ibm.ws.pmi.stat.DoubleStatisticImpl;
import com.ibm.ws.pmi.stat.RangeStatisticImpl;
import com.ibm.ws.pmi.stat.TimeStatisticImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Perf implements PerfMBean {

	private static final WSStats[] NO_STATS = new WSStats[0];
	private static final WSStatistic[] NO_STATISTICS = new WSStatistic[0];

	private final File input;

	public Perf(File input) {
		this.input = input;
	}

	public WSStats[] getStatsArray(StatDescriptor[] descriptors, Boolean recursive) throws IOException {
		// module -> row -> "statistic kind" -> {samples, total}
		Map modules = new LinkedHashMap();
		BufferedReader reader = new BufferedReader(new FileReader(input));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length < 5)
					continue;
				Map statistics = child(child(modules, fields[0]), fields[1]);
				String key = fields[2] + " " + fields[3];
				double[] samples = (double[]) statistics.get(key);
				if (samples == null) {
					samples = new double[2];
					statistics.put(key, samples);
				}
				samples[0]++;
				samples[1] += Double.parseDouble(fields[4]);
			}
		} finally {
			reader.close();
		}

		WSStats[] moduleStats = new WSStats[modules.size()];
		int i = 0;
		for (Iterator m = modules.entrySet().iterator(); m.hasNext();) {
			Map.Entry module = (Map.Entry) m.next();
			Map rows = (Map) module.getValue();
			WSStats[] rowStats = new WSStats[rows.size()];
			int j = 0;
			for (Iterator r = rows.entrySet().iterator(); r.hasNext();) {
				Map.Entry row = (Map.Entry) r.next();
				Map statistics = (Map) row.getValue();
				WSStatistic[] values = new WSStatistic[statistics.size()];
				int k = 0;
				for (Iterator s = statistics.entrySet().iterator(); s.hasNext();) {
					Map.Entry statistic = (Map.Entry) s.next();
					String[] nameAndKind = ((String) statistic.getKey()).split(" ");
					double[] samples = (double[]) statistic.getValue();
					values[k++] = statistic(nameAndKind[0], nameAndKind[1], samples[0], samples[1]);
				}
				rowStats[j++] = new WSStats((String) row.getKey(), NO_STATS, values);
			}
			moduleStats[i++] = new WSStats((String) module.getKey(), rowStats, NO_STATISTICS);
		}
		return new WSStats[] { new WSStats("server", moduleStats, NO_STATISTICS) };
	}

	private static Map child(Map parent, String name) {
		Map child = (Map) parent.get(name);
		if (child == null) {
			child = new LinkedHashMap();
			parent.put(name, child);
		}
		return child;
	}

	private static WSStatistic statistic(String name, String kind, double samples, double total) {
		if (kind.equals("count"))
			return new CountStatisticImpl(name, (long) total);
		if (kind.equals("time"))
			return new TimeStatisticImpl(name, (long) samples, total);
		if (kind.equals("average"))
			return new AverageStatisticImpl(name, (long) samples, total);
		if (kind.equals("double"))
			return new DoubleStatisticImpl(name, total);
		if (kind.equals("range"))
			return new RangeStatisticImpl(name, total / samples);
		if (kind.equals("boundedrange"))
			return new BoundedRangeStatisticImpl(name, total / samples);
		throw new IllegalArgumentException("unknown statistic kind: " + kind);
	}
}
