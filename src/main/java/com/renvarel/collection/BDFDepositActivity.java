/*
 * Collects a deposit record made of one to ten BDF number and amount rows, a deposited total, an
 * optional ICS and PISB split chosen by a spinner, and one camera photo, then posts it all as JSON
 * to a server. onCreate puts the row views into the parallel arrays bdfNos and editTexts. The
 * first bdfRowCount entries of those arrays are the rows in use; onClickAdd and onClickRemove grow
 * and shrink that count, and calculate sums their amounts for the running total. The save button
 * needs a photo from takePicture and onActivityResult, checks the fields against each other, and
 * starts UploadPhotTask, which calls sendDataToServer and sendBdfDepositDetails off the main
 * thread. On a reply containing SUCCESS the local photo is deleted and the screen returns to
 * MainActivity.
 */
package com.renvarel.collection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDFDepositActivity extends AppCompatActivity {
    private Button saveButton, capture;
    /**
     * Folder under external storage where each photo is written. takePicture and onActivityResult
     * build paths from it, and onPostExecute rebuilds the same path from its own literal, so
     * changing the folder means changing both.
     */
    String AppDir = Environment.getExternalStorageDirectory().getPath() + "/BDFPICS";
    String empId;
    private String encodeImage;
    private String encodeImageName;
    /**
     * Upload gate. onActivityResult sets it to 1 only after it has decoded and encoded the photo.
     * It goes back to 0 on a cancelled or unreadable capture and after a successful upload, and
     * save refuses to run while it is 0.
     */
    private int wetherPhotoTakenOrNot = 0;
    private LinearLayout rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8, rl9, rl10, icsLyt, pisbLyt;
    private TextView date, totalAmnt;
    private EditText amntDeposited, icsAmnt, pisbAmnt;
    private EditText bdfAmnt1, bdfAmnt2, bdfAmnt3, bdfAmnt4, bdfAmnt5, bdfAmnt6, bdfAmnt7, bdfAmnt8, bdfAmnt9, bdfAmnt10;
    private EditText bdfNo1, bdfNo2, bdfNo3, bdfNo4, bdfNo5, bdfNo6, bdfNo7, bdfNo8, bdfNo9, bdfNo10;
    private EditText bdfNos[], editTexts[];
    private Spinner spinner;
    private int totalDeposit;
    private ImageButton add, rem1, rem2, rem3, rem4, rem5, rem6, rem7, rem8, rem9;
    private File file;
    ProgressDialog pd;
    /**
     * Recomputes the running total when an amount field loses focus. Gaining focus only zeroes
     * totalDeposit and leaves the text alone, so totalAmnt keeps its last value until the next
     * blur.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            totalDeposit = 0;
            if (!hasFocus) {
                totalDeposit = calculate();
                totalAmnt.setText("" + totalDeposit);
            }
        }
    };
    /**
     * Number of BDF rows in use, kept between 1 and 10 by onClickAdd and onClickRemove. It bounds
     * every loop over bdfNos and editTexts, so index i of those arrays is in use exactly when i <
     * bdfRowCount.
     */
    private int bdfRowCount = 1;
    private LinearLayout [] linearLayouts;

    /**
     * Binds all views, makes sure the photo folder exists, and wires the spinner, capture and save
     * handlers. No listener is set here for the add and remove buttons; onClickAdd and
     * onClickRemove take a View parameter for that purpose.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdfdeposit);
        file = new File(AppDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        amntDeposited = (EditText) findViewById(R.id.amnt_dep);
        spinner = (Spinner) findViewById(R.id.ics_pisb_spinner);
        capture = (Button) findViewById(R.id.capture_pic);
        saveButton = (Button) findViewById(R.id.upload_btn);
        date = (TextView) findViewById(R.id.date);
        totalAmnt = (TextView) findViewById(R.id.total_bdf_dp);
        add = (ImageButton) findViewById(R.id.add);
        rem1 = (ImageButton) findViewById(R.id.rem1);
        rem2 = (ImageButton) findViewById(R.id.rem2);
        rem3 = (ImageButton) findViewById(R.id.rem3);
        rem4 = (ImageButton) findViewById(R.id.rem4);
        rem5 = (ImageButton) findViewById(R.id.rem5);
        rem6 = (ImageButton) findViewById(R.id.rem6);
        rem7 = (ImageButton) findViewById(R.id.rem7);
        rem8 = (ImageButton) findViewById(R.id.rem8);
        rem9 = (ImageButton) findViewById(R.id.rem9);
        icsLyt = (LinearLayout) findViewById(R.id.ics_amnt_lyt);
        pisbLyt = (LinearLayout) findViewById(R.id.pisb_amnt_lyt);
        rl1 = (LinearLayout) findViewById(R.id.rl1);
        rl2 = (LinearLayout) findViewById(R.id.rl2);
        rl3 = (LinearLayout) findViewById(R.id.rl3);
        rl4 = (LinearLayout) findViewById(R.id.rl4);
        rl5 = (LinearLayout) findViewById(R.id.rl5);
        rl6 = (LinearLayout) findViewById(R.id.rl6);
        rl7 = (LinearLayout) findViewById(R.id.rl7);
        rl8 = (LinearLayout) findViewById(R.id.rl8);
        rl9 = (LinearLayout) findViewById(R.id.rl9);
        rl10 = (LinearLayout) findViewById(R.id.rl10);
        icsAmnt = (EditText) findViewById(R.id.ics_amnt);
        pisbAmnt = (EditText) findViewById(R.id.pisb_amnt);

        bdfAmnt1 = (EditText) findViewById(R.id.bdf_amnt_1);
        bdfAmnt2 = (EditText) findViewById(R.id.bdf_amnt_2);
        bdfAmnt3 = (EditText) findViewById(R.id.bdf_amnt_3);
        bdfAmnt4 = (EditText) findViewById(R.id.bdf_amnt_4);
        bdfAmnt5 = (EditText) findViewById(R.id.bdf_amnt_5);
        bdfAmnt6 = (EditText) findViewById(R.id.bdf_amnt_6);
        bdfAmnt7 = (EditText) findViewById(R.id.bdf_amnt_7);
        bdfAmnt8 = (EditText) findViewById(R.id.bdf_amnt_8);
        bdfAmnt9 = (EditText) findViewById(R.id.bdf_amnt_9);
        bdfAmnt10 = (EditText) findViewById(R.id.bdf_amnt_10);

        bdfNo1 = (EditText) findViewById(R.id.bdf_no_1);
        bdfNo2 = (EditText) findViewById(R.id.bdf_no_2);
        bdfNo3 = (EditText) findViewById(R.id.bdf_no_3);
        bdfNo4 = (EditText) findViewById(R.id.bdf_no_4);
        bdfNo5 = (EditText) findViewById(R.id.bdf_no_5);
        bdfNo6 = (EditText) findViewById(R.id.bdf_no_6);
        bdfNo7 = (EditText) findViewById(R.id.bdf_no_7);
        bdfNo8 = (EditText) findViewById(R.id.bdf_no_8);
        bdfNo9 = (EditText) findViewById(R.id.bdf_no_9);
        bdfNo10 = (EditText) findViewById(R.id.bdf_no_10);

        // Both arrays are ordered by row, with index 0 as row 1, so index i in bdfNos and
        // editTexts always describes the same row. onClickAdd, onClickRemove, clearFiled,
        // calculate, the save check and sendDataToServer all depend on that pairing.
        bdfNos = new EditText[]{bdfNo1, bdfNo2, bdfNo3, bdfNo4, bdfNo5, bdfNo6, bdfNo7, bdfNo8, bdfNo9, bdfNo10};
        editTexts = new EditText[]{bdfAmnt1, bdfAmnt2, bdfAmnt3, bdfAmnt4, bdfAmnt5, bdfAmnt6, bdfAmnt7, bdfAmnt8, bdfAmnt9, bdfAmnt10};

        // Only amount fields that are visible at this moment get the focus listener. A row shown
        // later by onClickAdd gets none from this loop, but its amount still reaches the total
        // through calculate when capture or remove is pressed.
        for (EditText editText : editTexts) {
            if (editText != null) {
                if (editText.getVisibility() == View.VISIBLE) {
                        editText.setOnFocusChangeListener(mFocusChangeListener);
                }
            }
        }

        String dateTxt = Utils.getDate("dd-MM-yyyy");
        date.setText(dateTxt);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the spinner entry at position 3 shows the ICS and PISB amount fields.
                // Hiding them for any other entry also switches off their checks in the save
                // handler, since those checks all test icsLyt or pisbLyt visibility.
                if (position == 3) {
                    icsLyt.setVisibility(View.VISIBLE);
                    pisbLyt.setVisibility(View.VISIBLE);
                } else {
                    icsLyt.setVisibility(View.GONE);
                    pisbLyt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the displayed total before handing off to the camera. sendDataToServer
                // later reads this text as total_bdf_dep.
                totalAmnt.setText("" + calculate());
                takePicture();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: photo taken, each
                // used row filled, deposited amount present, a spinner choice other than position
                // 0, and ICS and PISB present when shown. Then come their sum against the deposit,
                // a non-zero deposit, and finally the row total against the deposit.
                if (wetherPhotoTakenOrNot == 1) {
                    int total = 0;
                    int icsPisbttl = 0;
                    int amntDep = 0;
                    // amntDep is parsed before the empty check further down so the ICS/PISB
                    // comparison can use it. An empty field leaves it at 0, and the later checks
                    // catch that case.
                    if (!TextUtils.isEmpty(amntDeposited.getText())) {
                        amntDep = Integer.valueOf(amntDeposited.getText().toString().trim());
                    }
                    // icsPisbttl stays 0 unless both split fields are filled. The visibility
                    // checks that follow make sure both are filled before the two values are
                    // compared.
                    if (icsLyt.getVisibility() == View.VISIBLE
                            && !TextUtils.isEmpty(icsAmnt.getText()) && !TextUtils.isEmpty(pisbAmnt.getText())) {
                        icsPisbttl = Integer.valueOf(icsAmnt.getText().toString().trim()) + Integer.valueOf(pisbAmnt.getText().toString().trim());
                    }
                    // Walks only the rows in use. The first blank number or amount gets focus and
                    // an inline error, and each filled amount adds to total; for example, rows of
                    // 200 and 300 give a total of 500.
                    for (int i = 0; i < bdfRowCount; i++) {
                        if (bdfNos[i].getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(bdfNos[i].getText())) {
                                bdfNos[i].requestFocus();
                                bdfNos[i].setError("Enter BDF no");
                                return;
                            }
                        }
                        if (editTexts[i].getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(editTexts[i].getText())) {
                                editTexts[i].requestFocus();
                                editTexts[i].setError("Enter BDF amnt");
                                return;
                            } else {
                                total += Integer.valueOf(editTexts[i].getText().toString().trim());
                            }
                        }
                    }

                    if (TextUtils.isEmpty(amntDeposited.getText())) {
                        amntDeposited.requestFocus();
                        amntDeposited.setError("Enter Amount");
                        return;
                    }
                    if (spinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(BDFDepositActivity.this, "Please select BDF deposit type", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (icsLyt.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(icsAmnt.getText())) {
                            icsAmnt.requestFocus();
                            icsAmnt.setError("Enter Amount");
                            return;
                        }
                    }
                    if (pisbLyt.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(pisbAmnt.getText())) {
                            pisbAmnt.requestFocus();
                            pisbAmnt.setError("Enter Amount");
                            return;
                        }
                    }
                    // With the split shown, ICS plus PISB must equal the deposit: 200 and 300 pass
                    // for a deposit of 500, while 200 and 250 do not.
                    if (icsLyt.getVisibility() == View.VISIBLE && amntDep != icsPisbttl) {
                        Toast.makeText(BDFDepositActivity.this, "Total amount and ICS&PISB total amount mismatched", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (amntDep == 0) {
                        Toast.makeText(BDFDepositActivity.this, "Enter some amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Even with every row filled, the amounts can sum to 0, for example when they
                    // are all zero. That case, and any row total that differs from the deposit, is
                    // reported in a dialog rather than a toast.
                    if (total == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BDFDepositActivity.this, R.style.MyAlertDialogStyle);
                        builder.setMessage("Please enter some BDF amount.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                return;
                            }
                        });
                        builder.show();
                        return;
                    } else if (amntDep != total) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BDFDepositActivity.this, R.style.MyAlertDialogStyle);
                        builder.setMessage("Total BDf amount and deposited BDF amount mismatched. Please verify all BDF amount details.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                return;
                            }
                        });
                        builder.show();
                        return;
                    }
                    // sendDataToServer repeats the connection check and returns null if it fails
                    // there, and onPostExecute treats null as an upload error.
                    if (ServletUtillity.checkiInternet(getApplicationContext())) {
                        new UploadPhotTask().execute();
                    } else {
                        Toast.makeText(BDFDepositActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please take picture first", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Compresses the bitmap to JPEG at quality 60 in memory and returns it as Base64 text, or null
     * for a null bitmap. Base64.DEFAULT wraps the output in lines, so the text contains line
     * breaks, and the whole encoded string is also written to the log.
     */
    public static String encodeToBase64(Bitmap bitmap) {
        String imageEncoded;
        System.gc();
        if (bitmap == null) {
            imageEncoded = null;
        } else {
            Log.e("Arg passed to Base64", "-------------" + bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] b = baos.toByteArray();
            imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
            Log.e("Base64", "-------------" + imageEncoded);
        }
        return imageEncoded;
    }

    /**
     * Posts the JSON text as form field data, along with a fixed reqId field, to a URL built from
     * the ip and port stored through DatabaseUtil. It returns the last line of the response body.
     * Any exception, such as an unparsable stored address or a network failure, yields FAILED, and
     * an empty body yields null. The StrictMode policy lets the blocking request run on whatever
     * thread calls it.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String sendBdfDepositDetails(Context context, String data) {
        String status = null;
        HttpClient httpClient = null;
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        try {
            System.out.println("Calling Server");
            ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
            namevaluepair.add(new BasicNameValuePair("reqId", "9015"));
            namevaluepair.add(new BasicNameValuePair("data", data));
            // Connection timeout in milliseconds, so 400 seconds; only the connection phase is
            // bounded by this value.
            int timeoutConnection = 400000;
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            httpClient = new DefaultHttpClient(httpParameters);
            JSONObject obj = new JSONObject(new DatabaseUtil(context).getlatestipchanged().toString());
            String ip = "http://" + obj.getString("ip") + ":" + obj.getString("port") + "/SMRA_SPOTBILL/spotbill";
            System.out.println("ip is ::" + ip);
            HttpPost httpPost = new HttpPost(ip.trim());
            httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
            HttpResponse response = httpClient.execute(httpPost);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line;
            // Every line is printed but only the last one is kept, so a multi-line reply is judged
            // by its final line.
            while ((line = rd.readLine()) != null) {
                System.out.println("Data Downloading Status : " + line);
                status = line;
            }
        } catch (Exception e) {
            status = "FAILED";
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager in finally releases connections after both
            // success and failure.
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
        }
        return status;
    }

    /**
     * Returns the device identifier from TelephonyManager; sendDataToServer replaces a null result
     * with an empty string.
     */
    public static String getImeiNo(Context conext) {
        TelephonyManager mngr = (TelephonyManager) conext.getSystemService(Context.TELEPHONY_SERVICE);
        String imeiNo = mngr.getDeviceId();
        return imeiNo;
    }

    /**
     * Reveals the next hidden row and increments bdfRowCount. From row 3 on, showing row n also
     * hides the remove button two rows back (rem1 when row 3 appears), and showing row 10 hides
     * add. At 10 no case matches, so further taps do nothing, and the clicked view is never read.
     */
    public void onClickAdd(View v) {
        switch (bdfRowCount){
            case 1:
                rl2.setVisibility(View.VISIBLE);
                bdfRowCount = bdfRowCount + 1;
                break;
            case 2:
                rl3.setVisibility(View.VISIBLE);
                rem1.setVisibility(View.INVISIBLE);
                bdfRowCount = bdfRowCount+1;
                break;
            case 3:
                rl4.setVisibility(View.VISIBLE);
                rem2.setVisibility(View.INVISIBLE);
                bdfRowCount = bdfRowCount+1;
                break;
            case 4:
                rl5.setVisibility(View.VISIBLE);
                rem3.setVisibility(View.INVISIBLE);
                bdfRowCount = bdfRowCount+1;
                break;
            case 5:
                rl6.setVisibility(View.VISIBLE);
                rem4.setVisibility(View.INVISIBLE);
                bdfRowCount = bdfRowCount+1;
                break;
            case 6:
                rl7.setVisibility(View.VISIBLE);
                rem5.setVisibility(View.INVISIBLE);
                bdfRowCount = bdfRowCount+1;
                break;
            case 7:
                rl8.setVisibility(View.VISIBLE);
                rem6.setVisibility(View.INVISIBLE);
                bdfRowCount = bdfRowCount+1;
                break;
            case 8:
                rl9.setVisibility(View.VISIBLE);
                rem7.setVisibility(View.INVISIBLE);
                bdfRowCount = bdfRowCount+1;
                break;
            case 9:
                rl10.setVisibility(View.VISIBLE);
                rem8.setVisibility(View.INVISIBLE);
                add.setVisibility(View.INVISIBLE);
                bdfRowCount = bdfRowCount+1;
                break;
        }

        Log.d("TAG", String.valueOf(bdfRowCount));
    }
    /**
     * Always drops the last row in use, whichever remove button was tapped. It subtracts that
     * row's amount from calculate(), clears the row's two fields, hides it, restores any remove
     * button onClickAdd hid when the row appeared, and decrements bdfRowCount. For example, rows
     * of 100 and 250 at count 2 give 350 - 250 = 100 as the new total. At count 1 no case matches,
     * so the first row cannot be removed.
     */
    public void onClickRemove(View v) {
        int total = 0;
        switch (bdfRowCount) {
            case 2:
                total = calculate();
                if (!TextUtils.isEmpty(bdfAmnt2.getText())) {
                    total = total - Integer.valueOf(bdfAmnt2.getText().toString().trim());
                }
                // clearFiled runs after the subtraction because the subtraction reads the text it
                // erases. Clearing also means a row shown again by onClickAdd starts empty.
                clearFiled(1);
                rl2.setVisibility(View.GONE);
                bdfRowCount = bdfRowCount - 1;
                totalDeposit = total;
                totalAmnt.setText("" + totalDeposit);
                break;
            case 3:
                total = calculate();
                if (!TextUtils.isEmpty(bdfAmnt3.getText())) {
                    total = total - Integer.valueOf(bdfAmnt3.getText().toString().trim());
                }
                clearFiled(2);
                rl3.setVisibility(View.GONE);
                rem1.setVisibility(View.VISIBLE);
                bdfRowCount = bdfRowCount - 1;
                totalDeposit = total;
                totalAmnt.setText("" + totalDeposit);
                break;
            case 4:
                total = calculate();
                if (!TextUtils.isEmpty(bdfAmnt4.getText())) {
                    total = total - Integer.valueOf(bdfAmnt4.getText().toString().trim());
                }
                clearFiled(3);
                rl4.setVisibility(View.GONE);
                rem2.setVisibility(View.VISIBLE);
                bdfRowCount = bdfRowCount - 1;
                totalDeposit = total;
                totalAmnt.setText("" + totalDeposit);
                break;
            case 5:
                total = calculate();
                if (!TextUtils.isEmpty(bdfAmnt5.getText())) {
                    total = total - Integer.valueOf(bdfAmnt5.getText().toString().trim());
                }
                clearFiled(4);
                rl5.setVisibility(View.GONE);
                rem3.setVisibility(View.VISIBLE);
                bdfRowCount = bdfRowCount - 1;
                totalDeposit = total;
                totalAmnt.setText("" + totalDeposit);
                break;
            case 6:
                total = calculate();
                if (!TextUtils.isEmpty(bdfAmnt6.getText())) {
                    total = total - Integer.valueOf(bdfAmnt6.getText().toString().trim());
                }
                clearFiled(5);
                rl6.setVisibility(View.GONE);
                rem4.setVisibility(View.VISIBLE);
                bdfRowCount = bdfRowCount - 1;
                totalDeposit = total;
                totalAmnt.setText("" + totalDeposit);
                break;
            case 7:
                total = calculate();
                if (!TextUtils.isEmpty(bdfAmnt7.getText())) {
                    total = total - Integer.valueOf(bdfAmnt7.getText().toString().trim());
                }
                clearFiled(6);
                rl7.setVisibility(View.GONE);
                rem5.setVisibility(View.VISIBLE);
                bdfRowCount = bdfRowCount - 1;
                totalDeposit = total;
                totalAmnt.setText("" + totalDeposit);
                break;
            case 8:
                total = calculate();
                if (!TextUtils.isEmpty(bdfAmnt8.getText())) {
                    total = total - Integer.valueOf(bdfAmnt8.getText().toString().trim());
                }
                clearFiled(7);
                rl8.setVisibility(View.GONE);
                rem6.setVisibility(View.VISIBLE);
                bdfRowCount = bdfRowCount - 1;
                totalDeposit = total;
                totalAmnt.setText("" + totalDeposit);
                break;
            case 9:
                total = calculate();
                if (!TextUtils.isEmpty(bdfAmnt9.getText())) {
                    total = total - Integer.valueOf(bdfAmnt9.getText().toString().trim());
                }
                clearFiled(8);
                rl9.setVisibility(View.GONE);
                rem7.setVisibility(View.VISIBLE);
                bdfRowCount = bdfRowCount - 1;
                totalDeposit = total;
                totalAmnt.setText("" + totalDeposit);
                break;
            case 10:
                total = calculate();
                if (!TextUtils.isEmpty(bdfAmnt10.getText())) {
                    total = total - Integer.valueOf(bdfAmnt10.getText().toString().trim());
                }
                clearFiled(9);
                rl10.setVisibility(View.GONE);
                rem8.setVisibility(View.VISIBLE);
                bdfRowCount = bdfRowCount - 1;
                totalDeposit = total;
                totalAmnt.setText("" + totalDeposit);
                // Dropping below the ten-row maximum makes add usable again.
                add.setVisibility(View.VISIBLE);
                break;
        }
        Log.d("TAG", String.valueOf(bdfRowCount));
    }

    /**
     * Asks the camera app to write a full-size photo into AppDir and records the file name in
     * picName for onActivityResult. The name is BDF, then the employee code, then the yyyyMMdd and
     * HHmmss digits, then .JPG.
     */
    private void takePicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        empId = Utils.edm.empcode;
        String mobDt = Utils.getDate("yyyyMMdd");
        String mobTm = Utils.getDate("HHmmss");
        picName = "BDF" + empId + mobDt + mobTm + ".JPG";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppDir, picName)));
        startActivityForResult(cameraIntent, 1337);
    }

    /**
     * Set by takePicture and read by onActivityResult and sendDataToServer. It holds the most
     * recently requested name, even when that capture was cancelled.
     */
    String picName;

    /**
     * Decodes the captured file in two passes, first for size only and then scaled, stores the
     * Base64 result in encodeImage and locks the capture button. Any other request or result code
     * resets the gate and shows the cancel toast. A file that cannot be decoded resets the gate
     * with no message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1337 && resultCode == RESULT_OK) {
            try {
                File image = new File(AppDir, picName);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                // The scale factor grows by one for each full 1024 pixels of the longer side. A
                // 4000x3000 photo gives 4000/1024 + 1 = 4 and decodes at 1000x750, while an
                // 800-pixel side gives 1, full size. The decoder rounds non-powers of two down, so
                // a 3000-pixel side gives 3 and decodes at half size.
                bmOptions.inSampleSize = Math.max(bmOptions.outWidth, bmOptions.outHeight) / 1024 + 1;
                bmOptions.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                if (bitmap == null) throw new Exception("Photo not readable: " + image);
                encodeImage = encodeToBase64(bitmap);
                encodeImageName = picName;
                capture.setText("Photo Taken Successfully");
                // Disabling capture keeps one photo per deposit; the success dialog in
                // onPostExecute turns it back on.
                capture.setEnabled(false);
                wetherPhotoTakenOrNot = 1;
            } catch (Exception e) {
                wetherPhotoTakenOrNot = 0;
                e.printStackTrace();
            }
        } else {
            wetherPhotoTakenOrNot = 0;
            Toast.makeText(getApplicationContext(), "User cancelled CAPTURE", Toast.LENGTH_SHORT).show();
        }
    }

    String msg;

    /**
     * Reads every field into one JSON object, posts it through sendBdfDepositDetails and returns
     * the status. It returns null when there is no connection or when building the JSON throws.
     */
    private String sendDataToServer() {
        String status = null;
        String mobDate = Utils.getDate("yyyy-MM-dd");
        String mobTime = Utils.getDate("HH:mm:ss");
        String empId = Utils.edm.empcode;
        String imeiNo = getImeiNo(BDFDepositActivity.this);
        String amntDep = amntDeposited.getText().toString();
        String totalDep = totalAmnt.getText().toString();
        String icsDep = icsAmnt.getText().toString();
        String pisbDep = pisbAmnt.getText().toString();
        String icsOrPisb = spinner.getSelectedItem().toString();
        String bdfNo = null;
        String bdfAmnt = null;

        if (ServletUtillity.checkiInternet(getApplicationContext())) {
            System.out.println("Create Service=======");
            JSONObject obj = new JSONObject();
            try {
                obj.put("date_dep", mobDate != null ? mobDate : "");
                obj.put("amnt_dep", !amntDep.equals("") ? amntDep : "");

                // total_bdf_dep is sent empty whenever the deposit is empty; otherwise it is the
                // text last shown in totalAmnt.
                totalDep = amntDep.equals("") ? "" : totalDep;

                obj.put("total_bdf_dep", totalDep);

                // Blank split amounts are sent as 0, so a deposit type without the split still
                // sends both keys.
                icsDep = icsDep.equals("") ? "0" : icsDep;
                obj.put("ics_dep", icsDep);
                pisbDep = pisbDep.equals("") ? "0" : pisbDep;
                obj.put("pisb_dep", pisbDep);
                icsOrPisb = icsOrPisb == null ? "" : icsOrPisb;
                obj.put("ics_pisb", icsOrPisb);
                empId = empId == null ? "" : empId;
                obj.put("emp_id", empId);
                imeiNo = imeiNo == null ? "" : imeiNo;
                obj.put("imei_no", imeiNo);
                // The photo goes inline as the Base64 JPEG from onActivityResult. JSONObject.put
                // with a null value removes the key, so an unset image is left out of the object.
                obj.put("image", encodeImage);
                obj.put("image_name", picName != null ? picName : "");
                mobDate = mobDate == null ? "" : mobDate;
                obj.put("mob_date", mobDate);
                mobTime = mobTime == null ? "" : mobTime;
                obj.put("mob_time", mobTime);

                // One object per row in use, in row order, each holding bdf_no and bdf_amnt as
                // trimmed text; at bdfRowCount 3 the array has three entries.
                JSONArray array = new JSONArray();
                for (int index = 0; index < bdfRowCount; index++) {
                    bdfNo = bdfNos[index].getText().toString().trim();
                    bdfAmnt = editTexts[index].getText().toString().trim();
                    JSONObject object1 = new JSONObject();
                    try {
                        bdfNo = bdfNo == null ? "" : bdfNo;
                        object1.put("bdf_no", bdfNo);
                        bdfAmnt = bdfAmnt == null ? "" : bdfAmnt;
                        object1.put("bdf_amnt", bdfAmnt);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(object1);
                }

                obj.put("bdf_dep", array);

                status = sendBdfDepositDetails(BDFDepositActivity.this, obj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Back closes this screen and opens MainActivity as a new activity instead of returning to
     * whatever lay beneath, and unsent entries are discarded.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(BDFDepositActivity.this, MainActivity.class));
    }

    /**
     * Shows a blocking progress dialog, runs sendDataToServer on a background thread, then reports
     * the outcome on the main thread. status is the value passed from the background step to the
     * result step.
     */
    private class UploadPhotTask extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(BDFDepositActivity.this, R.style.MyAlertDialogStyle);
            pd.setMessage("Uploading image...");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            status = sendDataToServer();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            // Success is any reply containing SUCCESS. Null, FAILED and anything else go to the
            // error branch, which keeps the photo, the gate and all entries so the user can press
            // save again.
            if (status != null && status.contains("SUCCESS")) {
                String filename = encodeImageName;
                // Rebuilds the photo path from the same external-storage folder as AppDir plus the
                // stored name. After a successful upload the local copy is deleted, and a missing
                // file is only logged.
                String dirpath = Environment.getExternalStorageDirectory().getPath() + "/BDFPICS/" + filename;
                System.out.println("&&&&&&&&&&&&&&&&&&& dirpath=" + dirpath);
                File dir = new File(dirpath);

                if (!dir.exists()) {
                    System.out.println("File Not Exist");
                } else {
                    boolean deleted = dir.delete();
                    if (deleted) {
                        System.out.println("Successfully Deleted");
                    } else {
                        System.out.println("Failed To Delete");
                    }
                }
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BDFDepositActivity.this);
                builder.setTitle("Message");
                builder.setMessage("Data uploaded Successfully.");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The capture state is reset, then finish and a new MainActivity follow at
                        // once.
                        wetherPhotoTakenOrNot = 0;
                        capture.setText("Take Picture");
                        capture.setEnabled(true);
                        spinner.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        finish();
                        startActivity(new Intent(BDFDepositActivity.this, MainActivity.class));

                    }
                });
                builder.show();
            } else {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BDFDepositActivity.this);
                builder.setTitle("Message");
                builder.setMessage("Oops! Some error while uploading. Please try again");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Sums the amount fields of the rows in use and skips blanks; rows beyond bdfRowCount are
     * ignored even if they hold text. For example, 100, blank and 250 at count 3 give 350.
     */
    private int calculate() {
        int toatl = 0;
        for (int i = 0; i < bdfRowCount; i++) {
            if (!TextUtils.isEmpty(editTexts[i].getText())) {
                toatl = toatl + Integer.valueOf(editTexts[i].getText().toString().trim());
            }
        }
        return toatl;
    }

    /**
     * Blanks the amount and number of the row at zero-based index i, so clearFiled(1) clears row
     * 2.
     */
    private void clearFiled(int i){
        editTexts[i].setText("");
        bdfNos[i].setText("");
    }
}
