/*
 * Base for the MDL objects. It requires each subclass to append its own MDL text and provides name
 * cleanup that subclasses apply to group and application names.
 */
package com.ibm.tivoli.dc.extension.ua;

/**
 * The base class for UA objects. Defines common MDL syntax related information.
 */

public abstract class UAObject implements IUAConstants{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
	public static final String ID = "%Z%%M% %I% %W% %G% %U%";
	public static final String MAINT = "@(#)";
	
	public abstract void generateMDL(StringBuffer sb);
	
	/**
	 * Names longer than this many characters are cut.
	 */
	private int MAXLENGH = 30;
	
	/**
	 * Spaces and '=' become '_', then the result is cut to its first 30 characters. For example,
	 * "My Group=1" gives "My_Group_1". A null input throws NullPointerException.
	 */
	protected String getValidName(String input){
		String output = input.replace(' ', '_');
		output= output.replace('=','_');
		if(output.length() > MAXLENGH)
			return output.substring(0, MAXLENGH);
		else
			return output;
	}
	
}
