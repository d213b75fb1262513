package com.ibm.tivoli.dc.extension.ua;

import java.util.ArrayList;

/**
 * A class to represent the MDL concept
 *
 */

public class UAMDL extends UAObject{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
	public static final String ID = "%Z%%M% %I% %W% %G% %U%";
	public static final String MAINT = "@(#)";
	
	String strApplName = null;	
	ArrayList attributeGroups = null;
	
	/**
	 * The application name is cleaned by getValidName: spaces and '=' become '_' and it is cut to
	 * 30 characters.
	 */
	public UAMDL(String strApplName){
		this.strApplName = this.getValidName(strApplName);
		this.attributeGroups = new ArrayList();
	}
	
	/**
	 * Generate a MDL segment for this MDL object
	 */
	public void generateMDL(StringBuffer sb)	{	
		sb.append("//APPL "+strApplName +"\n");
		// Groups are written after the single //APPL header, in the order they were added.
		for(int i = 0 ; i < attributeGroups.size(); i++){
			UAAttributeGroup ag = (UAAttributeGroup)attributeGroups.get(i);
			ag.generateMDL(sb);
		}
	}

	/**
	 * add a attribute group to MDL object
	 */
	public void addAttriubuteGroup(UAAttributeGroup ag){
		attributeGroups.add(ag);
	}
	
	/**
	 * get array list of attribute groups added to this MDL 
	 */
	
	public ArrayList getAttributeGroups(){
		// This returns the live list, so changes made by callers show up in later generated MDL.
		return attributeGroups;
	}

	public String getApplName() {
		return strApplName;
	}
	
	
}
