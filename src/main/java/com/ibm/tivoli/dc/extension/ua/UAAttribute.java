/*
 * Holds one attribute's name, type index and key flag, and writes that attribute as a single MDL
 * line when its group is generated.
 */
package com.ibm.tivoli.dc.extension.ua;

public class UAAttribute extends UAObject{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
	public static final String ID = "%Z%%M% %I% %W% %G% %U%";
	public static final String MAINT = "@(#)";
	
	String strName = null;
	/**
	 * Must be DISPLAY or COUNTER, because generateMDL indexes the two-element arrays with it and
	 * any other value throws ArrayIndexOutOfBoundsException.
	 */
	int type = 0;
	boolean bIsKey = false;
	
	public UAAttribute(String strName, int type){
		this.strName = strName;
		this.type = type;
	}

	public void setKey(boolean bIsKey){
		this.bIsKey = bIsKey;
	}
	
	/**
	 * Generate a MDL segment for this attribute
	 */
	public void generateMDL(StringBuffer sb){
		// The name is written as given, without getValidName. For example, "cpu" as a COUNTER key
		// gives "cpu  C  999999999 KEY \n".
		if(!bIsKey)
			sb.append(strName+"  "+ATTRTYPES[type]+"  "+ATTRSIZES[type]+"\n");
		else
			sb.append(strName+"  "+ATTRTYPES[type]+"  "+ATTRSIZES[type]+" KEY \n");
	}
	
}
