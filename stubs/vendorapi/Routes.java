// Handlers of the replacement vendor API server: one per path the app calls, plus /api/vendor/payouts.
package vendorapi;

import static vendorapi.VendorApiServer.AT;
import static vendorapi.VendorApiServer.JWT;
import static vendorapi.VendorState.find;
import static vendorapi.VendorState.money;
import static vendorapi.VendorState.num;
import static vendorapi.VendorState.row;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import vendorapi.VendorApiServer.Fail;
import vendorapi.VendorApiServer.Req;

final class Routes {
    interface Handler {
        Map<String, Object> handle(Req r);
    }

    record Route(int needs, Handler handler) {}

    /** Status filters of the order tabs and stats that cover more than one status. */
    private static final Map<String, List<String>> GROUPS = Map.of(
            "Preparing", List.of("Accepted", "Preparing"),
            "Order Ready", List.of("Order Ready", "Waiting For Delivery Person", "Waiting For Pickup"),
            "Cancelled", List.of("Cancelled", "Rejected"));
    private static final String[][] STATS = {{"New Orders", "Pending"}, {"Preparing", "Preparing"},
            {"Order Ready", "Order Ready"}, {"Out For Delivery", "Out For Delivery"}, {"Completed", "Completed"},
            {"Cancelled", "Cancelled"}};
    private static final Comparator<Map<String, Object>> NEWEST =
            Comparator.comparing((Map<String, Object> o) -> (String) o.get("created_at")).reversed();
    private static final int PAGE_SIZE = 10;

    final Map<String, Route> table = new HashMap<>();
    private final VendorApiServer server;
    private final VendorState s;

    Routes(VendorApiServer server, VendorState s) {
        this.server = server;
        this.s = s;
        on("/api/api_key/generate_token", 0, this::generateToken);
        on("/api/app_config", JWT, r -> ok("", s.appConfig));
        on("/api/vendor/check_version", JWT, this::checkVersion);
        on("/api/vendor/login", 0, this::login);
        on("/api/vendor/update_push_notification_token", JWT | AT, this::pushToken);
        on("/api/vendor/maintenance_check", JWT | AT, r -> ok("", row("maintenance_mode_enabled", s.maintenance ? 1 : 0,
                "title", "Under maintenance", "message", "We are upgrading the service. Please check back soon.", "image", "")));
        on("/api/vendor/vendor_stats", JWT | AT, this::vendorStats);
        on("/api/vendor/online_or_offline_status", JWT | AT, r -> ok("", s.online));
        on("/api/vendor/online_or_offline_status/update", JWT | AT, this::setOnline);
        on("/api/vendor/dashboard", JWT | AT, this::dashboard);
        on("/api/vendor/orders", JWT | AT, this::orders);
        on("/api/vendor/all_orders", AT, this::allOrders);
        on("/api/vendor/order_view", JWT | AT, this::orderView);
        on("/api/vendor/update_order_status/accepted", JWT | AT, this::accept);
        on("/api/vendor/update_order_status/rejected", JWT | AT, this::reject);
        on("/api/vendor/update_order_status/out_for_delivery", JWT | AT, this::outForDelivery);
        on("/api/vendor/update_order_status/mark_as_delivered", JWT | AT, this::markDelivered);
        on("/api/vendor/update_order_status/order_is_ready", JWT | AT, this::orderReady);
        on("/api/vendor/Update_order_status/order_is_ready", JWT | AT, this::orderReady);
        on("/api/vendor/Update_order_status/order_is_ready_for_self_pick", JWT, this::orderReady);
        on("/api/vendor/pre_requests", JWT | AT, this::preRequests);
        on("/api/vendor/pre_requests/get_details", JWT, this::preRequestDetails);
        on("/api/vendor/pre_requests/bid_submit", JWT | AT, this::bid);
        on("/api/vendor/categories", JWT | AT, this::categories);
        on("/api/vendor/categories/add", JWT | AT, this::saveCategory);
        on("/api/vendor/food_items/mark_category_as_sold_out_or_available", JWT | AT, this::categoryAvailable);
        on("/api/vendor/food_items/by_category_id", JWT | AT, this::itemsOfCategory);
        on("/api/vendor/food_items/mark_food_item_as_sold_out_or_available", JWT | AT, this::itemAvailable);
        on("/api/vendor/food_items/add", JWT | AT, this::saveItem);
        on("/api/vendor/upload_image", 0, this::upload);
        on("/api/vendor/food_item_options", JWT | AT, r -> ok("", ofItem(s.options, r)));
        on("/api/vendor/food_item_options/delete", JWT | AT, r -> delete(s.options, r, "Quantity"));
        on("/api/vendor/food_item_options/add", JWT | AT, this::saveOption);
        on("/api/vendor/food_item_addons", JWT | AT, r -> ok("", ofItem(s.addons, r)));
        on("/api/vendor/food_item_addons/delete", JWT | AT, r -> delete(s.addons, r, "Add-on"));
        on("/api/vendor/food_item_addons/add", JWT | AT, this::saveAddon);
        on("/api/vendor/logout", JWT | AT, r -> {
            s.accessTokens.remove(r.get("access_token"));
            return ok("Logged out successfully", null);
        });
        on("/api/vendor/profile", JWT | AT, this::profile);
        on("/api/countries", JWT | AT, r -> ok("", s.countries));
        on("/api/cities", JWT | AT, r -> ok("", row("results", s.cities)));
        on("/api/locations", JWT | AT, r -> ok("", s.locations));
        on("/api/vendor/profile/update", JWT | AT, this::updateProfile);
        on("/api/vendor/update_password", JWT | AT, this::updatePassword);
        on("/api/vendor/business_hours", JWT | AT, r -> ok("", s.hours));
        on("/api/vendor/time_slots", JWT | AT, r -> ok("", s.slots));
        on("/api/vendor/business_hours/add", JWT | AT, this::saveHours);
        on("/api/vendor/bank_details", JWT | AT, r -> ok("", s.bank == null ? List.of() : List.of(s.bank)));
        on("/api/vendor/bank_details/add", JWT | AT, this::saveBank);
        on("/api/vendor/pages/terms", JWT, r -> ok("", s.terms));
        on("/api/vendor/coupons", JWT | AT, this::coupons);
        on("/api/vendor/coupons/add", JWT | AT, this::saveCoupon);
        on("/api/vendor/coupons/delete", JWT | AT, r -> delete(s.coupons, r, "Coupon"));
        on("/api/vendor/food_preparation", JWT | AT, r -> ok("", row("min_food_preparation_time",
                s.profile.get("min_food_preparation_time"), "max_food_preparation_time", s.profile.get("max_food_preparation_time"))));
        on("/api/vendor/food_preparation/update", JWT | AT, this::updatePreparation);
        on("/api/vendor/payouts", AT, this::payouts);
    }

