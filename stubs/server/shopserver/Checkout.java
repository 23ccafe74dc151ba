/*
 * Stand-in for the shop's backend: the checkout, computed from the customer's cart.
 *
 * mobilecheckoutdata  merchantid, customerid, pincode, couponcode, paymentmethod ("1" cash, "2" online),
 *                     deliverymethod ("1" ship, "2" pickup), deliveryaddressid, orderfrom, addlatitude,
 *                     addlongitude
 *   -> data {checkout {refund-url,
 *        delivery-info {delivery_range_km (number), deliverby, is_delivery_avaialble (int),
 *                       is_delivery_avaialble_on_pincode (int), message, deliverinslots (int)},
 *        outlets [{id, shop_name, distance (km from the address), address, cityname, pincode}],
 *        products [cart line (see Cart) + ispicking, shiping, cod, onlinepayment,
 *                  coupon_info {} or {flag "1", promo_text, discountvalue}],
 *        amount-info {shippingcharge, isapplicablewallet, walletbalance, paidfromwallet,
 *                     islocalmafiyadiscount, localmafiyadiscounttext, localmafiyadiscount, subtotal,
 *                     discount, payableamount, hidefastdeivery (int)},
 *        coupons [{id, couponcode, promo_text, descriptionn, minamount}] (those usable on this cart),
 *        coupon-info {flag (int 1 applied / 0), discount, msg}}}
 *   Charges: subtotal = sum of price x quantity; the coupon takes its percent or flat amount off the
 *   items it covers once the subtotal reaches its minimum; shipping is free for pickup, on a pincode
 *   the shop does not deliver to (only pickup is possible there) or from the shop's "freeabove"
 *   amount after the discount, else the shop's charge; payable = subtotal -
 *   discount + shipping. No wallet, no store discount.
 * checkout  promocode, billingaddressid, comment, customerid, orderfrom, deliveredby, deliveryaddressid,
 *           deliverymethod, deliveryslot ("1".."4", "0" none), logintoken, devicetoken, merchantid,
 *           ordertotalamount, paymentmode, shipingcharge, products, addlatitude, addlongitude, branchid
 *   -> data {orderCode, orderid}. The order is built from the server's cart (the products param is
 *   not needed); its amounts are computed again. Cash on delivery: the order is placed, the stock
 *   goes down and the cart is emptied. Online: the order is recorded as awaiting payment and the cart
 *   stays (the payment page is a stand-in; the order stays unpaid). A login token that is not the
 *   customer's gives "0" with a message containing "expired".
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopserver.ShopData.*;

final class Checkout {
    private Checkout() {
    }

    static void register(Map<String, ShopServer.Api> r) {
        r.put("mobilecheckoutdata", Checkout::data);
        r.put("checkout", Checkout::place);
    }

    /** The charges of a customer's cart. */
    static final class Bill {
        final List<JSONObject> lines;
        int subtotal;
        int discount;
        int shipping;
        JSONObject couponInfo;

        Bill(String customerId, String code, String deliveryMethod) throws JSONException {
            lines = list(Cart.cartLines(customerId));
            for (JSONObject line : lines) {
                subtotal += line.optInt("productsaleprice") * line.optInt("quantity");
                JSONObject pr = find("products", "id", line.optString("product_id"));
                for (String flag : new String[]{"ispicking", "shiping", "cod", "onlinepayment"}) {
                    line.put(flag, pr.optString(flag));
                }
                line.put("coupon_info", new JSONObject());
            }
            couponInfo = obj("flag", 0, "discount", "0", "msg", "");
            JSONObject coupon = find("coupons", "couponcode", code.toUpperCase(Locale.US));
            if (!code.isEmpty()) {
                couponInfo.put("msg", coupon == null ? "Invalid coupon code" : apply(coupon));
            }
            JSONObject delivery = shop().optJSONObject("delivery");
            boolean free = deliveryMethod.equals("2") || subtotal - discount >= delivery.optInt("freeabove");
            shipping = free || lines.isEmpty() ? 0 : delivery.optInt("shippingcharge");
        }

        /** Applies the coupon where it holds; gives the message for the customer. */
        private String apply(JSONObject c) throws JSONException {
            int covered = 0;
            for (JSONObject line : lines) {
                covered += covers(c, line) ? line.optInt("productsaleprice") * line.optInt("quantity") : 0;
            }
            if (covered == 0) {
                return "Coupon " + c.optString("couponcode") + " does not apply to the items in your cart";
            }
            if (subtotal < c.optInt("minamount")) {
                return "Add items worth \u20B9 " + (c.optInt("minamount") - subtotal) + " more to use " + c.optString("couponcode");
            }
            boolean percent = c.optString("type").equals("percent");
            discount = percent ? covered * c.optInt("value") / 100 : Math.min(c.optInt("value"), covered);
            for (JSONObject line : lines) {
                if (covers(c, line)) {
                    int total = line.optInt("productsaleprice") * line.optInt("quantity");
                    line.put("coupon_info", obj("flag", "1", "promo_text", c.optString("promo_text"),
                            "discountvalue", String.valueOf(percent ? total * c.optInt("value") / 100 : discount * total / covered)));
                }
            }
            couponInfo.put("flag", 1).put("discount", String.valueOf(discount));
            return "Coupon " + c.optString("couponcode") + " applied";
        }

        int payable() {
            return subtotal - discount + shipping;
        }
    }

    private static boolean covers(JSONObject coupon, JSONObject line) {
        JSONArray ids = coupon.optJSONArray("productids");
        return ids.length() == 0 || contains(ids, line.optString("product_id"));
    }

    private static boolean delivers(String pincode) {
        return contains(shop().optJSONObject("delivery").optJSONArray("pincodes"), pincode);
    }

    static JSONObject data(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        if (customer(cid) == null) {
            return fail("Please login to checkout");
        }
        String pincode = p(q, "pincode");
        boolean onPincode = delivers(pincode);
        // Where the shop does not deliver, only pickup is possible: the charges are those of pickup.
        Bill bill = new Bill(cid, p(q, "couponcode"), onPincode ? p(q, "deliverymethod") : "2");
        if (bill.lines.isEmpty()) {
            return fail("Your cart is empty");
        }
        JSONObject shop = shop();
        JSONObject delivery = shop.optJSONObject("delivery");
        JSONObject info = obj("delivery_range_km", delivery.optDouble("range_km"), "deliverby", delivery.optString("deliverby"),
                "is_delivery_avaialble", delivery.optInt("available"), "is_delivery_avaialble_on_pincode", onPincode ? 1 : 0,
                "message", onPincode ? "" : "We do not deliver to pincode " + pincode + " yet. Would you like to pick up your order from an outlet?",
                "deliverinslots", delivery.optInt("inslots"));
        double[] at = coordinates(q);
        JSONArray outlets = new JSONArray();
        for (JSONObject o : all("outlets")) {
            double km = distance(at[0], at[1], Double.parseDouble(o.optString("latitude")), Double.parseDouble(o.optString("longitude")));
            outlets.put(obj("id", o.optString("id"), "shop_name", o.optString("shop_name"), "distance", String.format(Locale.US, "%.1f", km),
                    "address", o.optString("address"), "cityname", o.optString("cityname"), "pincode", o.optString("pincode")));
        }
        JSONObject amounts = obj("shippingcharge", String.valueOf(bill.shipping), "isapplicablewallet", "0", "walletbalance", "0",
                "paidfromwallet", "0", "islocalmafiyadiscount", "0", "localmafiyadiscounttext", "", "localmafiyadiscount", "0",
                "subtotal", String.valueOf(bill.subtotal), "discount", String.valueOf(bill.discount),
                "payableamount", String.valueOf(bill.payable()), "hidefastdeivery", delivery.optInt("hidefastdelivery"));
        JSONArray coupons = new JSONArray();
        for (JSONObject c : all("coupons")) {
            for (JSONObject line : bill.lines) {
                if (covers(c, line)) {
                    coupons.put(couponView(c));
                    break;
                }
            }
        }
        JSONObject checkout = obj("refund-url", base + "web/refund-policy/" + shop.optString("id"), "delivery-info", info,
                "outlets", outlets, "products", new JSONArray(bill.lines), "amount-info", amounts, "coupons", coupons,
                "coupon-info", bill.couponInfo);
        return ok("Checkout", obj("checkout", checkout));
    }

    /** The delivery point: the params' latitude and longitude, else the address's. */
    private static double[] coordinates(Map<String, String> q) {
        String lat = p(q, "addlatitude");
        String lng = p(q, "addlongitude");
        JSONObject a = find("addresses", "Id", p(q, "deliveryaddressid"));
        if ((lat.isEmpty() || Double.parseDouble(lat) == 0) && a != null && !a.optString("latitude").isEmpty()) {
            lat = a.optString("latitude");
            lng = a.optString("longitude");
        }
        return new double[]{lat.isEmpty() ? 0 : Double.parseDouble(lat), lng.isEmpty() ? 0 : Double.parseDouble(lng)};
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static JSONObject place(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        JSONObject customer = customer(cid);
        if (customer == null) {
            return fail("Please login to place your order");
        }
        if (!customer.optString("token").equals(p(q, "logintoken"))) {
            return fail("Your login has expired, please login again");
        }
        String method = p(q, "deliverymethod");
        String payment = p(q, "paymentmode");
        Bill bill = new Bill(cid, p(q, "promocode"), method);
        JSONObject address = find("addresses", "Id", p(q, "deliveryaddressid"));
        if (bill.lines.isEmpty()) {
            return fail("Your cart is empty");
        }
        if (!method.equals("1") && !method.equals("2")) {
            return fail("Please choose shipping or pickup");
        }
        if (!payment.equals("1") && !payment.equals("2")) {
            return fail("Please choose a payment method");
        }
        if (address == null || !address.optString("customerid").equals(cid)) {
            return fail("Please choose a delivery address");
        }
        if (method.equals("1") && !delivers(address.optString("zipcode"))) {
            return fail("We do not deliver to pincode " + address.optString("zipcode"));
        }
        if (!p(q, "promocode").isEmpty() && bill.couponInfo.optInt("flag") != 1) {
            return fail(bill.couponInfo.optString("msg"));
        }
        for (JSONObject line : bill.lines) {
            String refusal = Cart.refusal(model(line.optString("product_model_id"))[1], line.optInt("quantity"));
            if (refusal != null) {
                return fail(line.optString("name") + ": " + refusal);
            }
        }
        JSONArray items = new JSONArray();
        for (JSONObject line : bill.lines) {
            items.put(obj("id", nextId(), "image", line.optString("image"), "item_price", line.optString("productsaleprice"),
                    "item_quantity", line.optString("quantity"), "model_name", line.optString("model_name"),
                    "modelid", line.optString("product_model_id"), "variants", line.optString("variants"),
                    "product_id", line.optString("product_id"), "productname", line.optString("name"),
                    "ingredients", line.optString("ingredients"), "ingredientsTitle", line.optString("ingredientsTitle"),
                    "addons", line.optString("addons"), "addonTitle", line.optString("addonTitle"), "addonprice", line.optString("addonprice")));
        }
        JSONObject delivery = shop().optJSONObject("delivery");
        JSONArray slots = delivery.optJSONArray("slots");
        int slot = num(p(q, "deliveryslot"), 0);
        boolean cash = payment.equals("1");
        String id = nextId();
        String code = String.format(Locale.US, "OD%s%04d", shop().optString("id"), all("orders").size() + 1);
        JSONObject order = obj("id", id, "order_code", code, "order_date", now(), "customerid", cid,
                "order_status", cash ? "1" : "0", "order_status_msg", cash ? "Placed" : "Awaiting payment",
                "payment_mode", payment, "delivery_method", method, "is_booked", cash ? "1" : "0", "is_in_transit", "0",
                "is_ofd", "0", "osshipped", "0", "osdelivered", "0", "is_undelivered", "0", "oscancel", "0", "cancel", "0",
                "orderproducts", items, "deliverAddress", obj("address1", address.optString("address1"), "address2", address.optString("address2"),
                        "city", address.optString("city"), "state", address.optString("state"), "zipcode", address.optString("zipcode")),
                "shipping_charge", String.valueOf(bill.shipping), "order_total_amount", String.valueOf(bill.subtotal),
                "order_discount", String.valueOf(bill.discount), "localmafiya_discount", "0", "paidfrom_wallet", "0",
                "order_payable_amount", String.valueOf(bill.payable()), "user_comment", p(q, "comment"),
                "promocode", bill.couponInfo.optInt("flag") == 1 ? p(q, "promocode").toUpperCase(Locale.US) : "",
                "deliveryslot", method.equals("1") && slot >= 1 && slot <= slots.length() ? slots.optString(slot - 1) : "",
                "deliveredby", method.equals("1") ? delivery.optString("deliverby") : "", "branchid", method.equals("2") ? p(q, "branchid") : "");
        add("orders", order);
        if (cash) {
            for (JSONObject line : bill.lines) {
                JSONObject m = model(line.optString("product_model_id"))[1];
                m.put("stock", String.valueOf(m.optInt("stock") - line.optInt("quantity")));
            }
            remove("carts", Cart.lines(cid));
        }
        add("notifications", obj("id", nextId(), "customerid", cid, "title", cash ? "Order placed" : "Order awaiting payment",
                "message", (cash ? "We received your order " : "Your order is waiting for its payment: ") + code + ".", "date", now()));
        return ok(cash ? "Your order is placed" : "Your order is recorded; it waits for its payment", obj("orderCode", code, "orderid", id));
    }
}
