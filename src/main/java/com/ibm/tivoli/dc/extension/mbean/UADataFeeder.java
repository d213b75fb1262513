/*
 * Background thread that turns PMI statistics into MDL text and metric records, sends the records
 * to a UA socket server, and rewrites the profile's .mdl file whenever the text changes. run reads
 * camtoolkitprofiles.xml once to get the profile name and the PMI stat names. Each cycle then
 * re-reads ccm_ua.properties for the host and port, fetches root stats through the Perf MBean via
 * IJMXProxy, lets PMItoMDL produce output, sends it, and sleeps for interval milliseconds. A
 * missing profile file or properties file ends the thread.
 */
package com.ibm.tivoli.dc.extension.mbean;

import com.ibm.tivoli.dc.extension.ua.pmi.PMItoMDL;
import com.ibm.tivoli.dc.extension.ua.util.UASocketClient;
import com.ibm.tivoli.itcam.toolkit.ra.util.Constants;
import com.ibm.tivoli.logging.jflt.LogLevel;
import com.ibm.websphere.pmi.stat.StatDescriptor;
import com.ibm.websphere.pmi.stat.WSStats;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.management.ObjectName;

public class UADataFeeder extends Thread {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Exemplar Systems\n\n" +
		"5724-L62\n\n" +
		"(C) Copyright Exemplar Systems 2005, 2007 All Rights Reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Exemplar Systems.\n";

	public static final String ID = "%Z%%M% %I% %W% %G% %U%";

	public static final String MAINT = "@(#)";

	/**
	 * Stat names taken from <PmiName> lines, in file order with duplicates kept; each name becomes
	 * one slot in the root stats array.
	 */
	private ArrayList pmiStats = null;
	/**
	 * Defaults to "ccm" and is replaced by the last <Name> in the profile file; it is the base
	 * name of the .mdl file and is passed to PMItoMDL.
	 */
	private String strProfileName = null;
	private IJMXProxy jmxProxy = null;
	private int interval = 0;
	/**
	 * The constructor overwrites this with the local host name, and each successful
	 * loadUAProperties call overwrites it again.
	 */
	private String UAHost = "null";
	/**
	 * Default port, replaced every cycle by the port property.
	 */
	private int    UAPort = 7500;
	/**
	 * The loop in run continues only while this is false.
	 */
	private boolean bStop = false;
	/**
	 * The MDL text saved last; because it starts empty, the first non-empty output is always
	 * written.
	 */
	private StringBuffer sbLastMDLContent = new StringBuffer();
	
	public UADataFeeder( int nInterval, IJMXProxy _jmxProxy)
	{
		pmiStats = new ArrayList();
		strProfileName = "ccm";
		jmxProxy = _jmxProxy;		

		interval = nInterval;
		
		try {
			// Falls back to "localhost" when the host name lookup fails.
			UAHost = InetAddress.getLocalHost().getHostName();
		} catch( Exception e ) {
			UAHost = "localhost";
		}
	}
	
