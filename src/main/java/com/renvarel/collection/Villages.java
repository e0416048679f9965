/*
 * Holds one village-list row of five text values, also used as the header row with column titles
 * in the same slots; every value is stored as a String, counts included.
 */
package com.renvarel.collection;

public class Villages {

	String mruno;
	String totalcons;
	String vlgCount;
	String routeNo;
	String routeName;
	/**
	 * Parameters arrive as mruno, routeNo, routeName, vlgCount, totCons, an order that differs
	 * from the field order; all are Strings, so swapping two compiles without error.
	 */
	public Villages(String mruno, String routeNo, String routeName, String vlgCount, String totCons) {
		 
		totalcons = totCons;
		this.vlgCount = vlgCount;
		this.mruno = mruno;
		this.routeName = routeName;
		this.routeNo = routeNo;
		
	}
	public String getMruno() {
		return mruno;
	}
	public void setMruno(String mruno) {
		this.mruno = mruno;
	}
	public String getTotalcons() {
		return totalcons;
	}
	public void setTotalcons(String totalcons) {
		this.totalcons = totalcons;
	}
	public String getVlgCount() {
		return vlgCount;
	}
	public void setVlgCount(String vlgCount) {
		this.vlgCount = vlgCount;
	}
	public String getRouteNo() {
		return routeNo;
	}
	public void setRouteNo(String routeNo) {
		this.routeNo = routeNo;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}


	
	
}
