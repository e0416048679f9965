/*
 * Server setting screen: onCreate fills the four fields from the most recent saved setting. The
 * save button writes a new setting only when all four trimmed fields are non-empty, then closes. A
 * fresh DatabaseUtil is opened and closed around each read and each write rather than kept for the
 * screen's life.
 */
package com.renvarel.collection;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Server setting screen (Setuppage's "Other" tile): the ip, port, application and class that every
 * upload and download of ServletUtillity posts to. Shows the latest saved setting; refuses an empty field.
 */
public class OtherOptions extends AppCompatActivity implements View.OnClickListener {
    EditText ipET;
    EditText portET;
    EditText applicationET;
    EditText classET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTitle("Server Setting");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_options);
        ipET = (EditText) findViewById(R.id.ipET);
        portET = (EditText) findViewById(R.id.portET);
        applicationET = (EditText) findViewById(R.id.applicationET);
        classET = (EditText) findViewById(R.id.classET);
        findViewById(R.id.serverSaveBtn).setOnClickListener(this);

        DatabaseUtil dbUtil = new DatabaseUtil(getApplicationContext());
        try {
            // The latest setting comes back as JSON text, and optString gives "" for a missing
            // key, so a setting without "class" leaves that field blank. Any parse failure leaves
            // all four fields blank and is only logged.
            JSONObject obj = new JSONObject(dbUtil.getlatestipchanged().toString());
            ipET.setText(obj.optString("ip"));
            portET.setText(obj.optString("port"));
            applicationET.setText(obj.optString("application"));
            classET.setText(obj.optString("class"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed after the try, so the database is released whether or not parsing failed.
        dbUtil.close();
    }

    @Override
    public void onClick(View v) {
        String ip = ipET.getText().toString().trim();
        String port = portET.getText().toString().trim();
        String application = applicationET.getText().toString().trim();
        String className = classET.getText().toString().trim();
        // Values are checked after trimming, so a field holding only spaces counts as empty and
        // nothing is saved.
        if (ip.equals("") || port.equals("") || application.equals("") || className.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter ip, port, application and class",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        DatabaseUtil dbUtil = new DatabaseUtil(getApplicationContext());
        dbUtil.saveServerSetting(ip, port, application, className);
        dbUtil.close();
        Toast.makeText(getApplicationContext(), "Server Setting Saved", Toast.LENGTH_SHORT).show();
        // Finishes only after a save; the refusal path above keeps the screen open with the typed
        // values.
        finish();
    }
}