	public void run() {
		
		Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "run", "before load profile");
		// The profile is read only once, so the stat list and profile name stay fixed for the life
		// of the thread.
		boolean bRet = loadProfile();
		if ( bRet==false ) {
    		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.DEBUG_MIN, this, "run", 
    				"load profile error, UA features disabled");
			return;
		}

		// Then gather PMI data,
    	PMItoMDL ptm = new PMItoMDL();
    	ptm.setJMXProxy( jmxProxy );
    	ptm.setProfileName( strProfileName );				
		
		while(!bStop) {
			try {
	    		// Re-read every cycle so that host and port edits take effect without a restart; a
	    		// missing file, or a host or port that cannot be read, ends the thread.
	    		bRet = loadUAProperties();
	    		if ( bRet == false) {
	    			Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.ERROR, this, "run",
	    					"ccm_ua.properties does not exist");
	    			return;
	    		}
	    		
	    		// A host property that is absent yields null here and also ends the thread.
	    		if ( UAHost == null || UAHost.length() == 0 ) {
	    			Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.ERROR, this, "run", 
	    					"UA host property in ccm_ua.properties is not valid");
	    			return;
	    		}
							
				if ( pmiStats.size() > 0 ) {
	    			Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MIN, this, "run", 
	    					"find the PMI data defination");
					// One slot per stat name; a slot stays null when the Perf MBean lookup fails
					// or no sub-stat name contains that stat name.
					WSStats[] rootStats = new WSStats[pmiStats.size()];
					for ( int i = 0; i < pmiStats.size(); i++ ) {
						String statName = (String)pmiStats.get(i);
						rootStats[i] = getCommerceRootStats(statName);
					}
					ptm.setRootStats( rootStats );
		            	StringBuffer sbMDLContent = new StringBuffer();
		            	ArrayList data = new ArrayList();
		            	// PMItoMDL fills both outputs: the MDL text goes into the buffer, and data
		            	// receives lists of strings, each list sent over its own UA connection.
		            	ptm.generateMDLFromPMI( sbMDLContent, data );
		            	
		            	// Send the metric data to UA server.
		            	for ( int j = 0; j < data.size(); j ++ )
		            		sendDataToUA((ArrayList)data.get(j));			
		            	
		            	// The file is written only when the text differs from the last saved copy;
		            	// for example, three identical cycles in a row cause a single write.
		            	if ( sbMDLContent.toString().compareTo(sbLastMDLContent.toString())!= 0) {
		            		saveMDLFile(sbMDLContent, strProfileName);
		            		// The cached copy is replaced only after saveMDLFile has been called.
		            		sbLastMDLContent.setLength(0);
		            		sbLastMDLContent.append(sbMDLContent);
			            	Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MIN, this, "run", 
		            					"mdl file changed, update to new one");
		            	} 
	            	
				} else {
	    			// With no stat names, setRootStats is never called, so PMItoMDL runs without
	    			// root stats supplied by this class.
	    			Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MIN, this, "run", " no PMI defination");

	            	StringBuffer sbMDLContent = new StringBuffer();
	            	ArrayList data = new ArrayList();
	            	ptm.generateMDLFromPMI( sbMDLContent, data );

	            	// Send the metric data to UA server.
	            	for ( int j = 0; j < data.size(); j ++ )
	            		sendDataToUA((ArrayList)data.get(j));			
	            	
	            	if ( sbMDLContent.toString().compareTo(sbLastMDLContent.toString())!= 0) {
	            		saveMDLFile(sbMDLContent, strProfileName);
	            		sbLastMDLContent.setLength(0);
	            		sbLastMDLContent.append(sbMDLContent);
		            	Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MIN, this, "run", 
	            					"mdl file changed, update to new one");
	            	} 
				}

				// An exception anywhere in the cycle skips this sleep and is handled by the catch
				// below, which sleeps for the same interval.
				sleep( interval );
			} catch( Exception e ) {
	    		// Exceptions are logged and the loop carries on, unlike the missing-config cases
	    		// above, which return.
	    		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR ,this ,
	    				"run", e);
	    		try {
	    			sleep( interval );
	    		} catch( InterruptedException ie ) {
	    		}
			}
		}
		
	}

	/**
	 * Overwrites <runtime folder>/<profile>.mdl with the content; FileOutputStream does not create
	 * directories, so the runtime folder must already exist. Any failure is only logged.
	 */
	private void saveMDLFile( StringBuffer content, String profileName ) {
		try {
			Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "saveMDLFile", new Object[] { content, profileName });
			String mdlFileName = getRuntimeFolder() + File.separator + profileName + ".mdl";
			PrintWriter pw = new PrintWriter( new FileOutputStream( mdlFileName ) );
			pw.write( content.toString() );
			// Closing flushes the PrintWriter buffer; without it the file could be left empty.
			pw.close();
			
			Constants.ADMINCONSOLE_TRC_LOGGER.exit(LogLevel.DEBUG_MAX, this, "saveMDLFile", "mdl file " + mdlFileName + " saved");
		} catch ( Exception e ) {
			Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR, this, "saveMDLFile", e);
		}
	}
	
	/**
	 * Builds itcam61.home/runtime/<platform>.<nodename>.<appserver>; for example, home /opt/dc
	 * with values p, n1 and s1 gives /opt/dc/runtime/p.n1.s1. An unset property appears as "null"
	 * through string concatenation.
	 */
	private String getRuntimeFolder() {
        String amhome = System.getProperty("itcam61.home");								
        String serverInstance = System.getProperty("appserver.platform") + "." +
        				System.getProperty("am.nodename") + "." +
        				System.getProperty("am.appserver");

		return amhome + File.separator + "runtime" + File.separator + serverInstance;							
	}
    
    /**
     * Scans line by line and needs each tag and its closing tag on the same line; for example,
     * "<Name>My Profile</Name>" gives My_Profile. Returns false only when the file is absent; read
     * errors are logged, and whatever was parsed before them is kept with a true result.
     */
    private boolean loadProfile() {
		String amhome = System.getProperty("itcam61.home");
		File profileFile = new File(amhome + File.separator + "itcamdc" + File.separator + "etc" + File.separator
				+ "camtoolkitprofiles.xml");

		if (profileFile.exists()) {
			FileReader fr = null;
			BufferedReader buffReader = null;

			try {
				fr = new FileReader(profileFile);
				buffReader = new BufferedReader(fr);
				String temp = "";

				while ((temp = buffReader.readLine()) != null) {
					if (temp.indexOf("<Name>") != -1) {
						strProfileName = temp.substring(temp.indexOf("<Name>") + "<Name>".length(), temp
								.indexOf("</Name>"));
						// replace the space from the profile name
						strProfileName = strProfileName.replace(' ', '_');
					}

					if (temp.indexOf("<PmiName>") != -1) {
						String pmiName = temp.substring(temp.indexOf("<PmiName>") + "<PmiName>".length(), temp
								.indexOf("</PmiName>"));
						pmiStats.add(pmiName);
					}
				}
			} catch (IOException e) {
				Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR, this,
						"loadProfile", e);
			} finally {
				try {
					buffReader.close();
				} catch (Exception ignored) {
				}try {
					fr.close();
				} catch (Exception ignored) {
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Loads host and port from the runtime folder's properties file. Returns false when the file
	 * is missing, after setting host to "" and port to 0, or when reading or parsing fails, for
	 * example a missing or non-numeric port that makes parseInt throw.
	 */
	private boolean loadUAProperties() {
		File uaconfigFile = new File(getRuntimeFolder() + File.separator + "ccm_ua.properties");
		
		if ( uaconfigFile.exists() ) {
			FileInputStream in = null;
			try {
				Properties prop = new Properties();
				in = new FileInputStream( uaconfigFile );
				prop.load( in );
				
				UAHost = prop.getProperty( "host");
				UAPort = Integer.parseInt( prop.getProperty("port") );
				
			} catch( Exception e ) {
				Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR, this,
						"loadProfile", e);
				
				return false;
			} finally {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}			
		} else {
			Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.WARN, this, "loadProfile",
					uaconfigFile + " not found, ua disabled");
			UAHost = "";
			UAPort = 0;
			
			return false;			
		}
		
		return true;
	}
    
    /**
     * Calls getStatsArray on the Perf MBean with a single StatDescriptor(null) and Boolean true,
     * then selects a sub-stat by name through getRootStats; any failure yields null.
     */
    private WSStats getCommerceRootStats( String statName )
    {
    	try {
    		Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "getCommerceRootStats", 
    				new Object[] { statName });
    		ObjectName perfBeanName = this.getPerfMbean("Perf");
    		Object[] params = { new StatDescriptor[] { new StatDescriptor(null) },
    				new Boolean(true)};
    		// These must match params in order: the JVM name of the StatDescriptor array type,
    		// then Boolean.
    		String[] sigs = { "[Lcom.ibm.websphere.pmi.stat.StatDescriptor;",
    				"java.lang.Boolean" };
    		WSStats[] awsstats = null;
    		awsstats = (WSStats[])jmxProxy.invoke(perfBeanName, "getStatsArray",
    				params, sigs);

    		WSStats commerceRoot = getRootStats( awsstats, statName );
    		Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "getCommerceRootStats", new Object[] {statName});
    		return commerceRoot;    		
    	} catch( Exception e ) {
    		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR, this, "getCommerceRootStats", e);
    	}
    	
    	return null;
    }
    
    /**
     * Searches only the sub-stats of each top-level stat, not deeper levels, and returns the first
     * name that contains statsName; for example, "Pool" matches a sub-stat named "ThreadPool".
     * Returns null when nothing matches.
     */
    private WSStats getRootStats( WSStats[] stats, String statsName )
    {
    	for ( int i = 0; i < stats.length; i++) {
    		WSStats s = stats[i];
    		WSStats subs[] = s.getSubStats();
	
    		for( int j = 0; j < subs.length; j++ ) {
    			
    			if ( subs[j].getName().indexOf(statsName) != -1 )
    				return subs[j];
    		}
    	}
    	
    	return null;
    }

    /**
     * Get the Perf MBean to query or invoke certain operations
     * 
     * @return Internal name for the PerfMBean
     */
    private ObjectName getPerfMbean(String mbeanType) {
    	try {
    		// Pattern query; when several MBeans match, whichever the iterator yields first is
    		// used.
    		String queryStr = "WebSphere:*,type=" + mbeanType;
    		Set oSet =jmxProxy.queryNames( new ObjectName(queryStr), null);
    		Iterator it = oSet.iterator();
    		
    		if (it.hasNext()) {
    			Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.DEBUG_MAX, this,
    				"getPerfMbean", queryStr + " found ");
    			return (ObjectName) it.next();
    		}
    		
    		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.WARN, this, 
    				"getPerfMbean", queryStr + " not found");
    		return null;
    	} catch(Exception ex) {
    		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR ,this ,
    				"getPerfMbean", ex);
    	}
    	
    	return null;
    }
  
    /**
     * Opens a new connection for each record list, sends every string in order followed by the end
     * marker, then closes. Errors are logged and the rest of that list is not sent.
     */
    private void sendDataToUA( ArrayList data ) {
    	try {
    		Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "sendDataToUA",
    				"begin to send " + data.size() + " records to "+UAHost+":"+UAPort);
    		UASocketClient client = new UASocketClient();
    		client.setRemotePort( UAPort );
    		client.setHostName( UAHost );
    		client.connect();
    		
    		for (int i=0; i<data.size(); i++) {
    			client.send((String)data.get(i));
    		}
    		// Tells the receiver that this batch is complete.
    		client.send("//END-DP-INPUT\n");
    		client.close();
    		Constants.ADMINCONSOLE_TRC_LOGGER.exit(LogLevel.DEBUG_MAX, this, "sendDataToUA",
    				"end to send " + data.size() + " records");
    		
    	} catch( Exception e ) {
    		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR, this, "sendDataToUA", e);
    	}
    }
    
}
