/*
 * Narrow MBean access contract that lets UADataFeeder and PMItoMDL work through either a local
 * MBeanServer or a remote AdminClient. Its methods mirror the MBeanServer signatures but declare
 * no checked exceptions.
 */
package com.ibm.tivoli.dc.extension.mbean;

import java.util.Set;

import javax.management.Attribute;
import javax.management.ObjectName;
import javax.management.QueryExp;

public interface IJMXProxy {
    
	public static final String COPYRIGHT = "Licensed Materials - Property of Exemplar Systems\n\n" +
    "5724-L62\n\n" +
    "(C) Copyright Exemplar Systems 2005, 2007 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Exemplar Systems.\n";

	public static final String ID = "%Z%%M% %I% %W% %G% %U%";

	public static final String MAINT = "@(#)";

	// same as MBeanServer class
    public Set queryNames( ObjectName on, QueryExp exp );
    public void setAttribute( ObjectName on, Attribute a );
    /**
     * Both implementations here return null when the call fails.
     */
    public Object invoke( ObjectName on, String method, Object[] params, String[] sigs );
    
}
