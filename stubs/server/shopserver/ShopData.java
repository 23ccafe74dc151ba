/*
 * Stand-in for the shop's backend: its shared state. The seed file is read into org.json objects,
 * which the handlers change in place; reset() reads the seed again. Prices, stock and counts are
 * kept and sent as integer strings, as the app parses them.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ShopData {
    static JSONObject db;
    /** "http://localhost:PORT/", for the links the replies carry. */
    static String base;
    /** Where product images live under /images/: lists send it as "imagepath". */
    static final String THUMBS = "product/thumbs/";

    private ShopData() {
    }

    static void load(String path) throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    // ---- replies ----

    static JSONObject reply(boolean ok, String message, Object data) throws JSONException {
        JSONObject result = new JSONObject().put("success", ok ? "1" : "0").put("message", message);
        if (data != null) {
            result.put("data", data);
        }
        return new JSONObject().put("commandResult", result).put("message", message);
    }

    static JSONObject ok(String message, Object data) throws JSONException {
        return reply(true, message, data);
    }

    static JSONObject fail(String message) throws JSONException {
        return reply(false, message, null);
    }

    /** Builds an object from key, value pairs. */
    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static String p(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- lookups ----

    static List<JSONObject> all(String key) {
        return list(db.optJSONArray(key));
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    static List<JSONObject> where(String key, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(key)) {
            if (o.optString(field).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject find(String key, String field, String value) {
        List<JSONObject> found = where(key, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the entries of db[key] that are in gone. */
    static void remove(String key, List<JSONObject> gone) throws JSONException {
        JSONArray kept = new JSONArray();
        for (JSONObject o : all(key)) {
            if (!gone.contains(o)) {
                kept.put(o);
            }
        }
        db.put(key, kept);
    }

    static void add(String key, JSONObject o) {
        db.optJSONArray(key).put(o);
    }

    static String nextId() throws JSONException {
        int n = db.getInt("nextid") + 1;
        db.put("nextid", n);
        return String.valueOf(n);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject shop() {
        return db.optJSONObject("shop");
    }

    /** An empty merchant id is taken as this shop, the only one the stand-in holds. */
    static boolean isShop(String merchantId) {
        return merchantId.isEmpty() || merchantId.equals(shop().optString("id"));
    }

    static JSONObject customer(String id) {
        return id.isEmpty() ? null : find("customers", "Id", id);
    }

    static JSONObject product(String id) {
        return find("products", "id", id);
    }

    /** {product, model} for a model id, or null. */
    static JSONObject[] model(String modelId) {
        for (JSONObject p : all("products")) {
            for (JSONObject m : list(p.optJSONArray("models"))) {
                if (m.optString("model_id").equals(modelId)) {
                    return new JSONObject[]{p, m};
                }
            }
        }
        return null;
    }

    /** The quantity of a model that can be ordered: the lesser of its stock and its maximum order quantity. */
    static int orderable(JSONObject m) {
        return Math.min(m.optInt("stock"), m.optInt("maximumorderqty"));
    }

    /** The model a list shows for a product: the first one in stock, else the first. */
    static JSONObject defaultModel(JSONObject p) {
        List<JSONObject> models = list(p.optJSONArray("models"));
        for (JSONObject m : models) {
            if (m.optInt("stock") > 0) {
                return m;
            }
        }
        return models.get(0);
    }

    static String image(JSONObject m) {
        return m.optJSONArray("gallery").optJSONObject(0).optString("image");
    }

    static int discountPercent(JSONObject m) {
        int mrp = m.optInt("model_mrp");
        return mrp <= 0 ? 0 : (mrp - m.optInt("productsaleprice")) * 100 / mrp;
    }

    static boolean hasVariants(JSONObject p) {
        return p.optJSONArray("variants_master").length() > 0;
    }

    /** "Color: Red, Size: M" for a model with variants, else "". */
    static String variantText(JSONObject p, JSONObject m) {
        JSONArray ids = m.optJSONArray("variant_ids");
        StringBuilder sb = new StringBuilder();
        for (JSONObject g : list(p.optJSONArray("variants_master"))) {
            for (JSONObject v : list(g.optJSONArray("variant_values"))) {
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    if (ids.optString(i).equals(v.optString("id"))) {
                        sb.append(sb.length() > 0 ? ", " : "").append(g.optString("variant_name")).append(": ").append(v.optString("variant_value"));
                    }
                }
            }
        }
        return sb.toString();
    }

    /** The product-specific coupons (store-wide ones are offered at checkout). */
    static JSONArray couponInfo(JSONObject p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : all("coupons")) {
            if (contains(c.optJSONArray("productids"), p.optString("id"))) {
                out.put(couponView(c));
            }
        }
        return out;
    }

    static JSONObject couponView(JSONObject c) throws JSONException {
        return obj("id", c.optString("id"), "couponcode", c.optString("couponcode"), "promo_text", c.optString("promo_text"),
                "descriptionn", c.optString("descriptionn"), "minamount", c.optString("minamount"));
    }

    static boolean contains(JSONArray a, String value) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A product as every list shows it (its default model): the keys of the product, discount,
     * search and related lists together ("modelmrp" and "model_mrp" both).
     */
    static JSONObject listItem(JSONObject p, String customerId) throws JSONException {
        JSONObject m = defaultModel(p);
        int qty = Cart.quantityOf(customerId, m.optString("model_id"));
        return obj("id", p.optString("id"), "name", p.optString("name"), "image", image(m),
                "modelmrp", m.optString("model_mrp"), "model_mrp", m.optString("model_mrp"),
                "productsaleprice", m.optString("productsaleprice"),
                "model_id", m.optString("model_id"), "iscartadded", qty > 0 ? "1" : "", "cartqty", qty > 0 ? String.valueOf(qty) : "",
                "description", p.optString("description"), "max_order_qty", String.valueOf(orderable(m)),
                "stock", m.optString("stock"), "coupon_info", couponInfo(p), "variant", hasVariants(p) ? "1" : "",
                "shop_name", shop().optString("shopname"), "merchant_id", shop().optString("id"));
    }
}
