/*
 * Management bean that exposes the data collector's runtime details, stats and overview lists,
 * plus remote access to files on the host. After preRegister stores the MBean server, initialize
 * reads the update frequency from the runtime profile and starts the UpdateRAStats thread, handing
 * it this object. The stats, overview and task overview lists are shown as string arrays, and the
 * overview lists are also handed out live so other code can fill them. File methods read whole
 * files, rewrite them after a timestamped backup, write raw bytes and list directories, reporting
 * failures only through stack traces or null results.
 */
package com.ibm.tivoli.itcam.toolkit.ra.aggregator;

import com.ibm.tivoli.itcam.toolkit.ai.management.IManagementBean;
import com.ibm.tivoli.itcam.toolkit.ra.util.Constants;
import com.ibm.tivoli.itcam.toolkit.util.logging.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Properties;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class RAToolkitExtend implements RAToolkitExtendMBean, IManagementBean,
		MBeanRegistration {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
	public final static String ID = "%Z%%M% %I% %W% %G% %U%";
	public final static String MAINT = "@(#)";
	/**
	 * Replaced wholesale by setStats; getStats renders each element with toString.
	 */
	private ArrayList stats = null;

	private ArrayList overview = null;
	private ArrayList taskoverview = null;

	/**
	 * Static, so every instance shares it; stays 60 unless initialize reads a valid integer from
	 * the profile file.
	 */
	public static int frequency = 60;
	/** The name of the common trace logger for all code in this package */
	private static final String TRACE_LOGGER = "CYN.trc.jmxe.itcam.toolkit.requestaggregator";

	/**
	 * Constructor
	 * 
	 */
	public RAToolkitExtend() {

		stats = new ArrayList();

		overview = new ArrayList();
		taskoverview = new ArrayList();

	}

	private static final IExtendedLogger traceLogger = LogUtil.getTraceLogger(
			TRACE_LOGGER);

	private ObjectName mbeanName;

	private MBeanServer mbeanServer;

	/**
	 * Only the server is kept; the name is returned unchanged and not stored, so getObjectName
	 * stays null unless setObjectName is called.
	 */
	public ObjectName preRegister(MBeanServer server, ObjectName name)
			throws Exception {
		final String METHOD = "preRegister";
		mbeanServer = server;

		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.INFO, this.getClass()
				.getName(), METHOD, "MBean Server " + getMbeanServer());
		return name;
	}

	private String getRuntimeFolder() {
		// Missing system properties appear as the text null in the path. With home /h, platform P,
		// node N and server S the result is /h/runtime/P.N.S on a system whose separator is a
		// slash.
		String amhome = System.getProperty("itcam61.home");

		String serverInstance = System.getProperty("appserver.platform") + "."
				+ System.getProperty("am.nodename") + "."
				+ System.getProperty("am.appserver");

		return amhome + File.separator + "runtime" + File.separator
				+ serverInstance;

	}

	public void initialize() {
		File profileFile = new File(getRuntimeFolder() + File.separator
				+ "camtoolkitprofiles.properties");
		Properties ccmprop = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream(profileFile);
			ccmprop.load(in);

			String sfrequency = ccmprop
					.getProperty("rambeans.stats.update.frequency");
			// A missing property makes parseInt throw, which the catch below logs, leaving
			// frequency at its previous value.
			frequency = Integer.parseInt(sfrequency);
		} catch (Exception e) {
			Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.WARN, this
					.getClass().getName(), "initialize", e);
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}

		// start the RA toolkit update thread
		UpdateRAStats t = new UpdateRAStats(this);
		// The thread starts even when the profile could not be read, using whatever frequency is
		// set at that point.
		t.setName("RAMBeanUpdateThread");
		t.start();

		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.INFO, this
				.getClass().getName(), "initialize", "RA toolkit Start");
	}

	public boolean canExpire() {
		return false;
	}

	public boolean shouldBeExpired() {
		return false;
	}

	public void setExpired(boolean expired) {

	}

	/**
	 * @return Returns the mbeanName.
	 */
	public ObjectName getObjectName() {
		return mbeanName;
	}

	/**
	 * @param mbeanName
	 *            The mbeanName to set.
	 */
	public void setObjectName(ObjectName mbeanName) {
		this.mbeanName = mbeanName;
	}

	public void postRegister(Boolean registrationDone) {

	}

	public void preDeregister() throws Exception {

	}

	public void postDeregister() {

	}

	public MBeanServer getMBeanServer() {
		return getMbeanServer();
	}

	public MBeanServer getMbeanServer() {
		return mbeanServer;
	}

	public String[] getStats() {
		// flatten stats into strings
		String[] s = new String[stats.size()];
		for (int i = 0; i < stats.size(); i++) {
			// Each element's toString becomes one entry, so the element types decide the output
			// text.
			s[i] = stats.get(i).toString();
		}
		return s;
	}

	public void setStats(ArrayList stats) {
		this.stats = stats;
	}

	public String getDcHome() {
		final String METHOD = "getDCHome";
		String home = System.getProperty("itcam61.home");
		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.DEBUG_MIN, this
				.getClass().getName(), METHOD, "dchome " + home);
		return home;
	}

	public String getDcVersion() {
		final String METHOD = "getDCVersion";
		// The version file path is the DC home followed directly by a fixed sub-path.
		String versionFile = (new StringBuffer(getDcHome())).append(
				Constants.DC_VERIOSN_PROPERTY_FILE_SUBPATH).toString();
		final Properties props = new Properties();
		StringBuffer result = new StringBuffer("");
		FileInputStream in = null;
		try {
			in = new FileInputStream(versionFile);
			props.load(in);
			String releaseVerison = props.getProperty("probe.release.version");
			String ptfVerison = props.getProperty("probe.ptf.version");
			String patchLevel = props.getProperty("probe.patch.level");
			result.append(releaseVerison).append(".0.").append(ptfVerison)
					.append(".").append(patchLevel).toString();

		} catch (Exception e) {
			Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR, this
					.getClass().getName(), METHOD, "Enable to get dc verison ");
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}

		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.DEBUG_MIN, this
				.getClass().getName(), METHOD, "DC verison "
				+ result.toString());

		return result.toString();
	}

	/**
	 * Returns the runtime instance name, built from the platform, node and
	 * server system properties.
	 */
	public String getRuntimeName() {
		final String METHOD = "getRuntimeName";
		// Same platform.node.server form as the last part of the path built by getRuntimeFolder.
		String rn = System.getProperty("appserver.platform") + "."
				+ System.getProperty("am.nodename") + "."
				+ System.getProperty("am.appserver");
		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.DEBUG_MIN, this
				.getClass().getName(), "runtime " + rn);
		return rn;
	}

	public byte[] getConfigFile(String filename) {
		File file = new File(filename);
		return getConfigFile(file);
	}

	private byte[] getConfigFile(File file) {

		try {

			InputStream is = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int) length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// Reads until the array is full or read returns -1 at end of stream, since one read
			// may return fewer bytes than asked for.
			while (offset < bytes.length
					&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < bytes.length) {
				// A file that shrank after its length was taken ends the stream early; this
				// exception is caught below and the method returns null.
				throw new IOException("Could not completely read file "
						+ file.getName());
			}

			// Close the input stream and return bytes
			is.close();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setConfigFile(String filename, byte[] file) {
		try {
			File f = new File(filename);
			// An existing file is copied to a timestamped backup before it is overwritten.
			if (f.exists())
				backupFile(f);
			ByteArrayInputStream bais = new ByteArrayInputStream(file);
			InputStreamReader isr = new InputStreamReader(bais);
			LineNumberReader reader = new LineNumberReader(isr);
			FileWriter writer = new FileWriter(f);

			String nextLine;
			// Rewriting line by line turns every line ending into a single newline character and
			// adds one after the last line; bytes are decoded and re-encoded with the platform
			// default charset.
			while ((nextLine = reader.readLine()) != null) {
				writer.write(nextLine);
				writer.write("\n");
			}
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setConfigFile(String filename, char[] file) {
		try {

			File f = new File(filename);
			if (f.exists())
				backupFile(f);
			// Unlike the byte variant, the characters are written as given, with no change to line
			// endings.
			FileWriter writer = new FileWriter(f);
			writer.write(file);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void backupFile(File f) {
		byte[] org = getConfigFile(f);
		String filename = f.getAbsolutePath();
		long now = System.currentTimeMillis();
		// The backup name appends the current time in milliseconds, as in /h/a.cfg.<millis>.bak,
		// so backups taken at different times keep separate files.
		String bakfilename = filename + "." + now + ".bak";
		File bak = new File(bakfilename);
		try {
			FileOutputStream fos = new FileOutputStream(bak);
			fos.write(org);
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void updateBinaryCode(String filename, byte[] file) {
		try {
			File f = new File(filename);
			if (!f.exists())
				f.createNewFile();
			// No backup is taken here; the bytes replace any existing contents verbatim.
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(file);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getOverview() {
		String[] r = new String[overview.size()];
		// Each element is cast to String, so the list may only hold strings or a
		// ClassCastException ends the call.
		for (int i = 0; i < overview.size(); i++)
			r[i] = (String) overview.get(i);
		return r;
	}
	
	public String[] getTaskOverview() {
		String[] r = new String[taskoverview.size()];
		for (int i = 0; i < taskoverview.size(); i++)
			r[i] = (String) taskoverview.get(i);
		return r;
	}

	public ArrayList getOverviewArrayList() {
		// Returns the live list rather than a copy, so additions made through it are what
		// getOverview later reports.
		return overview;
	}
	
	public ArrayList getTaskOverviewArrayList() {
		// Live list as well, backing getTaskOverview.
		return taskoverview;
	}

	// Returns the names of the files in the given directory
	public String[] getFileList(String dirname)
	{
		ArrayList farray = new ArrayList();
		try {
			File f = new File(dirname);
			// A path that is not a directory, or does not exist, gives null instead of an empty
			// array.
			if (!f.isDirectory())
				return null;
				
			File[] files = f.listFiles();
			// Only regular files are listed, by name alone; subdirectories are skipped and not
			// searched.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile())
					farray.add(files[i].getName());
			}
		} catch (Exception e) {
			// If listing fails the exception is caught and the names gathered so far, possibly
			// none, are returned.
			e.printStackTrace();
		}
		String[] r = new String[farray.size()];
		farray.toArray(r);
		return r;


	}

}
