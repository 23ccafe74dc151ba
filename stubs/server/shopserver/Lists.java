/*
 * Stand-in for the shop's backend: the product lists, which filter, sort and page from the data.
 *
 * Filter params (each optional, "" = off), as the filter sheet builds them:
 *   brandsFilter "3,7" (brand ids) · priceFilter "0-499,500-999" (sale price ranges, inclusive)
 *   discountFilter "11-25" (discount percent ranges) · offerFilter "1,2" (offer item_ids)
 *   availabilityFilter "1" (only in stock)
 * Sort codes (param sort), the ones the sort sheet offers:
 *   "1" newest first (default) · "2" price low to high · "3" price high to low · "4" discount high to low
 * A list's "filters" object (from the unfiltered list): brandFilters [{id,name}],
 *   priceFilters / discountFilters [{id,name,start,end}], offerFilters [{id,name}].
 * A product item: see ShopData.listItem (id, name, image, modelmrp, model_mrp, productsaleprice,
 *   model_id, iscartadded, cartqty, description, max_order_qty (the quantity that can be ordered: the
 *   lesser of stock and the model's maximum), stock, coupon_info[], variant, shop_name, merchant_id).
 *
 * mobileviewallproducts  collectiondetailid, customerid, filters, sort [, skip, offset]
 *     -> data {urlcollectiondetailid, name, imagepath, filters, product[], ads[]}; a "normal"
 *        collection has products, an ad collection has ads [{id, image, adname, adoffer, colid,
 *        collectiondetailid, collectionmasterid, colproductid, productgroupid}] and imagepath "ads/".
 * mobileviewadd          productgroupid, customerid [, filters, sort, skip, offset] -> the same shape
 *                        for a product group.
 * mobilecategoryproducts subsubcatid (a category id of any level), customerid, filters, sort
 *                        [, skip, offset] -> the same shape.
 *     In these three, offset is the page size: when it is sent the list is paged from skip.
 * mobileviewoffersanddiscounts  merchantid, customerid [, skip (0), offset (32), filters, sort ("4")]
 *     -> data {offers[{item_id, promo_code, promo_text, promo_desc, products[], filters}],
 *              product[] (the discounted products, one page), imagepath, filters}
 * mobilesearchsuggestions  query, type, merchantid -> data [{data, value}] (data "01" product,
 *                          "02" brand, "03" category), at most 10.
 * mobilesearchbyproducts   search, merchantid, skip_count, customerid, filters, sort (location
 *     params are taken and not used: the shop has one place) -> data {products[] (32 a page),
 *     rowscount [{count}], filters}. The search matches product, brand and category names.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static shopserver.ShopData.*;

final class Lists {
    static final int PAGE = 32;
    private static final int[][] PRICES = {{0, 199}, {200, 499}, {500, 999}, {1000, 4999}, {5000, 99999}};
    private static final int[][] DISCOUNTS = {{1, 10}, {11, 25}, {26, 50}, {51, 90}};

    private Lists() {
    }

    static void register(Map<String, ShopServer.Api> r) {
        r.put("mobileviewallproducts", Lists::collection);
        r.put("mobileviewadd", Lists::group);
        r.put("mobilecategoryproducts", Lists::category);
        r.put("mobileviewoffersanddiscounts", Lists::offersAndDiscounts);
        r.put("mobilesearchsuggestions", Lists::suggestions);
        r.put("mobilesearchbyproducts", Lists::search);
    }

    static JSONObject collection(Map<String, String> q) throws JSONException {
        JSONObject c = find("collections", "collectiondetailid", p(q, "collectiondetailid"));
        if (c == null) {
            return fail("Collection not found");
        }
        JSONObject data = listData(c.optString("collectiondetailid"), c.optString("name"), products(c.optJSONArray("productids")), q);
        JSONArray ads = new JSONArray();
        for (JSONObject ad : list(c.optJSONArray("ads"))) {
            ads.put(obj("id", ad.optString("id"), "image", ad.optString("image"), "adname", ad.optString("adname"),
                    "adoffer", ad.optString("adoffer"), "colid", c.optString("id"), "collectiondetailid", c.optString("collectiondetailid"),
                    "collectionmasterid", c.optString("collectionmasterid"), "colproductid", "", "productgroupid", ad.optString("productgroupid")));
        }
        data.put("ads", ads).put("imagepath", c.optString("imagepath"));
        return ok("Collection", data);
    }

    static JSONObject group(Map<String, String> q) throws JSONException {
        JSONObject g = find("productgroups", "id", p(q, "productgroupid"));
        if (g == null) {
            return fail("Product group not found");
        }
        return ok("Product group", listData(g.optString("id"), g.optString("name"), products(g.optJSONArray("productids")), q).put("ads", new JSONArray()));
    }

    static JSONObject category(Map<String, String> q) throws JSONException {
        String id = p(q, "subsubcatid");
        String name = null;
        List<String> ids = new ArrayList<>();
        for (JSONObject c : all("categories")) {
            for (JSONObject s : list(c.optJSONArray("sub"))) {
                for (JSONObject t : list(s.optJSONArray("subsub"))) {
                    for (JSONObject level : new JSONObject[]{c, s, t}) {
                        if (level.optString("id").equals(id)) {
                            ids.add(t.optString("id"));
                            name = level.optString("name");
                        }
                    }
                }
            }
        }
        if (name == null) {
            return fail("Category not found");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject pr : all("products")) {
            if (ids.contains(pr.optString("subsubcatid"))) {
                found.add(pr);
            }
        }
        return ok("Category products", listData(id, name, found, q).put("ads", new JSONArray()));
    }

    static JSONObject offersAndDiscounts(Map<String, String> q) throws JSONException {
        String cid = p(q, "customerid");
        JSONArray offers = new JSONArray();
        for (JSONObject o : all("offers")) {
            List<JSONObject> ps = products(o.optJSONArray("productids"));
            offers.put(obj("item_id", o.optString("item_id"), "promo_code", o.optString("promo_code"), "promo_text", o.optString("promo_text"),
                    "promo_desc", o.optString("promo_desc"), "products", items(ps, cid), "filters", filters(ps)));
        }
        List<JSONObject> discounted = new ArrayList<>();
        for (JSONObject pr : all("products")) {
            if (discountPercent(defaultModel(pr)) > 0) {
                discounted.add(pr);
            }
        }
        List<JSONObject> shown = sort(filter(discounted, q), q.containsKey("sort") ? p(q, "sort") : "4");
        shown = page(shown, num(p(q, "skip"), 0), num(p(q, "offset"), PAGE));
        return ok("Offers and discounts", obj("offers", offers, "product", items(shown, cid), "imagepath", THUMBS, "filters", filters(discounted)));
    }

    static JSONObject suggestions(Map<String, String> q) throws JSONException {
        String query = p(q, "query").toLowerCase();
        JSONArray out = new JSONArray();
        if (query.length() < 2) {
            return ok("Suggestions", out);
        }
        List<String> seen = new ArrayList<>();
        for (JSONObject pr : all("products")) {
            suggest(out, seen, "01", pr.optString("name"), query);
        }
        for (JSONObject b : all("brands")) {
            suggest(out, seen, "02", b.optString("name"), query);
        }
        for (JSONObject c : all("categories")) {
            suggest(out, seen, "03", c.optString("name"), query);
            for (JSONObject s : list(c.optJSONArray("sub"))) {
                suggest(out, seen, "03", s.optString("name"), query);
                for (JSONObject t : list(s.optJSONArray("subsub"))) {
                    suggest(out, seen, "03", t.optString("name"), query);
                }
            }
        }
        return ok("Suggestions", out);
    }

    private static void suggest(JSONArray out, List<String> seen, String kind, String value, String query) throws JSONException {
        if (out.length() < 10 && value.toLowerCase().contains(query) && !seen.contains(value.toLowerCase())) {
            seen.add(value.toLowerCase());
            out.put(obj("data", kind, "value", value));
        }
    }

    static JSONObject search(Map<String, String> q) throws JSONException {
        String term = p(q, "search").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        if (isShop(p(q, "merchantid"))) {
            for (JSONObject pr : all("products")) {
                if (searchText(pr).contains(term)) {
                    found.add(pr);
                }
            }
        }
        List<JSONObject> shown = sort(filter(found, q), p(q, "sort"));
        JSONArray rows = new JSONArray().put(obj("count", String.valueOf(shown.size())));
        shown = page(shown, num(p(q, "skip_count"), 0), PAGE);
        return ok(found.isEmpty() ? "No product found" : "Products", obj("products", items(shown, p(q, "customerid")), "rowscount", rows, "filters", filters(found)));
    }

    /** Product, brand and category names of a product, lower case. */
    private static String searchText(JSONObject pr) {
        StringBuilder sb = new StringBuilder(pr.optString("name"));
        JSONObject brand = find("brands", "id", pr.optString("brandid"));
        sb.append(' ').append(brand == null ? "" : brand.optString("name"));
        for (JSONObject c : all("categories")) {
            for (JSONObject s : list(c.optJSONArray("sub"))) {
                for (JSONObject t : list(s.optJSONArray("subsub"))) {
                    if (t.optString("id").equals(pr.optString("subsubcatid"))) {
                        sb.append(' ').append(c.optString("name")).append(' ').append(s.optString("name")).append(' ').append(t.optString("name"));
                    }
                }
            }
        }
        return sb.toString().toLowerCase();
    }

    // ---- shared by the lists ----

    /** The data of a collection, group or category list: filters from the whole list, then the filtered page. */
    private static JSONObject listData(String id, String name, List<JSONObject> ps, Map<String, String> q) throws JSONException {
        List<JSONObject> shown = sort(filter(ps, q), p(q, "sort"));
        if (!p(q, "offset").isEmpty()) {
            shown = page(shown, num(p(q, "skip"), 0), num(p(q, "offset"), PAGE));
        }
        return obj("urlcollectiondetailid", id, "name", name, "imagepath", THUMBS, "filters", filters(ps), "product", items(shown, p(q, "customerid")));
    }

    private static List<JSONObject> products(JSONArray ids) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject pr = product(ids.optString(i));
            if (pr != null) {
                out.add(pr);
            }
        }
        return out;
    }

    private static JSONArray items(List<JSONObject> ps, String customerId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject pr : ps) {
            out.put(listItem(pr, customerId));
        }
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> ps, int skip, int size) {
        return new ArrayList<>(ps.subList(Math.min(Math.max(skip, 0), ps.size()), Math.min(Math.max(skip, 0) + Math.max(size, 0), ps.size())));
    }

    static List<JSONObject> filter(List<JSONObject> ps, Map<String, String> q) {
        List<String> brands = split(p(q, "brandsFilter"));
        List<String> offers = split(p(q, "offerFilter"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject pr : ps) {
            JSONObject m = defaultModel(pr);
            if ((brands.isEmpty() || brands.contains(pr.optString("brandid")))
                    && inRanges(p(q, "priceFilter"), m.optInt("productsaleprice"))
                    && inRanges(p(q, "discountFilter"), discountPercent(m))
                    && (offers.isEmpty() || inOffers(offers, pr.optString("id")))
                    && (!p(q, "availabilityFilter").equals("1") || m.optInt("stock") > 0)) {
                out.add(pr);
            }
        }
        return out;
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** "a-b,c-d": value within one of the ranges; "" lets everything through. */
    private static boolean inRanges(String ranges, int value) {
        List<String> list = split(ranges);
        for (String r : list) {
            String[] ab = r.split("-");
            if (ab.length == 2 && value >= num(ab[0], 0) && value <= num(ab[1], Integer.MAX_VALUE)) {
                return true;
            }
        }
        return list.isEmpty();
    }

    private static boolean inOffers(List<String> offerIds, String productId) {
        for (String id : offerIds) {
            JSONObject o = find("offers", "item_id", id);
            if (o != null && contains(o.optJSONArray("productids"), productId)) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> sort(List<JSONObject> ps, String code) {
        Comparator<JSONObject> by;
        switch (code) {
            case "2":
                by = Comparator.comparingInt(pr -> defaultModel(pr).optInt("productsaleprice"));
                break;
            case "3":
                by = Comparator.comparingInt(pr -> -defaultModel(pr).optInt("productsaleprice"));
                break;
            case "4":
                by = Comparator.comparingInt(pr -> -discountPercent(defaultModel(pr)));
                break;
            default:
                by = Comparator.comparing((JSONObject pr) -> pr.optString("added")).thenComparingInt(pr -> pr.optInt("id")).reversed();
        }
        List<JSONObject> out = new ArrayList<>(ps);
        Collections.sort(out, by);
        return out;
    }

    static JSONObject filters(List<JSONObject> ps) throws JSONException {
        JSONArray brands = new JSONArray();
        JSONArray prices = new JSONArray();
        JSONArray discounts = new JSONArray();
        JSONArray offers = new JSONArray();
        for (JSONObject b : all("brands")) {
            for (JSONObject pr : ps) {
                if (pr.optString("brandid").equals(b.optString("id"))) {
                    brands.put(obj("id", b.optString("id"), "name", b.optString("name")));
                    break;
                }
            }
        }
        for (int i = 0; i < PRICES.length; i++) {
            if (anyIn(ps, PRICES[i], false)) {
                prices.put(obj("id", String.valueOf(i + 1), "name", "\u20B9 " + PRICES[i][0] + " - \u20B9 " + PRICES[i][1],
                        "start", String.valueOf(PRICES[i][0]), "end", String.valueOf(PRICES[i][1])));
            }
        }
        for (int i = 0; i < DISCOUNTS.length; i++) {
            if (anyIn(ps, DISCOUNTS[i], true)) {
                discounts.put(obj("id", String.valueOf(i + 1), "name", DISCOUNTS[i][0] + "% - " + DISCOUNTS[i][1] + "%",
                        "start", String.valueOf(DISCOUNTS[i][0]), "end", String.valueOf(DISCOUNTS[i][1])));
            }
        }
        for (JSONObject o : all("offers")) {
            for (JSONObject pr : ps) {
                if (contains(o.optJSONArray("productids"), pr.optString("id"))) {
                    offers.put(obj("id", o.optString("item_id"), "name", o.optString("promo_code")));
                    break;
                }
            }
        }
        return obj("brandFilters", brands, "priceFilters", prices, "discountFilters", discounts, "offerFilters", offers);
    }

    private static boolean anyIn(List<JSONObject> ps, int[] range, boolean discount) {
        for (JSONObject pr : ps) {
            JSONObject m = defaultModel(pr);
            int v = discount ? discountPercent(m) : m.optInt("productsaleprice");
            if (v >= range[0] && v <= range[1]) {
                return true;
            }
        }
        return false;
    }
}
