/*
 * Collects attributes and rows of data for one named group. generateMDL writes the group's NAME,
 * SOURCE and ATTRIBUTES header, then one line per attribute. fillFeedData turns the buffered rows
 * into tagged, delimited lines. The "|" in strAttributes is both the ATTRIBUTES delimiter in the
 * header and the separator written after every data value.
 */
package com.ibm.tivoli.dc.extension.ua;

import java.util.ArrayList;

public class UAAttributeGroup extends UAObject{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
	public static final String ID = "%Z%%M% %I% %W% %G% %U%";
	public static final String MAINT = "@(#)";
	
	String strName = null;
	String strSource = null;
	String strAttributes = null;
	String strApplName = null;
	ArrayList attributes = null;
	ArrayList data = null;
	
	/**
	 * ttl and method are written into the //NAME header line, for example "//NAME grp K 300".
	 */
	protected int ttl = 300;
	protected String method = "K";
	
	public UAAttributeGroup(String strName, String hostName, String strApplName){
		this.strName = getValidName(strName);
		this.strSource ="sock "+hostName;
		this.strAttributes = "|";
		this.attributes = new ArrayList();
		this.data = new ArrayList();	
		this.strApplName = strApplName;
	}
	
	/**
	 * Generate a MDL segment for this attribute group
	 */
	public void generateMDL(StringBuffer sb){
		sb.append("//NAME "+strName+" "+method+" "+ ttl +" \n");
		sb.append("//SOURCE "+strSource+" \n");
		sb.append("//ATTRIBUTES '"+strAttributes+"' \n");
		for(int i = 0 ; i < attributes.size(); i++){
			UAAttribute attribute = (UAAttribute)attributes.get(i);
			// Only the first attribute added is marked as the key. setKey changes that attribute
			// object, so it stays a key afterwards.
			if(i==0)
			    attribute.setKey(true);					
	 		attribute.generateMDL(sb);
		}
		sb.append("\n\n");
	}
	
	/**
	 * Add a attribute to this attribute group 
	 */
	public void addAttribute(UAAttribute attr){
		attributes.add(attr);
	}
		
	/**
	 * Add a row data to this attribute group 
	 */
	public void addData(ArrayList row){
		data.add(row);
	}
	
	/**
	 * Fill in the data
	 */
	public void  fillFeedData(ArrayList root){
	     // Each row must hold its values in the same order as the attributes.
	     if (data == null)
	           return;
	     
		ArrayList child = new ArrayList();
		
		for(int i = 0; i < data.size(); i++){
			StringBuffer sb= new StringBuffer();
			ArrayList row = (ArrayList) data.get(i);
			// Each row becomes one line: <ApplName=...><AttrGroup=...>value|value|...
			sb.append("<ApplName="+strApplName+"><AttrGroup="+strName+">");
			for(int j = 0; j < row.size(); j++){
				Object o = row.get(j);
				// A null value becomes an empty field, so the column count is kept. For example,
				// row ["a", null, 3] gives "<ApplName=app><AttrGroup=grp>a||3|\n".
				if (o == null)
					sb.append("" + strAttributes);		
				else
					sb.append(o + strAttributes);
			}
			sb.append("\n");
			child.add(sb.toString());
		}
		// root receives one nested list per call, holding this group's lines, so calling the
		// method twice duplicates them.
		root.add(child);
	}
}
