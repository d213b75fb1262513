/*
 * MBean that starts the background thread feeding PMI data to the UA once the bean is running.
 * Registration must happen before initialize, because preRegister captures the MBeanServer that
 * initialize wraps in an MBeanServerJMXProxy. initialize then hands that proxy to a new
 * UADataFeeder along with the current refresh interval. The interval is copied when the feeder is
 * started, so later setRefreshInterval calls do not reach a feeder that is already running. The
 * management-bean hooks report that the bean never expires.
 */
package com.ibm.tivoli.dc.extension.mbean;

import com.ibm.tivoli.itcam.toolkit.ai.management.IManagementBean;
import com.ibm.tivoli.itcam.toolkit.ra.util.Constants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class PMIOverview implements PMIOverviewMBean,  IManagementBean, MBeanRegistration {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Exemplar Systems\n\n" +
		"5724-L62\n\n" +
		"(C) Copyright Exemplar Systems 2005, 2007 All Rights Reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Exemplar Systems.\n";

	public static final String ID = "%Z%%M% %I% %W% %G% %U%";

	public static final String MAINT = "@(#)";

    /**
     * Milliseconds between feeder cycles, because UADataFeeder passes it to sleep; the default is
     * 30 s.
     */
    private int interval = 30000;
    private MBeanServer mbeanServer;
    private ObjectName mbeanName;
    
    public void postDeregister() {			
    }

    public void postRegister(Boolean arg0) {		
    }

    public void preDeregister() throws Exception {			
    }

    /**
     * Keeps the server for initialize and returns the requested name unchanged; mbeanName is set
     * only through setObjectName.
     */
    public ObjectName preRegister(MBeanServer mbs, ObjectName oName) throws Exception {
    	mbeanServer = mbs;	
    	return oName;
    }
    
    public boolean canExpire()
    {
        return false;
    }

    public ObjectName getObjectName()
    {
        return mbeanName;
    }
    
    public void initialize()
    {
        try {
            // Fixed 5 s pause before the proxy is built; an interrupt ends the wait early and is
            // ignored.
            Thread.sleep( 5000 );
        } catch( Exception e) {}

        try {
            Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MIN, this, "initialize", "before create jmx proxy");
            MBeanServerJMXProxy jmxProxy = new MBeanServerJMXProxy( mbeanServer );

            // Each call to initialize starts another feeder thread, and no reference to it is kept
            // here.
            UADataFeeder udf = new UADataFeeder(interval, jmxProxy );
            udf.setName("UADataFeederThread");
            udf.start();
            Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MIN, this, "initialize", "after start the ua data feeder");
        } catch(Exception e ) {
            Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR, this, "initialize", e);
        }
    }
    
    public void setExpired(boolean arg0) {    
    }

    public void setObjectName(ObjectName mbeanName) {
        this.mbeanName = mbeanName;
    }

    public boolean shouldBeExpired() {
        return false;
    }

    // Implement the MBean API.
    public int getRefreshInterval() {
        return interval;
    }
    
    /**
     * Changes only the value that the next initialize will hand to a new feeder.
     */
    public void setRefreshInterval(int interval) { 
        this.interval = interval;
    }
 
}
