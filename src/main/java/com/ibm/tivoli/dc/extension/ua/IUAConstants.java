/*
 * Constants shared by every MDL-producing class through UAObject. An attribute's type is an index
 * into two parallel arrays that give its MDL type letter and size.
 */
package com.ibm.tivoli.dc.extension.ua;

/**
 * Universal Agent constants interface
 */
public interface IUAConstants {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
	public static final String ID = "%Z%%M% %I% %W% %G% %U%";
	public static final String MAINT = "@(#)";

	/**
	 * DISPLAY and COUNTER are indexes into ATTRTYPES and ATTRSIZES. For example, COUNTER (1)
	 * selects "C" with size "999999999".
	 */
	public final static int DISPLAY = 0;
	public final static int COUNTER = 1;
	public final static String[] ATTRTYPES = {"D", "C"};
	public final static String[] ATTRSIZES = {"100", "999999999"};
}
