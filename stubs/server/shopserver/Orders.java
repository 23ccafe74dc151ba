/*
 * Stand-in for the shop's backend: a customer's orders and their exchange and return requests.
 *
 * An order: {id, order_code, order_date, order_status ("1" placed, "0" awaiting online payment),
 *   order_status_msg, payment_mode ("1" cash, "2" online), delivery_method ("1" ship, "2" pickup),
 *   is_booked, is_in_transit, is_ofd, osshipped, osdelivered, is_undelivered, oscancel, cancel
 *   (all "0"/"1"), orderproducts [{id, image, item_price, item_quantity, model_name, modelid, variants,
 *   product_id, productname, ingredients, ingredientsTitle, addons, addonTitle, addonprice}],
 *   deliverAddress {address1, address2, city, state, zipcode}, shipping_charge, order_total_amount,
 *   order_discount, localmafiya_discount, paidfrom_wallet, order_payable_amount, user_comment,
 *   promocode, deliveryslot, deliveredby, branchid}
 *
 * mobileorderdetails  customerid, merchantid, limit (5), skip -> data: one page of orders, newest first
 *                     ("0" with a message when the customer has none; [] past the end)
 * cancelorder         userid, ordercode -> cancels an order not yet shipped
 * repeatorder         customerid, merchantid, orderid -> the order's items go back into the cart
 *                     (within stock and order limits)
 * exchangerequest     customerid, order_code, orderdetailids ("12,13", the items' ids), reason
 * returnrequest       the same + payment_mode
 *                     -> one request per chosen item of a delivered order of the customer
 * exchangereturnlist  customerid -> data {requests [{id, order_code, type ("Exchange"/"Return"),
 *                     productname, reason, status, date}]} (newest first)
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static shopserver.ShopData.*;

final class Orders {
    private Orders() {
    }

    static void register(Map<String, ShopServer.Api> r) {
        r.put("mobileorderdetails", Orders::list);
        r.put("cancelorder", Orders::cancel);
        r.put("repeatorder", Orders::repeat);
        r.put("exchangerequest", q -> request(q, "Exchange"));
        r.put("returnrequest", q -> request(q, "Return"));
        r.put("exchangereturnlist", Orders::requests);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items, String dateKey) {
        Collections.sort(items, (a, b) -> {
            int byDate = b.optString(dateKey).compareTo(a.optString(dateKey));
            return byDate != 0 ? byDate : b.optInt("id") - a.optInt("id");
        });
        return items;
    }

    static JSONObject list(Map<String, String> q) throws JSONException {
        List<JSONObject> orders = newestFirst(where("orders", "customerid", p(q, "customerid")), "order_date");
        int skip = Math.max(num(p(q, "skip"), 0), 0);
        if (orders.isEmpty() && skip == 0) {
            return fail("You have not placed any order yet");
        }
        JSONArray page = new JSONArray();
        for (int i = skip; i < Math.min(orders.size(), skip + num(p(q, "limit"), 5)); i++) {
            page.put(orders.get(i));
        }
        return ok("Orders", page);
    }

    /** The customer's order with this field value, or null. */
    private static JSONObject order(String customerId, String field, String value) {
        for (JSONObject o : where("orders", "customerid", customerId)) {
            if (!customerId.isEmpty() && o.optString(field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static JSONObject cancel(Map<String, String> q) throws JSONException {
        JSONObject o = order(p(q, "userid"), "order_code", p(q, "ordercode"));
        if (o == null) {
            return fail("Order not found");
        }
        if (o.optString("oscancel").equals("1")) {
            return fail("This order is already cancelled");
        }
        if (o.optString("osshipped").equals("1") || o.optString("osdelivered").equals("1")) {
            return fail("A shipped order cannot be cancelled");
        }
        o.put("oscancel", "1").put("cancel", "1").put("order_status_msg", "Cancelled");
        if (o.optString("order_status").equals("1")) {
            for (JSONObject item : ShopData.list(o.optJSONArray("orderproducts"))) {
                JSONObject[] pm = model(item.optString("modelid"));
                if (pm != null) {
                    pm[1].put("stock", String.valueOf(pm[1].optInt("stock") + item.optInt("item_quantity")));
                }
            }
        }
        return ok("Your order is cancelled", null);
    }

    static JSONObject repeat(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        JSONObject o = order(cid, "id", p(q, "orderid"));
        if (o == null) {
            return fail("Order not found");
        }
        List<String> skipped = new ArrayList<>();
        for (JSONObject item : ShopData.list(o.optJSONArray("orderproducts"))) {
            JSONObject[] pm = model(item.optString("modelid"));
            int room = pm == null ? 0 : orderable(pm[1]) - Cart.quantityOf(cid, item.optString("modelid"));
            int qty = Math.min(item.optInt("item_quantity"), room);
            if (qty > 0) {
                Cart.put(cid, item.optString("modelid"), qty, "", "");
            } else {
                skipped.add(item.optString("model_name"));
            }
        }
        if (skipped.size() == o.optJSONArray("orderproducts").length()) {
            return fail("The items of this order are out of stock");
        }
        return ok(skipped.isEmpty() ? "The items are in your cart" : "The items are in your cart, except " + String.join(", ", skipped), Cart.cartLines(cid));
    }

    static JSONObject request(Map<String, String> q, String type) throws JSONException {
        String cid = p(q, "customerid");
        JSONObject o = order(cid, "order_code", p(q, "order_code"));
        if (o == null) {
            return fail("Order not found");
        }
        if (!o.optString("osdelivered").equals("1")) {
            return fail("Only a delivered order can be exchanged or returned");
        }
        List<JSONObject> chosen = new ArrayList<>();
        for (String id : p(q, "orderdetailids").split(",")) {
            for (JSONObject item : ShopData.list(o.optJSONArray("orderproducts"))) {
                if (item.optString("id").equals(id.trim())) {
                    chosen.add(item);
                }
            }
        }
        if (chosen.isEmpty()) {
            return fail("Please choose the items to " + type.toLowerCase());
        }
        if (p(q, "reason").isEmpty()) {
            return fail("Please give a reason");
        }
        for (JSONObject item : chosen) {
            if (find("requests", "orderdetailid", item.optString("id")) != null) {
                return fail("A request is already made for " + item.optString("model_name"));
            }
        }
        for (JSONObject item : chosen) {
            add("requests", obj("id", nextId(), "customerid", cid, "order_code", o.optString("order_code"), "orderdetailid", item.optString("id"),
                    "type", type, "productname", item.optString("model_name"), "reason", p(q, "reason"),
                    "payment_mode", p(q, "payment_mode"), "status", "Requested", "date", now()));
        }
        return ok("Your " + type.toLowerCase() + " request is registered", null);
    }

    static JSONObject requests(Map<String, String> q) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : newestFirst(where("requests", "customerid", p(q, "customerid")), "date")) {
            out.put(obj("id", r.optString("id"), "order_code", r.optString("order_code"), "type", r.optString("type"),
                    "productname", r.optString("productname"), "reason", r.optString("reason"), "status", r.optString("status"), "date", r.optString("date")));
        }
        return ok(out.length() == 0 ? "No exchange or return requests" : "Requests", obj("requests", out));
    }
}
