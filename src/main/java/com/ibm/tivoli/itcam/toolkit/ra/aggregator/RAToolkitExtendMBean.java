/*
 * Management interface for the RAToolkitExtend bean. Stats, DcHome, DcVersion, RuntimeName,
 * Overview and TaskOverview are read-only attributes. The operations read and write named
 * configuration files, replace binary code, and list files under a given name.
 */
package com.ibm.tivoli.itcam.toolkit.ra.aggregator;

public interface RAToolkitExtendMBean {

  public static final String COPYRIGHT = 
    "Licensed Materials - Property of Sample Vendor\n" +
    "\n" + 
    "5724-L62\n" + 
    "\n" + 
    "(C) Copyright Sample Vendor Inc. 2005, 2007 All Rights Reserved." + "\n" +
    "\n" +
    "US Government Users Restricted Rights - Use, duplication or" + "\n" + 
    "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc." + "\n";
    
  public static final String ID = "%Z%%M% %I% %W% %G% %U%";
  
  public static final String MAINT = "@(#)";

  
  public String []getStats();
  
  public String getDcHome();

  public String getDcVersion();
	  
  public String getRuntimeName();
 
  public byte[] getConfigFile(String filename);

  public void setConfigFile(String filename, byte[] filedata);
  
  public void updateBinaryCode(String filename, byte[] filedata);
 
  public String []getFileList(String filename);
 
  public String []getOverview();

  public String []getTaskOverview();
}
