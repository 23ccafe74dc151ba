/*
 * Stand-in for the shop's backend: carts and wishlists. Only a known customer has them; a guest
 * (customerid "") gets success "0" and a message.
 *
 * A cart line: {id, quantity, product_id, product_model_id, productsaleprice, productdiscountpercent,
 *   maximumorderqty, stock, name, model_name, model_mrp, image, variants, ingredients, ingredientsTitle,
 *   addons, addonTitle, addonprice}; the prices are per piece and include the chosen add-ons; a line
 *   without ingredients or add-ons has "" there. A line is one model with one choice of add-ons and
 *   ingredients: adding the same again raises its quantity.
 * A wishlist item: {id, product_model_id, productsaleprice, maximumorderqty, stock, name, model_name,
 *   model_mrp, image}.
 *
 * mobileaddtocart      productmodelid, merchantid, customerid, quantity [, addons "701,702",
 *                      ingredients "801"] -> data: the cart lines
 * mobileupdatecart     customerid, merchantid, productmodelid, quantity -> data: the cart lines
 * mobileremovecart     customerid, merchantid, productidmodelid [, cartid] -> data: the cart lines
 *                      (without cartid every line of the model goes)
 * mobilecartlist       customerid, merchantid -> data: the cart lines
 * movetowishlist       customerid, merchantid, modelid -> data: the cart lines
 * mobileaddtowishlist  productmodelid, merchantid, customerid -> data: the wishlist
 * mobilewishlist       customerid, merchantid -> data: the wishlist ("0" when it is empty)
 * mobileremovewishlist customerid, merchantid, productmodelid -> data: the wishlist
 * mobilewishlisttocart customerid, merchantid, productmodelid -> one piece into the cart;
 *                      data: the wishlist
 * The quantity of a line stays within the model's stock and maximum order quantity.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static shopserver.ShopData.*;

final class Cart {
    private Cart() {
    }

    static void register(Map<String, ShopServer.Api> r) {
        r.put("mobileaddtocart", Cart::addToCart);
        r.put("mobileupdatecart", Cart::updateCart);
        r.put("mobileremovecart", Cart::removeFromCart);
        r.put("mobilecartlist", Cart::cartList);
        r.put("movetowishlist", Cart::moveToWishlist);
        r.put("mobileaddtowishlist", Cart::addToWishlist);
        r.put("mobilewishlist", Cart::wishlist);
        r.put("mobileremovewishlist", Cart::removeFromWishlist);
        r.put("mobilewishlisttocart", Cart::wishlistToCart);
    }

    static List<JSONObject> lines(String customerId) {
        return customerId.isEmpty() ? new ArrayList<JSONObject>() : where("carts", "customerid", customerId);
    }

    static int quantityOf(String customerId, String modelId) {
        int qty = 0;
        for (JSONObject line : lines(customerId)) {
            qty += line.optString("model_id").equals(modelId) ? line.optInt("quantity") : 0;
        }
        return qty;
    }

    /** Why qty pieces of a model cannot be in one line, or null when they can. */
    static String refusal(JSONObject m, int qty) {
        int stock = m.optInt("stock");
        int max = m.optInt("maximumorderqty");
        if (qty < 1) {
            return "Quantity must be at least 1";
        }
        if (stock < 1) {
            return "Product out of stock";
        }
        if (qty > stock) {
            return "Only " + stock + " left in stock";
        }
        return qty > max ? "You can order at most " + max + " of this product" : null;
    }

    /** Adds qty to the customer's line for the model and choice, or a new line; null on success, else why not. */
    static String put(String customerId, String modelId, int qty, String addons, String ingredients) throws JSONException {
        JSONObject[] pm = model(modelId);
        if (pm == null) {
            return "Product not found";
        }
        List<String> chosenAddons = ids(addons);
        List<String> chosenIngredients = ids(ingredients);
        for (String id : chosenAddons) {
            JSONObject addon = byId(pm[1].optJSONArray("addons"), id);
            if (addon == null || addon.optInt("stock") < 1) {
                return "This add-on is not available";
            }
        }
        for (String id : chosenIngredients) {
            if (byId(pm[0].optJSONArray("ingredients"), id) == null) {
                return "This option is not available";
            }
        }
        JSONObject line = null;
        for (JSONObject l : lines(customerId)) {
            if (l.optString("model_id").equals(modelId) && ids(l.optJSONArray("addons")).equals(chosenAddons)
                    && ids(l.optJSONArray("ingredients")).equals(chosenIngredients)) {
                line = l;
            }
        }
        int total = qty + (line == null ? 0 : line.optInt("quantity"));
        String refusal = refusal(pm[1], total);
        if (refusal != null) {
            return refusal;
        }
        if (line == null) {
            add("carts", obj("id", nextId(), "customerid", customerId, "model_id", modelId, "quantity", String.valueOf(total),
                    "addons", new JSONArray(chosenAddons), "ingredients", new JSONArray(chosenIngredients)));
        } else {
            line.put("quantity", String.valueOf(total));
        }
        return null;
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        Collections.sort(out);
        return out;
    }

    private static List<String> ids(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optString(i));
        }
        Collections.sort(out);
        return out;
    }

    private static JSONObject byId(JSONArray a, String id) {
        for (JSONObject o : list(a)) {
            if (o.optString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The customer's cart lines as the screens read them. */
    static JSONArray cartLines(String customerId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject line : lines(customerId)) {
            out.put(lineView(line));
        }
        return out;
    }

    static JSONObject lineView(JSONObject line) throws JSONException {
        JSONObject[] pm = model(line.optString("model_id"));
        JSONObject pr = pm[0];
        JSONObject m = pm[1];
        int addonPrice = 0;
        List<String> addonNames = new ArrayList<>();
        for (String id : ids(line.optJSONArray("addons"))) {
            JSONObject addon = byId(m.optJSONArray("addons"), id);
            addonPrice += addon.optInt("price");
            addonNames.add(addon.optString("name"));
        }
        List<String> ingredientNames = new ArrayList<>();
        for (String id : ids(line.optJSONArray("ingredients"))) {
            ingredientNames.add(byId(pr.optJSONArray("ingredients"), id).optString("name"));
        }
        return obj("id", line.optString("id"), "quantity", line.optString("quantity"), "product_id", pr.optString("id"),
                "product_model_id", m.optString("model_id"), "productsaleprice", String.valueOf(m.optInt("productsaleprice") + addonPrice),
                "productdiscountpercent", String.valueOf(discountPercent(m)), "maximumorderqty", m.optString("maximumorderqty"),
                "stock", m.optString("stock"), "name", pr.optString("name"), "model_name", m.optString("model_name"),
                "model_mrp", String.valueOf(m.optInt("model_mrp") + addonPrice), "image", image(m), "variants", variantText(pr, m),
                "ingredients", join(ingredientNames), "ingredientsTitle", ingredientNames.isEmpty() ? "" : pr.optString("ingredientsName"),
                "addons", join(addonNames), "addonTitle", addonNames.isEmpty() ? "" : m.optString("addonsName"), "addonprice", String.valueOf(addonPrice));
    }

    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append(sb.length() > 0 ? ", " : "").append(n);
        }
        return sb.toString();
    }

    static JSONObject addToCart(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        if (customer(cid) == null) {
            return fail("Please login to add products to your cart");
        }
        String refusal = put(cid, p(q, "productmodelid"), num(p(q, "quantity"), 1), p(q, "addons"), p(q, "ingredients"));
        return refusal != null ? fail(refusal) : ok("Product added to cart", cartLines(cid));
    }

    static JSONObject updateCart(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        if (customer(cid) == null) {
            return fail("Please login to see your cart");
        }
        for (JSONObject line : lines(cid)) {
            if (line.optString("model_id").equals(p(q, "productmodelid"))) {
                int qty = num(p(q, "quantity"), 0);
                String refusal = refusal(model(line.optString("model_id"))[1], qty);
                if (refusal != null) {
                    return fail(refusal);
                }
                line.put("quantity", String.valueOf(qty));
                return ok("Cart updated", cartLines(cid));
            }
        }
        return fail("Product is not in your cart");
    }

    static JSONObject removeFromCart(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        List<JSONObject> gone = new ArrayList<>();
        for (JSONObject line : lines(cid)) {
            if (line.optString("model_id").equals(p(q, "productidmodelid"))
                    && (p(q, "cartid").isEmpty() || line.optString("id").equals(p(q, "cartid")))) {
                gone.add(line);
            }
        }
        if (gone.isEmpty()) {
            return fail("Product is not in your cart");
        }
        remove("carts", gone);
        return ok("Product removed from cart", cartLines(cid));
    }

    static JSONObject cartList(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        return customer(cid) == null ? fail("Please login to see your cart") : ok("Cart", cartLines(cid));
    }

    static JSONObject moveToWishlist(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        List<JSONObject> gone = new ArrayList<>();
        for (JSONObject line : lines(cid)) {
            if (line.optString("model_id").equals(p(q, "modelid"))) {
                gone.add(line);
            }
        }
        if (gone.isEmpty()) {
            return fail("Product is not in your cart");
        }
        remove("carts", gone);
        wish(cid, p(q, "modelid"));
        return ok("Product moved to wishlist", cartLines(cid));
    }

    /** Puts a model on the customer's wishlist; false when it is there already. */
    private static boolean wish(String customerId, String modelId) throws JSONException {
        if (wished(customerId, modelId) != null) {
            return false;
        }
        add("wishlists", obj("id", nextId(), "customerid", customerId, "model_id", modelId));
        return true;
    }

    private static JSONObject wished(String customerId, String modelId) {
        for (JSONObject w : where("wishlists", "customerid", customerId)) {
            if (w.optString("model_id").equals(modelId)) {
                return w;
            }
        }
        return null;
    }

    static JSONArray wishlistItems(String customerId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject w : where("wishlists", "customerid", customerId)) {
            JSONObject[] pm = model(w.optString("model_id"));
            JSONObject m = pm[1];
            out.put(obj("id", w.optString("id"), "product_model_id", m.optString("model_id"), "productsaleprice", m.optString("productsaleprice"),
                    "maximumorderqty", m.optString("maximumorderqty"), "stock", m.optString("stock"), "name", pm[0].optString("name"),
                    "model_name", m.optString("model_name"), "model_mrp", m.optString("model_mrp"), "image", image(m)));
        }
        return out;
    }

    static JSONObject addToWishlist(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        if (customer(cid) == null) {
            return fail("Please login to use your wishlist");
        }
        if (model(p(q, "productmodelid")) == null) {
            return fail("Product not found");
        }
        return wish(cid, p(q, "productmodelid")) ? ok("Product added to wishlist", wishlistItems(cid)) : fail("Product already added to wishlist");
    }

    static JSONObject wishlist(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        if (customer(cid) == null) {
            return fail("Please login to see your wishlist");
        }
        JSONArray items = wishlistItems(cid);
        return items.length() == 0 ? fail("Your wishlist is empty") : ok("Wishlist", items);
    }

    static JSONObject removeFromWishlist(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        JSONObject w = wished(cid, p(q, "productmodelid"));
        if (w == null) {
            return fail("Product is not in your wishlist");
        }
        remove("wishlists", Arrays.asList(w));
        return ok("Product removed from wishlist", wishlistItems(cid));
    }

    static JSONObject wishlistToCart(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        JSONObject w = wished(cid, p(q, "productmodelid"));
        if (w == null) {
            return fail("Product is not in your wishlist");
        }
        String refusal = put(cid, w.optString("model_id"), 1, "", "");
        if (refusal != null) {
            return fail(refusal);
        }
        remove("wishlists", Arrays.asList(w));
        return ok("Product moved to cart", wishlistItems(cid));
    }
}
