package learnserver;

import learnserver.LearnServer.Reply;
import learnserver.LearnServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static learnserver.AccountPaths.field;
import static learnserver.LearnServer.obj;

/**
 * Part of the stand-in for the app's web server (see LearnServer).
 *
 * Buying a course. Card gateway flow: online_searching (is the course for sale), an order
 * (create_order_in_server), the gateway's signature (capture_signature_and_payid), the payment
 * record (online_payment, which gives the user the course), or a cancel (request_canceled).
 * Wallet flow: a transaction id (get_transaction_id_2.php), its checksum (generateChecksum.php)
 * and add_subscription_after_payment.php. The subscription then shows in refresh_main.php.
 */
final class PaymentPaths {

    private final LearnServer server;
    private final Data data;
    private final Random random = new Random();

    PaymentPaths(LearnServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.action("api_webservice.php", "online_searching", this::onlineSearching);
        server.action("razorpay_api.php", "create_order_in_server", this::createOrder);
        server.action("razorpay_api.php", "capture_signature_and_payid", this::capture);
        server.action("api_webservice.php", "online_payment", this::onlinePayment);
        server.action("api_webservice.php", "request_canceled", this::cancel);
        server.script("get_transaction_id_2.php", this::transactionId);
        server.script("generateChecksum.php", this::checksum);
        server.script("add_subscription_after_payment.php", this::addSubscriptionAfterPayment);
    }

    private Reply onlineSearching(Req req) {
        Data.Course course = data.courseByWebCode(req.p("standard"));
        boolean forSale = course != null && !course.price.isEmpty()
                && (req.p("board").isEmpty() || course.board_name.equalsIgnoreCase(req.p("board")));
        return Reply.json(obj("response", forSale ? "Success" : "error"));
    }

    /** The course price in rupees less a known discount code's percentage. */
    private long price(Data.Course course, String discountCode) {
        long price = Long.parseLong(course.price.trim());
        Integer off = data.discount_codes.get(discountCode.trim().toUpperCase());
        return off == null ? price : price - price * off / 100;
    }

    private Data.Order newOrder(String id, Data.User user, Data.Course course, String discountCode, String amount) {
        Data.Order order = new Data.Order();
        order.id = id;
        order.username = user.mobile_no;
        order.course_id = course.course_id;
        order.discount_code = discountCode;
        order.amount = amount;
        data.orders.add(order);
        return order;
    }

    private Data.Order order(String id) {
        for (Data.Order order : data.orders) {
            if (order.id.equals(id.trim())) {
                return order;
            }
        }
        return null;
    }

