/*
 * Persists and reads back the app's session, profile, location-selection and cart values as
 * key/value pairs in the default SharedPreferences, so any screen with a Context can share them
 * without passing them around. Each setter opens an Editor, writes one key and saves it; each
 * getter reads that key back with a fallback default. The paired methods only stay in sync while a
 * setter and its getter use the same key string. A few stateless helpers sit beside them: email
 * validation, date formatting, a connectivity check, hiding the soft keyboard and reading
 * registration ids from two separate named preference files.
 */
package com.raltaza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * keeps track of shared preference data.
 */
public class AppUtils {
	
	/**
	 * Returns true only when the address matches the pattern and also passes two substring checks;
	 * a null email throws from the matcher before any check runs, so callers must pass a non-null
	 * string.
	 */
	public static boolean isEmailValid(String email) {
	    boolean isValid = false;

	    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
	    CharSequence inputStr = email;

	    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(inputStr);
	    if (matcher.matches() && ! email.contains("..") &&  ! email.contains(".@")){
	        isValid = true;
	    }
	    return isValid;
	}
	
	/**
	 * Writes under the key "name" with commit(), which saves to disk synchronously before
	 * returning. Any exception is printed and swallowed, so a failed save leaves the old value
	 * with no signal to the caller.
	 */
	public static void setUsername(Context context, String username) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("name", username);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns "" both when the key was never set and when reading throws, so callers cannot tell
	 * those two cases apart.
	 */
	public static String getUsername(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("name", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setShopname(Context context, String shopname) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("shopname", shopname);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getShopname(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("shopname", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setShopCategory(Context context, String category) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("shopcategory", category);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getShopCategory(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("shopcategory", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Stores the string as given under "Masterdata"; it is never parsed here, so a malformed
	 * payload only shows up when a caller decodes what getMasterData returns.
	 */
	public static void setMasterData(Context context, String data) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("Masterdata", data);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Defaults to "{}" rather than "" on both the missing-key path and the exception path, so the
	 * result can be handed straight to a JSONObject constructor and yields an empty object before
	 * any settings are saved.
	 */
	public static String getMerchantCustomSettings(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context).getString("CustomMerchantSettings", "{}");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "{}";
	}
	
	/**
	 * Stores the object's serialized text. A null data argument throws inside the try and is
	 * swallowed, so nothing is written and the previous settings stay in place.
	 */
	public static void setMerchantCustomSettings(Context context, JSONObject data) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("CustomMerchantSettings", data.toString());
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the same "Masterdata" key that setMasterData writes and falls back to "" when none is
	 * stored.
	 */
	public static String getMasterData(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("Masterdata", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Cart contents are stored as one opaque string under "Cartdata". The item count is kept apart
	 * under "CartItem" by setCartCount, so callers must update both for them to agree.
	 */
	public static void setLocalCartData(Context context, String data) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("Cartdata", data);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getLocalCartData(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("Cartdata", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setChatInfo(Context context, String urls) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("chat", urls);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getChatInfo(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("chat", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Uses key "Token", which is distinct from "LoginToken" written by setLoginToken; the two
	 * values are stored and read independently.
	 */
	public static void setToken(Context context, String Token) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("Token", Token);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getToken(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("Token", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setUserType(Context context, String userType) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("type", userType);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * With no stored value this returns "Student", but if reading throws it returns "", so the
	 * fallback depends on which path is taken.
	 */
	public static String getUserType(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("type", "Student");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setSelectedState(Context context, String State) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("SelectedState", State);
			// Unlike the profile setters above, the location setters from here on save with
			// apply(). It updates the in-memory map at once, so a following getter in the same
			// process sees the value, and writes to disk in the background without reporting
			// failure.
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Three separate keys hold state data: "SelectedState" here, "current_state" in getState and
	 * "State" in getStateName. Each getter sees only its own setter's writes.
	 */
	public static String getSelectedState(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context).getString("SelectedState", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	public static void setState(Context context, String State) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("current_state", State);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Missing key yields "0", while an exception yields "". Callers that compare against "0" treat
	 * only the first case as unset.
	 */
	public static String getState(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context).getString("current_state", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setSelectedCity(Context context, String City) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("SelectedCity", City);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getSelectedCity(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("SelectedCity", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setSelectedLocality(Context context, String Locality) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("Locality", Locality);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getSelectedLocality(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("Locality", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setSelectedMarket(Context context, String Market) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("Market", Market);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getSelectedMarket(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("Market", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Stored under "CategoryFilter", which is separate from the "CatName" key used by setCatName
	 * and getCatName.
	 */
	public static void setSelectedCategoryFilter(Context context, String Filter) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("CategoryFilter", Filter);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getSelectedCategoryFilter(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("CategoryFilter", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Requires the context to be an Activity, because it is cast to one to find the focused view's
	 * window token.
	 */
	public static void onKeyBoardDown(Context context)
	 {
	   try {
		   InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
	     // Hides only when the input method is currently taking text and is active, so a call
	     // while the keyboard is already down does nothing.
	     if (inputMethodManager.isAcceptingText()) {
	    	   if(inputMethodManager.isActive()){
	    		   // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly. With
	    		   // no focused view, or a non-Activity context, the call throws and the catch
	    		   // below swallows it, so the keyboard stays as it was.
	    		   inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
	    	   }
	     }
	   }catch (Exception e) {
		   e.printStackTrace();
	}
	}
	
	public static void setUserId(Context context, String user_id) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("user_id", user_id);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getUserId(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("user_id", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setLoginToken(Context context, String token_id) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("LoginToken", token_id);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getLoginToken(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("LoginToken", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setMerchantId(Context context, String Merchant_id) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("MerchantId", Merchant_id);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Stored with putBoolean, so it must be read with getBoolean; reading this key as a string
	 * would throw a ClassCastException.
	 */
	public static void setIsCurrentLocation(Context context, Boolean isCurrent) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putBoolean("isCurrentLocation", isCurrent);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	public static String getMerchantId(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("MerchantId", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Returns false both when the flag was never set and when the read throws, for example if the
	 * key holds a value of another type.
	 */
	public static Boolean getIsCurrentLocation(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getBoolean("isCurrentLocation",false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void setLatitude(Context context, String latitude) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("latitude", latitude);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getLatitude(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("latitude", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setLongitude(Context context, String longitude) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("longitude", longitude);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getLongitude(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("longitude", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setUseremail(Context context, String email) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("email", email);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getUseremail(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("email", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The password is kept in memory only, never in the preferences file. Setting it removes any
	 * plain-text copy left there.
	 */
	private static String password = "";

	/**
	 * Updates the in-memory field first, so the new value is readable even if the preference edit
	 * fails. The field is static, so it lasts only as long as the process and is shared by every
	 * caller.
	 */
	public static void setPassword(Context context, String password) {
		AppUtils.password = password;
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			// Removes the "password" key with a synchronous commit. Calling this with any value,
			// including "", also clears that key.
			edit.remove("password");
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The context argument is unused; the result is the last value passed to setPassword in this
	 * process, or "" if it has not been called.
	 */
	public static String getPassword(Context context) {
		return password;
	}

	public static void setUserImage(Context context, String image) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("user_image", image);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getUserImage(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("user_image", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setUsermobile(Context context, String mobile) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("mobile", mobile);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getUsermobile(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("mobile", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns true only when there is an active network and it reports connected. A null info, a
	 * disconnected network or any thrown exception all fall through to false.
	 */
	public static boolean isNetworkAvailable(Context activity) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null)
				if (info.isConnected())
					return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads from the separate private file "regid", not the default preferences, so the
	 * default-preference setters in this class never change this value.
	 */
	public static String getGcmRegistrationKey(Context context) {
		String rid = "";
		try {
			final SharedPreferences prefs = context.getSharedPreferences("regid",
					Context.MODE_PRIVATE);
			// When no id has been stored, the fixed default string is returned instead of "", so
			// callers cannot use an empty check to detect a missing id.
			rid = prefs.getString("rid", "abcdhj");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rid;
	}

	public static void setCartCount(Context context, int cartcount) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putInt("CartItem", cartcount);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * A missing "CartItem" key reads as 0.
	 */
	public static int getCartCount(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getInt("CartItem", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The exception path returns 1 rather than the 0 used for a missing key, so the two
		// fallbacks differ.
		return 1;
	}
	
	public static void setCityData(Context context, String citydata) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("CityData", citydata);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getCityData(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("CityData", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * City, locality and market lists are each stored as a single opaque string. The City setter
	 * saves with commit(), while this one and setMarketData save with apply().
	 */
	public static void setLocalityData(Context context, String LocalityData) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("LocalityData", LocalityData);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getLocalityData(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("LocalityData", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	public static void setMarketData(Context context, String Data) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("MarketData", Data);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getMarketData(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("MarketData", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Writes the plain key "State", which is a separate key from both "SelectedState" and
	 * "current_state".
	 */
	public static void setStateName(Context context, String statename) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("State", statename);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getStateName(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("State", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setCityName(Context context, String cityname) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("City", cityname);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getCityName(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("City", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setCatName(Context context, String catName) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("CatName", catName);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getCatName(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("CatName", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Null and "" are returned unchanged, which avoids the substring call failing on an empty
	 * string.
	 */
	public static String capitalizeFirstLetter(String original) {
		if ((original == null) || (original.length() == 0)) {
			return original;
		}
		// Only the first character changes case, using the default locale: "hello world" becomes
		// "Hello world", and "a" becomes "A" with substring(1) adding "".
		return original.substring(0, 1).toUpperCase() + original.substring(1);
	}
	
	/**
	 * Reads "regId" from the private file "ah_firebase", which is a separate store from both the
	 * default preferences and the "regid" file read by getGcmRegistrationKey, and returns "" when
	 * no id is stored.
	 */
	public static String getFcmRegistrationKey(Context context) {
		String rid = "";
		try {
			final SharedPreferences prefs = context.getSharedPreferences("ah_firebase",
					Context.MODE_PRIVATE);
			rid = prefs.getString("regId", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rid;
	}
	
	/**
	 * The flag is stored as a String rather than a boolean, so it must be read back with
	 * getIsNotification; putBoolean or getBoolean on this key would not match.
	 */
	public static void setIsNotification(Context context, String isNotification) {
		try {
			Editor edit = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
			edit.putString("IsNotification", isNotification);
			edit.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getIsNotification(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString("IsNotification", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Converts a "dd/MM/yyyy" string into an abbreviated month name, then a two-digit day, then a
	 * four-digit year. The month name comes from the device's default locale.
	 */
	public static String getFormattedDate(String dateInString)
	{
		String parsedDate="";
		try {
			// The SimpleDateFormat is lenient by default, so a day of 32 rolls into the next month
			// instead of raising ParseException.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			Date date = sdf.parse(dateInString);
			// The formatter is rebuilt with the output pattern because one SimpleDateFormat holds
			// a single pattern. The parsed Date carries the value between the two.
			sdf = new SimpleDateFormat("MMM dd yyyy");
			parsedDate = sdf.format(date);
			}
		 catch (java.text.ParseException e) {
			// A string that does not fit the input pattern gives "". A null input throws
			// NullPointerException, which this catch does not handle, so it reaches the caller.
			parsedDate="";
			e.printStackTrace();
		}   
		return parsedDate;
	}
	
	/**
	 * Needs the full "dd/MM/yyyy HH:mm:ss" form even though only the time is output. "14:30:00" in
	 * the time part becomes "02:30" followed by the locale's afternoon marker, for example "PM".
	 */
	public static String getFormattedTime(String dateInString)
	{
		String parsedDate="";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			Date date = sdf.parse(dateInString);
			sdf = new SimpleDateFormat("hh:mm aa");
			parsedDate = sdf.format(date);
			}
		 catch (java.text.ParseException e) {
			parsedDate="";
			e.printStackTrace();
		}   
		return parsedDate;
	}
	
	/**
	 * Takes a "yyyy-MM-dd HH:mm:ss" string, with a different date order from the two methods
	 * above, and outputs the month name, day, year and 12-hour time. A mismatched string gives "".
	 */
	public static String getFormattedDateTime(String dateInString)
	{
		String parsedDate="";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateInString);
			sdf = new SimpleDateFormat("MMM dd yyyy hh:mm aa");
			parsedDate = sdf.format(date);
			}
		 catch (java.text.ParseException e) {
			parsedDate="";
			e.printStackTrace();
		}   
		return parsedDate;
	}
}
