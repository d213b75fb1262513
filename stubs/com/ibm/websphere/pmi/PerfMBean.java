/*
 * Stand-in for the management interface of WebSphere's Perf MBean: the PMI
 * statistics call that the extension makes.
 */
package com.ibm.websphere.pmi;

import com.ibm.websphere.pmi.stat.StatDescriptor;
import com.ibm.websphere.pmi.stat.WSStats;

import java.io.IOException;

public interface PerfMBean {

	public WSStats[] getStatsArray(StatDescriptor[] descriptors, Boolean recursive) throws IOException;
}