    private String randomId(String prefix, String alphabet, int length) {
        StringBuilder id = new StringBuilder(prefix);
        for (int i = 0; i < length; i++) {
            id.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return id.toString();
    }

    // ---- card gateway

    /** {"id","amount" (paise),"currency"}, as the gateway's order. */
    private Reply createOrder(Req req) {
        Data.User user = data.user(req.p("username"));
        Data.Course course = data.course(req.p("course_id"));
        if (user == null || course == null || course.price.isEmpty()) {
            return Reply.json(obj("error", obj("code", "BAD_REQUEST_ERROR", "description", "Unknown user or course")));
        }
        String id = randomId("order_", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 14);
        Data.Order order = newOrder(id, user, course, req.p("discount_code"), String.valueOf(price(course, req.p("discount_code")) * 100));
        return Reply.json(obj("id", order.id, "amount", order.amount, "currency", order.currency, "status", order.status));
    }

    private Reply capture(Req req) {
        Data.Order order = order(req.p("razorpay_order_id"));
        Data.User user = data.user(req.p("username"));
        if (order == null || user == null || !order.username.equals(user.mobile_no) || !order.status.equals("created")
                || req.p("razorpay_signature").isEmpty()) {
            return Reply.json(obj("response", "error", "message", "Unknown or closed order"));
        }
        order.status = "captured";
        order.signature = req.p("razorpay_signature");
        return Reply.json(obj("response", "success"));
    }

    /**
     * Closes the user's captured order for the course (standard is its web code), records the
     * payment and gives the user the course for validty days.
     */
    private Reply onlinePayment(Req req) {
        Data.User user = data.user(req.p("username"));
        Data.Course course = data.courseByWebCode(req.p("standard"));
        Data.Order paid = null;
        if (user != null && course != null) {
            for (Data.Order order : data.orders) {
                if (order.username.equals(user.mobile_no) && order.course_id.equals(course.course_id) && order.status.equals("captured")) {
                    paid = order;
                }
            }
        }
        if (paid == null || req.p("payment_id").isEmpty()) {
            return Reply.json(obj("response", "error", "message", "No captured order for this course"));
        }
        paid.status = "paid";
        paid.payment_id = req.p("payment_id");
        data.extendSubscription(user, course, days(req.p("validty"), course));
        data.payments.add(Map.of("username", user.mobile_no, "course_id", course.course_id, "order_id", paid.id,
                "payment_id", paid.payment_id, "amount", req.p("amount"), "client", req.p("client")));
        return Reply.json(obj("response", "Success"));
    }

    private static int days(String validity, Data.Course course) {
        try {
            return Integer.parseInt(validity.trim());
        } catch (NumberFormatException e) {
            return Integer.parseInt(course.subscription_days.trim());
        }
    }

    private Reply cancel(Req req) {
        Data.Order order = order(req.p("razorpay_order_id"));
        if (order == null || order.status.equals("paid")) {
            return Reply.json(obj("response", "error", "message", "Unknown or paid order"));
        }
        order.status = "cancelled";
        return Reply.json(obj("response", "Success"));
    }

    // ---- wallet

    /** "done", then the transaction id and the price (rupees) as fields. */
    private Reply transactionId(Req req) {
        Data.User user = data.user(req.p("username"));
        if (user == null) {
            return Reply.text("not_found");
        }
        String partner = req.p("partner_id").trim();
        if (!partner.isEmpty() && !data.discount_codes.containsKey(partner.toUpperCase())) {
            return Reply.text("invalid_partner");
        }
        Data.Course course = data.course(req.p("course_id"));
        if (course == null || course.price.isEmpty()) {
            return Reply.text("dberror");
        }
        String price = String.valueOf(price(course, partner));
        Data.Order order = newOrder(randomId("TXN", "0123456789", 12), user, course, partner, price);
        return Reply.text("done" + field(order.id) + field(price));
    }

    /** A SHA-256 over the sorted fields and the merchant secret, for a known open order. */
    private Reply checksum(Req req) throws NoSuchAlgorithmException {
        Data.Order order = order(req.p("ORDER_ID"));
        if (order == null || !order.status.equals("created")) {
            return Reply.json(obj("ORDER_ID", req.p("ORDER_ID"), "payt_STATUS", "2"));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(req.params).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('|');
        }
        String secret = data.payment_details.isEmpty() ? "" : data.payment_details.get(0).getOrDefault("secret_key", "");
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((text + secret).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return Reply.json(obj("CHECKSUMHASH", hex.toString(), "ORDER_ID", order.id, "payt_STATUS", "1"));
    }

    /** transaction_id is the order, tracking_id the wallet's transaction; "done" gives the user the course. */
    private Reply addSubscriptionAfterPayment(Req req) {
        Data.Order order = order(req.p("transaction_id"));
        if (order == null || order.status.equals("paid") || order.status.equals("cancelled") || req.p("tracking_id").isEmpty()) {
            return Reply.text("invalid_access");
        }
        Data.User user = data.user(order.username);
        Data.Course course = data.course(order.course_id);
        order.status = "paid";
        order.payment_id = req.p("tracking_id");
        data.extendSubscription(user, course, days(course.subscription_days, course));
        data.payments.add(Map.of("username", user.mobile_no, "course_id", course.course_id, "order_id", order.id,
                "payment_id", order.payment_id, "amount", order.amount, "client", ""));
        return Reply.text("done");
    }
}
