// In-memory state of the replacement vendor API server, started from seed data (not persisted).
// Seed account: username 9876543210, password secret123; self-pick delivery OTP of every order 1234.
package vendorapi;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

/** Entities are maps whose keys and value types are the JSON the app reads. */
public final class VendorState {
    public record Upload(String type, byte[] bytes) {}

    /** generate_token credentials (the app's IConstants.JwtKeys). */
    public String apiType = "MOBILE", apiKey = "YOUR_API_KEY", apiPassword = "YOUR_PASSWORD";
    public String username = "9876543210";
    public String password = "secret123";
    public String pushToken;
    public boolean online = true;
    public boolean maintenance = false;
    /** check_version answers valid (forced update) only when the app's version is below this. */
    public int latestVersion = 2;
    public final Set<String> accessTokens = new HashSet<>();
    public final Map<String, Object> appConfig =
            row("manage_store_coupons_app", true, "vendor_home_ui_version", 2);
    public final Map<String, Object> account =
            row("currency", "₹", "order_later", true, "selfpick", true, "food_type", "Both");
    public final Map<String, Object> profile;
    public Map<String, Object> bank;
    public final List<Map<String, Object>> hours = new ArrayList<>();
    public final List<Map<String, Object>> slots = new ArrayList<>();
    public final List<Map<String, Object>> countries = List.of(row("id", "1", "name", "India"));
    public final List<Map<String, Object>> cities =
            List.of(row("id", "1", "name", "Hyderabad"), row("id", "2", "name", "Bengaluru"));
    public final List<Map<String, Object>> locations = List.of(row("id", "1", "name", "Madhapur"),
            row("id", "2", "name", "Gachibowli"), row("id", "3", "name", "Koramangala"));
    public final List<Map<String, Object>> categories = new ArrayList<>();
    public final List<Map<String, Object>> items = new ArrayList<>();
    public final List<Map<String, Object>> options = new ArrayList<>();
    public final List<Map<String, Object>> addons = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /** One per completed order: ref_id, amount (payable), settlement_* fields, settled_date. */
    public final List<Map<String, Object>> settlements = new ArrayList<>();
    public final List<Map<String, Object>> coupons = new ArrayList<>();
    public final List<Map<String, Object>> preRequests = new ArrayList<>();
    /** Bids placed on pre-requests, by ref_id: [{food_item_id, unit_price}]. */
    public final Map<String, List<Map<String, Object>>> bids = new HashMap<>();
    public final Map<String, Upload> uploads = new HashMap<>();
    public String terms = "<h3>Terms &amp; Conditions</h3><p>Orders must be accepted or rejected within two minutes."
            + "</p><p>Payouts are settled weekly to the bank account on file, less the platform commission.</p>";
    private final String baseUrl;
    private int nextId = 500;

    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    VendorState(String baseUrl) {
        this.baseUrl = baseUrl;
        String[] pics = {"store", "stat_1", "stat_2", "stat_3", "stat_4", "stat_5", "stat_6",
                "item_101", "item_102", "item_103", "item_104", "item_105", "item_106"};
        for (int i = 0; i < pics.length; i++) {
            uploads.put(pics[i] + ".png", new Upload("image/png", png(Color.getHSBColor(i / 13f, 0.6f, 0.85f))));
        }
        profile = row("restaurant_name", "Spice Route Kitchen", "display_image", url("store.png"),
                "description", "North and South Indian meals, biryanis and desserts.", "land_mark", "Near Metro Station",
                "address", "Plot 12, Hitech City Road", "zipcode", "500081", "contact_email", "owner@spiceroute.example",
                "mobile", username, "owner_name", "Anil Reddy", "minimum_order_amount", "150",
                "min_food_preparation_time", "15", "max_food_preparation_time", "30", "countries_id", "1",
                "cities_id", "1", "locations_id", "1", "delivery_radius", "8");
        bank = row("id", "1", "account_name", "Spice Route Kitchen", "account_number", "123456789012",
                "bank_name", "State Bank of India", "branch", "Madhapur", "ifsc_code", "SBIN0001234");
        String[] days = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
        for (int i = 0; i < days.length; i++) {
            hours.add(row("id", String.valueOf(i + 1), "is_working_day", i < 6 ? 1 : 0, "week_name", days[i],
                    "display_week_name", Character.toUpperCase(days[i].charAt(0)) + days[i].substring(1),
                    "from_time", "09:00:00", "to_time", "22:30:00"));
        }
        for (LocalDateTime t = LocalDateTime.of(2000, 1, 1, 6, 0); t.getHour() > 0; t = t.plusMinutes(30)) {
            slots.add(row("key", t.toLocalTime() + ":00", "value", SLOT.format(t)));
        }
        categories.add(row("id", "1", "name", "Starters", "is_recommened", 1, "priority", "1", "available", true));
        categories.add(row("id", "2", "name", "Main Course", "is_recommened", 1, "priority", "2", "available", true));
        categories.add(row("id", "3", "name", "Desserts", "is_recommened", 0, "priority", "3", "available", true));
        categories.add(row("id", "4", "name", "Beverages", "is_recommened", 0, "priority", "4", "available", false));
        item("101", "1", "Paneer Tikka", "Veg", "220", "10", "5", "Cottage cheese cubes grilled in a tandoor.", true);
        item("102", "1", "Chicken 65", "Non Veg", "260", "0", "5", "Spicy deep-fried chicken.", true);
        item("103", "2", "Veg Biryani", "Veg", "180", "0", "0", "Basmati rice layered with vegetables.", true);
        item("104", "2", "Chicken Biryani", "Non Veg", "250", "5", "0", "Hyderabadi dum biryani.", true);
        item("105", "3", "Gulab Jamun", "Veg", "80", "0", "0", "Two milk dumplings in syrup.", true);
        item("106", "4", "Cold Coffee", "Veg", "120", "0", "0", "Chilled coffee with ice cream.", false);
        option("103", "Half", "110", "0");
        option("103", "Full", "180", "0");
        option("104", "Half", "150", "0");
        option("104", "Full", "250", "5");
        addon("201", "101", "Mint Chutney", "15", "0");
        addon("202", "103", "Extra Raita", "30", "0");
        addon("203", "104", "Extra Raita", "30", "0");
        addon("204", "104", "Boiled Egg", "20", "1");

        LocalDateTime now = LocalDateTime.now();
        order("ORD1001", "Pre Order", "Pending", false, now.minusMinutes(5), "103", 2, "202", "105", 1, null);
        order("ORD1002", "Pre Order", "Pending", true, now.minusMinutes(9), "101", 1, "201");
        order("ORD1003", "order_later", "Pending", false, now.minusMinutes(20), "104", 1, "203", "106", 2, null)
                .put("service_date_time", slotTime(now.plusDays(1).withHour(13).withMinute(0)));
        order("ORD1004", "Pre Order", "Accepted", false, now.minusMinutes(25), "102", 1, null, "103", 1, null);
        order("ORD1005", "Pre Order", "Accepted", true, now.minusMinutes(30), "104", 2, "204");
        order("ORD1006", "Pre Request", "Preparing", false, now.minusMinutes(40), "103", 5, null);
        order("ORD1007", "Pre Order", "Order Ready", true, now.minusMinutes(45), "101", 2, null);
        order("ORD1008", "Pre Order", "Order Ready", false, now.minusMinutes(50), "105", 4, null);
        order("ORD1009", "Pre Order", "Waiting For Delivery Person", false, now.minusMinutes(55), "104", 1, null);
        Map<String, Object> pickup = order("ORD1010", "Pre Order", "Waiting For Pickup", false, now.minusMinutes(60), "102", 2, null);
        pickup.putAll(row("is_order_ready", "yes", "is_out_for_delivery_option_enabled", 1,
                "delivery_person_name", "Suresh", "delivery_person_contact_number", "9000000001"));
        order("ORD1011", "Pre Order", "Out For Delivery", false, now.minusMinutes(70), "103", 1, "202")
                .putAll(row("is_order_ready", "yes", "delivery_person_name", "Ramesh", "delivery_person_contact_number", "9000000002"));
        order("ORD1012", "order_later", "Accepted", false, now.minusHours(2), "101", 1, null)
                .put("service_date_time", slotTime(now.plusDays(2).withHour(19).withMinute(30)));
        order("ORD1013", "Pre Order", "Cancelled", false, now.minusHours(3), "104", 1, null).put("reject_reason", "Customer unreachable");
        order("ORD1014", "Pre Order", "Rejected", false, now.minusHours(4), "106", 3, null).put("reject_reason", "Item sold out");
        String[][] menus = {{"103", "104"}, {"101", "105"}, {"102", "103"}, {"104", "105"}};
        for (int i = 1; i <= 12; i++) {
            String[] m = menus[i % menus.length];
            Map<String, Object> o = order("ORD09" + (20 + i), "Pre Order", "Completed", i % 3 == 0, now.minusDays(i).withHour(13),
                    m[0], 1 + i % 2, null, m[1], 1, null);
            o.putAll(row("is_order_ready", "yes", "restaurant_rating", i % 2 == 0 ? String.valueOf(3 + i % 3) : "",
                    "restaurant_feed_back", i % 2 == 0 ? "Tasty and on time." : ""));
            Map<String, Object> s = settle(o);
            if (i > 5) {
                s.putAll(row("settlement_status", "Completed", "settlement_ref_id", "STL" + (7000 + i),
                        "settlement_remarks", "Weekly settlement", "settled_amount", s.get("amount"),
                        "settled_date", DAY.format(now.minusDays(i - 3))));
            }
        }

        coupons.add(row("id", "1", "coupon_code", "WELCOME50", "coupon_type", "store", "title", "Welcome offer",
                "description", "50% off on your first order", "start_date", DAY.format(now.minusDays(30)),
                "end_date", DAY.format(now.plusDays(30)), "discount_type", "percentage", "discount_value", "50",
                "max_discount_value", "100", "minimum_to_apply_discount", "199", "coupon_usage_type", "single",
                "coupon_usage_attempts", "1", "coupon_promotion_by", "vendor"));
        coupons.add(row("id", "2", "coupon_code", "FLAT40", "coupon_type", "store", "title", "Flat 40",
                "description", "Flat 40 off on orders above 299", "start_date", DAY.format(now.minusDays(10)),
                "end_date", DAY.format(now.plusDays(20)), "discount_type", "flat", "discount_value", "40",
                "max_discount_value", "40", "minimum_to_apply_discount", "299", "coupon_usage_type", "multiple",
                "coupon_usage_attempts", "3", "coupon_promotion_by", "vendor"));

        preRequest("1", "PR2001", "Bidding Ongoing", now.plusDays(1), "Veg Biryani", "20", "Gulab Jamun", "40");
        preRequest("2", "PR2002", "Bidding Ongoing", now.plusDays(2), "Chicken Biryani", "15");
        preRequest("3", "PR2003", "Bidding Ongoing", now.plusDays(3), "Paneer Tikka", "10", "Cold Coffee", "10");
        preRequest("4", "PR2004", "Bidding Closed", now.minusDays(1), "Veg Biryani", "30");
        preRequests.get(2).put("bid_done", true);
        bids.put("PR2003", new ArrayList<>(List.of(row("food_item_id", "31", "unit_price", "200"),
                row("food_item_id", "32", "unit_price", "100"))));
    }

