/*
 * Holds one cash-closing consumer record as strings: contract account, MR number, amount and an
 * optional date. The three-argument constructor leaves the date null until setDate is called.
 */
package com.renvarel.collection;

public class ConsumersForCashClosing {
    String cont_acc;
    String mr_no;
    String amount;
    String date;

	public ConsumersForCashClosing(String cont_acc, String mr_no, String amount){
		 this.cont_acc = cont_acc;
		 this.mr_no = mr_no;
		 this.amount = amount;
	}

    public ConsumersForCashClosing(String cont_acc, String mr_no, String amount,String date){
        this.cont_acc = cont_acc;
        this.mr_no = mr_no;
        this.amount = amount;
        this.date = date;
    }
	public String getContAcc(){
		return cont_acc;		
	}
	
	public void setContAcc(String cont_acc){
		this.cont_acc = cont_acc;		
	}
	
	public String getMr_no(){
		return mr_no;		
	}
	
	public void setMr_no(String mr_no){
		this.mr_no = mr_no;		
	}
	
	public String getAmount(){
		return amount;		
	}
	
	public void setAmount(String amount){
		this.amount = amount;		
	}

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
