/*
 * Login screen that opens MainActivity only when the typed code and password match the stored
 * employee/device record, that record is active and its IMEI equals this phone's. onCreate works
 * out the registered flag once, and both buttons rely on it. login() reads Utils.edm only after
 * registered is true. Setup opens directly when there is no record, and behind the record's admin
 * password otherwise.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Login. Checks employee code and password against the employee/device record (Utils.edm); with no
 * record yet only Setup is open, afterwards Setup needs the record's admin password.
 */
public class NewUser extends AppCompatActivity {

	EditText code, password;
	boolean registered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user);
		setTitle("Login");
		code = (EditText) findViewById(R.id.newUserCode);
		password = (EditText) findViewById(R.id.newUserPassword);

		DatabaseUtil utils = new DatabaseUtil(this);
		// Checked once here; login and setup both use this value rather than counting again.
		registered = utils.getempdevicemasdetails() > 0;
		utils.close();

		findViewById(R.id.newUserLogin).setOnClickListener(v -> login());
		findViewById(R.id.newUserSetup).setOnClickListener(v -> setup());
	}

	private void login() {
		String msg;
		// The checks run in order and one toast reports the first that fails. The code is trimmed
		// for both the empty test and the compare, but the password is not, so a trailing space
		// makes it wrong.
		if (code.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
			msg = "Enter employee code and password";
		} else if (!registered) {
			msg = "No MR Id on this phone. Use Setup to download it.";
		} else if (!Utils.edm.empcode.equals(code.getText().toString().trim())
				|| !Utils.edm.emppassword.equals(password.getText().toString())) {
			msg = "Wrong employee code or password";
		} else if (!"Y".equalsIgnoreCase(Utils.edm.isactive)) {
			// equalsIgnoreCase lets "y" count as active as well as "Y"; any other value, including
			// empty, is refused.
			msg = "This MR Id is not active";
		} else if (!Utils.edm.imeino.equals(Utils.getImeiNo(this))) {
			msg = "This MR Id is not registered for this phone";
		} else {
			finish();
			startActivity(new Intent(this, MainActivity.class));
			return;
		}
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	private void setup() {
		if (!registered) {
			openSetup();
			return;
		}
		// The dialog has only an OK button, and the typed text must equal adminpassword exactly,
		// with no trimming.
		final EditText admin = new EditText(this);
		admin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Admin Password").setView(admin)
				.setPositiveButton("OK", (dialog, which) -> {
					if (Utils.edm.adminpassword.equals(admin.getText().toString()))
						openSetup();
					else
						Toast.makeText(this, "Wrong admin password", Toast.LENGTH_LONG).show();
				}).show();
	}

	/** Setuppage comes back with a new NewUser after "Setup MR Id", so this one ends here. */
	private void openSetup() {
		finish();
		startActivity(new Intent(this, Setuppage.class));
	}
}
