/*
 * A static helper that keeps the app's session and selection values in the default
 * SharedPreferences, and also validates emails, hides the soft keyboard, checks connectivity and
 * reformats date strings. Most members come in setter/getter pairs bound to one fixed key each.
 * Every key used here is distinct, so pairs never overwrite each other. Setters write with either
 * commit or apply, and getters return a fallback, usually an empty string, when the key is absent.
 * Exceptions are caught and printed rather than thrown. The password is the one exception to this
 * storage: it lives only in a static field.
 */
package com.talnonix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stateless apart from the static password field. Every other value lives in preference storage,
 * so it survives process restarts until it is overwritten.
 */
public class AppUtils {
    /**
     * Returns true only when the whole string matches the pattern and also passes the two
     * substring checks below.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        // CASE_INSENSITIVE lets [A-Z]{2,} accept lowercase endings such as "com".
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches() && email.contains("..") ==false && email.contains(".@") == false) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Stored under "name" with commit, which writes to disk on the calling thread. Its boolean
     * result is not checked.
     */
    public static void setUsername(Context mContext, String username) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("name", username);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when nothing is stored. It also returns "" when getString throws, for example
     * with a ClassCastException if "name" holds a non-string value.
     */
    public static String getUsername(Context mContext) {
        String username = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            username = pref.getString("name","");
        }catch (Exception e){
            e.printStackTrace();
        }
        return username;
    }

    /**
     * Stores the text exactly as given under "Masterdata"; nothing here parses or checks it.
     */
    public static void setMasterData(Context mContext, String masterData) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("Masterdata", masterData);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "", so a caller that parses the result must handle the empty case.
     */
    public static String getMasterData(Context mContext) {
        String masterData = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            masterData = pref.getString("Masterdata", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return masterData;
    }

    /**
     * Written under "Cartdata" with commit, separate from the integer count kept under "CartItem".
     */
    public static void setLocalCartData(Context mContext, String data) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("Cartdata", data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no cart text has been saved.
     */
    public static String getLocalCartData(Context mContext) {
        String data = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            data = pref.getString("Cartdata", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Chat text under "chat", written with commit.
     */
    public static void setChatInfo(Context mContext, String data) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("chat", data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "" when unset or when the read throws.
     */
    public static String getChatInfo(Context mContext) {
        String data = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            data = pref.getString("chat", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * "Token" is a different key from "LoginToken", so setting one leaves the other unchanged.
     */
    public static void setToken(Context mContext, String token) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("Token", token);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" until setToken has run.
     */
    public static String getToken(Context mContext) {
        String token = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            token = pref.getString("Token", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Stored under "type" with commit.
     */
    public static void setUserType(Context mContext, String user_type) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("type", user_type);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "Student" when the key is absent. The result is "" only if getString throws
     * before the assignment.
     */
    public static String getUserType(Context mContext) {
        String user_type = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            user_type = pref.getString("type", "Student");
        }catch (Exception e){
            e.printStackTrace();
        }
        return user_type;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. A
     * getter called right after still sees the new value.
     */
    public static void setSelectedState(Context mContext, String state_id){
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("SelectedState", state_id);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no state id has been selected.
     */
    public static String getSelectedState(Context mContext){
        String state_id = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            state_id = pref.getString("SelectedState", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return state_id;
    }


    /**
     * Uses "current_state", which is distinct from "SelectedState" and from the "State" key used
     * by setStateName.
     */
    public static void setState(Context mContext, String state){
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("current_state", state);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "0" rather than "" when never set.
     */
    public static String getState(Context mContext){
        String state = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            state = pref.getString("current_state", "0");
        }catch (Exception e){
            e.printStackTrace();
        }
        return state;
    }

    /**
     * City id under "SelectedCity", written with apply.
     */
    public static void setSelectedCity(Context mContext, String city_id){
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("SelectedCity", city_id);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no city has been chosen.
     */
    public static String getSelectedCity(Context mContext){
        String city_id = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            city_id = pref.getString("SelectedCity", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return city_id;
    }

    /**
     * Uses key "Locality". The bulk locality text is kept separately under "LocalityData".
     */
    public static void setSelectedLocality(Context mContext, String lacality_id){
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("Locality", lacality_id);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "" when unset.
     */
    public static String getSelectedLocality(Context mContext){
        String locality_id = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            locality_id = pref.getString("Locality", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return locality_id;
    }

    /**
     * Uses key "Market", separate from the "MarketData" text.
     */
    public static void setSelectedMarket(Context mContext, String market){
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("Market", market);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no market is stored.
     */
    public static String getSelectedMarket(Context mContext){
        String market = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            market = pref.getString("Market", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return market;
    }

    /**
     * Category filter id under "CategoryFilter", written with apply.
     */
    public static void setSelectedCategoryFilter(Context mContext, String category_id){
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("CategoryFilter", category_id);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "", so an empty result means no filter has been saved.
     */
    public static String getSelectedCategoryFilter(Context mContext){
        String category_id = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            category_id = pref.getString("CategoryFilter", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return category_id;
    }

    /**
     * Hides the soft keyboard for whichever view currently has focus in the given Activity.
     */
    public static void onKeyBoardDown(Context context){
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Asks to hide only while an editor is active and accepting text, which skips the call
            // when no keyboard connection exists.
            if (imm.isAcceptingText() && imm.isActive()) {
                // Any failure is caught below and printed. That includes a Context that is not an
                // Activity (ClassCastException) and a null getCurrentFocus (NullPointerException).
                // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * User id under "user_id", written with commit.
     */
    public static void setUserId(Context mContext, String user_id) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("user_id", user_id);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no user id is stored.
     */
    public static String getUserId(Context mContext) {
        String user_id = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            user_id = pref.getString("user_id", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return user_id;
    }

    /**
     * Login token under "LoginToken", written with commit.
     */
    public static void setLoginToken(Context mContext, String login_token) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("LoginToken", login_token);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "" when unset.
     */
    public static String getLoginToken(Context mContext) {
        String login_token = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            login_token = pref.getString("LoginToken", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return login_token;
    }

    /**
     * Merchant id under "MerchantId", written with commit.
     */
    public static void setMerchantId(Context mContext, String merchant_id) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("MerchantId", merchant_id);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" until setMerchantId has run.
     */
    public static String getMerchantId(Context mContext) {
        String merchant_id = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            merchant_id = pref.getString("MerchantId", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return merchant_id;
    }

    /**
     * Email under "email", written with commit.
     */
    public static void setUseremail(Context mContext, String email) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("email", email);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "" when unset.
     */
    public static String getUseremail(Context mContext) {
        String email = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            email = pref.getString("email", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return email;
    }

    /**
     * The password is kept in memory only, never in the preferences file. Setting it removes any
     * plain-text copy left there.
     */
    private static String password = "";

    /**
     * The in-memory field is assigned before the preferences are touched, so the new password is
     * held even if the removal below throws.
     */
    public static void setPassword(Context mContext, String password) {
        AppUtils.password = password;
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            // Removing a key that does not exist is harmless, so this runs on every call.
            editor.remove("password");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the static field whatever context is passed. After the process restarts it is ""
     * until setPassword runs again.
     */
    public static String getPassword(Context mContext) {
        return password;
    }

    /**
     * Image value under "user_image", written with commit.
     */
    public static void setUserImage(Context mContext, String user_image) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("user_image", user_image);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no image value is stored.
     */
    public static String getUserImage(Context mContext) {
        String user_image = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            user_image = pref.getString("user_image", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return user_image;
    }

    /**
     * Mobile number under "mobile", written with commit.
     */
    public static void setUsermobile(Context mContext, String mobile) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("mobile", mobile);
            editor.commit(); // commit changes
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "" when unset.
     */
    public static String getUsermobile(Context mContext) {
        String mobile = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            mobile = pref.getString("mobile", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobile;
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Every other
     * outcome, including an exception, returns false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, and the null
            // check below covers that case.
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            // test for connection
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads from its own private preference file "regid" rather than the default one. No method in
     * this class writes that file.
     */
    public static String getGcmRegistrationKey(Context mContext) {
        String key = "";
        try {
            final SharedPreferences prefs = mContext.getSharedPreferences("regid", Context.MODE_PRIVATE);
            // Falls back to a fixed non-empty literal, so an absent key does not show up as an
            // empty string here, unlike the FCM getter.
            key = prefs.getString("rid" , "abcdhj");
        }catch (Exception e){
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Count stored as an int under "CartItem", written with commit.
     */
    public static void setCartCount(Context mContext, int count) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putInt("CartItem", count);
            editor.commit(); // commit changes
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The initial 1 is returned only if the read throws, for example when "CartItem" holds a
     * non-int value.
     */
    public static int getCartCount(Context mContext) {
        int count = 1;
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            // An absent key yields 0, so a cart that was never set reads as empty.
            count = pref.getInt("CartItem", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * City list text under "CityData", written with commit.
     */
    public static void setCityData(Context mContext, String cityData) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("CityData", cityData);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "" when no city text has been saved.
     */
    public static String getCityData(Context mContext) {
        String cityData = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            cityData = pref.getString("CityData", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityData;
    }

    /**
     * Locality list text under "LocalityData", written with apply.
     */
    public static void setLocalityData(Context mContext, String localityData) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("LocalityData", localityData);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when unset.
     */
    public static String getLocalityData(Context mContext) {
        String localityData = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            localityData = pref.getString("LocalityData", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localityData;
    }

    /**
     * Market list text under "MarketData", written with apply.
     */
    public static void setMarketData(Context mContext, String marketData) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("MarketData", marketData);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "" when unset.
     */
    public static String getMarketData(Context mContext) {
        String marketData = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            marketData = pref.getString("MarketData", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marketData;
    }

    /**
     * The display name goes under "State", kept apart from the "current_state" and "SelectedState"
     * ids.
     */
    public static void setStateName(Context mContext, String state) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("State", state);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no state name is stored.
     */
    public static String getStateName(Context mContext) {
        String stateName = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            stateName = pref.getString("State", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateName;
    }

    /**
     * City name under "City", written with apply.
     */
    public static void setCityName(Context mContext, String city) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("City", city);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "" when unset.
     */
    public static String getCityName(Context mContext) {
        String city = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            city = pref.getString("City", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return city;
    }

    /**
     * Category name under "CatName", written with apply.
     */
    public static void setCatName(Context mContext, String catName) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("CatName", catName);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no category name is stored.
     */
    public static String getCatName(Context mContext) {
        String catName = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            catName = pref.getString("CatName", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return catName;
    }

    /**
     * Null and empty input are returned unchanged, which keeps substring(0, 1) from failing on
     * empty text.
     */
    public static String capitalizeFirstLetter(final String text){
        if (text == null || text.length() == 0) {
            return text;
        } else {
            // Upper-cases only the first character, using the default locale. "hello world"
            // becomes "Hello world", and the rest of the string keeps its case.
            return text.substring(0, 1).toUpperCase() + text.substring(1);
        }
    }

    /**
     * Reads "regId" from the private file "ah_firebase" and returns "" when it is absent. This
     * class never writes that file.
     */
    public static String getFcmRegistrationKey(Context mContext) {
        String key = "";
        try {
            final SharedPreferences prefs = mContext.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            key = prefs.getString("regId" , "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Notification flag kept as a string under "IsNotification", written with apply.
     */
    public static void setIsNotification(Context mContext, String isNotification) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("IsNotification", isNotification);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "", so callers must treat empty as distinct from any stored flag value.
     */
    public static String getIsNotification(Context mContext) {
        String isNotification = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            isNotification = pref.getString("IsNotification", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return isNotification;
    }

    /**
     * Converts "dd/MM/yyyy" text into an abbreviated month name followed by day and year. Returns
     * "" when parsing fails.
     */
    public static String getFormattedDate(String date){
        String formateddate = "";
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls into the next year rather than failing. parse also ignores any trailing text
            // after the matched part.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Date yo = null;
            yo = formatter.parse(date);
            //Convert one format of data to other
            formatter = new SimpleDateFormat("MMM dd yyyy");
            formateddate = formatter.format(yo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formateddate;
    }

    /**
     * Returns only the clock part of a "dd/MM/yyyy HH:mm:ss" string. Returns "" on a parse
     * failure.
     */
    public static String getFormattedTime(String date){
        String formattedTime = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date yo = null;
            yo = formatter.parse(date);
            //Convert one format of data to other
            formatter = new SimpleDateFormat("hh:mm aa");
            formattedTime = formatter.format(yo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Unlike getFormattedDate, this accepts the ISO-like "yyyy-MM-dd HH:mm:ss" form.
     */
    public static String getFormattedDateTime(String date){
        String formateddate = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date yo = null;
            yo = formatter.parse(date);
            //Convert one format of data to other
            formatter = new SimpleDateFormat("MMM dd yyyy hh:mm aa");
            formateddate = formatter.format(yo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formateddate;
    }

    /**
     * The starting value and the fallback are both "{}", so a caller can always build a JSONObject
     * from the result while the stored text stays valid JSON.
     */
    public static String getMerchantCustomSettings(Context mContext) {
        String customMerchantSettings = "{}";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            customMerchantSettings = pref.getString("CustomMerchantSettings", "{}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customMerchantSettings;
    }

    /**
     * Stores the object as its JSON text. A null argument throws at toString, which the catch
     * below prints, and the stored value stays unchanged.
     */
    public static void setMerchantCustomSettings(Context mContext, JSONObject customMerchantSettings) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("CustomMerchantSettings", customMerchantSettings.toString());
            editor.commit(); // commit changes
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shop category under "shopcategory", written with commit.
     */
    public static void setShopCategory(Context mContext, String shopcategory) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("shopcategory", shopcategory);
            editor.commit(); // commit changes
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when unset.
     */
    public static String getShopCategory(Context mContext) {
        String shopcategory = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            shopcategory = pref.getString("shopcategory", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shopcategory;
    }

    /**
     * Popup text under "POP_UP", written with commit.
     */
    public static void setPopUpData(Context mContext, String popupdata) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("POP_UP", popupdata);
            editor.commit(); // commit changes
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "" initial value is returned only if the read throws. An absent key yields "{}".
     */
    public static String getPopUpData(Context mContext) {
        String popupdata = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            popupdata = pref.getString("POP_UP", "{}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return popupdata;
    }

    /**
     * Stored under "URL" with apply, so the disk write happens in the background.
     */
    public static void setFranchiseUrl(Context mContext, String url){
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            Editor editor = pref.edit();
            editor.putString("URL", url);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "" when no URL has been saved.
     */
    public static String getFranchiseUrl(Context mContext){
        String url = "";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            url = pref.getString("URL", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }
}