    private void on(String path, int needs, Handler handler) {
        table.put(path, new Route(needs, handler));
    }

    // ---- replies and checks ----

    static Map<String, Object> reply(String code, String message, Object data) {
        return row("err_code", code, "message", message, "data", data);
    }

    private static Map<String, Object> ok(String message, Object data) {
        return reply("valid", message, data);
    }

    private static void check(boolean condition, String message) {
        if (!condition) throw new Fail("invalid", message);
    }

    private static String need(Req r, String key, String message) {
        check(!r.get(key).isEmpty(), message);
        return r.get(key);
    }

    private static boolean isNumber(String v) {
        try {
            return Double.isFinite(Double.parseDouble(v));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean positive(String v) {
        return isNumber(v) && num(v) > 0;
    }

    private static boolean percent(String v) {
        return isNumber(v) && num(v) >= 0 && num(v) <= 100;
    }

    private static String orZero(String v) {
        return v.isEmpty() ? "0" : v;
    }

    private static boolean flag(Req r, String key) {
        check(r.get(key).equals("true") || r.get(key).equals("false"), key + " must be true or false");
        return r.get(key).equals("true");
    }

    private static int intParam(Req r, String key, int otherwise) {
        if (r.get(key).isEmpty()) return otherwise;
        check(r.get(key).matches("[1-9]\\d{0,5}"), "Invalid " + key);
        return Integer.parseInt(r.get(key));
    }

    /** A yyyy-MM-dd field, or "" when not sent. */
    private static String date(Req r, String key) {
        try {
            return r.get(key).isEmpty() ? "" : LocalDate.parse(r.get(key)).toString();
        } catch (RuntimeException e) {
            throw new Fail("invalid", "Invalid date " + r.get(key));
        }
    }

    /** The history and payouts: "Today" sends neither date and keeps to today's rows; sent dates, empty ones too, stand. */
    private static String dateOrToday(Req r, String key) {
        boolean none = !r.params.containsKey("from_date") && !r.params.containsKey("to_date");
        return none ? LocalDate.now().toString() : date(r, key);
    }

    private static boolean inRange(Object day, String from, String to) {
        String d = day.toString().substring(0, 10);
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return row("total_pages", (all.size() + size - 1) / size, "results", all.subList(from, Math.min(from + size, all.size())));
    }

    /** The row of the list whose id is the posted `id`; null when no id is posted. */
    private static Map<String, Object> existing(List<Map<String, Object>> list, Req r, String what) {
        if (r.get("id").isEmpty()) return null;
        Map<String, Object> m = find(list, "id", r.get("id"));
        check(m != null, what + " not found");
        return m;
    }

    private static Map<String, Object> delete(List<Map<String, Object>> list, Req r, String what) {
        Map<String, Object> m = find(list, "id", r.get("id"));
        check(m != null, what + " not found");
        list.remove(m);
        return ok(what + " deleted successfully", null);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static JsonArray jsonArray(String json, String message) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("invalid", message);
        }
    }

    // ---- start-up and account ----

    private Map<String, Object> generateToken(Req r) {
        check(r.get("type").equals(s.apiType) && r.get("apikey").equals(s.apiKey) && r.get("pwd").equals(s.apiPassword),
                "Invalid API credentials");
        return ok("", server.newJwt(r.get("type")));
    }

    private Map<String, Object> checkVersion(Req r) {
        String current = r.get("current_version");
        if (current.matches("\\d{1,9}") && Integer.parseInt(current) < s.latestVersion) {
            return ok("A new version of the app is available. Please update to continue.", null);
        }
        return reply("invalid", "", null);
    }

    private Map<String, Object> login(Req r) {
        check(r.get("username").equals(s.username) && r.get("password").equals(s.password), "Invalid username or password");
        String token = UUID.randomUUID().toString().replace("-", "");
        s.accessTokens.add(token);
        Map<String, Object> data = row("access_token", token);
        data.putAll(s.account);
        return ok("Login successful", data);
    }

    private Map<String, Object> pushToken(Req r) {
        s.pushToken = need(r, "push_notification_key", "push_notification_key is required");
        return ok("Push notification token updated", null);
    }

    private Map<String, Object> setOnline(Req r) {
        s.online = flag(r, "is_online");
        return ok(s.online ? "You are online now" : "You are offline now", s.online);
    }

    private Map<String, Object> updatePassword(Req r) {
        check(r.get("current_password").equals(s.password), "Current password is incorrect");
        String password = r.get("password");
        check(password.length() >= 6, "Password must have at least 6 characters");
        check(password.equals(r.get("password_cnf")), "Passwords do not match");
        s.password = password;
        return ok("Password updated successfully", null);
    }

    // ---- orders ----

    private List<Map<String, Object>> ordersOf(String type, String orderType) {
        List<String> statuses = GROUPS.getOrDefault(type, List.of(type));
        boolean exact = orderType.equals("order_later") || orderType.equals("Pre Request");
        return s.orders.stream()
                .filter(o -> type.isEmpty() || statuses.contains(o.get("service_status")))
                .filter(o -> exact ? o.get("order_type").equals(orderType) : !o.get("order_type").equals("order_later"))
                .sorted(NEWEST).toList();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cart(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("cart_items");
    }

    private static String itemsText(Map<String, Object> order) {
        return cart(order).stream().map(c -> c.get("restaurant_food_items_name") + " x " + c.get("qty"))
                .collect(Collectors.joining(", "));
    }

    private static Map<String, Object> orderRow(Map<String, Object> o) {
        return row("ref_id", o.get("ref_id"), "cart_items", String.valueOf(cart(o).size()), "grand_total", o.get("grand_total"),
                "service_date", o.get("service_date"), "cart_items_txt", itemsText(o), "order_type", o.get("order_type"),
                "created_at", o.get("created_at"));
    }

    private Map<String, Object> vendorStats(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < STATS.length; i++) {
            list.add(row("name", STATS[i][0], "order_count", String.valueOf(ordersOf(STATS[i][1], "Pre Order").size()),
                    "icon", s.url("stat_" + (i + 1) + ".png"), "type", STATS[i][1]));
        }
        return ok("", list);
    }

    private Map<String, Object> orders(Req r) {
        List<Map<String, Object>> rows = ordersOf(r.get("type"), r.get("order_type")).stream().map(Routes::orderRow).toList();
        return ok(rows.isEmpty() ? "No orders found" : "", rows);
    }

    private Map<String, Object> allOrders(Req r) {
        String type = r.get("type"), from = dateOrToday(r, "from_date"), to = dateOrToday(r, "to_date");
        List<Map<String, Object>> rows = s.orders.stream()
                .filter(o -> (type.isEmpty() || o.get("service_status").equals(type)) && inRange(o.get("created_at"), from, to))
                .sorted(NEWEST).map(Routes::orderRow).toList();
        return ok(rows.isEmpty() ? "No orders found" : "", page(rows, intParam(r, "page", 1), PAGE_SIZE));
    }

    private Map<String, Object> order(Req r) {
        Map<String, Object> o = find(s.orders, "ref_id", r.get("ref_id"));
        check(o != null, "Order not found");
        return o;
    }

    private Map<String, Object> orderView(Req r) {
        Map<String, Object> o = new LinkedHashMap<>(order(r));
        o.remove("otp");
        return ok("", o);
    }

    private Map<String, Object> accept(Req r) {
        Map<String, Object> o = order(r);
        check(o.get("service_status").equals("Pending"), "Order is already " + o.get("service_status"));
        o.put("service_status", "Accepted");
        return ok("Order accepted", null);
    }

    private Map<String, Object> reject(Req r) {
        Map<String, Object> o = order(r);
        String status = (String) o.get("service_status"), reason = need(r, "reason", "Please enter a reason");
        check(List.of("Pending", "Accepted", "Preparing", "Order Ready", "Waiting For Delivery Person", "Waiting For Pickup")
                .contains(status), "Order is already " + status);
        o.put("service_status", status.equals("Pending") ? "Rejected" : "Cancelled");
        o.put("reject_reason", reason);
        return ok(status.equals("Pending") ? "Order rejected" : "Order cancelled", null);
    }

    private Map<String, Object> orderReady(Req r) {
        Map<String, Object> o = order(r);
        String status = (String) o.get("service_status");
        if (status.equals("Accepted") || status.equals("Preparing")) {
            o.put("service_status", o.get("self_pick_accepted").equals("yes") ? "Order Ready" : "Waiting For Delivery Person");
        } else {
            check(status.startsWith("Waiting For") && o.get("is_order_ready").equals("no"), "Order is already " + status);
        }
        o.put("is_order_ready", "yes");
        return ok("Order marked as ready", null);
    }

    private Map<String, Object> outForDelivery(Req r) {
        Map<String, Object> o = order(r);
        String status = (String) o.get("service_status");
        check(status.startsWith("Waiting For"), "Order is " + status + ", it cannot go out for delivery");
        check(o.get("is_order_ready").equals("yes"), "Mark the order ready first");
        check(o.get("is_out_for_delivery_option_enabled").equals(0), "The delivery partner picks up this order");
        String name = need(r, "delivery_person_name", "Enter the delivery person's name");
        String phone = need(r, "delivery_person_contact_number", "Enter the delivery person's phone number");
        o.putAll(row("service_status", "Out For Delivery", "delivery_person_name", name, "delivery_person_contact_number", phone));
        return ok("Order is out for delivery", null);
    }

    private Map<String, Object> markDelivered(Req r) {
        Map<String, Object> o = order(r);
        String status = (String) o.get("service_status");
        if (status.equals("Order Ready") && o.get("self_pick_accepted").equals("yes")) {
            check(r.get("otp").equals(o.get("otp")), "Invalid OTP");
        } else {
            check(status.equals("Out For Delivery") && o.get("is_out_for_delivery_option_enabled").equals(0),
                    "Order is " + status + ", it cannot be marked as delivered");
        }
        o.put("service_status", "Completed");
        s.settle(o);
        return ok("Order completed", null);
    }

    private Map<String, Object> dashboard(Req r) {
        String from = date(r, "from_date"), to = date(r, "to_date");
        List<Map<String, Object>> in = s.orders.stream().filter(o -> inRange(o.get("created_at"), from, to)).toList();
        Map<String, Long> count = in.stream()
                .collect(Collectors.groupingBy(o -> (String) o.get("service_status"), Collectors.counting()));
        Set<Object> refs = in.stream().map(o -> o.get("ref_id")).collect(Collectors.toSet());
        double earnings = in.stream().filter(o -> o.get("service_status").equals("Completed"))
                .mapToDouble(o -> num(o.get("grand_total"))).sum();
        double pending = 0, paid = 0;
        for (Map<String, Object> x : s.settlements) {
            if (!refs.contains(x.get("ref_id"))) continue;
            if (x.get("settlement_status").equals("Completed")) paid += num(x.get("settled_amount"));
            else pending += num(x.get("amount"));
        }
        long rejected = count.getOrDefault("Rejected", 0L), cancelled = count.getOrDefault("Cancelled", 0L);
        long working = s.hours.stream().filter(h -> h.get("is_working_day").equals(1)).count();
        Map<String, Object> today = s.hours.get(LocalDate.now().getDayOfWeek().getValue() - 1);
        return ok("", row("total_orders", String.valueOf(in.size()),
                "accepted_orders", String.valueOf(in.size() - count.getOrDefault("Pending", 0L) - rejected - cancelled),
                "total_food_menu_items", String.valueOf(s.items.size()), "rejected_orders", String.valueOf(rejected),
                "total_earnings", money(earnings), "total_pending_payout", money(pending), "total_paid_payout", money(paid),
                "total_completed_orders", String.valueOf(count.getOrDefault("Completed", 0L)),
                "total_cancelled_orders", String.valueOf(cancelled), "business_hours", working + " days a week",
                "today_business_hours",
                today.get("is_working_day").equals(1) ? today.get("from_time") + " - " + today.get("to_time") : "Closed"));
    }

    private Map<String, Object> payouts(Req r) {
        String status = r.params.containsKey("status") ? r.get("status") : r.get("type");
        String from = dateOrToday(r, "from_date"), to = dateOrToday(r, "to_date");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> x : s.settlements) {
            Map<String, Object> o = find(s.orders, "ref_id", x.get("ref_id"));
            if ((status.isEmpty() || x.get("settlement_status").equals(status)) && inRange(o.get("service_date"), from, to)) {
                rows.add(row("ref_id", o.get("ref_id"), "cart_items", cart(o).size(), "grand_total", o.get("grand_total"),
                        "cart_items_txt", itemsText(o), "service_status", o.get("service_status"), "service_date", o.get("service_date"),
                        "settled_date", x.get("settled_date"), "settlement_ref_id", x.get("settlement_ref_id"),
                        "settlement_remarks", x.get("settlement_remarks"), "settlement_status", x.get("settlement_status"),
                        "settled_amount", x.get("settled_amount")));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> p) -> (String) p.get("service_date")).reversed());
        return ok(rows.isEmpty() ? "No payouts found" : "", page(rows, intParam(r, "page", 1), PAGE_SIZE));
    }

    // ---- pre-requests ----

    private Map<String, Object> preRequests(Req r) {
        String status = r.get("bid_status");
        List<Map<String, Object>> list = s.preRequests.stream()
                .filter(p -> status.isEmpty() || p.get("bid_status").equals(status)).toList();
        return ok(list.isEmpty() ? "No pre-requests found" : "", page(list, intParam(r, "start", 1), intParam(r, "limit", PAGE_SIZE)));
    }

    private Map<String, Object> preRequestDetails(Req r) {
        Map<String, Object> p = find(s.preRequests, "ref_id", r.get("ref_id"));
        check(p != null, "Pre-request not found");
        return ok("", row("results", p));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> bid(Req r) {
        Map<String, Object> p = find(s.preRequests, "ref_id", r.get("request_id"));
        check(p != null, "Pre-request not found");
        check(p.get("bid_status").equals("Bidding Ongoing"), "Bidding is closed for this request");
        check(!(Boolean) p.get("bid_done"), "You have already placed a bid");
        List<Map<String, Object>> food = (List<Map<String, Object>>) p.get("food_items");
        List<Map<String, Object>> bid = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        for (JsonElement e : jsonArray(r.get("food_items"), "Invalid food items")) {
            JsonObject j = e.getAsJsonObject();
            String id = text(j, "food_item_id"), price = text(j, "unit_price");
            check(find(food, "id", id) != null && ids.add(id), "Invalid food item " + id);
            check(positive(price), "Enter Amount for all the items");
            bid.add(row("food_item_id", id, "unit_price", price));
        }
        check(ids.size() == food.size(), "Enter Amount for all the items");
        s.bids.put((String) p.get("ref_id"), bid);
        p.put("bid_done", true);
        return ok("Bid placed successfully", null);
    }

    // ---- menu ----

    private Map<String, Object> categories(Req r) {
        List<Map<String, Object>> rows = s.categories.stream()
                .sorted(Comparator.comparingDouble((Map<String, Object> c) -> num(c.get("priority")))).toList();
        return ok(rows.isEmpty() ? "No categories found" : "", rows);
    }

    private Map<String, Object> saveCategory(Req r) {
        Map<String, Object> c = existing(s.categories, r, "Category");
        String name = need(r, "name", "Please enter category name"), priority = orZero(r.get("priority"));
        check(isNumber(priority), "Please enter a valid priority");
        for (Map<String, Object> other : s.categories) {
            check(other == c || !name.equalsIgnoreCase((String) other.get("name")), "Category already exists");
        }
        boolean added = c == null;
        if (added) {
            c = row("id", s.nextId(), "name", name, "is_recommened", 0, "priority", priority, "available", true);
            s.categories.add(c);
        }
        c.putAll(row("name", name, "is_recommened", r.get("is_recommened").equals("1") ? 1 : 0, "priority", priority));
        return ok(added ? "Category added successfully" : "Category updated successfully", null);
    }

    private Map<String, Object> categoryAvailable(Req r) {
        Map<String, Object> c = find(s.categories, "id", r.get("category_id"));
        check(c != null, "Category not found");
        boolean available = flag(r, "available");
        c.put("available", available);
        s.items.stream().filter(i -> i.get("restaurant_categories_id").equals(c.get("id"))).forEach(i -> i.put("available", available));
        return ok(available ? "Category marked as available" : "Category marked as sold out", null);
    }

    private Map<String, Object> itemsOfCategory(Req r) {
        Map<String, Object> c = find(s.categories, "id", r.get("category_id"));
        check(c != null, "Category not found");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> i : s.items) {
            if (!i.get("restaurant_categories_id").equals(c.get("id"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(i);
            m.put("category_name", c.get("name"));
            rows.add(m);
        }
        return ok(rows.isEmpty() ? "No items in this category" : "", rows);
    }

    private Map<String, Object> itemAvailable(Req r) {
        Map<String, Object> i = find(s.items, "id", r.get("id"));
        check(i != null, "Food item not found");
        i.put("available", flag(r, "available"));
        return ok((Boolean) i.get("available") ? "Item marked as available" : "Item marked as sold out", null);
    }

    private Map<String, Object> saveItem(Req r) {
        Map<String, Object> item = existing(s.items, r, "Food item");
        Map<String, Object> cat = find(s.categories, "id", r.get("restaurant_categories_id"));
        check(cat != null, "Please select a category");
        String name = need(r, "item_name", "Enter food name"), price = r.get("actual_price");
        check(positive(price), "Please enter food price");
        String offer = orZero(r.get("offer_percentage"));
        check(percent(offer), "Offer must be between 0 and 100");
        String description = need(r, "description", "Please enter the description of the food item");
        String image = r.get("m_image");
        check(image.isEmpty() ? item != null : s.uploads.containsKey(image), "Upload image");
        String type = r.params.containsKey("food_type") || item == null ? r.get("food_type") : (String) item.get("food_type");
        check(type.equals("Veg") || type.equals("Non Veg"), "Select the food type");
        check(type.equals("Veg") || !"Veg".equalsIgnoreCase((String) s.account.get("food_type")), "Only veg items can be added");
        String tax = r.params.containsKey("tax_percentage") || item == null
                ? orZero(r.get("tax_percentage")) : (String) item.get("tax_percentage");
        check(percent(tax), "Enter a valid tax percentage");
        boolean added = item == null;
        if (added) {
            item = row("id", s.nextId(), "available_from_time", "09:00:00", "available_to_time", "22:30:00", "available", true,
                    "admin_commission_percentage", "10");
            s.items.add(item);
        }
        item.putAll(row("item_name", name, "restaurant_categories_id", cat.get("id"), "actual_price", price,
                "offer_percentage", offer, "description", description, "food_type", type,
                "is_recommened", r.get("is_recommened").equals("1") ? 1 : 0, "weight", r.get("weight"), "tax_percentage", tax));
        if (!image.isEmpty()) item.put("image", s.url(image));
        return ok(added ? "Food item added successfully" : "Food item updated successfully", null);
    }

    private Map<String, Object> upload(Req r) {
        VendorApiServer.Part f = r.files.get("image");
        check(f != null && f.bytes().length > 0, "Please select an image");
        boolean png = f.filename().toLowerCase().endsWith(".png");
        String name = "img_" + s.nextId() + (png ? ".png" : ".jpeg");
        String type = f.type().startsWith("image/") ? f.type() : png ? "image/png" : "image/jpeg";
        s.uploads.put(name, new VendorState.Upload(type, f.bytes()));
        return ok("Image uploaded successfully", row("image", name, "url", s.url(name)));
    }

    private Map<String, Object> foodItem(Req r) {
        Map<String, Object> item = find(s.items, "id", r.get("restaurant_food_items_id"));
        check(item != null, "Food item not found");
        return item;
    }

    private List<Map<String, Object>> ofItem(List<Map<String, Object>> list, Req r) {
        Object id = foodItem(r).get("id");
        return list.stream().filter(m -> m.get("restaurant_food_items_id").equals(id)).toList();
    }

    private Map<String, Object> saveOption(Req r) {
        Map<String, Object> option = existing(s.options, r, "Quantity"), item = foodItem(r);
        String name = need(r, "name", "Enter the quantity name"), price = r.get("actual_price");
        check(positive(price), "Enter a valid price");
        String offer = orZero(r.get("offer_percentage"));
        check(percent(offer), "Offer must be between 0 and 100");
        if (option == null) {
            s.option((String) item.get("id"), name, price, offer);
            return ok("Quantity added successfully", null);
        }
        option.putAll(row("name", name, "actual_price", price, "offer_percentage", offer));
        option.put("applicable_price", money(VendorState.applicablePrice(option)));
        return ok("Quantity updated successfully", null);
    }

    private Map<String, Object> saveAddon(Req r) {
        Map<String, Object> addon = existing(s.addons, r, "Add-on"), item = foodItem(r);
        String name = need(r, "name", "Enter the add-on name"), price = r.get("price");
        check(positive(price), "Enter a valid price");
        String mandatory = r.params.containsKey("is_mandatory") || addon == null
                ? orZero(r.get("is_mandatory")) : (String) addon.get("is_mandatory");
        check(mandatory.equals("0") || mandatory.equals("1"), "is_mandatory must be 0 or 1");
        boolean added = addon == null;
        if (added) {
            addon = row("id", s.nextId(), "restaurant_food_items_id", item.get("id"), "name", name, "price", price,
                    "tax_percentage", item.get("tax_percentage"), "is_mandatory", mandatory, "status", "Active");
            s.addons.add(addon);
        }
        addon.putAll(row("name", name, "price", price, "is_mandatory", mandatory,
                "is_mandatory_text", mandatory.equals("1") ? "Yes" : "No"));
        return ok(added ? "Add-on added successfully" : "Add-on updated successfully", null);
    }

    // ---- profile and settings ----

    private Map<String, Object> profile(Req r) {
        Map<String, Object> details = new LinkedHashMap<>(s.profile);
        details.put("countries_name", nameOf(s.countries, details.get("countries_id")));
        details.put("cities_name", nameOf(s.cities, details.get("cities_id")));
        details.put("locations_name", nameOf(s.locations, details.get("locations_id")));
        Map<String, Object> reply = ok("", null);
        reply.put("vendor_details", details);
        return reply;
    }

    private static Object nameOf(List<Map<String, Object>> list, Object id) {
        Map<String, Object> m = find(list, "id", id);
        return m == null ? "" : m.get("name");
    }

    private Map<String, Object> updateProfile(Req r) {
        need(r, "restaurant_name", "Enter the restaurant name");
        for (String key : List.of("restaurant_name", "owner_name", "contact_email", "mobile", "min_food_preparation_time",
                "max_food_preparation_time", "minimum_order_amount", "land_mark", "address", "zipcode", "description",
                "delivery_radius")) {
            if (r.params.containsKey(key)) s.profile.put(key, r.get(key));
        }
        String image = r.get("m_display_image");
        if (!image.isEmpty()) {
            check(s.uploads.containsKey(image), "Upload the image again");
            s.profile.put("display_image", s.url(image));
        }
        return ok("Profile updated successfully", null);
    }

    private Map<String, Object> saveHours(Req r) {
        Set<Object> keys = s.slots.stream().map(x -> x.get("key")).collect(Collectors.toSet());
        Map<Map<String, Object>, Map<String, Object>> changes = new LinkedHashMap<>();
        for (JsonElement e : jsonArray(r.get("data"), "Invalid business hours")) {
            JsonObject j = e.getAsJsonObject();
            Map<String, Object> day = find(s.hours, "week_name", text(j, "week_name"));
            check(day != null, "Unknown day " + text(j, "week_name"));
            String working = text(j, "is_working_day"), from = text(j, "from_time"), to = text(j, "to_time");
            check(working.equals("1") || working.equals("0"), "is_working_day must be 1 or 0");
            check(keys.contains(from) && keys.contains(to), "Select valid timings for " + day.get("display_week_name"));
            check(working.equals("0") || from.compareTo(to) < 0,
                    "Closing time must be after opening time on " + day.get("display_week_name"));
            changes.put(day, row("is_working_day", Integer.parseInt(working), "from_time", from, "to_time", to));
        }
        changes.forEach(Map::putAll);
        return ok("Business hours updated successfully", null);
    }

    private Map<String, Object> saveBank(Req r) {
        String id = r.get("id");
        check(id.isEmpty() || s.bank != null && s.bank.get("id").equals(id), "Bank details not found");
        Map<String, Object> bank = row("id", id.isEmpty() ? s.nextId() : id,
                "account_name", need(r, "account_name", "Enter the account holder's name"),
                "account_number", need(r, "account_number", "Enter the account number"),
                "bank_name", need(r, "bank_name", "Enter the bank name"), "branch", need(r, "branch", "Enter the branch"),
                "ifsc_code", need(r, "ifsc_code", "Enter the IFSC code"));
        s.bank = bank;
        return ok(id.isEmpty() ? "Bank details added successfully" : "Bank details updated successfully", null);
    }

    private Map<String, Object> updatePreparation(Req r) {
        String min = r.get("min_food_preparation_time"), max = r.get("max_food_preparation_time");
        check(min.matches("\\d{1,4}") && max.matches("\\d{1,4}"), "Enter the preparation time in minutes");
        check(Integer.parseInt(min) <= Integer.parseInt(max), "Minimum time cannot be more than maximum time");
        s.profile.putAll(row("min_food_preparation_time", min, "max_food_preparation_time", max));
        return ok("Preparation time updated successfully", null);
    }

    // ---- coupons ----

    private Map<String, Object> coupons(Req r) {
        if (r.params.containsKey("id")) {
            Map<String, Object> c = find(s.coupons, "id", r.get("id"));
            check(c != null, "Coupon not found");
            return ok("", c);
        }
        return ok(s.coupons.isEmpty() ? "No coupons found" : "", s.coupons);
    }

    private Map<String, Object> saveCoupon(Req r) {
        Map<String, Object> c = existing(s.coupons, r, "Coupon");
        String code = need(r, "coupon_code", "Enter the coupon code");
        for (Map<String, Object> other : s.coupons) {
            check(other == c || !code.equalsIgnoreCase((String) other.get("coupon_code")), "Coupon code already exists");
        }
        String title = need(r, "title", "Enter the coupon title");
        String start = date(r, "start_date"), end = date(r, "end_date");
        check(!start.isEmpty() && !end.isEmpty(), "Select the start and end dates");
        check(start.compareTo(end) <= 0, "End date must not be before the start date");
        String type = r.get("discount_type"), value = r.get("discount_value");
        check(type.equals("percentage") || type.equals("flat"), "Select the discount type");
        check(positive(value) && (type.equals("flat") || num(value) <= 100), "Enter a valid discount value");
        String max = r.get("max_discount_value"), min = r.get("minimum_to_apply_discount");
        check((max.isEmpty() || isNumber(max)) && (min.isEmpty() || isNumber(min)), "Enter valid amounts");
        String usage = r.get("coupon_usage_type");
        check(usage.equals("single") || usage.equals("multiple"), "Select the coupon usage");
        String attempts = usage.equals("single") ? "1" : r.get("coupon_usage_attempts");
        check(attempts.matches("[1-9]\\d{0,5}"), "Enter how many times a customer can use the coupon");
        boolean added = c == null;
        if (added) {
            c = row("id", s.nextId());
            s.coupons.add(c);
        }
        c.putAll(row("coupon_code", code, "coupon_type", "store", "title", title, "description", r.get("description"),
                "start_date", start, "end_date", end, "discount_type", type, "discount_value", value,
                "max_discount_value", max, "minimum_to_apply_discount", min, "coupon_usage_type", usage,
                "coupon_usage_attempts", attempts, "coupon_promotion_by", "vendor"));
        return ok(added ? "Coupon added successfully" : "Coupon updated successfully", null);
    }
}
