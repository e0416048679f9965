/*
 * Screen for entering one deposit record. The user types the ICS and bank deposit amounts, the ICS
 * slip number and the BDF number and amount, photographs each slip, and uploads everything as one
 * JSON message. takePicture stores the chosen file name in picName and launches the camera with
 * request code 1337 or 1338. onActivityResult reopens that file, shrinks and Base64-encodes it
 * into the ICS or bank-slip fields, and sets the matching taken flag. The upload click checks
 * fields and flags in a fixed order before starting UploadPhotTask, which runs sendDataToServer in
 * the background. A reply containing SUCCESS leads to a dialog whose OK clears the photos, flags
 * and inputs.
 */
package com.fenrovan.collection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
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
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvarel.collection.DatabaseUtil;
import com.renvarel.collection.R;
import com.renvarel.collection.ServletUtillity;
import com.renvarel.collection.Summarymenu;
import com.renvarel.collection.Utils;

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
import org.json.JSONException;
import org.json.JSONObject;

public class BDFDepNewActivity extends AppCompatActivity implements View.OnClickListener {
    String empId;
    String msg;
    private Button captureBankSlip;
    /**
     * Set to 1 once the ICS photo has been decoded and encoded, and back to 0 on a decode failure
     * or after a successful upload. The upload click refuses to proceed while it is 0 and an ICS
     * amount is entered.
     */
    private int wetherPhotoTakenOrNotIcs = 0;
    /**
     * Bank-slip counterpart of the ICS flag: 1 only after the bank photo is encoded, and required
     * before upload whenever a bank amount is entered.
     */
    private int wetherPhotoTakenOrNotBankSlip = 0;
    private Button captureICSSlip;
    private EditText icsAmount;
    private EditText bankAmount;
    private EditText bdfNo;
    private EditText bdfAmnt;
    private EditText icsSlipNo;
    private File file;
    /**
     * Base64 JPEG of the ICS photo. It stays null until a photo is processed, and sendDataToServer
     * leaves out the image_ics key while it is null.
     */
    private String encodeImageICS;
    private String encodeImageBankSlip;
    /**
     * File name under AppDir that the encoded ICS image came from, sent as image_name_ics, or as
     * an empty string when null.
     */
    private String encodeImageICSName;
    private String encodeImageBankSlipName;
    private TextView date;
    /**
     * Photos are written here on external storage; onCreate creates the folder before any capture
     * can target it.
     */
    String AppDir = Environment.getExternalStorageDirectory().getPath() + "/BDFPICS";
    private Button uploadBtn;
    private Spinner spinner;
    /**
     * The five inputs that clearFields empties together after a successful upload.
     */
    private EditText[] editTexts;