    // ---- helpers ----

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (m.get(key).equals(value)) return m;
        }
        return null;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double num(Object s) {
        return Double.parseDouble(s.toString());
    }

    static String slotTime(LocalDateTime t) {
        return DAY.format(t) + " " + SLOT.format(t);
    }

    /** Public URL of a stored upload. */
    public String url(String name) {
        return baseUrl + "/uploads/" + name;
    }

    String nextId() {
        return String.valueOf(++nextId);
    }

    static double applicablePrice(Map<String, Object> m) {
        return num(m.get("actual_price")) * (100 - num(m.get("offer_percentage"))) / 100;
    }

    private static byte[] png(Color c) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private void item(String id, String cat, String name, String type, String price, String offer, String tax,
                      String description, boolean available) {
        items.add(row("id", id, "item_name", name, "restaurant_categories_id", cat, "actual_price", price,
                "offer_percentage", offer, "description", description, "image", url("item_" + id + ".png"),
                "food_type", type, "is_recommened", id.equals("104") ? 1 : 0, "available_from_time", "09:00:00",
                "available_to_time", "22:30:00", "available", available, "admin_commission_percentage", "10",
                "weight", "", "tax_percentage", tax));
    }

    Map<String, Object> option(String itemId, String name, String price, String offer) {
        Map<String, Object> o = row("id", nextId(), "restaurant_food_items_id", itemId, "name", name,
                "actual_price", price, "offer_percentage", offer, "admin_commission_percentage", "10", "weight", "");
        o.put("applicable_price", money(applicablePrice(o)));
        options.add(o);
        return o;
    }

    private void addon(String id, String itemId, String name, String price, String mandatory) {
        addons.add(row("id", id, "restaurant_food_items_id", itemId, "name", name,
                "price", price, "tax_percentage", "5", "is_mandatory", mandatory, "status", "Active",
                "is_mandatory_text", mandatory.equals("1") ? "Yes" : "No"));
    }

    /** lines: food item id, quantity, add-on id or null — repeated. */
    private Map<String, Object> order(String ref, String type, String status, boolean selfPick, LocalDateTime at,
                                      Object... lines) {
        List<Map<String, Object>> cart = new ArrayList<>();
        double sub = 0, tax = 0;
        for (int i = 0; i < lines.length; i += 3) {
            Map<String, Object> it = find(items, "id", lines[i]);
            int qty = (Integer) lines[i + 1];
            Map<String, Object> add = lines[i + 2] == null ? null : find(addons, "id", lines[i + 2]);
            double unit = applicablePrice(it), addAmount = add == null ? 0 : num(add.get("price")) * qty;
            double itemTax = (unit * qty + addAmount) * num(it.get("tax_percentage")) / 100;
            sub += unit * qty + addAmount;
            tax += itemTax;
            cart.add(row("restaurant_food_items_name", it.get("item_name"),
                    "restaurant_food_item_addons_names", add == null ? "" : add.get("name"), "qty", String.valueOf(qty),
                    "applicable_price", money(unit), "food_type", it.get("food_type"),
                    "total_amount", money(unit * qty + addAmount + itemTax), "image", it.get("image"),
                    "following_individual_item_tax", itemTax > 0 ? "yes" : "no", "tax_percentage", it.get("tax_percentage"),
                    "applied_tax_amount", money(itemTax), "add_ons_amount", add == null ? "" : money(addAmount),
                    "addons_json", add == null ? List.of() : List.of(row("item_name", add.get("name"),
                            "price", add.get("price"), "qty", String.valueOf(qty), "tax_percentage", add.get("tax_percentage")))));
        }
        double delivery = selfPick ? 0 : 30;
        Map<String, Object> o = row("ref_id", ref, "order_type", type, "service_status", status,
                "created_at", TS.format(at), "service_date", DAY.format(at), "service_date_time", slotTime(at.plusMinutes(45)),
                "special_instructions", ref.endsWith("1") ? "Less spicy, please." : "", "self_pick_accepted", selfPick ? "yes" : "no",
                "address_type", selfPick ? "" : "Home", "landmark", selfPick ? "" : "Opp. City Park",
                "door_no", selfPick ? "" : "Flat 4B", "address", selfPick ? "" : "Green Meadows, Kondapur, Hyderabad",
                "customer_details", row("name", "Ravi Kumar", "mobile", "9123456780"), "restaurant_rating", "",
                "restaurant_feed_back", "", "delivery_person_name", "", "delivery_person_contact_number", "",
                "is_order_ready", "no", "is_out_for_delivery_option_enabled", 0, "sub_total", money(sub),
                "applied_discount_amount", "0.00", "applied_delivery_charge", money(delivery),
                "applied_tax_amount", money(tax), "grand_total", money(sub + tax + delivery), "cart_items", cart, "otp", "1234");
        orders.add(o);
        return o;
    }

    /** Adds the pending settlement of a completed order. */
    Map<String, Object> settle(Map<String, Object> order) {
        Map<String, Object> s = row("ref_id", order.get("ref_id"), "amount", money(num(order.get("grand_total")) * 0.9),
                "settlement_status", "Pending", "settlement_ref_id", "", "settlement_remarks", "",
                "settled_amount", "", "settled_date", "");
        settlements.add(s);
        return s;
    }

    /** food: name, quantity — repeated. */
    private void preRequest(String id, String ref, String status, LocalDateTime delivery, String... food) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < food.length; i += 2) {
            list.add(row("id", id + (i / 2 + 1), "food_item", food[i], "qty", food[i + 1]));
        }
        preRequests.add(row("id", id, "order_id", "30" + id, "ref_id", ref, "customers_id", "7" + id,
                "customers_addresses_id", "8" + id, "delivery_date", DAY.format(delivery), "food_intervals_id", "2",
                "bid_status", status, "bid_done", false, "food_items", list,
                "customers_addresses", row("address", "Flat " + id + "01, Lake View Apartments, Madhapur")));
    }
}
