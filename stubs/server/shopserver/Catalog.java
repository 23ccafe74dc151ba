/*
 * Stand-in for the shop's backend: the shop's home, contact details and product details.
 *
 * mobilevendorhome  vendordid, customerid
 *     -> data {vendorinfo [{istwoLevelCategory, isSingleRowProduct, primaryColor, accentColor, btnColor,
 *              collectionColor, iscategorygridlayout, aboutus, contactus, termcondition, privacypolicy,
 *              refundpolicy, blogUrl}] (the page values are the shop id: /web/<page>/<id>; blogUrl is the
 *              whole address of /web/blog/<id>),
 *              url, onsiteoffer {id, image, path, promo_text, promo_desc} or {}, chat [], cart (lines in
 *              the customer's cart), Productcategory [{id, icon, name, Productsubcategory [{id, icon, name,
 *              Productsubsubcategory [{id, icon, name}]}]}], sliders [{Imagepath}],
 *              collection [{mobileviewtype (int), collectionmasterid (int), name, collectiondetailid, id,
 *              type ("normal" or "ad"), imagepath, colitems}]}
 *        colitems: normal [{productid, productname, productimage, productsaleprice, productmrp}],
 *                  ad [{adimage, adname, productgroupid}]
 * contactus  vendordid -> data {vendorAdd {address, cityname, statename, pincode},
 *              vendorinfo [{shopname, merchantid {email, phone, latitude, longitude}}],
 *              vendorOtherAdd [{address, cityname, statename, pincode, phone, latitude, longitude}]}
 * mobileproductdetails  productid, vendorid, customerid [, orderfrom]
 *     -> data {url, Productdetails {models [{id, model_id, name, model_name, description, productsaleprice,
 *              model_mrp, productdiscountpercent, maximumorderqty, stock, shop_name, shop_logo, cartid,
 *              wishlistid, model_length, width, height, weight, gallery [{id, image}], coupon_info [],
 *              addons [{id, name, price, stock, image}], addonsName}],
 *              variants_master [{id, variant_name, variant_values [{id, variant_value, products_variant_id,
 *              is_active, model_id, image}]}], variantscombo [{comb (value ids, last group first), model_id}],
 *              ingredients [{id, productid, name, is_default}], ingredientsName, features [{feature_title}],
 *              services [{service_title}], reviews [{Name, Title, Description, Rating, date}] (newest first),
 *              review_count, average_rating, related_products [list item + related_product_image [{image}]]}}
 * addreview  customerid, productid, rating (1-5), title, review -> data {review_count, average_rating};
 *            a customer's second review of a product replaces the first.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static shopserver.ShopData.*;

final class Catalog {
    private Catalog() {
    }

    static void register(Map<String, ShopServer.Api> r) {
        r.put("mobilevendorhome", Catalog::home);
        r.put("contactus", Catalog::contact);
        r.put("mobileproductdetails", Catalog::details);
        r.put("addreview", Catalog::addReview);
    }

    static JSONObject home(Map<String, String> q) throws JSONException {
        if (!isShop(p(q, "vendordid"))) {
            return fail("Shop not found");
        }
        JSONObject shop = shop();
        String id = shop.optString("id");
        JSONObject info = new JSONObject(shop.optJSONObject("settings").toString());
        for (String page : new String[]{"aboutus", "contactus", "termcondition", "privacypolicy", "refundpolicy"}) {
            info.put(page, id);
        }
        info.put("blogUrl", base + "web/blog/" + id);
        JSONObject onsite = new JSONObject();
        for (JSONObject o : all("offers")) {
            if (o.optString("onsite").equals("1")) {
                onsite = obj("id", o.optString("item_id"), "image", "", "path", "", "promo_text", o.optString("promo_text"), "promo_desc", o.optString("promo_desc"));
            }
        }
        JSONArray cats = new JSONArray();
        for (JSONObject c : all("categories")) {
            JSONArray subs = new JSONArray();
            for (JSONObject s : list(c.optJSONArray("sub"))) {
                JSONArray subsubs = new JSONArray();
                for (JSONObject t : list(s.optJSONArray("subsub"))) {
                    subsubs.put(obj("id", t.optString("id"), "icon", t.optString("icon"), "name", t.optString("name")));
                }
                subs.put(obj("id", s.optString("id"), "icon", s.optString("icon"), "name", s.optString("name"), "Productsubsubcategory", subsubs));
            }
            cats.put(obj("id", c.optString("id"), "icon", c.optString("icon"), "name", c.optString("name"), "Productsubcategory", subs));
        }
        JSONArray feed = new JSONArray();
        for (JSONObject c : all("collections")) {
            JSONArray items = new JSONArray();
            JSONArray ids = c.optJSONArray("productids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject pr = product(ids.optString(i));
                JSONObject m = defaultModel(pr);
                items.put(obj("productid", pr.optString("id"), "productname", pr.optString("name"), "productimage", image(m),
                        "productsaleprice", m.optString("productsaleprice"), "productmrp", m.optString("model_mrp")));
            }
            for (JSONObject ad : list(c.optJSONArray("ads"))) {
                items.put(obj("adimage", ad.optString("image"), "adname", ad.optString("adname"), "productgroupid", ad.optString("productgroupid")));
            }
            feed.put(obj("mobileviewtype", c.optInt("mobileviewtype"), "collectionmasterid", c.optInt("collectionmasterid"),
                    "name", c.optString("name"), "collectiondetailid", c.optString("collectiondetailid"), "id", c.optString("id"),
                    "type", c.optString("type"), "imagepath", c.optString("imagepath"), "colitems", items));
        }
        String cart = String.valueOf(Cart.lines(p(q, "customerid")).size());
        return ok("Shop home", obj("vendorinfo", new JSONArray().put(info), "url", shop.optString("url"), "onsiteoffer", onsite,
                "chat", new JSONArray(), "cart", cart, "Productcategory", cats, "sliders", db.optJSONArray("sliders"), "collection", feed));
    }

    static JSONObject contact(Map<String, String> q) throws JSONException {
        if (!isShop(p(q, "vendordid"))) {
            return fail("Shop not found");
        }
        JSONObject shop = shop();
        JSONObject merchant = obj("email", shop.optString("email"), "phone", shop.optString("phone"),
                "latitude", shop.optString("latitude"), "longitude", shop.optString("longitude"));
        JSONArray others = new JSONArray();
        for (JSONObject o : all("outlets")) {
            if (!o.optString("address").equals(shop.optJSONObject("address").optString("address"))) {
                others.put(obj("address", o.optString("address"), "cityname", o.optString("cityname"), "statename", o.optString("statename"),
                        "pincode", o.optString("pincode"), "phone", o.optString("phone"), "latitude", o.optString("latitude"), "longitude", o.optString("longitude")));
            }
        }
        return ok("Contact us", obj("vendorAdd", shop.optJSONObject("address"),
                "vendorinfo", new JSONArray().put(obj("shopname", shop.optString("shopname"), "merchantid", merchant)), "vendorOtherAdd", others));
    }

    static JSONObject details(Map<String, String> q) throws JSONException {
        JSONObject pr = product(p(q, "productid"));
        if (pr == null) {
            return fail("Product not found");
        }
        String cid = p(q, "customerid");
        JSONObject shop = shop();
        JSONArray models = new JSONArray();
        JSONArray combos = new JSONArray();
        for (JSONObject m : list(pr.optJSONArray("models"))) {
            String mid = m.optString("model_id");
            JSONObject cartLine = null;
            for (JSONObject line : where("carts", "customerid", cid)) {
                cartLine = cartLine == null && line.optString("model_id").equals(mid) ? line : cartLine;
            }
            JSONObject wish = null;
            for (JSONObject w : where("wishlists", "customerid", cid)) {
                wish = w.optString("model_id").equals(mid) ? w : wish;
            }
            JSONObject out = obj("id", pr.optString("id"), "model_id", mid, "name", pr.optString("name"), "model_name", m.optString("model_name"),
                    "description", pr.optString("description"), "productsaleprice", m.optString("productsaleprice"), "model_mrp", m.optString("model_mrp"),
                    "productdiscountpercent", String.valueOf(discountPercent(m)), "maximumorderqty", m.optString("maximumorderqty"),
                    "stock", m.optString("stock"), "shop_name", shop.optString("shopname"), "shop_logo", shop.optString("logo"),
                    "cartid", cartLine == null ? "" : cartLine.optString("id"), "wishlistid", wish == null ? "" : wish.optString("id"),
                    "model_length", m.optString("model_length"), "width", m.optString("width"), "height", m.optString("height"),
                    "weight", m.optString("weight"), "gallery", m.optJSONArray("gallery"), "coupon_info", couponInfo(pr));
            if (m.has("addons")) {
                out.put("addons", m.optJSONArray("addons")).put("addonsName", m.optString("addonsName"));
            }
            models.put(out);
            JSONArray ids = m.optJSONArray("variant_ids");
            if (ids != null) {
                StringBuilder comb = new StringBuilder();
                for (int i = ids.length() - 1; i >= 0; i--) {
                    comb.append(comb.length() > 0 ? "," : "").append(ids.optString(i));
                }
                combos.put(obj("comb", comb.toString(), "model_id", mid));
            }
        }
        JSONArray masters = new JSONArray();
        for (JSONObject g : list(pr.optJSONArray("variants_master"))) {
            JSONArray values = new JSONArray();
            for (JSONObject v : list(g.optJSONArray("variant_values"))) {
                String firstModel = "";
                boolean active = false;
                for (JSONObject m : list(pr.optJSONArray("models"))) {
                    if (contains(m.optJSONArray("variant_ids"), v.optString("id"))) {
                        firstModel = firstModel.isEmpty() ? m.optString("model_id") : firstModel;
                        active |= m.optInt("stock") > 0;
                    }
                }
                values.put(obj("id", v.optString("id"), "variant_value", v.optString("variant_value"), "products_variant_id", v.optString("id"),
                        "is_active", active ? "1" : "0", "model_id", firstModel, "image", v.optString("image")));
            }
            masters.put(obj("id", g.optString("id"), "variant_name", g.optString("variant_name"), "variant_values", values));
        }
        JSONObject detail = obj("models", models, "variants_master", masters, "variantscombo", combos,
                "features", pr.optJSONArray("features"), "services", pr.optJSONArray("services"));
        if (pr.has("ingredients")) {
            JSONArray ingredients = new JSONArray();
            for (JSONObject i : list(pr.optJSONArray("ingredients"))) {
                ingredients.put(new JSONObject(i.toString()).put("productid", pr.optString("id")));
            }
            detail.put("ingredients", ingredients).put("ingredientsName", pr.optString("ingredientsName"));
        }
        List<JSONObject> reviews = list(pr.optJSONArray("reviews"));
        Collections.sort(reviews, (a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray shown = new JSONArray();
        for (JSONObject r : reviews) {
            shown.put(obj("Name", r.optString("Name"), "Title", r.optString("Title"), "Description", r.optString("Description"),
                    "Rating", r.optString("Rating"), "date", r.optString("date")));
        }
        detail.put("reviews", shown);
        ratingSummary(pr, detail);
        JSONArray related = new JSONArray();
        JSONArray ids = pr.optJSONArray("related");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject other = product(ids.optString(i));
            JSONObject item = listItem(other, cid);
            related.put(item.put("related_product_image", new JSONArray().put(obj("image", item.optString("image")))));
        }
        detail.put("related_products", related);
        return ok("Product details", obj("url", shop.optString("url") + "product/" + pr.optString("id"), "Productdetails", detail));
    }

    /** Puts review_count and average_rating (one decimal) into out. */
    private static JSONObject ratingSummary(JSONObject pr, JSONObject out) throws JSONException {
        List<JSONObject> reviews = list(pr.optJSONArray("reviews"));
        int sum = 0;
        for (JSONObject r : reviews) {
            sum += r.optInt("Rating");
        }
        String average = reviews.isEmpty() ? "0" : String.valueOf(Math.round(sum * 10.0 / reviews.size()) / 10.0);
        return out.put("review_count", String.valueOf(reviews.size())).put("average_rating", average);
    }

    static JSONObject addReview(Map<String, String> q) throws JSONException {
        JSONObject customer = customer(p(q, "customerid"));
        JSONObject pr = product(p(q, "productid"));
        int rating = num(p(q, "rating"), 0);
        if (customer == null) {
            return fail("Please login to review this product");
        }
        if (pr == null) {
            return fail("Product not found");
        }
        if (rating < 1 || rating > 5) {
            return fail("Please give a rating from 1 to 5");
        }
        List<JSONObject> reviews = list(pr.optJSONArray("reviews"));
        JSONArray kept = new JSONArray();
        for (JSONObject r : reviews) {
            if (!r.optString("customerid").equals(customer.optString("Id"))) {
                kept.put(r);
            }
        }
        kept.put(obj("id", nextId(), "customerid", customer.optString("Id"), "Name", customer.optString("name"), "Title", p(q, "title"),
                "Description", p(q, "review"), "Rating", String.valueOf(rating), "date", now()));
        pr.put("reviews", kept);
        return ok("Thank you for your review", ratingSummary(pr, new JSONObject()));
    }
}
