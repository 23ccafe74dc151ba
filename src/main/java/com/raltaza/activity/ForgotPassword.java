/*
 * Reads a mobile number or e-mail from one field and, on a submit tap, posts it with the shop's
 * merchant id to the forgot-password endpoint under request code 1. The activity passes itself as
 * the context and implements ListenerPostData, whose two callbacks handle the answer. On success
 * the server's message is toasted; on failure the failure text is toasted. The screen stays open
 * either way and nothing else on it changes.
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
 * Asks the shop to reset the password of the account with the given mobile number or e-mail,
 * and shows what the server answers.
 */
public class ForgotPassword extends AppCompatActivity implements ListenerPostData {
    Context context;
    EditText etMobEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");
        toolbar.setNavigationOnClickListener(v -> finish());

        etMobEmail = (EditText) findViewById(R.id.etMobEmail);
        findViewById(R.id.btnSubmit).setOnClickListener(v -> sendRequest());
    }

    private void sendRequest() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // The value is trimmed, so spaces typed before or after the number or e-mail are not sent.
        nameValuePairList.add(new BasicNameValuePair("mobemail", etMobEmail.getText().toString().trim()));
        nameValuePairList.add(new BasicNameValuePair("vendorid", AppUtils.getMerchantId(context)));
        new AsyncPostDataResponse(context, 1, nameValuePairList, getString(R.string.url_base) + getString(R.string.url_forgot_password));
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            // Only commandResult.message is read and the success flag is ignored, so the same kind
            // of toast shows whether or not the reset went through. A reply without these keys is
            // logged and shows nothing.
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
