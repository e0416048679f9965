/*
 * Drives a nine-tile home menu for a collection device. Each tile either opens another screen or
 * runs a flow made of dialogs, a local database check and an AsyncTask server call. The
 * disconnection-notice flow reads consumer details into shared static fields, prints a notice on a
 * Bluetooth thermal printer, then appends a pipe-separated line to a dated file under
 * NewSBApps/DC_NOTICE. The upload tile later reads those files back line by line, posts each line,
 * and deletes a file only when every line in it was accepted. The interim flow asks the server for
 * the current state, then offers to close or open the interim based on the reply.
 */
package com.renvarel.collection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI;
import com.alvevex.thermalprinter.AlvevexThermalPrinter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity whose static fields are written by one flow and read by another. For example, the
 * CONS_* and ARR_* values are set in onDcNoticeClicked and read later by the print task. Because
 * they are static, they keep their last values across instances of this screen.
 */
public class Summarymenu extends AppCompatActivity {

    TextView ar;
    TextView id;
    TextView mob;
    TextView name;
    CheckBox c1;
    CheckBox c2;
    CheckBox c3;
    CheckBox c4;
    CheckBox c5;
    CheckBox c6;
    /**
     * RO_CODE and DIV together with the date form the DC log file name and the printed DC number.
     * Both are overwritten on each successful consumer lookup.
     */
    public static String RO_CODE = "";
    public static String bookno;
    public static String AssignMrId = "";
    public static String OP_Type = "";
    public static String imeiNo = "";
    public static Boolean BulkProcess = false;
    public static AlertDialog alertDialog = null;
    /**
     * Holds the most recent instance, assigned in onCreate. The upload task's progress dialog and
     * the 'No data found' toast are built against it.
     */
    static Context ctx;
    public static int recCnt = 0;
    String msg1 = null;
    /**
     * The printer's Bluetooth address. getBTaddress fills it from the last line of BTaddress.txt,
     * and SendData opens the port with it. It is static, so a value read earlier is still used if
     * the file later goes missing.
     */
    static String address = null;
    String BTaddress = null;
    /**
     * printDCNotice prints only while this is 0 and finishes the screen otherwise. Nothing in this
     * class changes it.
     */
    public static int progress = 0;
    public static String CONS_NAME = "";
    public static String CONS_ADD1 = "";
    public static String CONS_ADD2 = "";
    public static String CONS_ADD3 = "";
    public static String CONS_ADD4 = "";
    /**
     * Filled from the consumer record but not used when printing. The printed total is recomputed
     * from the ARR_* strings.
     */
    public static int NETARREAR = 0;
    /**
     * Holds the printed arrear total as text, set by the print task just before printing.
     * createDCNoticeData writes it into the fourth field of the log line, so it has to be set
     * before that method runs.
     */
    public static String netArr = "";
    public static String SUID = "";
    public static String SUNAME = "";
    public static String REG_MOBILE_NO = "";
    public static String DIV = "";
    /**
     * The five ARR_* values are raw strings from the consumer record. The print task skips any
     * value that is empty or "--" and parses the rest with Float.valueOf.
     */
    public static String ARR_17_18 = "";
    public static String ARR_13_17 = "";
    public static String ARR_06_17 = "";
    public static String ARR_UP_06 = "";
    public static String ARR_ENF = "";
    //Grid View
    Spinner spinner;
    GridView gridView;
    /**
     * The order of the tiles in this list is the position number that drawReportLayout switches
     * on.
     */
    ArrayList<Item> gridArray = new ArrayList<>();
    CustomGridViewAdapter customGridAdapter;
    /**
     * One progress dialog is shared by the upload, print and interim tasks. Each task replaces it
     * in onPreExecute, so a task that starts while another runs takes over the reference that the
     * first one later dismisses.
     */
    ProgressDialog pd;
    /**
     * Counters for the last uploadDCLOG run, reset at its start and reported in its result text.
     */
    int successCount;
    int failureCount;
    String msg = null;
    String CancelMrNo = null;
    List<String> route_list;
    /**
     * The directory holding unposted DC notice logs. onDCLogClicked uploads every entry found
     * here.
     */
    String dcNoticePath = Environment.getExternalStorageDirectory().getPath() + "/NewSBApps/DC_NOTICE/";
    private BluetoothAdapter mBluetoothAdapter = null;
    AlvevexThermalPrinter conn = new AlvevexThermalPrinter();
    /**
     * Builds the font and control strings for the print layout. The actual Bluetooth connection
     * used for printing is a new local one made inside SendData.
     */
    Bluetooth_Printer_2inch_ThermalAPI printer = new Bluetooth_Printer_2inch_ThermalAPI();

