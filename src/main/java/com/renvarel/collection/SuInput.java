/*
 * Plain record of consumer, address, account, reader, route and portion fields, with package
 * access and no behavior.
 */
package com.renvarel.collection;

public class SuInput {

	
	
	String village;
	String villageCode;
	
	String suName;
	String consName;
	String consAdd1;
	String consAdd2;
	String consAdd3;
	String regMobNo;
	String legacyAccNo;
	String consAccNo;
	String legacyConsId;
	
	String mrCode;
	String mrName;
	
	String consId;
	int wS;
	String portion_no;
	
	String routeNo;
	String routeName;
	
	String clstr_no;
	String portion;

}
