/*
 * Stand-in for the shop's backend: customers, their addresses, notifications and favourite shops.
 *
 * login                user (mobile or e-mail), password, devicetoken, cart (JSON array text
 *                      [{merchantid, modelid, quantity}], the guest cart, merged into the customer's
 *                      cart within stock and order limits), vendorid
 *                      -> data {user {Id, token, name, phone, email}}
 * signup               name, mobile, email, password, vendorid -> data {user {..as login..}};
 *                      "0" when the mobile or e-mail is taken
 * forgotpassword       mobemail, vendorid -> "1" for a known customer, "0" for an unknown one
 * addcustomeraddress   customerid, address1, address2, city, state, zipcode, latitude, longitude
 *                      -> data {address [..]}
 * updatecustomeraddress customerid, customeraddressid, address1, address2, cityid (the city's
 *                      name), stateid (the state's name), zipcode, latitude, longitude -> data {address [..]}
 * customeraddresslist  customerid -> data {address [{Id, address1, address2, city, state, zipcode,
 *                      latitude, longitude}]}
 * mobilenotifications  customerid, vendordid -> data {notifications [{id, title, message, date}]}
 *                      (the customer's and the shop-wide ones, newest first); "0" for another shop
 * vendorlike           customerid, vendorid -> the shop goes on the customer's favourites
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static shopserver.ShopData.*;

final class Account {
    private Account() {
    }

    static void register(Map<String, ShopServer.Api> r) {
        r.put("login", Account::login);
        r.put("signup", Account::signup);
        r.put("forgotpassword", Account::forgotPassword);
        r.put("addcustomeraddress", Account::addAddress);
        r.put("updatecustomeraddress", Account::updateAddress);
        r.put("customeraddresslist", Account::addressList);
        r.put("mobilenotifications", Account::notifications);
        r.put("vendorlike", Account::like);
    }

    /** The customer whose mobile or e-mail this is. */
    private static JSONObject byLogin(String user) {
        for (JSONObject c : all("customers")) {
            if (c.optString("phone").equals(user) || c.optString("email").equalsIgnoreCase(user)) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject user(JSONObject c) throws JSONException {
        return obj("user", obj("Id", c.optString("Id"), "token", c.optString("token"), "name", c.optString("name"),
                "phone", c.optString("phone"), "email", c.optString("email")));
    }

    static JSONObject login(Map<String, String> q) throws JSONException {
        JSONObject c = byLogin(p(q, "user"));
        if (c == null || !c.optString("password").equals(p(q, "password"))) {
            return fail("Invalid mobile/e-mail or password");
        }
        JSONArray guestCart = p(q, "cart").isEmpty() ? new JSONArray() : new JSONArray(p(q, "cart"));
        for (JSONObject item : list(guestCart)) {
            String modelId = item.optString("modelid");
            JSONObject[] pm = model(modelId);
            if (pm != null && isShop(item.optString("merchantid"))) {
                int room = orderable(pm[1]) - Cart.quantityOf(c.optString("Id"), modelId);
                int qty = Math.min(item.optInt("quantity"), room);
                if (qty > 0) {
                    Cart.put(c.optString("Id"), modelId, qty, "", "");
                }
            }
        }
        return ok("Login successful", user(c));
    }

    static JSONObject signup(Map<String, String> q) throws JSONException {
        String mobile = p(q, "mobile");
        String email = p(q, "email");
        if (p(q, "name").isEmpty() || mobile.isEmpty() || email.isEmpty() || p(q, "password").isEmpty()) {
            return fail("Please fill in name, mobile, e-mail and password");
        }
        if (byLogin(mobile) != null) {
            return fail("This mobile number is already registered");
        }
        if (byLogin(email) != null) {
            return fail("This e-mail is already registered");
        }
        String id = nextId();
        JSONObject c = obj("Id", id, "name", p(q, "name"), "phone", mobile, "email", email, "password", p(q, "password"),
                "token", "tok-" + id + "-" + Long.toHexString(System.nanoTime()));
        add("customers", c);
        return ok("Your account is ready, please login", user(c));
    }

    static JSONObject forgotPassword(Map<String, String> q) throws JSONException {
        JSONObject c = byLogin(p(q, "mobemail"));
        return c == null ? fail("No account found with this mobile or e-mail")
                : ok("A link to reset your password has been sent to " + c.optString("email"), null);
    }

    static JSONArray addresses(String customerId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : where("addresses", "customerid", customerId)) {
            out.put(obj("Id", a.optString("Id"), "address1", a.optString("address1"), "address2", a.optString("address2"),
                    "city", a.optString("city"), "state", a.optString("state"), "zipcode", a.optString("zipcode"),
                    "latitude", a.optString("latitude"), "longitude", a.optString("longitude")));
        }
        return out;
    }

    /** Writes the address params into a when they are complete; null on success, else why not. */
    private static String fill(JSONObject a, Map<String, String> q, String city, String state) throws JSONException {
        if (p(q, "address1").isEmpty() || city.isEmpty() || state.isEmpty() || p(q, "zipcode").isEmpty()) {
            return "Please fill in the address, city, state and pincode";
        }
        a.put("address1", p(q, "address1")).put("address2", p(q, "address2")).put("city", city).put("state", state)
                .put("zipcode", p(q, "zipcode")).put("latitude", p(q, "latitude")).put("longitude", p(q, "longitude"));
        return null;
    }

    static JSONObject addAddress(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        if (customer(cid) == null) {
            return fail("Please login to add an address");
        }
        JSONObject a = obj("Id", nextId(), "customerid", cid);
        String refusal = fill(a, q, p(q, "city"), p(q, "state"));
        if (refusal != null) {
            return fail(refusal);
        }
        add("addresses", a);
        return ok("Address added", obj("address", addresses(cid)));
    }

    static JSONObject updateAddress(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        JSONObject a = find("addresses", "Id", p(q, "customeraddressid"));
        if (a == null || cid.isEmpty() || !a.optString("customerid").equals(cid)) {
            return fail("Address not found");
        }
        String refusal = fill(a, q, p(q, "cityid"), p(q, "stateid"));
        if (refusal != null) {
            return fail(refusal);
        }
        return ok("Address updated", obj("address", addresses(cid)));
    }

    static JSONObject addressList(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        return customer(cid) == null ? fail("Please login to see your addresses") : ok("Addresses", obj("address", addresses(cid)));
    }

    static JSONObject notifications(Map<String, String> q) throws JSONException {
        if (!isShop(p(q, "vendordid"))) {
            return fail("Shop not found");
        }
        String cid = p(q, "customerid");
        List<JSONObject> found = where("notifications", "customerid", "");
        if (!cid.isEmpty()) {
            found.addAll(where("notifications", "customerid", cid));
        }
        Collections.sort(found, (a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray out = new JSONArray();
        for (JSONObject n : found) {
            out.put(obj("id", n.optString("id"), "title", n.optString("title"), "message", n.optString("message"), "date", n.optString("date")));
        }
        return ok(out.length() == 0 ? "No notifications" : "Notifications", obj("notifications", out));
    }

    static JSONObject like(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        if (customer(cid) == null) {
            return fail("Please login to add the shop to your favourites");
        }
        if (!isShop(p(q, "vendorid"))) {
            return fail("Shop not found");
        }
        if (find("favourites", "customerid", cid) == null) {
            add("favourites", obj("customerid", cid, "vendorid", shop().optString("id")));
        }
        return ok("Shop added to your favourite list", null);
    }
}
