/*
 * Collects name, mobile, email and password and posts them with the shop's merchant id. The button
 * calls signUp, and the server's answer is handled in onPostRequestSucess. That handler always
 * shows the returned message and finishes only when success is 1, so a refused attempt keeps the
 * typed values for another try. Request failures only show their message.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Toast;

import com.raltaza.R;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a customer account with the shop and shows what the server answers. Once the account
 * is made the screen closes, back to the login screen it was opened from.
 */
public class SignUpFirstActivity extends AppCompatActivity implements ListenerPostData {
    Context context;
    /**
     * Read only when the button is tapped, so each field sends whatever text it holds at that
     * moment.
     */
    EditText etName, etMobile, etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign Up");
        toolbar.setNavigationOnClickListener(v -> finish());

        etName = (EditText) findViewById(R.id.etName);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        findViewById(R.id.btnSignUp).setOnClickListener(v -> signUp());
    }

    private void signUp() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("name", etName.getText().toString().trim()));
        nameValuePairList.add(new BasicNameValuePair("mobile", etMobile.getText().toString().trim()));
        nameValuePairList.add(new BasicNameValuePair("email", etEmail.getText().toString().trim()));
        nameValuePairList.add(new BasicNameValuePair("password", etPassword.getText().toString().trim()));
        // The merchant id from AppUtils is sent with every sign-up alongside the typed fields.
        nameValuePairList.add(new BasicNameValuePair("vendorid", AppUtils.getMerchantId(context)));
        // Each tap starts a new request; request code 1 is not read by either handler.
        new AsyncPostDataResponse(context, 1, nameValuePairList, getString(R.string.url_base) + getString(R.string.url_signup));
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            // Shown before the success check, so both success and refusal messages reach the user,
            // and the long toast stays up after finish closes the screen.
            Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_LONG).show();
            if (commandResult.getInt("success") == 1) {
                // Any success value other than 1 leaves the form open with its current text.
                finish();
            }
        } catch (JSONException e) {
            // If "message" is missing nothing is shown and the screen stays open; if only
            // "success" is missing the message shows but the screen still stays.
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String msg) {
        // A request-level failure only shows its message, and the form stays as filled in.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