    /**
     * Set in onCreate if the DC_NOTICE folder has any entry. uploadDCLOG clears it when every
     * entry uploaded.
     */
    private boolean UnPostedMDCExist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FloatingActionButton actionButton = (FloatingActionButton) findViewById(R.id.back_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A local copy of the field path, so listing here does not depend on field initialisation
        // order. The null check on a new File always passes; listFiles returns null when the
        // folder is missing, which is the case the inner check covers.
        String dcNoticePath = Environment.getExternalStorageDirectory().getPath() + "/NewSBApps/DC_NOTICE/";
        File fileList = new File(dcNoticePath);
        if (fileList != null) {
            File[] filenames = fileList.listFiles();
            if (filenames != null) {
                for (File tmpf : filenames) {
                    System.out.println("File Exist" + tmpf);
                    // A single entry is enough to set the flag. The loop only logs the rest.
                    UnPostedMDCExist = true;
                }
            }
        }
        if (UnPostedMDCExist) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            alertDialog.setMessage("Unposted disconnection notice log is there. Click on 'Upload DC Log' button to send data to server.");
            alertDialog.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
        // Resets the reading and billing choices held in Utils each time this menu is created, so
        // an earlier screen's selection does not carry over.
        Utils.readingOption = 0;//NO OPTION SELECTED
        Utils.billingOption = 0;//NO OPTION SELECTED
        AssignMrId = "";
        imeiNo = "";
        // Opened only to run the device-master lookup, then closed at once. The IMEI is read
        // afterwards through Utils.
        DatabaseUtil utils = new DatabaseUtil(getApplicationContext());
        utils.getempdevicemasdetails();
        utils.close();
        imeiNo = Utils.getImeiNo(getApplicationContext());

        if (Build.VERSION.SDK_INT > 9) {      //APPCOMPATIBEL
            // permitAll removes StrictMode's thread checks, including the one on network access
            // from the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        // Stored before any tile can be tapped, because the upload flow shows its toast and
        // progress dialog against ctx.
        ctx = this;
        gridView = (GridView) findViewById(R.id.gridServicesIcons);
        gridView.setNumColumns(3);
        Bitmap upload = BitmapFactory.decodeResource(getResources(), R.drawable.upload);
        Bitmap dcNotice = BitmapFactory.decodeResource(getResources(), R.drawable.ic_recipt);
        Bitmap searchConsumer = BitmapFactory.decodeResource(getResources(), R.drawable.search_consumer);
        Bitmap interimClose = BitmapFactory.decodeResource(getResources(), R.drawable.ic_interim_close);
        Bitmap imgIssueNotice = BitmapFactory.decodeResource(getResources(), R.drawable.ic_payment);
        Bitmap close = BitmapFactory.decodeResource(getResources(), R.drawable.ic_close);
        Bitmap imgTestPrint = BitmapFactory.decodeResource(getResources(), R.drawable.test_print);
        Bitmap myAccount = BitmapFactory.decodeResource(getResources(), R.drawable.ic_verify_id);

        // Positions: 0 print MRF, 1 close MRF, 2 interim, 3 EBDF, 4 BDF deposit, 5 print BDF, 6
        // account, 7 DC notice, 8 upload DC log. Changing this order changes what drawReportLayout
        // runs for each tile.
        gridArray.add(new Item(imgTestPrint, "Print\nMRF Details"));
        gridArray.add(new Item(close, "Close\nMy MRF"));
        gridArray.add(new Item(interimClose, "Interim\nClose/Open"));
        gridArray.add(new Item(imgIssueNotice, "Generate\nEBDF"));
        gridArray.add(new Item(imgIssueNotice, "BDF\nDeposit"));
        gridArray.add(new Item(dcNotice, "Print\nBDF"));
        gridArray.add(new Item(myAccount, "My\nAccount"));
        gridArray.add(new Item(searchConsumer, "DC\nNotice"));
        gridArray.add(new Item(upload, "Upload\nDC Log"));

        customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid, gridArray);
        gridView.setAdapter(customGridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                // Every tap is dispatched by its position in gridArray.
                drawReportLayout(position);
            }
        });
    }

    /**
     * Asks which year to use, then applies one of three rules: type 0 opens the copy screen, type
     * 1 closes an MRF, type 2 runs the interim check. The four counts are read once, when the
     * dialog is built, and the button handlers use those values. For example, a record sent after
     * the dialog opened still counts as unsent until the tile is tapped again.
     */
    private void showPaymentYearDilaog(final int type) {
        DatabaseUtil dbMrfChk = new DatabaseUtil(this);
        int mrfRecCnt17 = dbMrfChk.checkMrfCloseCount("2017");
        int mrfRecCnt18 = dbMrfChk.checkMrfCloseCount("2018");
        int unsendMrCount17 = dbMrfChk.checkUnsendMrCount("2017");
        int unsendMrCount18 = dbMrfChk.checkUnsendMrCount("2018");
        dbMrfChk.close();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(" Payment Year");
        builder.setMessage("Select payment year ");

        builder.setPositiveButton("2017", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();


                // Type 0 has no checks. It sets the year and opens the collection copy screen.
                if (type == 0) {
                    Utils.year = "2017";
                    startActivity(new Intent(getApplicationContext(), RoughDailyCollectionActivity.class));

                } else if (type == 1) {
                    if (unsendMrCount17 > 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog.setTitle("UNPOSTED MR PENDING");
                        // Setting Dialog Message
                        alertDialog.setMessage("Pending MR Found In Your DataBase Need To Send Server First\n");
                        //Icon Of Dialog
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else if (mrfRecCnt17 == 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog.setTitle("NO MRF FOUND");
                        // Setting Dialog Message
                        alertDialog.setMessage("No MRF Found In Your DataBase\n");
                        //Icon Of Dialog
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    } else {
                        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog2.setTitle("# REMARK #");
                        // Setting Dialog Message
                        alertDialog2.setMessage("After You Close MRF Make Sure That You Keep The MRF Copy For Future Reference");
                        //Icon Of Dialog
                        alertDialog2.setIcon(R.mipmap.ic_launcher);
                        alertDialog2.setPositiveButton("PROCEED TO CLOSE MRF", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Utils.year = "2017";
                                startActivity(new Intent(getApplicationContext(), DailyCashClosingActivity.class));
                            }
                        });
                        alertDialog2.setNegativeButton("GET MRF COPY", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Utils.year = "2017";
                                startActivity(new Intent(getApplicationContext(), RoughDailyCollectionActivity.class));
                            }
                        });
                        alertDialog2.show();

                    }
                } else if (type == 2) {
                    System.out.println("Interim Closer Option Clicked");

                    if (unsendMrCount17 > 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog.setTitle("UNPOSTED MR PENDING");
                        // Setting Dialog Message
                        alertDialog.setMessage("Pending MR Found In Your DataBase Need To Send Server First\n");
                        //Icon Of Dialog
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else if (mrfRecCnt17 > 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog.setTitle("MRF FOUND");
                        // Setting Dialog Message
                        alertDialog.setMessage("MRF Found In Your DataBase Needs To Be Closed First\n");
                        //Icon Of Dialog
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else {
                        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog2.setTitle("Interim Close/Open");
                        // Setting Dialog Message
                        alertDialog2.setMessage("Do you want to procced further?");
                        //Icon Of Dialog
                        alertDialog2.setIcon(R.mipmap.ic_launcher);
                        alertDialog2.setPositiveButton("PROCEED ", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The request is built only when a connection is available.
                                // Otherwise an alert is shown and nothing is sent.
                                if (ServletUtillity.checkiInternet(getApplicationContext())) {
                                    String date = Utils.getDate("HHmmssddMMyy");
                                    String date2 = Utils.getDate("yyyy-MM-dd");
                                    String mMRF = "0";
                                    // The eMRF id is the timestamp with the employee code
                                    // appended. At 14:05:09 on 3 March 2018 with code E1, it is
                                    // "140509030318E1".
                                    String eMRF = date + Utils.edm.empcode;
                                    String time2 = Utils.getDate("HH:mm:ss");
                                    System.out.println("&&&&&&&&&&&&& mMRF is " + mMRF);
                                    System.out.println("&&&&&&&&&&&&& eMRF is " + eMRF);
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("bc_code", Utils.edm.empcode);
                                        obj.put("emrf", eMRF);
                                        // The manual MRF number is always sent as "0" in the
                                        // interim request.
                                        obj.put("mmrf", mMRF);
                                        obj.put("date", date2);
                                        obj.put("time", time2);
                                        obj.put("imei_no", Utils.getImeiNo(getApplicationContext()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The same obj is reused by the follow-up close or open
                                    // request, so those carry the timestamps made here.
                                    checkInterimCloseOpenDataFromServer(obj);

                                } else {
                                    showAlert("Error", "Internet connection not available", 0);
                                }
                            }
                        });
                        alertDialog2.setNegativeButton("CANCEL", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog2.show();
                    }
                }
            }
        });

        // This branch repeats the 2017 logic with the 2018 counts and year string. Any change to
        // one branch has to be made in both.
        builder.setNegativeButton("2018", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
                if (type == 0) {
                    Utils.year = "2018";
                    startActivity(new Intent(getApplicationContext(), RoughDailyCollectionActivity.class));
                } else if (type == 1) {
                    if (unsendMrCount18 > 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog.setTitle("UNPOSTED MR PENDING");
                        // Setting Dialog Message
                        alertDialog.setMessage("Pending MR Found In Your DataBase Need To Send Server First\n");
                        //Icon Of Dialog
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else if (mrfRecCnt18 == 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog.setTitle("NO MRF FOUND");
                        // Setting Dialog Message
                        alertDialog.setMessage("No MRF Found In Your DataBase\n");
                        //Icon Of Dialog
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    } else {
                        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog2.setTitle("# REMARK #");
                        // Setting Dialog Message
                        alertDialog2.setMessage("After You Close MRF Make Sure That You Keep The MRF Copy For Future Reference");
                        //Icon Of Dialog
                        alertDialog2.setIcon(R.mipmap.ic_launcher);
                        alertDialog2.setPositiveButton("PROCEED TO CLOSE MRF", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Utils.year = "2018";
                                startActivity(new Intent(getApplicationContext(), DailyCashClosingActivity.class));
                            }
                        });
                        alertDialog2.setNegativeButton("GET MRF COPY", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Utils.year = "2018";
                                startActivity(new Intent(getApplicationContext(), RoughDailyCollectionActivity.class));
                            }
                        });
                        alertDialog2.show();

                    }
                } else if (type == 2) {
                    System.out.println("Interim Closer Option Clicked");

                    if (unsendMrCount18 > 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog.setTitle("UNPOSTED MR PENDING");
                        // Setting Dialog Message
                        alertDialog.setMessage("Pending MR Found In Your DataBase Need To Send Server First\n");
                        //Icon Of Dialog
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else if (mrfRecCnt18 > 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog.setTitle("MRF FOUND");
                        // Setting Dialog Message
                        alertDialog.setMessage("MRF Found In Your DataBase Needs To Be Closed First\n");
                        //Icon Of Dialog
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else {
                        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                        // 			if you want to add a title
                        alertDialog2.setTitle("Interim Close/Open");
                        // Setting Dialog Message
                        alertDialog2.setMessage("Do you want to procced further?");
                        //Icon Of Dialog
                        alertDialog2.setIcon(R.mipmap.ic_launcher);
                        alertDialog2.setPositiveButton("PROCEED ", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                if (ServletUtillity.checkiInternet(getApplicationContext())) {
                                    String date = Utils.getDate("HHmmssddMMyy");
                                    String date2 = Utils.getDate("yyyy-MM-dd");
                                    String mMRF = "0";
                                    String eMRF = date + Utils.edm.empcode;
                                    String time2 = Utils.getDate("HH:mm:ss");
                                    System.out.println("&&&&&&&&&&&&& mMRF is " + mMRF);
                                    System.out.println("&&&&&&&&&&&&& eMRF is " + eMRF);
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("bc_code", Utils.edm.empcode);
                                        obj.put("emrf", eMRF);
                                        obj.put("mmrf", mMRF);
                                        obj.put("date", date2);
                                        obj.put("time", time2);
                                        obj.put("imei_no", Utils.getImeiNo(getApplicationContext()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    checkInterimCloseOpenDataFromServer(obj);

                                } else {
                                    showAlert("Error", "Internet connection not available", 0);
                                }
                            }
                        });
                        alertDialog2.setNegativeButton("CANCEL", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog2.show();
                    }
                }
            }
        });

        // Only the year chooser is shown here. Every further dialog is built inside its button
        // handler.
        builder.show();
    }


    private void drawReportLayout(int position) {

        DatabaseUtil dbutils = new DatabaseUtil(getApplicationContext());
        // The date-change count is refreshed into the static recCnt on every tap, before the
        // tile's action runs.
        recCnt = dbutils.checkDateChangeCount();
        dbutils.close();

        // Position 5 has no case, so tapping that tile does nothing.
        switch (position) {

            case 0:
                showPaymentYearDilaog(0);
                break;
            case 1:
                showPaymentYearDilaog(1);
                break;
            case 2:
                showPaymentYearDilaog(2);
                break;
            case 3:
                generateEBDFDeatialsDialog();
                break;
            case 4:
                onBdfDeposit();
                break;
            // finish() runs before startActivity, so this menu leaves the back stack and does not
            // return on back from the account screen.
            case 6:
                finish();
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case 7:
                onDcNoticeClicked();
                break;
            case 8:
                onDCLogClicked();
                break;

            default:
                break;

        }
    }

    /**
     * The EBDF dialog and its three fields are fields, not locals, because the name lookup, the
     * date picker and the generate task all write to them after the builder method returns.
     */
    private Dialog dialogEBDF;
    EditText bcCodeEBFF, bcNameEBDF, entryDateEBDF;

    /**
     * Builds the EBDF form. The entry date comes from a date picker, the BC name is filled by a
     * server lookup once six characters are typed, and generate sends the request only after a
     * name has been found.
     */
    private void generateEBDFDeatialsDialog() {

        dialogEBDF = new Dialog(this);
        dialogEBDF.setContentView(R.layout.dialog_bdfcreate);

        bcCodeEBFF = (EditText) dialogEBDF.findViewById(R.id.bc_code);
        bcNameEBDF = (EditText) dialogEBDF.findViewById(R.id.bc_name);
        entryDateEBDF = (EditText) dialogEBDF.findViewById(R.id.entry_date);

        entryDateEBDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        Button generateButton = (Button) dialogEBDF.findViewById(R.id.create_ebdf);


        bcCodeEBFF.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The lookup fires whenever the code's length becomes exactly 6. Typing a seventh
                // character and deleting it fires it again. It fires only when a connection is
                // available.
                if (charSequence.length() == 6) {
                    //fetched from server
                    if (ServletUtillity.checkiInternet(Summarymenu.this)) {
                        new FetchNameTask().execute(charSequence.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name field blocks the request, so a code that was never looked up, or
                // one the server did not know, cannot be submitted.
                if (TextUtils.isEmpty(bcNameEBDF.getText())) {
                    Toast.makeText(Summarymenu.this, "Can't find BC Name", Toast.LENGTH_SHORT).show();
                } else {
                    //Generate EBDF
                    try {
                        String bcCODE = bcCodeEBFF.getText().toString();
                        String date = entryDateEBDF.getText().toString();
                        JSONObject object = new JSONObject();
                        object.put("bc_code", bcCODE);
                        object.put("entry_date", date);
                        object.put("date", Utils.getDate("yyyy-MM-dd"));
                        object.put("time", Utils.getDate("HH:mm:ss"));
                        // The version is sent as the fixed string "5.0". entry_date is whatever
                        // the picker last wrote, and it can be empty if no date was chosen.
                        object.put("version", "5.0");
                        object.put("imei_no", Utils.getImeiNo(Summarymenu.this));
                        // Without a connection, the click builds the JSON and then does nothing,
                        // with no message.
                        if (ServletUtillity.checkiInternet(Summarymenu.this)) {
                            //Save to server
                            new GenerateEBDF().execute(object.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialogEBDF.show();
    }

    /**
     * Posts the EBDF request and, on success, saves the returned number locally with the request's
     * date and time and status "N".
     */
    class GenerateEBDF extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = new ProgressDialog(Summarymenu.this, R.style.MyAlertDialogStyle);
        String bcCode, date, time;

        @Override
        protected void onPreExecute() {
            dialog.setTitle("GENERATE EBDF");
            dialog.setMessage("Sending Request...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // These three values are kept for onPostExecute. The date and time are the request's
            // send time, not the chosen entry date.
            try {
                JSONObject data = new JSONObject(strings[0]);
                bcCode = data.getString("bc_code");
                date = data.getString("date");
                time = data.getString("time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServletUtillity.MMrfDataSendToserver(Summarymenu.this, strings[0], "56");
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.print("RESPONSE : " + s);
            dialog.dismiss();
            String dtTimeString = Utils.getDate("HHmmssddMMyy");
            if (s.contains("SUCCESS")) {
                // The EBDF number is the text after the first dash. A reply of "SUCCESS-4711"
                // yields "4711".
                String ebdf = s.split("-")[1];
                DatabaseUtil dbUtil = new DatabaseUtil(getApplicationContext());
                String status = dbUtil.saveEbdfData(bcCode, ebdf, dtTimeString, date, time, "N");
                dbUtil.close();
                // When the local save does not report SUCCESS, no message is shown and the form
                // stays open.
                if (status.equalsIgnoreCase("SUCCESS")) {
                    dialogEBDF.dismiss();
                    String msg = "EBDF Successfully Created";
                    Log.i("Local log : ", msg);
                    showServerResponseDialog(msg);
                }
            } else {
                showServerResponseDialog(s);
            }
        }
    }

    /**
     * Looks up the employee name for a six-character code. The reply is JSON with a "resp" value,
     * and that value is "NODATA" when the code is unknown.
     */
    class FetchNameTask extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = new ProgressDialog(Summarymenu.this, R.style.MyAlertDialogStyle);

        @Override
        protected void onPreExecute() {
            dialog.setTitle("Fetch Emp Name");
            dialog.setMessage("Fetching...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return ServletUtillity.fetchNamefromServer(Summarymenu.this, strings[0], "53");
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.print("RESPONSE : " + s);
            // This default is kept if the reply is not JSON with a "resp" key. In that case the
            // text "bc_code" is what goes into the name field, which then passes the empty-name
            // check.
            String bcName = "bc_code";
            try {
                bcName = new JSONObject(s).getString("resp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
            if (bcName.equalsIgnoreCase("NODATA")) {
                //Display failure dialog
                showServerResponseDialog(" No employee exist with this BC Code.");
            } else {
                // The name is written only while the form is still open, so a reply that arrives
                // after the user closes it changes nothing.
                if (dialogEBDF != null && dialogEBDF.isShowing()) {
                    bcNameEBDF.setText(bcName);
                }
            }
        }
    }

    private void showDatePicker() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_date_pick);
        dialog.setTitle("Select Date");

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogSummaryButtonOK);
        Button cancelButton = (Button) dialog.findViewById(R.id.dialogSummaryButtonCancle);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DatePicker dt = (DatePicker) dialog.findViewById(R.id.dpResult);
                // The deprecated Date constructor takes the year minus 1900 and a zero-based
                // month. A picked date of 7 May 2018 becomes Date(118, 4, 7), which formats as
                // "2018-05-07".
                Date date1 = new Date(dt.getYear() - 1900, dt.getMonth(), dt.getDayOfMonth());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = sdf.format(date1);
                System.out.println("date is  :::::::::::::  " + dateString);

                // The picked date goes only to the EBDF form, and only if it is still showing.
                if (dialogEBDF != null && dialogEBDF.isShowing()) {
                    entryDateEBDF.setText(dateString);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // now that the dialog is set up, it's time to show it
        dialog.show();
    }

    /**
     * A plain message box with one Ok button. It is used for the EBDF result and the name lookup
     * errors.
     */
    private void showServerResponseDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialog.setMessage(msg);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uploads every entry in the DC_NOTICE folder on a background task, then reports the totals
     * from uploadDCLOG in a dialog.
     */
    private void onDCLogClicked() {
        File fileList = new File(dcNoticePath);
        // listFiles returns null for a missing folder and an empty array for an empty one. Both
        // cases end here with a toast.
        if (fileList.listFiles() == null || fileList.listFiles().length == 0) {
            //No or empty folder
            Toast.makeText(ctx, "No data found", Toast.LENGTH_SHORT).show();
        } else if (fileList.length() > 0) {

            // The listing is taken on the main thread and passed to the task. Files added during
            // the upload wait for the next run.
            final File[] filenames = fileList.listFiles();
            //send files to server

            new AsyncTask<Void, Void, String>() {
                String msg = "";

                @Override
                protected void onPreExecute() {

                    pd = new ProgressDialog(ctx, R.style.MyAlertDialogStyle);
                    pd.setIndeterminate(true);
                    pd.setMessage("Uploading...");
                    pd.show();
                }

                @Override
                protected String doInBackground(Void... voids) {

                    try {
                        // If uploadDCLOG throws past its own catch, msg stays "" and an empty
                        // dialog is shown.
                        msg = uploadDCLOG(filenames);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return msg;
                }

                @Override
                protected void onPostExecute(String msg) {
                    pd.dismiss();

                    //Dialog Response

                    AlertDialog.Builder builder = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }.execute();
        }
    }

    /**
     * Number of folder entries in the current upload run, including any that are not files. It is
     * the "Total record" figure.
     */
    int count;

    /**
     * Sends one request per line. A file is deleted only after the server answers SUCCESS to
     * every line, so failed files remain for the next run.
     */
    private String uploadDCLOG(File[] filenames) {
        // count includes directories, but only regular files are counted as uploaded or failed.
        // With 3 files and 1 folder, the best possible result is "Total record : 4, Uploaded : 3".
        count = filenames.length;
        successCount = failureCount = 0;
        BufferedReader inputStream = null;
        try {
            for (int k = 0; k < filenames.length; k++) {

                if (filenames[k].isFile()) {
                    // inputStream is reassigned per file. The finally block closes only the last
                    // one opened, which covers a file left open by an exception partway through.
                    inputStream = new BufferedReader(new FileReader(filenames[k]));
                    String line = null;
                    boolean allSent = true;

                    while ((line = inputStream.readLine()) != null) {
                        System.out.println("Line =" + line);
                        System.out.println("line length=" + line.length());

                        // Lines without a pipe are skipped. A file with no pipe lines at all keeps
                        // allSent true and is deleted as uploaded.
                        if (line.contains("|")) {
                            JSONObject jsonObject = new JSONObject();
                            // Fields map by position in the order createDCNoticeData writes them.
                            // "CA1|12|R7|100.5|2018-05-07|10:15:00" gives six keys. Fields past
                            // the sixth are ignored, and a shorter line simply leaves the later
                            // keys out.
                            String[] message = line.split("[|]");
                            int length = message.length;
                            System.out.println("length =" + length);
                            for (int i = 0; i < length; i++) {
                                if (i == 0) {
                                    jsonObject.put("CONTRACT_ACC", message[i].trim());
                                } else if (i == 1) {
                                    jsonObject.put("DIV_CODE", message[i].trim());
                                } else if (i == 2) {
                                    jsonObject.put("RO_CODE", message[i].trim());
                                } else if (i == 3) {
                                    jsonObject.put("NET_ARR", message[i].trim());
                                } else if (i == 4) {
                                    jsonObject.put("PRINT_DATE", message[i].trim());
                                } else if (i == 5) {
                                    jsonObject.put("PRINT_TIME", message[i].trim());
                                }
                            }
                            // The non-short-circuit &= still sends every later line after a
                            // failure. A single non-SUCCESS reply makes the whole file count as
                            // failed, and the file is kept, so lines that were accepted are sent
                            // again on the next run.
                            allSent &= "SUCCESS".equalsIgnoreCase(ServletUtillity.sendDCNoticeDataToServer(this, jsonObject.toString()));
                        }
                    }
                    inputStream.close();

                    // The file is deleted only after every line was accepted. If the delete fails,
                    // the file is still counted as a success but stays in the folder.
                    if (allSent) {
                        successCount++;
                        File file = filenames[k];
                        if (!file.exists()) {
                            System.out.println("File Not Exist");
                        } else {
                            boolean deleted = file.delete();
                            if (deleted)
                                System.out.println("Successfully Deleted");
                            else
                                System.out.println("Failed To Delete");
                        }
                    } else {
                        failureCount++;
                    }
                }
            }
        } catch (Exception e) {
            // if any I/O error occurs
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The flag is cleared only when every entry, including directories, counted as uploaded.
        if(count==successCount){
            UnPostedMDCExist = false;
        }
        // With 3 files where 1 was rejected, the message reads "Total record : 3", " Uploaded :
        // 2", " Failed : 1" on separate lines.
        return "Total record : " + count + "\n" +
                " Uploaded : " + successCount + "\n" +
                " Failed : " + failureCount;
    }

    /**
     * Asks for a contract account number, checks it against the local DC notice list, loads the
     * consumer's details into the static fields, and starts printing.
     */
    private void onDcNoticeClicked() {
        final Dialog dialog = new Dialog(Summarymenu.this);
        dialog.setContentView(R.layout.dialog_maxload);
        TextView tv = (TextView) dialog.findViewById(R.id.dialog_ttl);
        tv.setText("DC NOTICE");
        final EditText editText = (EditText) dialog.findViewById(R.id.dialogMaxLoad);
        Button dialogButtonEE = (Button) dialog.findViewById(R.id.dialogButtonMaxloadConfirm);
        Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonMaxLoadCancle);
        // if button is clicked, close the custom dialog
        dialogButtonEE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    editText.setError("Please enter contract acc no");
                } else {
                    DatabaseUtil util = new DatabaseUtil(Summarymenu.this);
                    // Only accounts the local database marks for a notice go on to the detail
                    // lookup. Others get a toast and the dialog stays open.
                    boolean shoudDCNotify = util.shouldDCNoticePrinted(editText.getText().toString());
                    if (shoudDCNotify) {
                        try {
                            // Every key is read with a getter that throws if the key is missing
                            // or, for NETARREAR, is not a number. In that case the print is not
                            // started, the dialog stays open and the field shows an error. Fields
                            // read before the failing key keep their new values.
                            JSONObject jsonObject = util.getConsumerDCdetails(editText.getText().toString());
                            RO_CODE = jsonObject.getString("RO_CODE");
                            CONS_NAME = jsonObject.getString("CONS_NAME");
                            CONS_ADD1 = jsonObject.getString("CONS_ADD1");
                            CONS_ADD2 = jsonObject.getString("CONS_ADD2");
                            CONS_ADD3 = jsonObject.getString("CONS_ADD3");
                            CONS_ADD4 = jsonObject.getString("CONS_ADD4");
                            NETARREAR = jsonObject.getInt("NETARREAR");
                            SUID = jsonObject.getString("SUID");
                            SUNAME = jsonObject.getString("SUNAME");
                            REG_MOBILE_NO = jsonObject.getString("REG_MOBILE_NO");
                            DIV = jsonObject.getString("DIV");
                            ARR_17_18 = jsonObject.getString("ARR_17_18");
                            ARR_13_17 = jsonObject.getString("ARR_13_17");
                            ARR_06_17 = jsonObject.getString("ARR_06_17");
                            ARR_UP_06 = jsonObject.getString("ARR_UP_06");
                            ARR_ENF = jsonObject.getString("ARR_ENF");
                            // The printer call runs before dismiss. The print task reads the
                            // static fields just set above, so they must be filled first.
                            printDCNotice(editText.getText().toString());
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            editText.setError("Please enter vaild contract acc no");
                        }
                    } else {
                        Toast.makeText(Summarymenu.this, "Not listed within DC Notice list.", Toast.LENGTH_SHORT).show();
                    }
                    // The database is closed on every path after the check, including after an
                    // exception is caught.
                    util.close();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // now that the dialog is set up, it's time to show it
        dialog.show();

    }

    /**
     * Appends one pipe-separated line to that day's file for the current DIV and RO_CODE. With DIV
     * "12", RO_CODE "R7" on 07-05-2018 the file is "12R707-05-2018". Its six fields match the
     * order uploadDCLOG reads back.
     */
    private void createDCNoticeData(String ContACC) {
        try {
            String dirpath = Environment.getExternalStorageDirectory().getPath() + "/NewSBApps/DC_NOTICE";
            File dir = new File(dirpath);
            if (!dir.exists()) {
                // mkdirs creates NewSBApps as well if needed. The result is not checked, and a
                // failure shows up as the FileWriter exception caught below.
                dir.mkdirs();
                System.out.println("folder created");
            }
            //creating file in append mode
            String fileName = dirpath + "/" + DIV + RO_CODE + Utils.getDate("dd-MM-yyyy");
            // The true argument opens in append mode, so notices printed on the same day for the
            // same DIV and RO build up in one file.
            FileWriter outfileWriter = new FileWriter(fileName, true);
            BufferedWriter bwrBilling = new BufferedWriter(outfileWriter);
            StringBuffer sb = new StringBuffer();
            sb.append(ContACC + "|");
            sb.append(DIV + "|");
            sb.append(RO_CODE + "|");
            sb.append(netArr + "|");
            sb.append(Utils.getDate("yyyy-MM-dd") + "|");
            sb.append(Utils.getDate("HH:mm:ss"));
            bwrBilling.write(sb.toString());
            bwrBilling.newLine();
            bwrBilling.flush();
            bwrBilling.close();
            outfileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Prepares Bluetooth and the printer address, then starts the print. With no Bluetooth adapter
     * on the device, the whole screen closes.
     */
    private void printDCNotice(String CONT_ACC) {

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {

            Toast.makeText(this, "Bluetooth is not available.", Toast.LENGTH_LONG).show();

            finish();

        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                // enable() only requests the switch-on and returns before the radio is ready. The
                // print task's three-second wait runs after the port is opened.
                mBluetoothAdapter.enable();
            }

            // Loads the saved address into the static field. If the file is missing, the settings
            // screen is started and this method still goes on with whatever address was held
            // before.
            getBTaddress();

            System.out.println("########1.Bluetooth Address " + address);

            Summarymenu.SendData sendData = new Summarymenu.SendData(CONT_ACC);

            if (progress == 0) {
                System.out.println("11111111111111\n");
                Thread t = new Thread(sendData);
                // Calling run() rather than start() runs SendData on the current thread. What it
                // does there is create and execute an AsyncTask, which does the printing in the
                // background.
                t.run();
            } else {
                System.out.println("22222222222222222222\n");

                finish();
            }
        }
    }

    /**
     * Reads BTaddress.txt from the app folder and keeps its last line as the address. An empty
     * file leaves address unchanged.
     */
    private void getBTaddress() {

        String AppDir = Environment.getExternalStorageDirectory().getPath() + "/NewSBApps";
        File f = new File(AppDir + "/BTaddress.txt");
        if (f.exists()) {
            try {
                FileInputStream fstream = new FileInputStream(AppDir + "/BTaddress.txt");
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String strLine;
                while ((strLine = br.readLine()) != null) {
                    address = strLine;
                    System.out.println("address===" + address);
                }
                // Closing the DataInputStream also closes the reader and file stream wrapped
                // around it.
                in.close();
            } catch (Exception e) {
                System.err.println("Error: " + e.getMessage());
            }
        } else {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);

        }
    }

    /**
     * Formats and prints one disconnection notice for contAcc from the static consumer fields. On
     * success it records the notice in the DC log.
     */
    @SuppressLint("NewApi")
    class SendData extends Thread {
        /**
         * Null when the no-argument constructor is used, in which case "null" is printed as the CA
         * number and written to the log.
         */
        String contAcc;

        public SendData() {
        }

        public SendData(String Cont_acc) {
            contAcc = Cont_acc;
        }

        @Override
        public void run() {
            try {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                AsyncTask<Void, Void, Void> task2 = new AsyncTask<Void, Void, Void>() {
                    boolean error = false;

                    @Override
                    protected void onPreExecute() {

                        pd = new ProgressDialog(Summarymenu.this, R.style.MyAlertDialogStyle);
                        pd.setTitle("DC Notice Printing.........");
                        pd.setMessage("Please wait till the action completes.");
                        pd.setCancelable(false);
                        pd.setIndeterminate(true);
                        pd.show();
                    }

                    @Override
                    protected Void doInBackground(Void... arg0) {

                        // Gives the background thread a Looper if it has none, for calls on this
                        // thread that need one.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }

                        // A new connection per print. It is always closed in the finally block,
                        // even when printing fails.
                        AlvevexThermalPrinter conn = new AlvevexThermalPrinter();
                        try {

                            //Open the Bluetooth port
                            try {
                                // A failure to open the port is only logged. The code then still
                                // waits and tries to print, and any error from printData sets
                                // error.
                                conn.openBT(Summarymenu.address);

                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            // Waits three seconds after opening the port before sending data to
                            // the printer.
                            Thread.sleep(3000);

                            String systemDate = Utils.getDate("dd-MM-yyyy");
                            String boldHeaderOn = "";
                            String boldHeaderOff = "";
                            boldHeaderOn = printer.font_Double_Height_Width_On();
                            boldHeaderOff = printer.font_Double_Height_Width_Off();
                            String head1 = "  DISCONNECTION       NOTICE";
                            String body = printer.font_Courier_20("DC No : " + DIV + RO_CODE + "\n");
                            body = body + printer.font_Courier_20("Date  :  " + systemDate + "\n");
                            body = body + printer.font_Courier_20("CA No :    " + contAcc);

                            String body1 = printer.font_Courier_25(CONS_NAME + "\n");


                            // Empty address lines are left out, so the address block can be one to
                            // four lines under the name.
                            if (!CONS_ADD1.equalsIgnoreCase(""))
                                body1 = body1 + (printer.font_Courier_25(CONS_ADD1 + "\n"));
                            if (!CONS_ADD2.equalsIgnoreCase(""))
                                body1 = body1 + (printer.font_Courier_25(CONS_ADD2 + "\n"));
                            if (!CONS_ADD3.equalsIgnoreCase(""))
                                body1 = body1 + (printer.font_Courier_25(CONS_ADD3 + "\n"));
                            if (!CONS_ADD4.equalsIgnoreCase(""))
                                body1 = body1 + (printer.font_Courier_25(CONS_ADD4 + "\n"));

                            body1 = body1 + (printer.font_Courier_25(SUID + " " + SUNAME + "\n"));
                            if (!REG_MOBILE_NO.equalsIgnoreCase("")) {
                                body1 = body1 + (printer.font_Courier_25(REG_MOBILE_NO + "\n"));
                            }
                            String accArrDet = String.format(" Particulars      Arrear Amount\n");
                            accArrDet = accArrDet + String.format("===============================\n");

                            float arrENF = 0, arr_17_18 = 0, arr_13_17 = 0, arr_06_17 = 0, arr_upto_06 = 0;
                            // Each arrear line is printed only if its value is present. An empty
                            // or "--" value counts as 0 in the total. A non-numeric value makes
                            // Float.valueOf throw, which ends the print with error set.
                            if (!ARR_ENF.equalsIgnoreCase("") && !ARR_ENF.equalsIgnoreCase("--")) {
                                arrENF = Float.valueOf(ARR_ENF);
                                // %10.2f right-aligns in ten characters. 1234.5 prints as "
                                // 1234.50" after the colon.
                                accArrDet = accArrDet + String.format("Enforcement         :%10.2f\n", arrENF);
                            }
                            if (!ARR_17_18.equalsIgnoreCase("") && !ARR_17_18.equalsIgnoreCase("--")) {
                                arr_17_18 = Float.valueOf(ARR_17_18);
                                accArrDet = accArrDet + String.format("2017 to 2018        :%10.2f\n", arr_17_18);
                            }
                            if (!ARR_13_17.equalsIgnoreCase("") && !ARR_13_17.equalsIgnoreCase("--")) {
                                arr_13_17 = Float.valueOf(ARR_13_17);
                                accArrDet = accArrDet + String.format("2013 to 2017        :%10.2f\n", arr_13_17);
                            }
                            if (!ARR_06_17.equalsIgnoreCase("") && !ARR_06_17.equalsIgnoreCase("--")) {
                                arr_06_17 = Float.valueOf(ARR_06_17);
                                accArrDet = accArrDet + String.format("2006 to 2013        :%10.2f\n", arr_06_17);
                            }
                            if (!ARR_UP_06.equalsIgnoreCase("") && !ARR_UP_06.equalsIgnoreCase("--")) {
                                arr_upto_06 = Float.valueOf(ARR_UP_06);
                                accArrDet = accArrDet + String.format("upto 2006           :%10.2f\n", arr_upto_06);
                            }
                            accArrDet = accArrDet + String.format("===============================\n");
                            // With ARR_ENF "--", ARR_17_18 "100.50", ARR_13_17 "", ARR_06_17 "20"
                            // and ARR_UP_06 "--", the total is 120.5 and netArr becomes "120.5".
                            // That value is later written to the log file.
                            float total_arr = arr_17_18 + arr_13_17 + arr_06_17 + arr_upto_06 + arrENF;
                            netArr = String.valueOf(total_arr);
                            accArrDet = accArrDet + String.format("Total               :%10.2f\n", total_arr);
                            accArrDet = accArrDet + String.format("===============================");


                            String body2 = printer.font_Courier_32("Dear Madam/Sir,\n");
                            body2 = body2 + printer.font_Courier_32("Following amount remained as    UNPAID for supply of Electricity" + "for above connection number.\n");


                            String body3 = printer.font_Courier_32("Notice is hereby given under ");
                            body3 += printer.font_Courier_32("SECTION 56(1) OF INDIAN ELECTRI-CITY ACT-2003 and REGULATION 100(1) OF OERC DISTRIBUTION (CONDI-TIONS OF SUPPLY) CODE-2004 ");
                            body3 += printer.font_Courier_32("to make payment in full for the unpaid dues  WITHIN 15 DAYS  of receiving of this notice.\n");

                            body3 += printer.font_Courier_32("\nIn case of failure to pay above dues within notice period," + "elect-ricity supply to  your premises wiil be disconnected without any" + "further notice.\n");

                            body3 += printer.font_Courier_32("\nPlease ignore if already paid.\n");


                            String CustomerSpcialbillFooter = printer.font_Courier_42(String.format("    For Any Clarification Call [24X7]\n"));
                            CustomerSpcialbillFooter = CustomerSpcialbillFooter + printer.font_Courier_34(String.format("  900 000 0000 OR 0000 000 0000\n\n\n\n"));

                            String billFooter = printer.font_Courier_20(String.format("  NOTICE ISSUED BY\n"));
                            // The issuer line depends only on DIV. Any division other than "104"
                            // gets the second name.
                            if (DIV.equalsIgnoreCase("104")) {
                                billFooter = billFooter + printer.font_Courier_29(String.format(" Seaside Utilities Pvt. Ltd.\n"));
                            } else {
                                billFooter = billFooter + printer.font_Courier_29(String.format("Riverside Utilities Pvt." + "Ltd.\n"));
                            }
                            billFooter = billFooter + printer.font_Courier_20(String.format("FRANCHISE OF CENTRAL ELECTRICITY SUPPLY\n UTILITY OF ODISHA\n--------------------"));
                            String linefeed = printer.line_Feed();
                            String finalstr = "";
                            // The sections are joined in print order, with line feeds between
                            // them. The double-size font is switched on only around the heading.
                            finalstr = linefeed + linefeed + boldHeaderOn + head1 + linefeed + boldHeaderOff + linefeed + body + linefeed + linefeed + body1 + linefeed + body2 + linefeed + accArrDet + linefeed + body3 + linefeed + billFooter + linefeed + CustomerSpcialbillFooter + linefeed + linefeed;
                            System.out.println("========================\n");


                            System.out.println("final str" + finalstr);
                            System.out.println("address is" + address);
                            conn.printData(finalstr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            error = true;
                        } finally {
                            try {
                                conn.closeBT();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        System.out.println("333333333");
                        // The log line is written only when pd is still set and no exception
                        // occurred during printing. A notice that failed to print is never logged
                        // for upload.
                        if (pd != null) {
                            pd.dismiss();
                            if (!error) {
                                createDCNoticeData(contAcc);
                            }
                        }
                    }
                };
                task2.execute();
            } catch (Exception e) {
                e.printStackTrace();
                // A Toast needs the main thread. This is reached from run(), which printDCNotice
                // calls directly on its own thread.
                Toast.makeText(getBaseContext(),
                        "exception in sendMsg : " + e.getMessage(),
                        Toast.LENGTH_LONG).show();

            }
        }
    }

    private void onBdfDeposit() {
        // Like the account tile, this finishes the menu before opening the deposit screen.
        finish();
        startActivity(new Intent(this, BDFDepNewActivity.class));
    }

    /**
     * Asks the server for the interim state with obj. A reply of "INTERIM-OPEN" offers to close
     * the interim, and "INTERIM-CLOSED" offers to open it. Any other reply, or no reply, is shown
     * as a failure.
     */
    private void checkInterimCloseOpenDataFromServer(final JSONObject obj) {
        System.out.println("Current Object is=" + obj);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            String status;

            @Override
            protected void onPreExecute() {

                pd = new ProgressDialog(Summarymenu.this, R.style.MyAlertDialogStyle);
                pd.setMessage("Please wait");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // status is written on the background thread and read in onPostExecute.
                    // AsyncTask guarantees that ordering.
                    String serverStatus = ServletUtillity.sendInfoToServer(getApplicationContext(), obj, "36");
                    System.out.println("status is " + serverStatus);
                    status = serverStatus;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null) {
                    pd.dismiss();
                }
                // status stays null if the request threw or the reply was empty: shown as failure.
                if (status == null || status.equalsIgnoreCase("FAILED")) {
                    showAlert("Error", "Failed To Update", 0);
                } else if (status.equalsIgnoreCase("INTERIM-OPEN")) {
                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                    // 			if you want to add a title
                    alertDialog2.setTitle("Close Interim");
                    // Setting Dialog Message
                    alertDialog2.setMessage("Do you want to close Interim?");
                    //Icon Of Dialog
                    alertDialog2.setIcon(R.mipmap.ic_launcher);
                    alertDialog2.setPositiveButton("YES", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveInterimCloserDataToServer(obj);
                        }
                    });
                    alertDialog2.setNegativeButton("NO", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog2.show();

                } else if (status.equalsIgnoreCase("INTERIM-CLOSED")) {

                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                    // 			if you want to add a title
                    alertDialog2.setTitle("Open Interim");
                    // Setting Dialog Message
                    alertDialog2.setMessage("Do you want to open Interim?");
                    //Icon Of Dialog
                    alertDialog2.setIcon(R.mipmap.ic_launcher);
                    alertDialog2.setPositiveButton("YES", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openInterimCloserDataToServer(obj);
                        }
                    });
                    alertDialog2.setNegativeButton("NO", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog2.show();
                } else {
                    showAlert("Error", "Failed To Update", 0);
                }

            }
        };

        task.execute();
    }

    /**
     * Sends the close request with the obj from the state check. SUCCESS confirms the close. A
     * reply of "INTERIM-CLOSED" offers to open it again through openInterimCloserDataToServer.
     */
    public void saveInterimCloserDataToServer(final JSONObject obj) {
        System.out.println("Current Object is=" + obj);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            String status;

            @Override
            protected void onPreExecute() {

                pd = new ProgressDialog(Summarymenu.this, R.style.MyAlertDialogStyle);
                pd.setMessage("Please wait");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String serverStatus = ServletUtillity.sendInfoToServer(getApplicationContext(), obj, "32");
                    System.out.println("status is " + serverStatus);
                    status = serverStatus;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null) {
                    pd.dismiss();
                }
                // The constant comes first, so a null status falls through to the next branch
                // instead of throwing.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    showAlert("Success", "Interim closed successfully ", 0);
                } else if (status == null || status.equalsIgnoreCase("FAILED")) {
                    showAlert("Error", "Failed To Update", 0);
                } else if (status.equalsIgnoreCase("INTERIM-CLOSED")) {
                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Summarymenu.this, R.style.MyAlertDialogStyle);
                    // 			if you want to add a title
                    alertDialog2.setTitle("Open Interim");
                    // Setting Dialog Message
                    alertDialog2.setMessage("Do you want to open Interim?");
                    //Icon Of Dialog
                    alertDialog2.setIcon(R.mipmap.ic_launcher);
                    alertDialog2.setPositiveButton("YES", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openInterimCloserDataToServer(obj);
                        }
                    });
                    alertDialog2.setNegativeButton("NO", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog2.show();
                } else {
                    showAlert("Error", "Failed To Update", 0);
                }

            }
        };

        task.execute();
    }

    /**
     * Sends the open request with the same obj. Only SUCCESS is reported as success, and every
     * other reply, null included, shows the same failure message.
     */
    public void openInterimCloserDataToServer(final JSONObject obj) {
        System.out.println("Current Object is=" + obj);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            String status;

            @Override
            protected void onPreExecute() {

                pd = new ProgressDialog(Summarymenu.this, R.style.MyAlertDialogStyle);
                pd.setMessage("Please wait");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String serverStatus = ServletUtillity.sendInfoToServer(getApplicationContext(), obj, "33");
                    System.out.println("status is " + serverStatus);
                    status = serverStatus;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null) {
                    pd.dismiss();
                }
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    showAlert("Success", "Interim opened successfully ", 0);
                } else if (status == null || status.equalsIgnoreCase("FAILED")) {
                    showAlert("Error", "Failed To Update", 0);
                } else {
                    showAlert("Error", "Failed To Update", 0);
                }

            }
        };

        task.execute();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The menu item is handled by the same back logic as the hardware back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishing before starting MainActivity keeps a single copy of this menu off the back
        // stack. Back always leads to the main screen, not to the previous activity.
        finish();
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(in);
    }

    /**
     * Shows a one-button alert. With id 1, pressing OK also opens the new-user screen. Every call
     * in this class passes 0, so OK only closes the alert.
     */
    public void showAlert(String title, String msg, final int id) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (id == 1) {
                    Intent in = new Intent(getApplicationContext(), NewUser.class);
                    startActivity(in);

                }

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
