/*
 * Stand-in for the shop's backend: its web pages (GET, plain HTML).
 *
 * /web/<page>/<shop id>   page: aboutus, contactus, term-condition, privacy-policy, refund-policy, blog
 *                         (the drawer's pages and the checkout's return policy), from the shop's data
 * /web/mobilepayment?page=merchant_input&id=<customer>&ordercode=..&amount=..
 *                         the online-payment page. Online payment is a billing service, so this page
 *                         only says that it is not available here; the order stays unpaid.
 * Anything else: 404.
 */
package shopserver;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import static shopserver.ShopData.*;

final class Web {
    private Web() {
    }

    /** The page's HTML, or null for 404. */
    static String page(URI uri) throws IOException {
        synchronized (ShopData.class) {
            String[] parts = uri.getPath().substring("/web/".length()).split("/");
            JSONObject shop = shop();
            if (parts[0].equals("mobilepayment")) {
                Map<String, String> q = ShopServer.form(uri.getRawQuery());
                JSONObject order = find("orders", "order_code", p(q, "ordercode"));
                String status = order == null ? "No order " + escape(p(q, "ordercode")) + " is known."
                        : "Order " + escape(p(q, "ordercode")) + " (\u20B9 " + order.optString("order_payable_amount") + ") stays unpaid: "
                        + escape(order.optString("order_status_msg")) + ".";
                return html("Payment", "<p>Online payment is not available here.</p><p>" + status + "</p>");
            }
            JSONObject pages = shop.optJSONObject("pages");
            if (parts.length != 2 || !pages.has(parts[0]) || !parts[1].equals(shop.optString("id"))) {
                return null;
            }
            JSONObject page = pages.optJSONObject(parts[0]);
            String body = "<p>" + escape(page.optString("text")) + "</p>";
            if (parts[0].equals("contactus")) {
                JSONObject a = shop.optJSONObject("address");
                body += "<p>" + escape(shop.optString("shopname") + ", " + a.optString("address") + ", " + a.optString("cityname") + ", "
                        + a.optString("statename") + " " + a.optString("pincode")) + "</p>";
            }
            return html(escape(shop.optString("shopname") + ": " + page.optString("title")), body);
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
