/*
 * Stand-in for WebSphere's PMI WSStats: a named node of the PMI tree, with its
 * sub-stats and its own statistics.
 */
package com.ibm.websphere.pmi.stat;

public class WSStats {

	private final String name;
	private final WSStats[] subStats;
	private final WSStatistic[] statistics;

	public WSStats(String name, WSStats[] subStats, WSStatistic[] statistics) {
		this.name = name;
		this.subStats = subStats;
		this.statistics = statistics;
	}

	public String getName() {
		return name;
	}

	public WSStats[] getSubStats() {
		return subStats;
	}

	public WSStatistic[] getStatistics() {
		return statistics;
	}
}
