/*
 * Stand-in for the management interface of ITCAM's request aggregator MBean
 * (RequestAggregatorMain): what its clients register, snapshot and read.
 */
package com.ibm.tivoli.itcam.toolkit.ra;

import com.ibm.tivoli.itcam.toolkit.ra.data.IRequestSummaryStats;

import java.io.IOException;

public interface RequestAggregatorMainMBean {

	public int registerClient();

	public int getCollectLevel();

	public void setCollectLevel(int level);

	public int takeSnapshot(int clientId) throws IOException;

	public IRequestSummaryStats[] getRequestSummaryData(int snapshotId);

	public void releaseSnapshot(int snapshotId);
}
