/*
 * Computes one consumer's electricity bill from the shared Utils.in input record and writes every
 * result into the shared Utils.out record. The steps run as a chain in which each method calls the
 * next when it finishes, so a caller starts the whole run with one call to initialiseDefaultValue.
 * A reading-only entry is saved at once; any other entry goes through bill basis, month count,
 * rebate date, bill units, an optional tariff conversion, meter rent, energy charge, fixed charge,
 * ED, rebate and totals. The chain ends in sendDataToServerAndSaveIt, which saves the record
 * locally on a background thread, appends a backup line to a file and shows the outcome in a
 * dialog.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillCalculation {

	/**
	 * Days per month, indexed by month number; index 0 is a placeholder so that month "04" reads
	 * gDays[4] = 30. February holds 28 in every year.
	 */
	public static int[] gDays = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };

	/**
	 * Load value from the most recent average-basis run; it is reset to 0 and then recomputed each
	 * time the AVG branch runs.
	 */
	public static double gLoad = 0;
	public static String gLine;
	public static String gLine1;
	public static String gLine2;
	/**
	 * Progress dialog shared between the onPreExecute and onPostExecute steps of the save task.
	 */
	static ProgressDialog pd;
	/**
	 * Two fixed decimals with optional integer digits, so 5.5 prints as "5.50" and 0.5 prints as
	 * ".50"; used only for slab text lines.
	 */
	static DecimalFormat df = new DecimalFormat("##.00");

	/**
	 * Utils.out.reading_remark and Utils.out.current_reading are read but not reset here, so the
	 * caller must set them first; a null reading_remark throws at the first equalsIgnoreCase.
	 * bill_units is not in the reset list either.
	 */
	public static void initialiseDefaultValue() {

		Utils.out.divcode = Utils.in.divCode;
		Utils.out.division = Utils.in.division;
		Utils.out.cons_accno = Utils.in.consAccNo;
		Utils.out.bill_mth = Utils.in.billMonth;
		Utils.out.meter_no = Utils.in.meterNo;
		Utils.out.bill_basis = "";
		Utils.out.mmfc = 0;
		Utils.out.mfc = 0;
		Utils.out.energy_charge = 0;
		Utils.out.ed = 0;
		Utils.out.meter_rent = 0;
		Utils.out.lpsc = 0;
		Utils.out.other_charge = 0;
		Utils.out.current_demand = 0;
		Utils.out.rebate_off = 0;
		Utils.out.special_rebate = 0;
		Utils.out.netbillamt_bef_duedt = 0;
		Utils.out.netbillamt_aft_duedt = 0;
		Utils.out.prebill_category = "";
		Utils.out.postbill_category = "";
		Utils.out.bill_period = "";

		Utils.out.no_of_month = 0;
		Utils.out.no_days = 0;

		Utils.out.rebate_date = "";
		Utils.out.due_date = "";
		Utils.out.issue_date = "";
		Utils.out.bill_sl_no = "";
		Utils.out.device_no = "";
		Utils.out.adj_amount = 0;
		Utils.out.snap_no1 = "";
		Utils.out.snap_no2 = "";
		Utils.out.print_sts = "";
		Utils.out.print_no = "";

		Utils.out.print_date = "";
		Utils.out.app_version = "UTA-5.0";
		Utils.out.disconn_date = "";
		Utils.out.portion_no = Utils.in.portion_no;
		Utils.out.mrcode = Utils.in.mrCode;
		Utils.gSlabprint = "";
		Utils.taid = "";
		Utils.out.printBillSts = -1;
		Utils.out.printNoticeSts = 0;
		Utils.out.operationType = Utils.in.operationType;
		Utils.out.clstr_no = Utils.in.clstr_no;
		Utils.out.legacy_acc_no = Utils.in.legacyAccNo;
		Utils.out.ws = Utils.in.wS;
		Utils.out.prev_reading = Utils.in.prv_mtr_reading;
		Utils.out.bc_code = Utils.in.bc_code;
		Utils.out.temporaryBillBasis = "";
		// Overwrites the empty device_no set a few lines above with the device identifier taken
		// from the reading entry context.
		Utils.out.device_no = Utils
				.getImeiNo(ReadingEntryActivity.ReadingEntryActivityContext);

		// An "R" operation, or a TB, DC or NA remark, records the visit without billing. Every
		// charge stays at the zero set above, and bill_basis stays "".
		if (Utils.in.operationType.equalsIgnoreCase("R")
				|| Utils.out.reading_remark.equalsIgnoreCase("TB")
				|| Utils.out.reading_remark.equalsIgnoreCase("DC")
				|| Utils.out.reading_remark.equalsIgnoreCase("NA")) {

			System.out.println("Inside Reading Option");
			// This path stamps the issue date as yyyy-MM-dd, while the billing path in
			// CalculateNoOfMonth uses dd-MM-yy.
			Utils.out.issue_date = Utils.getDate("yyyy-MM-dd");
			Utils.out.reading_time = Utils.getDate("HH:mm:ss");

			Utils.out.upload_status = "F";
			Utils.out.upload_photo_sts = "F";

			if (Utils.out.reading_remark.equalsIgnoreCase("DC")
					|| Utils.out.reading_remark.equalsIgnoreCase("NA")) {
				// isRead 2 is the same code CheckPrintingRequirement gives ACT and AVG bills. It
				// is set only for DC and NA, not for R or TB.
				Utils.in.isRead = 2;
			}

			Utils.out.bill_sl_no = getBillSerialNo();
			Utils.showConsumerOutputDetails();
			// The save task runs the same way on both paths, but it skips duplicate-bill
			// preparation for these operation types.
			sendDataToServerAndSaveIt();
		} else {

			// Every operation type other than the reading-only cases enters the billing chain
			// through billbasis.
			if (Utils.in.operationType.equalsIgnoreCase("B")) {
				billbasis();
			} else {
				billbasis();
			}
		}
	}

	/**
	 * billbasis function is used to decide whether billing of a consumer must
	 * be based on PREVIOUS, AVERAGE or ACTUAL basis, including house lock
	 * handling
	 */
	public static void billbasis() {

		System.out.println("inside Calculating billbasis\n");

		/** Check Meter CHECK STATUS for abnormal case **/
		System.out.println("Utils.in.prvMtrCond" + Utils.in.prvMtrCond);

		// The current meter status is always taken from the previous meter condition, so only
		// Utils.in.prvMtrCond drives the status-based branches below.
		Utils.out.curr_mtr_sts = Utils.in.prvMtrCond;
		System.out.println("Utils.in.prvMtrCond" + Utils.in.prvMtrCond);
		System.out.println("Utils.out.curr_mtr_sts" + Utils.out.curr_mtr_sts);

		System.out.println("Current Reading " + Utils.out.current_reading);
		// An NM remark gives AVG before the meter status is examined, so it wins over every other
		// rule in this method.
		if (Utils.out.reading_remark.equalsIgnoreCase("NM")) {

			Utils.out.bill_basis = "AVG";
		} else {

			// Only status "O" uses the reading and remark rules. D and N give AVG, and any other
			// status leaves bill_basis as initialiseDefaultValue left it.
			if (Utils.in.prvMtrCond.equals("O")) {

				/** check for house lock case **/

				if (Utils.in.hlMonths > 6
						&& Utils.out.reading_remark.equalsIgnoreCase("OK")) {

					// A house lock of more than six months with an OK remark gives PRV, even when
					// a higher reading was entered.
					Utils.out.bill_basis = "PRV";
				} else {

					/**
					 * Meter accessible case
					 **/
					if (!Utils.out.reading_remark.equalsIgnoreCase("NP")
							&& !Utils.out.reading_remark.equalsIgnoreCase("HL")) {

						// This branch covers remarks other than MF, GB, ND, MS and MB. Inside it,
						// SF needs a positive reading that exceeds the previous one for ACT and
						// falls back to AVG otherwise; every other remark gives ACT or PRV.
						if (!Utils.out.reading_remark.equalsIgnoreCase("MF")
								&& !Utils.out.reading_remark
										.equalsIgnoreCase("GB")
								&& !Utils.out.reading_remark
										.equalsIgnoreCase("ND")
								&& !Utils.out.reading_remark
										.equalsIgnoreCase("MS")
								&& !Utils.out.reading_remark
										.equalsIgnoreCase("MB")) {

							if (Utils.out.reading_remark
									.equalsIgnoreCase("SF")) {

								if (Utils.out.current_reading > 0) {

									if (Utils.out.current_reading > Utils.in.prv_mtr_reading) {
										Utils.out.bill_basis = "ACT";
									} else {
										Utils.out.bill_basis = "AVG";
									}
								} else {
									Utils.out.bill_basis = "AVG";
								}

							} else {
								// Example: previous 1200 and current 1350 gives ACT; current 1200
								// gives PRV because the reading did not rise.
								if (Utils.out.current_reading > Utils.in.prv_mtr_reading) {
									Utils.out.bill_basis = "ACT";
								} else {
									Utils.out.bill_basis = "PRV";
								}
							}

						} else {

							// For MF, GB, ND, MS and MB, a zero or negative reading gives AVG, a
							// reading that did not rise gives PRV, and a risen reading gives ACT
							// unless the house lock is over six months.
							if (Utils.out.current_reading > 0) {

								if (Utils.out.current_reading > Utils.in.prv_mtr_reading) {

									if (Utils.in.hlMonths > 6) {
										Utils.out.bill_basis = "PRV";
									} else {

										Utils.out.bill_basis = "ACT";
									}

								} else {

									Utils.out.bill_basis = "PRV";
								}

							} else {

								Utils.out.bill_basis = "AVG";
							}

						}

					} else {

						// check for meter not provided case

						Utils.out.bill_basis = "PRV";

					}

				}

				System.out.println("billbasis before "
						+ Utils.out.bill_basis);

				/**
				 * Permissible Bill Unit Checking for BILL BASIS actual
				 * condition
				 **/
				if (Utils.out.bill_basis.equals("ACT")) {

					// ACT is checked against the consumption limits, and a flag of 3 or 1
					// downgrades it to PRV. A flag of 0 keeps ACT.
					checkPermissibleBillUnit();

					/**
					 * check for the return flag of the function if the flag
					 * value is 3

					 **/

					if (Utils.exbuflag == 3) {

						Utils.out.bill_basis = "PRV";

						// Flag 3 (fewer than 5 units per month) is the only case that also records
						// the "HL/MF" marker.
						Utils.out.temporaryBillBasis = "HL/MF";

					} else if (Utils.exbuflag == 1) {

						Utils.out.bill_basis = "PRV";
					}
				}

				System.out.println("billbasis after "
						+ Utils.out.bill_basis);

			} else if (Utils.out.curr_mtr_sts.equals("D")) {

				// Any other value of curr_mtr_sts leaves bill_basis unchanged.
				Utils.out.bill_basis = "AVG";
			} else if (Utils.out.curr_mtr_sts.equals("N")) {

				Utils.out.bill_basis = "AVG";
			}

		}

		// Runs for every outcome, including an empty bill_basis.
		CalculateNoOfMonth();
	}

	/**
	 * Calculate No of Month based on house lock case
	 */
	public static void CalculateNoOfMonth() {

		// gNBM is the month multiplier used by every slab, rent and rebate rule that follows.
		Utils.gNBM = 0;
		System.out.println("Inside Calculation of Number Of Month \n");
		// The dd-MM-yy format is required: calculatemeterrent parses issue_date with exactly this
		// pattern, so changing one means changing the other.
		Utils.out.issue_date = Utils.getDate("dd-MM-yy");
		Utils.out.print_date = Utils.out.issue_date;
		System.out.println("Billing date is  === " + Utils.out.issue_date);
		Utils.out.reading_time = Utils.getDate("HH:mm:ss");
		System.out.println("Read time is " + Utils.out.reading_time);
		System.out.println("Hl month is" + Utils.in.hlMonths);
		if (Utils.in.hlMonths > 0
				&& Utils.out.bill_basis.equalsIgnoreCase("ACT")) {

			/**
			 * Do a billing in Actual based on hl data Calculate the no of month
			 * for Which bill is generated
			 **/

			System.out.println("Check for house lock case \n ");
			// Example: hlMonths 2 with ACT bills 3 months; a house lock on any other basis bills 1
			// month.
			Utils.gNBM = Utils.in.hlMonths + 1;

		} else {

			Utils.gNBM = 1;
		}

		if (Utils.gNBM == 0) {
			Utils.gNBM = 1;
		}

		// no_of_month and gNBM hold the same value from here on; checkTariffConvertion reads
		// no_of_month.
		Utils.out.no_of_month = Utils.gNBM;
		calculateRebateDate();
	}

	/**
	 * Method to calculate RebateDate. The rebate day is read from the database
	 * and limited to the number of days in the bill month.
	 **/

	private static void calculateRebateDate() {

		System.out.println("BillMonth is " + Utils.in.billMonth);
		// billMonth is taken as yyyyMM: characters 4-6 are the month and 0-4 the year. A shorter
		// string throws StringIndexOutOfBoundsException.
		String rebBillMonth = Utils.in.billMonth.substring(4, 6);
		String rebBillYear = Utils.in.billMonth.substring(0, 4);
		System.out.println("srlBillMonth" + rebBillMonth);

		System.out.println("rebBillMonth is" + rebBillMonth);

		System.out.println("portion is" + Utils.in.portion);

		DatabaseUtil dbUtil = new DatabaseUtil(
				ReadingEntryActivity.ReadingEntryActivityContext);
		// The rebate day comes from the local database for every consumer, not from the consumer's
		// own data.
		int rebateFixDay = dbUtil.GetRebateDay();
		dbUtil.close();
		// Caps the day at the month length. Example: a stored day of 31 in month "04" becomes 30,
		// and in month "02" becomes 28.
		if (rebateFixDay > gDays[Integer.parseInt(rebBillMonth)]) {

			/** check condition for febuary month **/
			rebateFixDay = gDays[Integer.parseInt((rebBillMonth))];

		}

		// The rebate date is written as dd-MM-yyyy, for example day 5 of month 4 becomes "05-04-"
		// followed by the four-digit year.
		Utils.out.rebate_date = String.format("%02d-%02d-%04d", rebateFixDay,
				Integer.parseInt(rebBillMonth), Integer.parseInt(rebBillYear));

		// The due date and disconnection date are both set to the rebate date.
		Utils.out.due_date = Utils.out.rebate_date;
		Utils.out.disconn_date = Utils.out.rebate_date;

		System.out.println("Utils.out.rebate_date"
				+ Utils.out.rebate_date);
		System.out.println("Utils.out.due_date"
				+ Utils.out.due_date);

		// Continues the chain; bill_units is derived next from the basis chosen above.
		billunitcalculation();
	}

	/** BILL UNIT CALCULATION IN ACTUAL AND AVERAGE CASE *****/

	// / 1.ACTUAL CASE :: Bill unit is calculate based on previous reading
	// and current reading :::: This case include hose lock month for
	// calculation of bill unit

	public static void billunitcalculation() {

		System.out.println("Inside bill unit calculation method\n");
		System.out.println("Previous reading is " + Utils.in.prv_mtr_reading);
		System.out.println("Current Reading is "
				+ Utils.out.current_reading);

		// taid keeps the category as read from input. checkTariffConvertion may change
		// Utils.in.catCode to "01" later, and the totals step compares both values.
		System.out.println("Bill basis is " + Utils.out.bill_basis);

		// / update category Code for further process
		Utils.taid = Utils.in.catCode;

		// With ACT, the units are the plain reading difference, so a house-lock bill carries all
		// the lock months' units at once.
		if (Utils.out.bill_basis.equals("ACT")) {

			System.out.println("calculation of bill unit in normal case\n");
			// over hear bill unit is total unit (house lock 2+1 case

			Utils.out.bill_units = Utils.out.current_reading
					- Utils.in.prv_mtr_reading;

		}

		// 2. AVERAGE CASE :: Bill unit is claculate based on connected load

		if (Utils.out.bill_basis.equals("AVG")) {
			// gLoad is set by a Utils helper from the connected load; the units below scale it by
			// 24 hours times 30 days.
			gLoad = 0;

			/**
			 * Assign gLoad(double) to some upper value to calculate the energy
			 * rate based on PH_LF Factor
			 **/

			gLoad = Utils.getgLoadForDiffectiveBillUnitCalculation(Utils.in.connLoad);

			System.out.println("====================================\n");
			System.out.println("gLoad is Calculated as " + gLoad);

			// assign bill Unit according to BC type; categories 05, 02 and 04 keep their bill unit
			if (!Utils.in.catCode.equalsIgnoreCase("05")
					&& !Utils.in.catCode.equalsIgnoreCase("02")
					&& !Utils.in.catCode.equalsIgnoreCase("04")) {
				// Example: gLoad 2 gives 2 * 24 * 30 = 1440; category 01 takes 20% (288 units) and
				// 06 or 22 take 30% (432 units). Categories 05, 02 and 04 skip this and keep their
				// prior bill_units.
				if (Utils.in.catCode.equalsIgnoreCase("01"))
					Utils.out.bill_units = (int) ((gLoad * 24 * 30) * 0.2);
				else if (Utils.in.catCode.equalsIgnoreCase("06"))
					Utils.out.bill_units = (int) ((gLoad * 24 * 30) * 0.3);
				else if (Utils.in.catCode.equalsIgnoreCase("22"))
					Utils.out.bill_units = (int) ((gLoad * 24 * 30) * 0.3);
				else
					// other category. assign bill Unit as 6 amp
					Utils.out.bill_units = (int) ((gLoad * 24 * 30) * 0.2);
			}

			// The stored average unit is a floor, so a load-based figure of 288 against an average
			// of 350 bills 350.
			if (Utils.out.bill_units < Utils.in.averageUnit) {

				Utils.out.bill_units = Utils.in.averageUnit;
			}

		}

		// determine Bill Unit based on PRV Reading
		if (Utils.out.bill_basis.equals("PRV")) {

			System.out.println("Calculation of bill unit in Average case \n");

			System.out.println("Inside Average Case\n");
			System.out.println("Average Unit is" + Utils.in.averageUnit);
			// PRV bills the stored last-recorded consumption (lrc) instead of any reading
			// difference.
			Utils.out.bill_units = Utils.in.lrc;

		}

		/**
		 * Round Complete Case: bill unit wraps around the meter's maximum
		 * digit count
		 **/
		if (Utils.out.bill_basis.equals("R")) {
			// Example with maxDigit 4: previous 9990 and current 5 give roundBill 5 - 9990 + 1 =
			// -9984, and adding 9999 gives 15 units across the meter rollover.
			System.out.println("Calculation Of bill unit in Round complete case\n");
			// get Bill UNIT ;

			int roundBill = Utils.out.current_reading
					- Utils.in.prv_mtr_reading + 1;

			// There is no default case, so a maxDigit outside 0-9 leaves bill_units unchanged.
			switch (Utils.in.maxDigit) {

			/**
			 * Round Complete Case for Maximum Digit
			 **/
			case 0:
				System.out.println("Maximum 0 digit \n");
				Utils.out.bill_units = 99999 + roundBill;
				break;
			case 1:

				System.out.println("Maximum 1 digit \n");
				Utils.out.bill_units = roundBill + 999;
				break;
			case 2:

				System.out.println("Maximum 2 digit \n");
				Utils.out.bill_units = roundBill + 999;

				break;
			case 3:

				System.out.println("Maximum 3 digit \n");
				Utils.out.bill_units = roundBill + 999;
				break;
			case 4:

				System.out.println("Maximum 4 digit \n");
				Utils.out.bill_units = roundBill + 9999;
				break;
			case 5:

				System.out.println("Maximum 5 digit \n");
				Utils.out.bill_units = 99999 + roundBill;
				break;
			case 6:

				System.out.println("Maximum 6 digit \n");
				Utils.out.bill_units = 999999 + roundBill;
				break;

			case 7:

				System.out.println("Maximum 7 digit \n");
				Utils.out.bill_units = 9999999 + roundBill;
				break;

			case 8:

				System.out.println("Maximum 8 digit \n");
				Utils.out.bill_units = 99999999 + roundBill;
				break;

			case 9:

				System.out.println("Maximum 9 digit \n");
				Utils.out.bill_units = 999999999 + roundBill;
				break;
			}
		}

		/**
		 * END OF AVERAGE CASE
		 */

		if (Utils.in.catCode.equalsIgnoreCase("05")
				|| Utils.in.catCode.equalsIgnoreCase("02")
				|| Utils.in.catCode.equalsIgnoreCase("04")) {
			// Categories 05, 02 and 04 first pass through the conversion check, and both routes
			// then reach calculatemeterrent.
			checkTariffConvertion();
		} else
			calculatemeterrent();

	}

	/**
	 * Converts categories 05, 02 and 04 to category 01 when the actual bill
	 * unit exceeds 30 units per month
	 */
	private static void checkTariffConvertion() {
		System.out.println("billbasis" + Utils.out.bill_basis);
		System.out.println("catcode before is " + Utils.in.catCode);

		if (Utils.in.catCode.equalsIgnoreCase("05")
				|| Utils.in.catCode.equalsIgnoreCase("02")
				|| Utils.in.catCode.equalsIgnoreCase("04")) {

			System.out.println("000000000000000000000\n");

			System.out.println("Utils.out.bill_units"
					+ Utils.out.bill_units);
			System.out.println("Utils.out.no_of_month"
					+ Utils.out.no_of_month);

			// Only ACT bills can convert, so AVG and PRV consumers in these categories keep their
			// category whatever their units.
			if (Utils.out.bill_basis.equalsIgnoreCase("ACT")) {

				System.out.println("1111111111111111\n");

				// Example: 2 billed months allow 60 units; 61 units convert the category to "01".
				if (Utils.out.bill_units > 30 * Utils.out.no_of_month) {
					System.out.println("Inside hahahahahhahahahahah");
					// Changing Utils.in.catCode here means meter rent, energy charge, fixed charge
					// and rebate all treat the consumer as category 01.
					Utils.in.catCode = "01";
				}
			}

		}
		System.out.println("catcode after is " + Utils.in.catCode);
		calculatemeterrent();

	}

	/**
	 * meter rent calculation
	 * */
	private static void calculatemeterrent() {

		System.out.println("Inside calculation of meter rent \n");

		/** Suppose consumer own meter then no rent will be charged **/
		if (Utils.in.meterOwnCd.equalsIgnoreCase("C")) {
			System.out.println("meter owned by is C");
			// A consumer-owned meter ("C") pays no rent. The status and category checks below do
			// not run for it.
			Utils.out.meter_rent = 0;

		} else {

				/**
				 * For meter type 05 rent is charged only when the units
				 * consumed per month are greater than 30
				 */
			
			 if (Utils.in.meterType.equalsIgnoreCase("05")) {

					// Rent for meter type 05 is based on units per billed month. Example: 70 units
					// over 2 months is 35 per month, which is over 30, so the rent is 20.
					if (Utils.out.bill_units / Utils.gNBM > 30) {
						Utils.out.meter_rent = 20;
					} else {

						Utils.out.meter_rent = 0;
					}

				} else if (Utils.in.meterType.equalsIgnoreCase("01")) {
					Utils.out.meter_rent = 20;

				} else if (Utils.in.meterType.equalsIgnoreCase("03")) {
					Utils.out.meter_rent = 40;

				}

				else if (Utils.in.meterType.equalsIgnoreCase("02")) {
					Utils.out.meter_rent = 40;

				}
				else if (Utils.in.meterType.equalsIgnoreCase("09")) {
					Utils.out.meter_rent = 150;
				}

				else {

					Utils.out.meter_rent = 20;
				}

				/** Suppose Meter condition is of seal Then No Rent Charged **/

				if (Utils.in.prvMtrCond.equalsIgnoreCase("S")
						|| Utils.in.prvMtrCond.equalsIgnoreCase("D")
						|| Utils.in.prvMtrCond.equalsIgnoreCase("N")) {

					// Previous conditions S, D and N override the meter-type rent with 0.
					Utils.out.meter_rent = 0;
				}
				/** Meter Rent Not Chargeable Conditions **/

				if (Utils.in.catCode.equalsIgnoreCase("05")
						|| Utils.in.catCode.equalsIgnoreCase("02")
						|| Utils.in.catCode.equalsIgnoreCase("04")) {

					// Categories still 05, 02 or 04 pay no rent. A consumer converted to 01 above
					// is no longer in this group and keeps the rent.
					Utils.out.meter_rent = 0;
				}

				/** all other Category meter rent chargeable **/

			}

		System.out.println("Meter rent is calculated as " + Utils.out.meter_rent);
		// / ENERGY charge calculation
		// / Case one Slab charges need to be apply
		if (!Utils.in.catCode.equalsIgnoreCase("05")
				&& !Utils.in.catCode.equalsIgnoreCase("02")
				&& !Utils.in.catCode.equalsIgnoreCase("04")) {

			// Slab energy charges apply only to categories other than 05, 02 and 04.
			Utils.out.energy_charge = 0;

			// Both dates are turned into yyyyMMdd so that plain string comparison below follows
			// calendar order.
			String date1 = Utils.formatDate(Utils.in.dateLastMtrReading,
					"yyyy-MM-dd", "yyyyMMdd");

			String date2 = Utils.formatDate(Utils.out.issue_date,
					"dd-MM-yy", "yyyyMMdd");

			System.out.println("Total Bl Unit is" + Utils.out.bill_units);

			// totDiff is the number of days between the last meter reading and this bill's issue
			// date; a negative difference is clamped to 0.
			long totDiff = Utils.DateDifference(Utils.formatDate(Utils.in.dateLastMtrReading,
					"yyyy-MM-dd", "yyyyMMdd"), Utils.formatDate(Utils.out.issue_date,
					"dd-MM-yy", "yyyyMMdd"));

			System.out.println("totDiff is" + totDiff);
			if (totDiff < 0) {
				totDiff = 0;
			}

			// / New tariff condition will apply only for ACTUAL Case
			if (date1.compareTo("20170401") < 0
					&& date2.compareTo("20170401") > 0
					&& Utils.out.bill_basis.equalsIgnoreCase("ACT")) {
				// The period is split between two tariffs only when the last reading falls before
				// the tariff change day in the code, the issue date falls after it, and the basis
				// is ACT. All other bills use the single slab table.
				System.out.println("##################Inside Multi Tariff Condition################\n");
				// The +1 counts the change day itself as a new-tariff day.
				long newTrfDateDiff = Utils.DateDifference("20170401", Utils.formatDate(
						Utils.out.issue_date, "dd-MM-yy", "yyyyMMdd")) + 1;
				System.out.println("Date difference between is " + newTrfDateDiff);

				if (newTrfDateDiff < 0)
					newTrfDateDiff = 0;

				System.out.println("Utils.out.bill_units=" + Utils.out.bill_units);
				System.out.println("newTrfDateDiff=" + newTrfDateDiff);
				System.out.println("totDiff=" + totDiff);

				// Units are split in proportion to days. Example: 300 units over totDiff 60 with
				// 20 new-tariff days gives 300 * 20 / 60 = 100 new-tariff units; the remaining 200
				// units and 40 days go to the old tariff.
				long newTrfBlUnits = (Utils.out.bill_units * newTrfDateDiff)
						/ totDiff;

				System.out.println("newTrfBlUnits" + newTrfBlUnits);

				// The new-tariff charge must run first, because it clears gSlabprint while the
				// old-tariff charge only appends to it.
				Utils.out.energy_charge = calculateEnergyChargeNewtrf(
						totDiff, newTrfBlUnits, newTrfDateDiff);
				System.out.println("Energy Charge calculated with new tariff" + Utils.out.energy_charge);

				// Example continued: 60 - 20 = 40 old-tariff days.
				long oldTrfDateDiff = totDiff - newTrfDateDiff;
				System.out.println("oldTrfDateDiff is" + oldTrfDateDiff);
				if (oldTrfDateDiff < 0)
					oldTrfDateDiff = 0;

				long oldTrfBlUnits = Utils.out.bill_units - newTrfBlUnits;
				if (oldTrfBlUnits < 0)
					oldTrfBlUnits = 0;
				System.out.println("oldTrfBlUnits is" + oldTrfBlUnits);

				// Java reads the left operand before calling the method, so
				// calculateEnergyChargeOldtrf resetting energy_charge to 0 does not drop the
				// new-tariff amount already read.
				Utils.out.energy_charge = Utils.out.energy_charge
						+ calculateEnergyChargeOldtrf(totDiff, oldTrfBlUnits,
								oldTrfDateDiff);
				System.out.println("Energy Charge calculated with new and old tariff" + Utils.out.energy_charge);

			}

			else {
				// The returned amount is what is stored, even on the failure path, where it is
				// whatever was summed before the exception.
				Utils.out.energy_charge = calculateEnergyCharge();
			}

		}

		else {

			// In case of Temp water supply
			// or in case of Burial Ground.
			Utils.out.energy_charge = 0;
			// Categories 05, 02 and 04 get no energy charge and no slab lines on the bill.
			Utils.gSlabprint = "";
		}

		// Calculation of Fix Charge
		calculateFixCharge();
	}

	/**
	 * Method to calculate Energy Charge for the specified bill Unit.
	 **/
	private static double calculateEnergyChargeOldtrf(long totDiff,
			long oldTrfBlUnits, long oldTrfDateDiff) {

		// Prices the old-tariff share slab by slab from the database. Slab widths are scaled by
		// the share of days and by gNBM, and the slab text is appended to gSlabprint.
		double engchg = 0;

		System.out.println("===================Inside calculate energy charge newtrf calculation ========================");
		DatabaseUtil dbEcUtil = new DatabaseUtil(
				ReadingEntryActivity.ReadingEntryActivityContext);
		Utils.out.energy_charge = 0;
		long remainingBillUnit;
		long usedSlabUnit;
		// / no of month depend on NO OF DAYS
		System.out.println("oldTrfDateDiff is " + oldTrfDateDiff);
		System.out.println("oldTrfBlUnits is" + oldTrfBlUnits);
		// Days are turned into whole months, rounding up. Example: 40 days gives ceil(1.33) = 2,
		// and 0 days is raised to 1.
		int oldTrfNoOfMth = (int) Math.ceil(oldTrfDateDiff / 30.0);
		System.out.println("oldTrfNoOfMth Number of month is " + oldTrfNoOfMth);
		if (oldTrfNoOfMth == 0) {
			oldTrfNoOfMth = 1;
		}

		System.out.println("oldTrfNoOfMth Number of month is " + oldTrfNoOfMth);
		try {

			// The third argument is 1 here and 2 in calculateEnergyChargeNewtrf; the database
			// layer picks the rate rows from it.
			JSONArray arr = dbEcUtil.getECTarrifRate(oldTrfBlUnits,
					oldTrfNoOfMth, 1, oldTrfDateDiff, totDiff);
			dbEcUtil.close();

			System.out.println(" JSON ARRAY DATA IS " + arr);
			remainingBillUnit = oldTrfBlUnits;

			// Stops early once all units are placed, so trailing slabs add nothing to the charge
			// or the text.
			for (int i = 0; i < arr.length() && remainingBillUnit > 0; i++) {
				JSONObject obj = arr.getJSONObject(i);

				if (i == arr.length() - 1) {
					System.out.println("Inside last slab ");
					System.out.println("Blunit " + oldTrfBlUnits);
					System.out.println("Min slab unit " + obj
							.getInt("MIN_SLAB_UNIT"));
					System.out.println(" AMT_PER_UNIT"
							+ obj.getDouble("AMT_PER_UNIT"));
					System.out.println("formatted amount per unit is " + df
							.format(obj.getDouble("AMT_PER_UNIT")));

					// The last slab takes every unit above its scaled lower bound. Example:
					// MIN_SLAB_UNIT 201, 40 of 60 days and gNBM 1 gives 200 * 40 / 60 = 133.33,
					// rounded to 133, so 200 units yield 67 units here before the cap.
					usedSlabUnit = oldTrfBlUnits
							- Math.round((float) ((obj.getInt("MIN_SLAB_UNIT") - 1)
									* oldTrfDateDiff * Utils.gNBM)
									/ totDiff);

					System.out.println("remainingBillUnit is "
							+ remainingBillUnit);
					System.out.println("usedSlabUnit is" + usedSlabUnit);

					// The cap keeps the slabs from placing more units than the old-tariff share
					// holds.
					if (usedSlabUnit > remainingBillUnit) {
						System.out.println("khkahkshkashdkashdkahskdhaskhdkhdads\n");

						usedSlabUnit = remainingBillUnit;
					}

					System.out.println("usedSlabUnit is" + usedSlabUnit);

					remainingBillUnit = remainingBillUnit - usedSlabUnit;

					engchg = engchg + (usedSlabUnit)
							* obj.getDouble("AMT_PER_UNIT");

					System.out.println("Energy charge for bill unit "
							+ usedSlabUnit + "is =========== " + engchg);
					Utils.gSlabprint += "Oldtrfslab"
							+ (i + 1)
							+ " "
							+ (usedSlabUnit)
							+ "X"
							+ df.format(obj
									.getDouble("AMT_PER_UNIT"))
							+ "="
							+ df.format(Utils.roundDoubleUptoDecimal(
									((usedSlabUnit) * obj
											.getDouble("AMT_PER_UNIT")), 2))
							+ "\n";
					System.out.println("Utils.gSlabprint" + Utils.gSlabprint);
				} else {

					System.out.println("formatted amount per unit is "
							+ df.format(obj.getDouble("AMT_PER_UNIT")));
					System.out.println("Inside slab calculation");

					// An inner slab's width is scaled by days and gNBM. Example: slab 1-100 over
					// 40 of 60 days with gNBM 1 gives round(66.67) = 67 units.
					usedSlabUnit = Math.round((float) ((obj.getInt("MAX_SLAB_UNIT")
							- obj.getInt("MIN_SLAB_UNIT") + 1)
							* oldTrfDateDiff * Utils.gNBM)
							/ totDiff);

					if (usedSlabUnit > remainingBillUnit) {
						usedSlabUnit = remainingBillUnit;
					}

					remainingBillUnit = remainingBillUnit - usedSlabUnit;

					engchg = engchg + (usedSlabUnit)
							* obj.getDouble("AMT_PER_UNIT");
					Utils.gSlabprint += "Oldtrfslab"
							+ (i + 1)
							+ " "
							+ (usedSlabUnit)
							+ "X"
							+ df.format(obj
									.getDouble("AMT_PER_UNIT"))
							+ "="
							+ df.format(Utils.roundDoubleUptoDecimal(
									((usedSlabUnit) * obj
											.getDouble("AMT_PER_UNIT")), 2))
							+ "\n";
				}
				System.out.println("Utils.gSlabprint" + Utils.gSlabprint);
			}

			System.out.println("slabprint is =================" + Utils.gSlabprint);

		} catch (Exception e) {
			// Any JSON or database error is only logged, and the charge summed so far is returned.
			e.printStackTrace();
		}

		System.out.println("Energy charge is (engchg )" + engchg);

		// The charge is returned at float precision.
		return (float) engchg;

	}

	/**
	 * Calculates the energy charge for the units billed under the new tariff,
	 * prorated by the date difference
	 */
	private static double calculateEnergyChargeNewtrf(long totDiff,
			long newTrfBlUnits, long newTrfDateDiff) {

		// Same slab method as calculateEnergyChargeOldtrf, applied to the new-tariff share of days
		// and units and labelled "Newtrfslab".
		double engchg = 0;

		System.out.println("===================Inside calculate energy charge newtrf calculation ========================");
		DatabaseUtil dbEcUtil = new DatabaseUtil(
				ReadingEntryActivity.ReadingEntryActivityContext);

		// Starts a fresh slab text; calculateEnergyChargeOldtrf appends to it later.
		Utils.gSlabprint = "";
		Utils.out.energy_charge = 0;
		long remainingBillUnit;
		long usedSlabUnit;
		// / no of month depend on NO OF DAYS
		System.out.println("newTrfDateDiff is " + newTrfDateDiff);
		System.out.println("newTrfBlUnits is" + newTrfBlUnits);
		int newTrfNoOfMth = (int) Math.ceil(newTrfDateDiff / 30.0);
		System.out.println("newTrfNoOfMth Number of month is " + newTrfNoOfMth);
		if (newTrfNoOfMth == 0) {
			newTrfNoOfMth = 1;
		}

		System.out.println("newTrfNoOfMth Number of month is " + newTrfNoOfMth);

		try {

			// Rate set 2 is requested here, against 1 for the old tariff.
			JSONArray arr = dbEcUtil.getECTarrifRate(newTrfBlUnits,
					newTrfNoOfMth, 2, newTrfDateDiff, totDiff);
			dbEcUtil.close();

			System.out.println(" JSON ARRAY DATA IS " + arr);
			remainingBillUnit = newTrfBlUnits;

			for (int i = 0; i < arr.length() && remainingBillUnit > 0; i++) {
				JSONObject obj = arr.getJSONObject(i);

				if (i == arr.length() - 1) {
					System.out.println("Inside last slab ");
					System.out.println("Blunit " + newTrfBlUnits);
					System.out.println("Min slab unit " + obj
							.getInt("MIN_SLAB_UNIT"));
					System.out.println(" AMT_PER_UNIT"
							+ obj.getDouble("AMT_PER_UNIT"));
					System.out.println("formatted amount per unit is " + df
							.format(obj.getDouble("AMT_PER_UNIT")));

					// Example: 100 new-tariff units, MIN_SLAB_UNIT 51, 20 of 60 days and gNBM 1
					// gives 100 - round(50 * 20 / 60) = 100 - 17 = 83 units before the cap.
					usedSlabUnit = newTrfBlUnits
							- Math.round((float) ((obj.getInt("MIN_SLAB_UNIT") - 1)
									* newTrfDateDiff * Utils.gNBM)
									/ totDiff);
					if (usedSlabUnit > remainingBillUnit) {
						usedSlabUnit = remainingBillUnit;
					}

					remainingBillUnit = remainingBillUnit - usedSlabUnit;

					engchg = engchg + (usedSlabUnit)
							* obj.getDouble("AMT_PER_UNIT");

					System.out.println("Energy charge for bill unit "
							+ usedSlabUnit + "is =========== " + engchg);
					Utils.gSlabprint += "Newtrfslab"
							+ (i + 1)
							+ " "
							+ (usedSlabUnit)
							+ "X"
							+ df.format(obj
									.getDouble("AMT_PER_UNIT"))
							+ "="
							+ df.format(Utils.roundDoubleUptoDecimal(
									((usedSlabUnit) * obj
											.getDouble("AMT_PER_UNIT")), 2))
							+ "\n";
					System.out.println("Utils.gSlabprint" + Utils.gSlabprint);
				} else {

					System.out.println("formatted amount per unit is "
							+ df.format(obj.getDouble("AMT_PER_UNIT")));
					System.out.println("Inside slab calculation");

					usedSlabUnit = Math.round((float) ((obj.getInt("MAX_SLAB_UNIT")
							- obj.getInt("MIN_SLAB_UNIT") + 1)
							* newTrfDateDiff * Utils.gNBM)
							/ totDiff);

					if (usedSlabUnit > remainingBillUnit) {
						usedSlabUnit = remainingBillUnit;
					}
					remainingBillUnit = remainingBillUnit - usedSlabUnit;

					engchg = engchg + (usedSlabUnit)
							* obj.getDouble("AMT_PER_UNIT");
					Utils.gSlabprint += "Newtrfslab"
							+ (i + 1)
							+ " "
							+ (usedSlabUnit)
							+ "X"
							+ df.format(obj
									.getDouble("AMT_PER_UNIT"))
							+ "="
							+ df.format(Utils.roundDoubleUptoDecimal(
									((usedSlabUnit) * obj
											.getDouble("AMT_PER_UNIT")), 2))
							+ "\n";
				}
				System.out.println("Utils.gSlabprint" + Utils.gSlabprint);
			}

			System.out.println("slabprint is =================" + Utils.gSlabprint);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("Energy charge is (engchg )" + engchg);
		return (float) engchg;
	}

	/**
	 * Method to calculate Energy Charge for the specified bill Unit.
	 **/
	private static double calculateEnergyCharge() {

		// Prices the whole bill_units against one slab table without splitting by days. Every slab
		// bound is multiplied by gNBM so that a house-lock bill gets gNBM months of each slab.
		double engchg = 0;
		// / Intialize componnet

		DatabaseUtil dbEcUtil = new DatabaseUtil(
				ReadingEntryActivity.ReadingEntryActivityContext);

		Utils.gSlabprint = "";
		Utils.out.energy_charge = 0;

		System.out.println("===================Inside calculate energy charge calculation ========================");

		System.out.println("gNBM is " + Utils.gNBM);
		try {

			// The slab rows are read in array order, and each inner slab is charged in full, so
			// the table must be sorted by rising MIN_SLAB_UNIT.
			JSONArray arr = dbEcUtil.getSimpleECTarrifRate();
			dbEcUtil.close();

			System.out.println(" JSON ARRAY DATA IS " + arr);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// The slab the units end in is charged as the last one and ends the loop.
				if (i == arr.length() - 1
						|| Utils.out.bill_units <= obj.getInt("MAX_SLAB_UNIT") * Utils.gNBM) {
					System.out.println("Inside last slab ");
					System.out.println("Blunit " + Utils.out.bill_units);
					System.out.println("Min slab unit " + obj
							.getInt("MIN_SLAB_UNIT"));
					System.out.println(" AMT_PER_UNIT"
							+ obj.getDouble("AMT_PER_UNIT"));
					System.out.println("formatted amount per unit is " + df
							.format(obj.getDouble("AMT_PER_UNIT")));

					// Example: slabs 1-100 and 101-200, 150 units and gNBM 1 stop at the second
					// slab, which charges 150 - 100 = 50 units at its rate after 100 units at the
					// first.
					engchg = engchg
							+ (Utils.out.bill_units - (obj.getInt("MIN_SLAB_UNIT") - 1)
									* Utils.gNBM)
							* obj.getDouble("AMT_PER_UNIT");

					System.out.println("Energy charge for bill unit "
							+ (Utils.out.bill_units - (obj.getInt("MIN_SLAB_UNIT") - 1)
									* Utils.gNBM) + "is =========== " + engchg);
					Utils.gSlabprint += "slab"
							+ (i + 1)
							+ " "
							+ (Utils.out.bill_units - (obj
									.getInt("MIN_SLAB_UNIT") - 1)
									* Utils.gNBM)
							+ "X"
							+ df.format(obj
									.getDouble("AMT_PER_UNIT"))
							+ "="
							+ df.format(Utils.roundDoubleUptoDecimal(
									(Utils.out.bill_units - (obj
											.getInt("MIN_SLAB_UNIT") - 1)
											* Utils.gNBM)
											* obj.getDouble("AMT_PER_UNIT"), 2))
							+ "\n";
					System.out.println("Utils.gSlabprint" + Utils.gSlabprint);
					break;
				} else {

					System.out.println("formatted amount per unit is "
							+ df.format(obj.getDouble("AMT_PER_UNIT")));
					System.out.println("Inside slab calculation");
					// A slab the units go past is charged its full width times gNBM. Example:
					// slab 1-100 with gNBM 2 and more than 200 units charges 200 units at that
					// slab's rate.
					engchg = engchg
							+ (obj.getInt("MAX_SLAB_UNIT")
									- obj.getInt("MIN_SLAB_UNIT") + 1)
							* Utils.gNBM
							* obj.getDouble("AMT_PER_UNIT");

					System.out.println("Energy charge for bill unit "
							+ ((obj.getInt("MAX_SLAB_UNIT")
									- obj.getInt("MIN_SLAB_UNIT") + 1) * Utils.gNBM)
							+ "is =========== " + engchg);
					Utils.gSlabprint += "slab"
							+ (i + 1)
							+ " "
							+ ((obj.getInt("MAX_SLAB_UNIT")
									- obj.getInt("MIN_SLAB_UNIT") + 1) * Utils.gNBM)
							+ "X"
							+ df.format(obj
									.getDouble("AMT_PER_UNIT"))
							+ "="
							+ df.format(Utils.roundDoubleUptoDecimal(
									((obj.getInt("MAX_SLAB_UNIT")
											- obj.getInt("MIN_SLAB_UNIT") + 1)
											* Utils.gNBM * obj
											.getDouble("AMT_PER_UNIT")), 2))
							+ "\n";

				}
				System.out.println("Utils.gSlabprint" + Utils.gSlabprint);
			}

			System.out.println("Energy charge is (engchg )" + engchg);

			// energy_charge is set here and then again by the caller from the returned value.
			Utils.out.energy_charge = (float) engchg;

			System.out.println("Energy Charge is " + Utils.out.energy_charge);

			System.out.println("Some restriction in energy charge ===========\n");

			System.out.println("slabprint is =================" + Utils.gSlabprint);

		} catch (Exception e) {
			// On failure the error is only logged, and the partial sum is still returned to the
			// caller.
			e.printStackTrace();
		}

		return (float) engchg;

	}

	/** Method to calculate Fix Charge **/
	private static void calculateFixCharge() {

		// Computes the fixed charge from the connected load, rounded up, against load slabs from
		// the database. Once mfc is set, the rest of the chain runs inside this method's try
		// block.
		double fixchg = 0;

		// / Intialize componnet

		DatabaseUtil dbFcUtil = new DatabaseUtil(
				ReadingEntryActivity.ReadingEntryActivityContext);

		System.out.println("===================Inside calculate fix charge calculation ========================");

		System.out.println("************************************************************************\n");
		System.out.println("Connection load is " + Utils.in.connLoad);
		try {

			/**
			 * CEil load based on connection load , least limit of connection
			 * load
			 **/

			double remainingload = Math.ceil(Utils.in.connLoad);
			System.out.println("Remaining load after ceiling ="
					+ remainingload);

			// The load is rounded up before pricing. Example: 2.3 becomes 3.
			JSONArray arr = dbFcUtil.getFCTarrifRate(remainingload);
			dbFcUtil.close();

			System.out.println(" JSON ARRAY DATA IS " + arr);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);

				/** last Slab to Apply the charge **/

				if (i == arr.length() - 1) {

					System.out.println("*****************************************************************\n");
					System.out.println("1******remaining load =" + remainingload);

					// The last slab charges whatever load remains at its rate. Example: load 3
					// after one inner slab of LOAD_FAC 1 leaves 2 units at the last rate.
					fixchg = fixchg
							+ obj.getDouble("AMT_PER_LF") * remainingload;
				} else {

					System.out.println("=================================================================\n");

					System.out.println("1########remaining load =" + remainingload);

					// An inner slab charges its full LOAD_FAC and removes that much from the
					// remaining load.
					fixchg = fixchg + (obj.getInt("LOAD_FAC")
							* obj.getDouble("AMT_PER_LF"));
					remainingload = remainingload - obj.getInt("LOAD_FAC");
					System.out.println("1#" + i + "Fixcharge calculated as ======="
							+ fixchg);
					System.out.println("2#######remaining load ="
							+ remainingload);
				}

			}

			System.out.println("finally Fixcharge calculated as ======="
					+ fixchg);

			System.out.println("Some restriction in energy charge ===========\n");

			// The slab result is used for everyone except the low-use case of categories 05, 02
			// and 04 below.
			Utils.out.mfc = fixchg;

			// / for categories 05, 02 and 04 with at most 30 units per month
			// the fixed charge is 80
			if (Utils.in.catCode.equalsIgnoreCase("05")
					|| Utils.in.catCode.equalsIgnoreCase("02")
					|| Utils.in.catCode.equalsIgnoreCase("04")) {

				// Checked after tariff conversion, so a converted consumer keeps the slab-based
				// charge. Example: 50 units over 2 months is 25 per month, so the charge becomes
				// 80.
				if (Utils.out.bill_units / Utils.gNBM <= 30)
					Utils.out.mfc = 80;
			}

			// ED, rebate, totals and saving all run inside this try. An exception while reading
			// the fixed-charge slabs stops the rest of the billing chain, and the user is told.
			calculateED();
		} catch (Exception e) {
			e.printStackTrace();
			showAlert("Status", "Failed To Calculate Bill, Data Not Saved");
		}

	}

	/** Method to calculate ED **/
	private static void calculateED() {

		System.out.println("Inside calculation of ed \n");

		// ED is 4% of the energy charge unless the exemption flag is "Y". Example: an energy
		// charge of 500 gives 20.
		if (Utils.in.edExmpt.equalsIgnoreCase("Y")) {
			Utils.out.ed = 0;
		} else {

			Utils.out.ed = (float) (Utils.out.energy_charge * 0.04);
		}

		calculateRebate();

	}

	/**
	 * Rebate calculation based on category and bill unit
	 */
	private static void calculateRebate() {

		System.out.println("Inside calculation of rebate \n");

		// The rebate is a per-unit amount, 0.1 or 0.15 times the units, with house-lock units
		// taken off first. Categories 05, 02 and 04 get it only above 30 units per month.
		if (Utils.in.catCode.equalsIgnoreCase("05")
				|| Utils.in.catCode.equalsIgnoreCase("02")
				|| Utils.in.catCode.equalsIgnoreCase("04")) {

			if (Utils.out.bill_units / Utils.gNBM > 30) {
				if (Utils.in.hlUnits > 0) {
					if (Utils.in.RUCat.equalsIgnoreCase("R")
							&& Utils.in.meterType.equalsIgnoreCase("03") && Utils.out.bill_basis.equalsIgnoreCase("ACT")) {
						// Example: 400 units with 100 house-lock units on the 0.15 rate give (400
						// - 100) * 0.15 = 45.
						Utils.out.rebate_off = (float) ((Utils.out.bill_units - Utils.in.hlUnits) * 0.15);

					} else {
						Utils.out.rebate_off = (float) ((Utils.out.bill_units - Utils.in.hlUnits) * 0.1);
					}
				} else {

					if (Utils.in.RUCat.equalsIgnoreCase("R")
							&& Utils.in.meterType.equalsIgnoreCase("03")
							&& Utils.out.bill_basis.equalsIgnoreCase("ACT")) {
						Utils.out.rebate_off = (float) (Utils.out.bill_units * 0.15);
					} else {
						Utils.out.rebate_off = (float) (Utils.out.bill_units * 0.1);
					}
				}
			} else {

				Utils.out.rebate_off = 0;
			}
		} else if (Utils.in.catCode.equalsIgnoreCase("01")) {

			// Category 01 has no per-month threshold, so any units earn the rebate, at 0.15 only
			// for RUCat "R", meter type 03 and ACT.
			if (Utils.in.hlUnits > 0) {

				if (Utils.in.RUCat.equalsIgnoreCase("R")
						&& Utils.in.meterType.equalsIgnoreCase("03")
						&& Utils.out.bill_basis
								.equalsIgnoreCase("ACT")) {

					Utils.out.rebate_off = (float) ((Utils.out.bill_units - Utils.in.hlUnits) * 0.15);

				} else {

					Utils.out.rebate_off = (float) ((Utils.out.bill_units - Utils.in.hlUnits) * 0.1);

				}

			} else {

				if (Utils.in.RUCat.equalsIgnoreCase("R")
						&& Utils.in.meterType.equalsIgnoreCase("03")
						&& Utils.out.bill_basis
								.equalsIgnoreCase("ACT")) {

					Utils.out.rebate_off = (float) (Utils.out.bill_units * 0.15);

				} else {
					Utils.out.rebate_off = (float) (Utils.out.bill_units * 0.1);
				}
			}

		} else if (Utils.in.catCode.equalsIgnoreCase("06")) {

			// Categories 06 and 22 always use the 0.1 rate. Other categories are not assigned here
			// and keep the 0 set by initialiseDefaultValue.
			if (Utils.in.hlUnits > 0) {

				Utils.out.rebate_off = (float) ((Utils.out.bill_units - Utils.in.hlUnits) * 0.1);

			} else {
				Utils.out.rebate_off = (float) (Utils.out.bill_units * 0.1);
			}
		} else if (Utils.in.catCode.equalsIgnoreCase("22")) {

			if (Utils.in.hlUnits > 0) {
				Utils.out.rebate_off = (float) ((Utils.out.bill_units - Utils.in.hlUnits) * 0.1);

			} else {
				Utils.out.rebate_off = (float) (Utils.out.bill_units * 0.1);
			}

		}

		// Negative results, for example house-lock units above billed units, become 0.
		if (Utils.out.rebate_off < 0) {

			Utils.out.rebate_off = 0;
		}

		// Set to 1% of the energy charge. It is not part of the totals computed next.
		Utils.out.digitalRebateAlwable = Utils.out.energy_charge * 0.01;

		calculateCurrentMonthBillingComponent();
	}

	/** Method to calculate Current Month Billing Component **/
	private static void calculateCurrentMonthBillingComponent() {

		System.out.println("Inside calculation of current month billing component \n");

		// The output category is taid, the category before any tariff conversion, so a converted
		// consumer is saved with the original category.
		Utils.out.catCode = Utils.taid;
		Utils.out.lpsc = Utils.in.lpsc;
		// The security deposit interest is stored as other_charge and is also added into cur_total
		// below.
		Utils.out.other_charge = Utils.in.sdInterest;

		/** House lock refund adjustment **/
		if (Utils.in.hlMonths > 0) {

			// The refund stays 0 unless one of the rules below sets it.
			Utils.out.hl_refund = 0;

			/**
			 * In care of temporary case or in Case of Avg Bill Basis PEC amount
			 * will not be adjusted
			 **/
			if (Utils.taid.equalsIgnoreCase("05")
					|| Utils.taid.equalsIgnoreCase("02")
					|| Utils.taid.equalsIgnoreCase("04")) {

				// Consumers whose original category was 05, 02 or 04 have their input pec cleared.
				Utils.in.pec = 0;

				// Applies only when the category was converted to 01 on an ACT bill. Example:
				// hlMonths 2 and mfc 120 give 160 - 240 = -80, and the negative refund raises
				// cur_total by 80.
				if (Utils.in.catCode.equalsIgnoreCase("01")
						&& Utils.out.bill_basis.equalsIgnoreCase("ACT")) {
					/**
					 * temporaryadjustAmnt = (hlMonths*80) -
					 * (hlMonths*fixcharge)
					 **/
					Utils.out.hl_refund = (Utils.in.hlMonths * 80)
							- (Utils.in.hlMonths * Utils.out.mfc);
				}
			} else {
				// For other original categories, only an ACT bill deducts pec as the house-lock
				// refund.
				if (Utils.out.bill_basis.equalsIgnoreCase("PRV")
						|| Utils.out.bill_basis.equalsIgnoreCase("AVG")) {
					Utils.out.hl_refund = 0;
				} else {
					Utils.out.hl_refund = Utils.in.pec;
				}
			}

			// Example: energy 500 + rent 20 + ED 20 + mfc 120 - refund 0 + interest 10 = 670.
			Utils.out.cur_total = (Utils.out.energy_charge
					+ Utils.out.meter_rent + Utils.out.ed + Utils.out.mfc)
					- Utils.out.hl_refund + Utils.in.sdInterest;
		} else {
			Utils.out.hl_refund = 0;
			Utils.out.cur_total = (Utils.out.energy_charge + Utils.out.meter_rent
					+ Utils.out.ed + Utils.out.mfc)
					- Utils.out.hl_refund + Utils.in.sdInterest;
		}

		System.out.println("Utils.out.cur_total" + Utils.out.cur_total);

		/** Adjust Amount in Net Amount According to the house lock adjustment **/

		if (Utils.in.hlMonths > 0) {

			System.out.println("Amount Adjust for houselock case \n");

			// The after-due amount adds arrears and miscellaneous charges; the before-due amount
			// is that minus the rebate.
			Utils.out.netbillamt_aft_duedt = Utils.out.cur_total
					+ Utils.in.netArrear + Utils.in.miscCharge;

			Utils.out.netbillamt_bef_duedt = Utils.out.netbillamt_aft_duedt
					- Utils.out.rebate_off;
		}

		else {
			Utils.out.netbillamt_aft_duedt = Utils.out.cur_total
					+ Utils.in.netArrear + Utils.in.miscCharge;

			Utils.out.netbillamt_bef_duedt = Utils.out.netbillamt_aft_duedt
					- Utils.out.rebate_off;
		}

		System.out.println("Utils.out.netbillamt_aft_duedt"
				+ Utils.out.netbillamt_aft_duedt);

		System.out.println("Get all other component \n");
		// The serial number uses readSrl, so it must already hold this reading's value.
		Utils.out.bill_sl_no = getBillSerialNo();
		System.out.println("====================Billing Out Put Components :===================");

		Utils.showConsumerOutputDetails();

		// Sets the print flags and the isRead code from the final bill basis and units, so it must
		// run after all amounts are known.
		CheckPrintingRequirement();
		Utils.out.printBillSts = Utils.printBill;
		Utils.out.printNoticeSts = Utils.printNotice;

		// When the bill will not print (status 0 or -1), all amounts and units are zeroed, so the
		// saved and backed-up record holds no bill values.
		if (Utils.out.printBillSts != 1) {

			Utils.out.bill_basis = "";
			/** Other bill component **/

			Utils.out.mmfc = 0;
			Utils.out.mfc = 0;

			Utils.out.energy_charge = 0;
			Utils.out.ed = 0;
			Utils.out.meter_rent = 0;
			Utils.out.lpsc = 0;
			Utils.out.other_charge = 0;
			Utils.out.current_demand = 0;
			Utils.out.rebate_off = 0;
			Utils.out.special_rebate = 0;
			Utils.out.netbillamt_bef_duedt = 0;
			Utils.out.netbillamt_aft_duedt = 0;

			Utils.out.prebill_category = "";
			Utils.out.postbill_category = "";
			Utils.out.bill_period = "";

			Utils.out.hl_refund = 0;
			Utils.out.bill_units = 0;
			Utils.out.cur_total = 0;

		}

		/**
		 * all inputs have been taken, now save the billing data and report the
		 * status
		 **/
		sendDataToServerAndSaveIt();

	}

	/**
	 * Decides whether the bill prints (1), is held for validation (-1) or gets no status (0),
	 * which notice number goes with it, and the isRead code. Any basis other than ACT, AVG or PRV
	 * leaves printBill at 0.
	 */
	private static void CheckPrintingRequirement() {
		Utils.printBill = 0;
		Utils.printNotice = 0;
		// exbuflag has already been used by billbasis, so it is cleared here.
		Utils.exbuflag = 0;
		Utils.noticeMessage = "";
		System.out.println("inside CheckPrintingRequirement=================================");

		// More than 90 house-lock months holds the bill and gives validation notice 7, whatever
		// the basis.
		if (Utils.in.hlMonths > 90) {

			System.out.println("Print reading notice 7");
			Utils.noticeMessage = "Your Premises was visited to \ntake Reading of the Electricity\nMeter. The reading particulars\ntaken needs to be validated \nfurther and the Bill will be\ndelivered shortly In case of any"
					+ "clarification Pl contact our \ncall centre at \n555 010 0000 or visit the \nnearest Service Centre.";
			Utils.printBill = -1;
			Utils.printNotice = 7;

		}

		else if (Utils.out.bill_basis.equalsIgnoreCase("PRV")
				&& Utils.out.bill_units > 2000) {

			// A PRV bill above 2000 units is also held for validation.
			System.out.println("Print reading notice 7");
			Utils.noticeMessage = "Your Premises was visited to \ntake Reading of the Electricity\nMeter. The reading particulars\ntaken needs to be validated \nfurther and the Bill will be\ndelivered shortly In case of any"
					+ "clarification Pl contact our \ncall centre at \n555 010 0000 or visit the \nnearest Service Centre.";
			Utils.printBill = -1;
			Utils.printNotice = 7;
		}

		else if (Utils.out.bill_basis.equalsIgnoreCase("AVG")) {

			// An MH remark still prints the bill, and it adds notice 3 with the high-location
			// message.
			if (Utils.out.reading_remark.equalsIgnoreCase("MH")) {

				Utils.printBill = 1;
				Utils.noticeMessage = "Your Premises was visited to \ntake Reading of the Electricity\nMeter. The Meter is placed at a "
						+ "high location and you are \nrequested to arrange for \nshifting it to eye label \nposition.Pl contact our call \ncentre at 555 010 0000 or visit"
						+ "the nearest Service Centre to \nfacilitate shifting of Meter to an accessible position for \nreading to avoid disconnection \nof power supply.";
				Utils.printNotice = 3; // Notice To meter High Location
			} else {

				Utils.printBill = 1;

			}

		}

		else if (Utils.out.bill_basis.equalsIgnoreCase("ACT")) {

			if (Utils.out.reading_remark.equalsIgnoreCase("MH")) {

				Utils.printBill = 1;
				Utils.printNotice = 3; // notice needed to be printed. Meter
				// placed at high location
				Utils.noticeMessage = "Your Premises was visited to \ntake Reading of the Electricity\nMeter. The Meter is placed at a "
						+ "high location and you are \nrequested to arrange for \nshifting it to eye label \nposition.Pl contact our call \ncentre at 555 010 0000 or visit"
						+ "the nearest Service Centre to \nfacilitate shifting of Meter to an accessible position for \nreading to avoid disconnection \nof power supply.";

			} else {

				Utils.printBill = 1;

			}

		}

		else if (Utils.out.bill_basis.equalsIgnoreCase("PRV")) {

			if (Utils.out.bill_units > 2000) {
				System.out.println("inside new case kkkkhoz");
				Utils.noticeMessage = "Your Premises was visited to \ntake Reading of the Electricity\nMeter. The reading particulars\ntaken needs to be validated \nfurther and the Bill will be\ndelivered shortly In case of any"
						+ "clarification Pl contact our \ncall centre at \n555 010 0000 or visit the \nnearest Service Centre.";
				Utils.printBill = -1;
				Utils.printNotice = 7;

			}

			else if (Utils.out.reading_remark.equalsIgnoreCase("HL")) {

				Utils.printBill = 1;

			}

			else if (Utils.out.reading_remark.equalsIgnoreCase("NP")) {

				Utils.printBill = 1;
			}

			else if (Utils.out.reading_remark.equalsIgnoreCase("EN")) {

				Utils.printBill = 1;

			} else if (Utils.out.reading_remark.equalsIgnoreCase("DT")) {

				Utils.printBill = 1;
			} else if (Utils.out.reading_remark.equalsIgnoreCase("MH")) {

				Utils.printBill = 1;

			} else {

				// Both branches print, so every remaining PRV remark prints the bill.
				if (Utils.in.hlMonths > 6) {
					Utils.printBill = 1;
				}

				else {
					Utils.printBill = 1;
				}

			}

		}

		System.out.println("Hahahahahaha**********************************************\n");

		// ACT and AVG record code 2; PRV records 2 after more than six lock months and 3
		// otherwise; any other basis records 4.
		if (Utils.out.bill_basis.equalsIgnoreCase("ACT")
				|| Utils.out.bill_basis.equalsIgnoreCase("AVG")) {
			System.out.println("1111111111111111111111111111");

			Utils.in.isRead = 2;
		} else if (Utils.out.bill_basis.equalsIgnoreCase("PRV")) {
			System.out.println("2222222222222222222222222222222222222222222");

			if (Utils.in.hlMonths > 6) {
				System.out.println("44444444444444444444444444");

				Utils.in.isRead = 2;
			} else {
				System.out.println("55555555555555555555555555555555555555");
				Utils.in.isRead = 3;
			}
		}

		else {
			System.out.println("6666666666666666666666666666666666");
			Utils.in.isRead = 4;
		}

		// no_days carries the isRead code, not a count of days.
		Utils.out.no_days = Utils.in.isRead;

	}

	/**
	 * Sets exbuflag for billbasis: 1 forces PRV, 3 forces PRV with the "HL/MF" marker, and 0 keeps
	 * ACT. The limits scale with the number of billed months.
	 */
	private static void checkPermissibleBillUnit() {

		System.out.println("inside checkPermissibleBillUnit function");
		// Computed from the readings directly, because bill_units has not been set when this check
		// runs.
		int billUnit = Utils.out.current_reading
				- Utils.in.prv_mtr_reading;

		int totalMonth = 0;

		// billbasis calls this only with ACT, so any house lock counts its months plus the current
		// one.
		if (Utils.in.hlMonths > 0
				&& Utils.out.bill_basis.equalsIgnoreCase("ACT")) {

			totalMonth = Utils.in.hlMonths + 1;
		} else {

			totalMonth = 1;
		}

		if (totalMonth == 0) {

			totalMonth = 1;
		}

		System.out.println("billUnit is " + billUnit);
		System.out.println("totalMonth" + totalMonth);

		Utils.exbuflag = 0;

		// A zero or negative difference forces PRV.
		if (billUnit <= 0) {
			/**
			 * If Bill unit is Zero then billbasis type must be PRV
			 * 
			 **/
			Utils.exbuflag = 1;
			System.out.println("Inside case 11111");
		}

		else {

			// Example: 2 months allow a minimum of 10 units; 8 units set flag 3.
			if (billUnit < totalMonth * 5) {

				/**
				 * If Bill unit is less then 5 uinits per month then bill must
				 * be calculated for PRV
				 * 
				 **/
				Utils.exbuflag = 3;

			}

			else if (billUnit > totalMonth * 3000) {

				// Example: 2 months allow at most 6000 units; 7000 units set flag 1.
				Utils.exbuflag = 1;
				System.out.println("Inside case 2");

			} else {

				System.out.println("Insuide calculation of permissable unit check \n");
				System.out.println("connection load " + Utils.in.connLoad);
				System.out.println("bill unit is" + billUnit);
				System.out.println("number of month " + totalMonth);
				System.out.println("factor" + (billUnit / totalMonth));
				// Example: a connected load of 2 over 2 months caps units at 4000, so 4500 units
				// set flag 1.
				if (billUnit > ((Utils.in.connLoad * 1.0) * 1000.0)
						* (totalMonth)) {

					Utils.exbuflag = 1;
					System.out.println("insied case 5");
				}
			}
		}

	}

	/***
	 * generates bill serial number
	 *
	 * return the serial number
	 **/
	private static String getBillSerialNo() {

		// Format for bill Serial No is

		// YYMM of bill month + Division Code + Account Number + reading
		// serial number.

		String srlDivisionCode = "";
		System.out.println("============================Calculating Bill srl Number===================================\n");

		System.out.println("BillMonth is " + Utils.in.billMonth);
		System.out.println("Division code" + Utils.in.divCode);
		System.out.println("Division" + Utils.in.division);
		System.out.println("consumer account number" + Utils.in.consAccNo);
		// The last four digits of the yyyyMM bill month give the yyMM prefix.
		String srlBillMonth = Utils.in.billMonth.substring(2, 4)
				+ Utils.in.billMonth.substring(4, 6);

		// Only NED, CED, AED and SED map to a digit; any other division adds nothing to the
		// number.
		if (Utils.in.division.equalsIgnoreCase("NED")) {
			srlDivisionCode = "1";
		} else if (Utils.in.division.equalsIgnoreCase("CED")) {
			srlDivisionCode = "3";
		} else if (Utils.in.division.equalsIgnoreCase("AED")) {
			srlDivisionCode = "4";

		} else if (Utils.in.division.equalsIgnoreCase("SED")) {
			srlDivisionCode = "5";

		}

		System.out.println("After Calulating Bill Serial Number=======================\n");
		System.out.println("srlBillMonth" + srlBillMonth);
		System.out.println("srlDivisionCode" + srlDivisionCode);

		// The parts are joined with no separator. Example: division CED, account "A12" and readSrl
		// 2 give the yyMM prefix followed by "3A122". %d requires readSrl to be an integer type.
		String billSrlNo = String.format("%s%s%s%d", srlBillMonth,
				srlDivisionCode, Utils.in.consAccNo, Utils.in.readSrl);

		System.out.println("billSrlNo is" + billSrlNo);

		return billSrlNo;

	}

	/**
	 * Saves the finished Utils.out record on a background thread and reports the result in a
	 * dialog. It is called at the end of both the reading-only path and the billing path.
	 */
	public static void sendDataToServerAndSaveIt() {

		// onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
		// thread, so the dialogs are created only in the first and last.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			String msg;

			boolean isValid = false;
			String status = null;

			@Override
			protected void onPreExecute() {

				// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
				// it.
				pd = new ProgressDialog(
						ReadingEntryActivity.ReadingEntryActivityContext,
						R.style.MyAlertDialogStyle);
				pd.setTitle("Validating..");
				pd.setMessage("This may take few seconds, Please wait.");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();

			}

			@Override
			protected Void doInBackground(Void... arg0) {

				try {

					// Both upload flags are set to "F" before saving, so the saved row and backup
					// line are marked as not yet uploaded.
					Utils.out.upload_status = "F";
					Utils.out.upload_photo_sts = "F";
					DatabaseUtil dbUtil = new DatabaseUtil(
							ReadingEntryActivity.ReadingEntryActivityContext);
					// Only the exact text "SUCCESS" (ignoring case) counts as a saved record.
					String local_status = dbUtil.SaveBillingData();

					if (local_status.equalsIgnoreCase("SUCCESS")) {

						msg = "Data Saved Locally ";

						// Reading-only entries skip duplicate-bill preparation; billed entries
						// build the printing component and store a copy for reprinting.
						if (Utils.in.operationType.equalsIgnoreCase("R")
								|| Utils.out.reading_remark
										.equalsIgnoreCase("TB")
								|| Utils.out.reading_remark
										.equalsIgnoreCase("DC")
								|| Utils.out.reading_remark
										.equalsIgnoreCase("NA")) {

						} else {

							Utils.getPrintingComponent();
							dbUtil.saveDataForDuplicateBillPrinting();

						}

						dbUtil.close();
						// The backup line is written only after a successful local save; its own
						// errors are logged and do not change the message.
						createBackupData();

					} else {

						// A failed save clears the print status so that no bill is treated as
						// printable.
						Utils.out.printBillSts = -1;
						Utils.out.printNoticeSts = 0;
						msg = "Failed To Save Data In Local";
						dbUtil.close();
					}

					if (local_status.equalsIgnoreCase("SUCCESS")) {
						// The message text depends only on the connectivity check's result.
						if (ServletUtillity
								.checkiInternet(ReadingEntryActivity.ReadingEntryActivityContext)) {

							msg += " And Sent To Server \n";

						} else {
							msg += " But Failed To Upload \nAs GPRS Connection Is Not Available\n";
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// If the exception came before any message was set, the save is reported as
					// failed; otherwise the error is appended to the existing message.
					msg = msg == null ? "Failed To Save Data In Local" : msg + "But Failed To Complete : " + e;
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// Shows the outcome first, then removes the progress dialog.
				showAlert("Status", msg);

				if (pd != null) {
					pd.dismiss();
				}
			}
		};
		task.execute();
	}

	/**
	 * Builds and shows a dialog with one OK button on the reading entry context. Android requires
	 * it to be called from the main thread.
	 */
	public static void showAlert(String title, String msg) {

		final AlertDialog alertDialog = new AlertDialog.Builder(
				ReadingEntryActivity.ReadingEntryActivityContext,
				R.style.MyAlertDialogStyle).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);

		// The OK button only closes the dialog; no other action follows it.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();

					}
				});
		alertDialog.show();

	}

	/**
	 * Appends one pipe-separated line per saved reading to a file on external storage. The field
	 * order below is the record layout, so adding or moving a field shifts every later column for
	 * anything that reads these files.
	 */
	static void createBackupData() {

		// when reading details is inserted to db create a file with reading
		// details .
		// This file will be used for creating .OUT file with reading data.

		System.out.println("Hi      u r inside getDataForOutFileGen ");
		System.out.println("\n");
		try

		{

			// The folder is created on first use. A failure surfaces only through the catch block
			// below.
			String dirpath = Environment.getExternalStorageDirectory().getPath()
					+ "/NewSBApps/OUTFILES";
			File dir = new File(dirpath);
			if (!dir.exists()) {
				dir.mkdirs();
				System.out.println("folder created");
			}

			// One file per bill month, suId and meter reader code. Opening it in append mode adds
			// each consumer as a new line, and saving the same consumer twice writes two lines.
			String filename = dirpath + "/" + Utils.out.bill_mth
					+ "_" + Utils.in.suId + "_"
					+ Utils.out.mrcode + ".OUT";

			FileWriter outfileWriter = new FileWriter(filename, true);

			BufferedWriter bwrBilling = new BufferedWriter(outfileWriter);
			// String fields that are null are written as empty text. Fields appended without a
			// null check would print "null".
			StringBuffer sb = new StringBuffer();

			// / write billing dets for each consumer
			sb.append((Utils.out.divcode != null ? Utils.out.divcode
					: "")
					+ "|");

			sb.append((Utils.out.division != null ? Utils.out.division
					: "")
					+ "|");

			sb.append((Utils.out.cons_accno != null ? Utils.out.cons_accno
					: "")
					+ "|");
			sb.append((Utils.out.bill_mth != null ? Utils.out.bill_mth
					: "")
					+ "|");
			sb.append((Utils.out.meter_no != null ? Utils.out.meter_no
					: "")
					+ "|");
			// Numeric fields are written in Java's default text form, so a double such as 20
			// appears as "20.0".
			sb.append(Utils.out.current_reading + "|");
			sb.append((Utils.out.reading_remark != null ? Utils.out.reading_remark
					: "")
					+ "|");
			sb.append((Utils.out.reading_remark2 != null ? Utils.out.reading_remark2
					: "")
					+ "|");
			sb.append(Utils.out.max_demand + "|");
			sb.append((Utils.out.reading_time != null ? Utils.out.reading_time
					: "")
					+ "|");
			sb.append((Utils.out.curr_mtr_sts != null ? Utils.out.curr_mtr_sts
					: "")
					+ "|");
			sb.append((Utils.out.bill_basis != null ? Utils.out.bill_basis
					: "")
					+ "|");
			sb.append(Utils.out.bill_units + "|");
			sb.append(Utils.out.mmfc + "|");
			sb.append(Utils.out.mfc + "|");
			sb.append(Utils.out.energy_charge + "|");
			sb.append(Utils.out.ed + "|");
			sb.append(Utils.out.meter_rent + "|");
			sb.append(Utils.out.lpsc + "|");
			sb.append(Utils.out.other_charge + "|");
			sb.append(Utils.out.current_demand + "|");
			sb.append(Utils.out.rebate_off + "|");
			sb.append(Utils.out.special_rebate + "|");
			sb.append(Utils.out.cur_total + "|");
			sb.append(Utils.out.netbillamt_bef_duedt + "|");
			sb.append(Utils.out.netbillamt_aft_duedt + "|");
			sb.append((Utils.out.prebill_category != null ? Utils.out.prebill_category
					: "")
					+ "|");
			sb.append((Utils.out.postbill_category != null ? Utils.out.postbill_category
					: "")
					+ "|");
			sb.append((Utils.out.bill_period != null ? Utils.out.bill_period
					: "")
					+ "|");
			sb.append(Utils.out.no_of_month + "|");
			sb.append(Utils.out.no_days + "|");
			sb.append((Utils.out.rebate_date != null ? Utils.out.rebate_date
					: "")
					+ "|");
			sb.append((Utils.out.due_date != null ? Utils.out.due_date
					: "")
					+ "|");
			sb.append((Utils.out.issue_date != null ? Utils.out.issue_date
					: "")
					+ "|");
			sb.append((Utils.out.bill_sl_no != null ? Utils.out.bill_sl_no
					: "")
					+ "|");
			sb.append((Utils.out.device_no != null ? Utils.out.device_no
					: "")
					+ "|");
			sb.append(Utils.out.adj_amount + "|");
			sb.append((Utils.out.snap_no1 != null ? Utils.out.snap_no1
					: "")
					+ "|");
			sb.append((Utils.out.snap_no2 != null ? Utils.out.snap_no2
					: "")
					+ "|");
			sb.append((Utils.out.print_sts != null ? Utils.out.print_sts
					: "")
					+ "|");
			sb.append((Utils.out.print_no != null ? Utils.out.print_no
					: "")
					+ "|");
			sb.append((Utils.out.print_date != null ? Utils.out.print_date
					: "")
					+ "|");
			sb.append((Utils.out.app_version != null ? Utils.out.app_version
					: "")
					+ "|");
			sb.append((Utils.out.disconn_date != null ? Utils.out.disconn_date
					: "")
					+ "|");
			sb.append((Utils.out.addtional_remark2 != null ? Utils.out.addtional_remark2
					: "")
					+ "|");
			sb.append((Utils.out.upload_status != null ? Utils.out.upload_status
					: "")
					+ "|");
			sb.append((Utils.out.portion_no != null ? Utils.out.portion_no
					: "")
					+ "|");
			sb.append((Utils.out.mrcode != null ? Utils.out.mrcode : "")
					+ "|");
			sb.append((Utils.out.catCode != null ? Utils.out.catCode : "")
					+ "|");
			sb.append(Utils.out.printBillSts + "|");
			sb.append(Utils.out.printNoticeSts + "|");
			sb.append(Utils.out.hl_refund + "|");
			sb.append(Utils.out.operationType + "|");

			sb.append(Utils.out.clstr_no + "|");
			sb.append(Utils.out.legacy_acc_no + "|");
			sb.append(Utils.out.ws + "|");
			sb.append(Utils.out.prev_reading + "|");
			sb.append(Utils.out.is_revisit + "|");
			// /is Read
			sb.append(Utils.out.isread + "|");
			// // readSrl
			sb.append(Utils.out.readSrl + "|");
			// // bc code
			sb.append(Utils.out.bc_code + "|");
			sb.append(Utils.out.cons_mob_no + "|");
			// Writes an empty column between the mobile number and the latitude.
			sb.append("|");
			sb.append(Utils.out.latitude + "|");
			sb.append(Utils.out.longitude + "|");
			sb.append(Utils.out.strReturnedAddress + "|");
			// The last field has no trailing pipe, so a line with n fields has n - 1 separators.
			sb.append(Utils.out.upload_photo_sts);

			// / append the record to the backup file
			bwrBilling.write(sb.toString());
			// Each record ends with the platform line separator, and the writers are flushed and
			// closed after every record.
			bwrBilling.newLine();
			bwrBilling.flush();
			bwrBilling.close();
			outfileWriter.close();

		} catch (Exception e) {

			// Any I/O error is only logged, and the caller does not learn that the backup line is
			// missing.
			e.printStackTrace();
		}

	}

}
