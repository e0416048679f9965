/*
 * Collects up to nineteen miscellaneous amounts, sums them and hands both the entered text and the
 * total back through a local broadcast. onCreate binds the nineteen fields and puts them into
 * editTexts in a fixed order. The save click walks that list by index, gives each position its own
 * "msc_" key, and adds each parsed value to ttlAmnt. If every amount parses, it sends an intent
 * with action "misc_amnt" through LocalBroadcastManager and closes the screen. Only receivers
 * registered with LocalBroadcastManager in the same process for that action can receive it.
 */
package com.renvarel.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MiscAmountActivity extends AppCompatActivity {
    /**
     * Bound once in onCreate; after that the click handler reads them only through editTexts, by
     * position.
     */
    EditText editText1, editText2, editText3, editText4, editText5, editText6, editText7, editText8, editText9, editText10, editText11, editText12,
            editText13, editText14, editText15, editText16, editText17, editText18, editText19;
    Button saveBtn;
    /**
     * The position of a field in this list decides which JSON key its text is stored under.
     * Reordering the adds below silently moves amounts to other keys.
     */
    ArrayList<EditText> editTexts;
    /**
     * Rebuilt on each save click; only non-empty fields add a key, so an empty field leaves no
     * entry rather than an empty or zero value.
     */
    JSONObject object = new JSONObject();
    /**
     * Running total of the parsed amounts; it is reset on each save click, so it holds only this
     * save's sum.
     */
    double ttlAmnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain mscEt1 to mscEt19 and saveBtn. Otherwise findViewById returns
        // null, and setOnClickListener or getText throws NullPointerException.
        setContentView(R.layout.layout_mschead);
        editText1 = (EditText) findViewById(R.id.mscEt1);
        editText2 = (EditText) findViewById(R.id.mscEt2);
        editText3 = (EditText) findViewById(R.id.mscEt3);
        editText4 = (EditText) findViewById(R.id.mscEt4);
        editText5 = (EditText) findViewById(R.id.mscEt5);
        editText6 = (EditText) findViewById(R.id.mscEt6);
        editText7 = (EditText) findViewById(R.id.mscEt7);
        editText8 = (EditText) findViewById(R.id.mscEt8);
        editText9 = (EditText) findViewById(R.id.mscEt9);
        editText10 = (EditText) findViewById(R.id.mscEt10);
        editText11 = (EditText) findViewById(R.id.mscEt11);
        editText12 = (EditText) findViewById(R.id.mscEt12);
        editText13 = (EditText) findViewById(R.id.mscEt13);
        editText14 = (EditText) findViewById(R.id.mscEt14);
        editText15 = (EditText) findViewById(R.id.mscEt15);
        editText16 = (EditText) findViewById(R.id.mscEt16);
        editText17 = (EditText) findViewById(R.id.mscEt17);
        editText18 = (EditText) findViewById(R.id.mscEt18);
        editText19 = (EditText) findViewById(R.id.mscEt19);
        saveBtn = (Button) findViewById(R.id.saveBtn);

        // The add order fixes the index-to-key mapping used in onClick: index 0 is mscEt1 and gets
        // "msc_4", and index 18 is mscEt19 and gets "msc_24".
        editTexts = new ArrayList<>();
        editTexts.add(editText1);
        editTexts.add(editText2);
        editTexts.add(editText3);
        editTexts.add(editText4);
        editTexts.add(editText5);
        editTexts.add(editText6);
        editTexts.add(editText7);
        editTexts.add(editText8);
        editTexts.add(editText9);
        editTexts.add(editText10);
        editTexts.add(editText11);
        editTexts.add(editText12);
        editTexts.add(editText13);
        editTexts.add(editText14);
        editTexts.add(editText15);
        editTexts.add(editText16);
        editTexts.add(editText17);
        editTexts.add(editText18);
        editTexts.add(editText19);


        // Save handler: for each non-empty field, stores the raw text under its key and adds its
        // numeric value to the total, then broadcasts and finishes unless an amount is not a
        // number.
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Resetting both here means a click that follows a rejected attempt starts clean.
                // Example: with "100" in mscEt1 and "25.5" in mscEt3, the result is
                // {"msc_4":"100","msc_10":"25.5"} and a total of 125.5.
                object = new JSONObject();
                ttlAmnt = 0;
                try {
                    // For any i, at most one branch matches. An empty field matches none and is
                    // skipped. The keys are not in numeric order, so index 15 maps to "msc_3"
                    // while index 0 maps to "msc_4".
                    for (int i = 0; i < editTexts.size(); i++) {
                        // TextUtils.isEmpty is true only for zero length. "0" is stored and adds
                        // nothing, and " " counts as non-empty, so it reaches parseDouble, which
                        // throws and shows the toast.
                        if (i == 0 && !TextUtils.isEmpty(editTexts.get(0).getText())) {
                            object.put("msc_4", editTexts.get(0).getText().toString());
                            // Double.parseDouble throws NumberFormatException on text such as "."
                            // or "-"; the screen then stays open and nothing is sent.
                            ttlAmnt += Double.parseDouble(editTexts.get(0).getText().toString());
                        } else if (i == 1 && !TextUtils.isEmpty(editTexts.get(1).getText())) {
                            // The raw text is stored, not the parsed number. For "1e2" the JSON
                            // holds "1e2" while the total grows by 100.0.
                            object.put("msc_5", editTexts.get(1).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(1).getText().toString());
                        } else if (i == 2 && !TextUtils.isEmpty(editTexts.get(2).getText())) {
                            object.put("msc_10", editTexts.get(2).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(2).getText().toString());
                        } else if (i == 3 && !TextUtils.isEmpty(editTexts.get(3).getText())) {
                            object.put("msc_9", editTexts.get(3).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(3).getText().toString());
                        } else if (i == 4 && !TextUtils.isEmpty(editTexts.get(4).getText())) {
                            object.put("msc_8", editTexts.get(4).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(4).getText().toString());
                        } else if (i == 5 && !TextUtils.isEmpty(editTexts.get(5).getText())) {
                            object.put("msc_21", editTexts.get(5).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(5).getText().toString());
                        } else if (i == 6 && !TextUtils.isEmpty(editTexts.get(6).getText())) {
                            object.put("msc_18", editTexts.get(6).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(6).getText().toString());
                        } else if (i == 7 && !TextUtils.isEmpty(editTexts.get(7).getText())) {
                            object.put("msc_14", editTexts.get(7).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(7).getText().toString());
                        } else if (i == 8 && !TextUtils.isEmpty(editTexts.get(8).getText())) {
                            object.put("msc_6", editTexts.get(8).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(8).getText().toString());
                        } else if (i == 9 && !TextUtils.isEmpty(editTexts.get(9).getText())) {
                            object.put("msc_19", editTexts.get(9).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(9).getText().toString());
                        } else if (i == 10 && !TextUtils.isEmpty(editTexts.get(10).getText())) {
                            object.put("msc_22", editTexts.get(10).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(10).getText().toString());
                        } else if (i == 11 && !TextUtils.isEmpty(editTexts.get(11).getText())) {
                            object.put("msc_15", editTexts.get(11).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(11).getText().toString());
                        } else if (i == 12 && !TextUtils.isEmpty(editTexts.get(12).getText())) {
                            object.put("msc_11", editTexts.get(12).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(12).getText().toString());
                        } else if (i == 13 && !TextUtils.isEmpty(editTexts.get(13).getText())) {
                            object.put("msc_17", editTexts.get(13).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(13).getText().toString());
                        } else if (i == 14 && !TextUtils.isEmpty(editTexts.get(14).getText())) {
                            object.put("msc_7", editTexts.get(14).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(14).getText().toString());
                        } else if (i == 15 && !TextUtils.isEmpty(editTexts.get(15).getText())) {
                            object.put("msc_3", editTexts.get(15).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(15).getText().toString());
                        } else if (i == 16 && !TextUtils.isEmpty(editTexts.get(16).getText())) {
                            object.put("msc_12", editTexts.get(16).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(16).getText().toString());
                        } else if (i == 17 && !TextUtils.isEmpty(editTexts.get(17).getText())) {
                            object.put("msc_23", editTexts.get(17).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(17).getText().toString());
                        } else if (i == 18 && !TextUtils.isEmpty(editTexts.get(18).getText())) {
                            object.put("msc_24", editTexts.get(18).getText().toString());
                            ttlAmnt += Double.parseDouble(editTexts.get(18).getText().toString());
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException ends the loop early but does not stop the broadcast below.
                    // The keys and total gathered before it are still sent.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    // Returning here skips the broadcast and keeps the screen open with the typed
                    // text intact. The partial object and total are thrown away by the reset on
                    // the next click.
                    Toast.makeText(MiscAmountActivity.this, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The action string must match the receiver's filter exactly, or the broadcast
                // reaches no one.
                Intent intent = new Intent("misc_amnt");
                // Sent as a double extra, so the receiver has to read it with getDoubleExtra.
                intent.putExtra("ttl_amnt", ttlAmnt);
                // If all fields are empty, "{}" and a total of 0.0 are still sent.
                intent.putExtra("misc_data", object.toString());
                LocalBroadcastManager.getInstance(MiscAmountActivity.this).sendBroadcast(intent);
                // Finishing after the send returns the user to the previous screen.
                MiscAmountActivity.this.finish();
            }
        });
    }
}
