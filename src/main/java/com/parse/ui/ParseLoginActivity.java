package com.parse.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelio.litchipilot.R;
import com.parse.ParseUser;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The login screen that ParseLoginBuilder opens: logs a user in with e-mail and password, or
 * opens the sign-up form. It finishes with RESULT_OK once a user is logged in.
 */
@AndroidEntryPoint
public class ParseLoginActivity extends Hilt_ParseLoginActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.parse_login_activity);
    EditText email = findViewById(R.id.login_email);
    EditText password = findViewById(R.id.login_password);
    findViewById(R.id.login_button).setOnClickListener(v ->
        ParseUser.logInInBackground(email.getText().toString(), password.getText().toString(),
            (user, e) -> {
              if (e == null) {
                onLoginSuccess();
              } else {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
              }
            }));
    findViewById(R.id.login_signup_button).setOnClickListener(v ->
        getSupportFragmentManager().beginTransaction()
            .add(R.id.login_fragment_container, new ParseSignupFragment())
            .addToBackStack(null)
            .commit());
  }

  void onLoginSuccess() {
    setResult(RESULT_OK);
    finish();
  }
}
