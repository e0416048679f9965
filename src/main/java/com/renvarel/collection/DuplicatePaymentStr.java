/*
 * Package-private holder of one payment record's fields, with no methods, so callers read and
 * write the fields directly; amounts are split between int and double fields.
 */
package com.renvarel.collection;

public class DuplicatePaymentStr {
	int BC_ID,CLSTR_NO,PAID_AMT,NoOfInstall,CONTRACT_ACC,PRINT_STS,RECPT_NO;
	String CONS_ACC,CONSUMER_NAME,DIVCODE,DIVISION,PORTION_NO,BOOK_NO,BOOK_SRL_NO;
	String SU_ID,payMonth,PayPeriod,MrfNo,Emrf,BillMonth,DrCd,Category,InstrFlag,PaymentHistory,CHECK_NO,MODE_OF_PAYMENT;
	String ChqDate,BANK_NAME,COLL_DATE,COLL_TIME,IMEI_NO,modcolldate,Remark;
	String PayType,CancallationNo,MobNo,AppVersion;
	double BILL_AMOUNT,CUR_BILL;
	
}