    ProgressDialog pd;
    /**
     * Name of the photo most recently requested. takePicture sets it and onActivityResult reopens
     * it, so the result handler always reads whichever name was set last.
     */
    String picName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdfdep_new);

        // The camera is told to write straight into this folder, so it is created up front.
        file = new File(AppDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        initViews();


    }

    private void initViews() {
        captureBankSlip = (Button) findViewById(R.id.capture_pic_bank_slip);
        captureICSSlip = (Button) findViewById(R.id.capture_pic_ics_slip);
        uploadBtn = (Button) findViewById(R.id.upload_btn);
        icsAmount = (EditText) findViewById(R.id.dep_amnt_in_ics);
        bankAmount = (EditText) findViewById(R.id.dep_amnt_in_bank);
        icsSlipNo = (EditText) findViewById(R.id.ics_slip_no);
        bdfNo = (EditText) findViewById(R.id.bdf_no);
        bdfAmnt = (EditText) findViewById(R.id.bdf_amnt);
        date = (TextView) findViewById(R.id.date);
        // Shows today's date in the form's date label; this display value is not read again when
        // uploading.
        String dateTxt = Utils.getDate("dd-MM-yyyy");
        date.setText(dateTxt);

        captureICSSlip.setOnClickListener(this);
        captureBankSlip.setOnClickListener(this);
        uploadBtn.setOnClickListener(this);
        editTexts = new EditText[]{icsAmount, bankAmount, icsSlipNo, bdfNo, bdfAmnt};

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.capture_pic_bank_slip:

                // The bank-slip camera opens only when a bank amount is entered; otherwise the
                // field gets an error and the focus.
                if (!TextUtils.isEmpty(bankAmount.getText())) {

                    takePicture("PISB");


                } else {
                    bankAmount.setError("Enter  amount");
                    bankAmount.requestFocus();
                }


                break;
            case R.id.capture_pic_ics_slip:
                // Same rule for the ICS slip: an ICS amount must be entered before its photo can
                // be taken.
                if (!TextUtils.isEmpty(icsAmount.getText())) {

                    takePicture("ICS");


                } else {
                    icsAmount.setError("Enter  amount");
                    icsAmount.requestFocus();
                }


                break;

            case R.id.upload_btn:
                int icsDEP = 0;
                int bankDep = 0;
                if (!TextUtils.isEmpty(icsAmount.getText())) {
                    // Empty amount fields count as 0, so ICS 300 with the bank amount empty gives
                    // a total of 300. Text that is not an integer makes valueOf throw
                    // NumberFormatException.
                    icsDEP = Integer.valueOf(icsAmount.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(bankAmount.getText())) {
                    bankDep = Integer.valueOf(bankAmount.getText().toString().trim());
                }


                int total = icsDEP + bankDep;

                // Checks run in this order and only the first failure is reported: BDF number, BDF
                // amount, slip number when an ICS amount is given, bank photo when a bank amount
                // is given, ICS photo when an ICS amount is given, then the sum. For example, ICS
                // 300 and bank 200 with a BDF amount of 500 pass the last check, while a BDF
                // amount of 450 shows the mismatch alert.
                if (TextUtils.isEmpty(bdfNo.getText())) {
                    bdfNo.setError("Enter BDF no");
                    bdfNo.requestFocus();
                } else if (TextUtils.isEmpty(bdfAmnt.getText())) {
                    bdfAmnt.setError("Enter BDF amount");
                    bdfAmnt.requestFocus();
                } else if (!TextUtils.isEmpty(icsAmount.getText()) && TextUtils.isEmpty(icsSlipNo.getText())) {
                    icsSlipNo.setError("Enter Slip no");
                    icsSlipNo.requestFocus();
                } else if (!TextUtils.isEmpty(bankAmount.getText()) && wetherPhotoTakenOrNotBankSlip == 0) {
                    showPicAlert("Please take picture of Bank slip");


                } else if (!TextUtils.isEmpty(icsAmount.getText()) && wetherPhotoTakenOrNotIcs == 0) {
                    showPicAlert("Please take picture of ICS slip");

                } else if (total != Integer.parseInt(bdfAmnt.getText().toString())) {
                    showPicAlert("BDF amount and total deposited amount mismatched");
                } else {
                    // The upload runs only when every check above has passed, and it runs off the
                    // UI thread.
                    new UploadPhotTask().execute();

                }

                break;
        }
    }


    /**
     * Compresses the bitmap as JPEG at quality 60 and Base64-encodes the bytes with the DEFAULT
     * flag, which inserts line breaks into the text. A null bitmap gives null, which
     * sendDataToServer treats as no image.
     */
    public static String encodeToBase64(Bitmap bitmap) {
        System.gc();
        String imageEncoded;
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
     * Sends the JSON text as form field data, together with the fixed reqId, to the spotbill path
     * on the host and port read from DatabaseUtil's latest IP record. Returns the last line of the
     * reply body. Any exception, such as a malformed stored record or a network error, yields
     * FAILED. The connection manager is shut down in every case.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String sendBdfDepositDetails(Context mCon, String data) {

        // On API levels above 9 the thread policy is relaxed to permit everything, so StrictMode
        // does not reject the network call even when it runs on the main thread.
        if (Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String status = null;
        HttpClient httpClient = null;
        try
        {
            // http post
            System.out.println("Calling Server");
            ArrayList<NameValuePair> namevaluepair = new ArrayList<>();

            namevaluepair.add(new BasicNameValuePair("reqId", "9015"));
            namevaluepair.add(new BasicNameValuePair("data", data));

            String ip = "";

            int timeoutConnection = 400000;
            HttpParams httpParameters = new BasicHttpParams();

            // set the timeout in milliseconds until a connection is
            // established
            // The default value is zero, that means the timeout is not used.

            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            httpClient = new DefaultHttpClient(httpParameters);
            JSONObject obj = new JSONObject(new DatabaseUtil(mCon).getlatestipchanged().toString());
            ip = "http://" + obj.getString("ip") + ":" + obj.getString("port") + "/PMRA/spotbill";

            System.out.println("ip is ::" + ip);
            HttpPost httpPost = new HttpPost(ip.trim());
            httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
            HttpResponse response = httpClient.execute(httpPost);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            // Each reply line overwrites status, so only the last line is returned; an empty body
            // leaves it null.
            while ((line = rd.readLine()) != null) {
                System.out.println("Data Downloading Status : " + line);
                status = line;
            }
        }catch (Exception e) {
            status = "FAILED";
            e.printStackTrace();
        } finally {
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
        }

        return status;
    }

    /**
     * getDeviceId can return null; sendDataToServer replaces that with an empty string before
     * sending.
     */
    public static String getImeiNo(Context context) {
        TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mngr.getDeviceId();

    }

    private void takePicture(String pic) {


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
        // The name joins the prefix, employee code, an eight-digit yyyyMMdd date, an HHmmss time
        // and .JPG. For example, prefix ICS, code E1 and time 093015 give ICS, E1, the date and
        // 093015 run together, followed by .JPG.
        picName = pic + empId + mobDt + mobTm + ".JPG";

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppDir, picName)));
        // launch this camera app


        if (pic.equalsIgnoreCase("ICS")) {
            startActivityForResult(cameraIntent, 1337);//ICS
        } else if (pic.equalsIgnoreCase("PISB")) {
            startActivityForResult(cameraIntent, 1338);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1337 && resultCode == RESULT_OK)//ICS
        {
            try {
                File image = new File(AppDir, picName);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                // A bounds-only decode reads the size first; the sample size then keeps the longer
                // side near 1024 pixels. A 4000x3000 photo gives 4000/1024+1 = 4 and decodes at
                // 1000x750. The decoder rounds the value down to a power of two, and 4 already is
                // one.
                bmOptions.inSampleSize = Math.max(bmOptions.outWidth, bmOptions.outHeight) / 1024 + 1;
                bmOptions.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                // decodeFile returns null for a missing or unreadable file. Throwing sends control
                // to the catch, which clears the flag so the upload stays blocked.
                if (bitmap == null) throw new Exception("Photo not readable: " + image);
                encodeImageICS = encodeToBase64(bitmap);
                encodeImageICSName = picName;

                captureICSSlip.setText("Photo Taken Successfully");

                // Disabling the button prevents retaking this photo until a successful upload
                // enables it again.
                captureICSSlip.setEnabled(false);

                wetherPhotoTakenOrNotIcs = 1;
                // Once any photo has been stored, the upload button becomes visible again after a
                // successful upload has hidden it.
                if (uploadBtn.getVisibility() == View.GONE) {
                    uploadBtn.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                wetherPhotoTakenOrNotIcs = 0;
                e.printStackTrace();
            }


        } else if (requestCode == 1338 && resultCode == RESULT_OK) { //PISB

            try {
                File image = new File(AppDir, picName);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                bmOptions.inSampleSize = Math.max(bmOptions.outWidth, bmOptions.outHeight) / 1024 + 1;
                bmOptions.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                if (bitmap == null) throw new Exception("Photo not readable: " + image);
                encodeImageBankSlip = encodeToBase64(bitmap);
                encodeImageBankSlipName = picName;

                // Bank-slip result handling mirrors the ICS branch: the button is marked and
                // disabled, and the flag is set only after encoding succeeds.
                captureBankSlip.setText("Photo Taken Successfully");
                captureBankSlip.setEnabled(false);
                wetherPhotoTakenOrNotBankSlip = 1;
                if (uploadBtn.getVisibility() == View.GONE) {
                    uploadBtn.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                wetherPhotoTakenOrNotBankSlip = 0;
                e.printStackTrace();
            }
        } else {
            if (!captureBankSlip.getText().equals("Photo Taken Successfully")) {
                wetherPhotoTakenOrNotBankSlip = 0;
            } else if (captureICSSlip.getText().equals("Photo Taken Successfully")) {
                wetherPhotoTakenOrNotIcs = 0;
            }

            // A result that is not RESULT_OK for either request code ends here with a short
            // cancellation toast.
            Toast.makeText(getApplicationContext(), "User cancelled CAPTURE", Toast.LENGTH_SHORT).show();
        }

    }

    /*
    *  { "date_dep" : "", "ics_dep" : "", "pisb_dep" : "",
  "ics_slip_no":"", "emp_id" : "", "imei_no" : "",
   "image_ics":"", "image_name_ics":"",
  "image_pisb":"", "image_name_pisb":"",
  "mob_date":"", "mob_time":"",
  "bdf_no":"", "bdf_amnt":""}
*/
    private String sendDataToServer() {

        // Runs on the AsyncTask's background thread. Returns null without sending when
        // ServletUtillity reports no connection or when building the JSON fails; otherwise it
        // returns whatever sendBdfDepositDetails returns.
        String mobDate = Utils.getDate("yyyy-MM-dd");
        String mobTime = Utils.getDate("HH:mm:ss");
        String empId = Utils.edm.empcode;
        String imeiNo = getImeiNo(this);
        String status = null;

        String icsDep = icsAmount.getText().toString().trim();
        String pisbDep = bankAmount.getText().toString().trim();
        String icsSlipno = icsSlipNo.getText().toString().trim();


        if (ServletUtillity.checkiInternet(getApplicationContext())) {
            System.out.println("Create Service=======");
            JSONObject obj = new JSONObject();
            try {
                obj.put("date_dep", mobDate != null ? mobDate : "");
                // Empty deposit amounts are sent as "0", so both deposit keys always carry a
                // number string, while an empty slip number stays empty.
                icsDep = icsDep.equals("") ? "0" : icsDep;
                obj.put("ics_dep", icsDep);
                pisbDep = pisbDep.equals("") ? "0" : pisbDep;
                obj.put("pisb_dep", pisbDep);
                icsSlipno = icsSlipno.equals("") ? "" : icsSlipno;
                obj.put("ics_slip_no", icsSlipno);
                empId = empId != null ? empId : "";
                obj.put("emp_id", empId);


                imeiNo = imeiNo != null ? imeiNo : "";
                obj.put("imei_no", imeiNo);

                // Image keys are left out entirely when no photo was encoded, but the name keys
                // are always present and sent as empty strings when absent.
                if (encodeImageICS != null)
                    obj.put("image_ics", encodeImageICS);

                if (encodeImageBankSlip != null)

                    obj.put("image_pisb", encodeImageBankSlip);


                obj.put("image_name_ics", encodeImageICSName != null ? encodeImageICSName : "");

                obj.put("image_name_pisb", encodeImageBankSlipName != null ? encodeImageBankSlipName : "");

                mobDate = mobDate != null ? mobDate : "";
                obj.put("mob_date", mobDate);
                mobTime = mobTime != null ? mobTime : "";
                obj.put("mob_time", mobTime);
                String bdfNoValue = !bdfNo.getText().equals("") ? bdfNo.getText().toString().trim() : "0";
                obj.put("bdf_no", bdfNoValue);
                String bdfAmntValue = !bdfAmnt.getText().equals("") ? bdfAmnt.getText().toString().trim() : "";

                obj.put("bdf_amnt", bdfAmntValue);

                status = sendBdfDepositDetails(BDFDepNewActivity.this, obj.toString());

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }


        return status;
    }

    @Override
    public void onBackPressed() {

        // finish closes this screen and Summarymenu is started in its place, so Back always leads
        // to the summary menu.
        finish();
        startActivity(new Intent(BDFDepNewActivity.this, Summarymenu.class));

    }


    /**
     * Shows a non-cancelable progress dialog, runs sendDataToServer on a background thread, then
     * dismisses the dialog and reports the outcome on the UI thread.
     */
    private class UploadPhotTask extends AsyncTask<Void, Void, Void> {

        /**
         * Result of sendDataToServer: null when nothing was sent, FAILED on an exception,
         * otherwise the last reply line.
         */
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pd is an activity field, so onPostExecute, which runs later, can dismiss the same
            // dialog shown here.
            pd = new ProgressDialog(BDFDepNewActivity.this,R.style.MyAlertDialogStyle);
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
            // status is null when there was no internet connection
            if (status != null && status.contains("SUCCESS")) {

                // Success is judged by substring, so any last reply line containing SUCCESS
                // counts.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BDFDepNewActivity.this);
                AlertDialog alerta;
                alertDialogBuilder.setTitle("Message");
                alertDialogBuilder.setMessage("Data uploaded Successfully.");
                alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Resetting the flags and nulling the images means the next upload needs
                        // new photos and will not resend these. The buttons go back to their
                        // initial labels, and the upload button is hidden until another photo is
                        // taken.
                        wetherPhotoTakenOrNotBankSlip = 0;
                        wetherPhotoTakenOrNotIcs = 0;
                        encodeImageICS = encodeImageICSName = encodeImageBankSlip = encodeImageBankSlipName = null;
                        captureICSSlip.setText("Take Snap of ICS Slip");
                        captureICSSlip.setEnabled(true);
                        captureBankSlip.setText("Take Snap of Bank Slip");
                        captureBankSlip.setEnabled(true);
                        uploadBtn.setVisibility(View.GONE);
                        clearFields();

                    }
                });


                alerta = alertDialogBuilder.create();
                alerta.show();

            } else {
                // Any other status, including null and FAILED, keeps every field and photo so the
                // user can press upload again.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BDFDepNewActivity.this);
                AlertDialog alerta;
                alertDialogBuilder.setTitle("Message");
                alertDialogBuilder.setMessage("Oops! Some error while uploading. Please try again");
                alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                alerta = alertDialogBuilder.create();
                alerta.show();

            }

        }
    }

    private void clearFields() {

        // Empties the five inputs; the photo state is reset separately by the success dialog.
        for (EditText editText : editTexts) {
            editText.setText("");
        }

    }

    /**
     * A one-button dialog used for validation messages; dismissing it changes no state.
     */
    private void showPicAlert(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BDFDepNewActivity.this,R.style.MyAlertDialogStyle);
        AlertDialog alerta;
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        alerta = alertDialogBuilder.create();
        alerta.show();
    }

}
