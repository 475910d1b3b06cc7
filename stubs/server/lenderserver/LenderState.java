/*
 * Keeps all lender data in memory, loaded once from the seed JSON: products are sorted by amount
 * and then term, and seeded orders get a status and a lend date counted back from today. Each POST
 * goes through answer(), which rejects a token that is not in mTokens unless the endpoint is in
 * OPEN, picks the handler by path in data(), and wraps the result, or a Refused status and
 * message, as {"status","message","data"}. The four methods LenderServer calls are synchronized,
 * so the server's request threads share the lists and maps under one lock. An order's overdue
 * status, fees and charges are worked out again on every read from the product rates and today's
 * date.
 */
package lenderserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Part of the lender server stand-in (see LenderServer): the lender's state, kept in memory and
 * seeded from stubs/server/seed.json, and every endpoint's answer computed from it.
 */
final class LenderState {

    /** Endpoints answered without a login token. */
    private static final List<String> OPEN = Arrays.asList("api/user/sms_code", "api/user/voice_code",
            "api/user/register", "api/user/login", "api/user/register_location", "api/app/version");

    /** Coded customer-info fields and the dictType of their labels. */
    private static final String[][] CODED = {{"education", "common_education"}, {"religious", "common_religious"},
            {"marriage", "common_marry"}, {"familyNum", "number_of_family_members"},
            {"sonsNum", "number_of_children"}, {"salary", "salary_treatment"}, {"workYears", "working_age"},
            {"jobName", "common_professional"}, {"commonProfessional", "current_position"},
            {"needMoney", "need_money"}, {"moneyToDo", "usage_of_loan"}};

    /** Free-text customer-info fields. */
    private static final String[] TEXT = {"birthday", "email", "motherName", "familyAddress", "companyName",
            "companyTel", "companyAddress", "companyNet"};

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson mGson = new GsonBuilder().serializeNulls().create();
    private final Random mRandom = new Random();
    private final String mBaseUrl;
    private final long mPayCodeSeconds;
    private final JsonObject mDictionaries;
    private final JsonObject mVersion;
    private final byte[] mApk;
    private final String mApkMd5;
    private final List<Product> mProducts = new ArrayList<>();
    private final List<User> mUsers = new ArrayList<>();
    private final List<Order> mOrders = new ArrayList<>();
    private final Map<String, User> mTokens = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, byte[]> mImages = new HashMap<>();

    LenderState(File seedFile, String baseUrl) throws IOException {
        mBaseUrl = baseUrl;
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        mPayCodeSeconds = seed.get("payCodeSeconds").getAsLong();
        mDictionaries = seed.getAsJsonObject("dictionaries");
        mVersion = seed.getAsJsonObject("version");
        mApk = Files.readAllBytes(new File(seedFile.getParentFile(), mVersion.get("apk").getAsString()).toPath());
        mApkMd5 = md5(mApk);
        for (JsonElement product : seed.getAsJsonArray("products")) {
            mProducts.add(mGson.fromJson(product, Product.class));
        }
        mProducts.sort((a, b) -> a.amount() != b.amount() ? Long.compare(a.amount(), b.amount())
                : Integer.compare(a.term(), b.term()));
        if (seed.has("users")) {
            for (JsonElement user : seed.getAsJsonArray("users")) {
                addUser(mGson.fromJson(user, User.class));
            }
        }
        if (seed.has("orders")) {
            for (JsonElement element : seed.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                Product product = product(str(order, "pId"));
                Order o = addOrder(findUser(str(order, "userName")), product, product.amount());
                o.status = order.get("status").getAsInt();
                if (order.has("lendDaysAgo")) {
                    o.lendDate = LocalDate.now().minusDays(order.get("lendDaysAgo").getAsLong());
                }
            }
        }
    }

    synchronized String lastCode(String phone) {
        return mCodes.get(phone);
    }

    synchronized String location(String phone) {
        User user = findUser(phone);
        return user == null || user.location == null ? null : user.location.toString();
    }

    /**
     * A served file by its path: "img/ID" or "apk/FILE"; null when there is none.
     */
    synchronized byte[] file(String path) {
        if (path.startsWith("img/")) {
            return mImages.get(path.substring(4));
        }
        return ("apk/" + mVersion.get("apk").getAsString()).equals(path) ? mApk : null;
    }

    /**
     * The answer to a POST on an endpoint: {"status", "message", "data"} as JSON.
     */
    synchronized String answer(String endpoint, String token, JsonObject in, byte[] file) {
        JsonObject reply = new JsonObject();
        User user = token == null ? null : mTokens.get(token);
        if (user == null && !OPEN.contains(endpoint)) {
            reply.addProperty("status", 40301);
            reply.addProperty("message", "Please log in again");
            reply.add("data", null);
            return mGson.toJson(reply);
        }
        try {
            JsonElement data = data(endpoint, user, in, file);
            reply.addProperty("status", 200);
            reply.addProperty("message", "success");
            reply.add("data", data);
        } catch (Refused refused) {
            reply.addProperty("status", refused.status);
            reply.addProperty("message", refused.getMessage());
            reply.add("data", null);
        }
        return mGson.toJson(reply);
    }

    private JsonElement data(String endpoint, User user, JsonObject in, byte[] file) {
        switch (endpoint) {
            case "api/user/sms_code":
            case "api/user/voice_code":
                return sendCode(str(in, "userName"));
            case "api/user/register":
                return register(str(in, "userName"), str(in, "passWord"), str(in, "checkCode"), str(in, "type"));
            case "api/user/login":
                return login(str(in, "userName"), str(in, "passWord"));
            case "api/user/register_location": {
                User registered = findUser(str(in, "userPhone"));
                if (registered != null) {
                    registered.location = copy(in, "longitude", "latitude");
                }
                return null;
            }
            case "api/user/location":
                user.location = copy(in, "longitude", "latitude");
                return null;
            case "api/app/version":
                return version(in.has("versionCode") ? in.get("versionCode").getAsInt() : 0);
            case "api/product/list":
                return productList();
            case "api/product/calculate":
                return calculate(product(str(in, "pId")), amount(str(in, "borrowMoney")));
            case "api/auth/status":
                return obj("totalStatus", totalStatus(user));
            case "api/auth/person_info":
                return personal(user);
            case "api/auth/images":
                return imageList(user);
            case "api/auth/upload_image":
                return uploadImage(user, Integer.parseInt(str(in, "fileType")), file);
            case "api/auth/compare_images": {
                JsonObject compare = new JsonObject();
                compare.addProperty("compareStatus", user.images.containsKey(1) && user.images.containsKey(2));
                return compare;
            }
            case "api/auth/real_name":
                user.personal = copy(in, "realName", "idCardAddress");
                user.personal.addProperty("cardNo", str(in, "identityCardNnum"));
                return null;
            case "api/dict/list":
                return dictionary(str(in, "dictType"));
            case "api/auth/contacts":
                return contacts(user);
            case "api/auth/upload_contacts":
                user.contacts = new ArrayList<>();
                for (JsonElement contact : in.getAsJsonArray("paramList")) {
                    user.contacts.add(copy(contact.getAsJsonObject(), "orderNo", "userName", "relation", "mobile"));
                }
                return null;
            case "api/auth/customer_info":
                return customer(user);
            case "api/auth/upload_customer_info":
                saveCustomer(user, in);
                return null;
            case "api/auth/bank_card":
                return card(user);
            case "api/auth/upload_bank_card":
            case "api/user/change_bank_card":
                user.card = copy(in, "realName", "bankCode", "bankCard", "bankName");
                return null;
            case "api/user/information": {
                JsonObject information = new JsonObject();
                information.addProperty("isInformationWrong", user.isInformationWrong);
                information.addProperty("orderBackReason", user.orderBackReason);
                information.addProperty("orderBackReasonCode", user.orderBackReasonCode);
                return information;
            }
            case "api/user/save_information":
                user.isInformationWrong = 0;
                user.orderBackReason = null;
                user.orderBackReasonCode = null;
                return null;
            case "api/order/apply":
                apply(user, product(str(in, "pId")), amount(str(in, "expiryReturned")));
                return null;
            case "api/order/list":
                return orderList(user, str(in, "type"), 1, Integer.MAX_VALUE);
            case "api/order/page":
                return obj("rows", orderList(user, str(in, "type"), Integer.parseInt(str(in, "page")),
                        Integer.parseInt(str(in, "limit"))));
            case "api/order/pay_code":
                return payCode(order(user, str(in, "orderId")), false);
            case "api/order/rollover_pay_code":
                return payCode(order(user, str(in, "orderId")), true);
            case "api/order/rollover_money":
                return rolloverMoney(order(user, str(in, "orderId")));
            default:
                throw new Refused(404, "No such endpoint: " + endpoint);
        }
    }

    // ---- users and login

    private JsonElement sendCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            throw new Refused("Please enter the phone number");
        }
        String code = digits(6);
        mCodes.put(phone, code);
        // The SMS gateway's stand-in: the code goes to the log.
        System.out.println("[lender] verification code for " + phone + ": " + code);
        return null;
    }

    /**
     * Type "1" registers the phone, type "2" sets a new password; both check the code sent.
     */
    private JsonElement register(String phone, String password, String code, String type) {
        if (code == null || !code.equals(mCodes.get(phone))) {
            throw new Refused("Wrong verification code");
        }
        User user = findUser(phone);
        if ("1".equals(type)) {
            if (user != null) {
                throw new Refused("This phone number is already registered");
            }
            user = new User();
            user.userName = phone;
            addUser(user);
        } else if (user == null) {
            throw new Refused("This phone number is not registered");
        }
        user.passWord = password;
        return null;
    }

    private JsonElement login(String phone, String password) {
        User user = findUser(phone);
        if (user == null || password == null || !password.equals(user.passWord)) {
            throw new Refused("Wrong phone number or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user);
        return obj("token", token);
    }

    private void addUser(User user) {
        user.id = mUsers.size() + 1;
        mUsers.add(user);
    }

    private User findUser(String phone) {
        for (User user : mUsers) {
            if (user.userName.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private JsonElement version(int clientVersionCode) {
        if (clientVersionCode >= mVersion.get("versionCode").getAsInt()) {
            return null;
        }
        JsonObject update = new JsonObject();
        update.addProperty("appVersion", mVersion.get("appVersion").getAsString());
        update.addProperty("desc", mVersion.get("desc").getAsString());
        update.addProperty("update", mVersion.get("forced").getAsBoolean());
        update.addProperty("url", mBaseUrl + "apk/" + mVersion.get("apk").getAsString());
        update.addProperty("MD5", mApkMd5);
        return update;
    }

    // ---- authentication data

    /** Four chars: real name, contacts, customer info, bank card; '1' held, '0' not. */
    private String totalStatus(User user) {
        return (user.personal != null ? "1" : "0") + (user.contacts != null && !user.contacts.isEmpty() ? "1" : "0")
                + (user.customer != null ? "1" : "0") + (user.card != null ? "1" : "0");
    }

    private JsonObject personal(User user) {
        JsonObject personal = user.personal == null ? new JsonObject() : copy(user.personal, "realName", "cardNo", "idCardAddress");
        personal.addProperty("userName", user.userName);
        return personal;
    }

    private JsonElement uploadImage(User user, int fileType, byte[] file) {
        if (file == null || file.length == 0) {
            throw new Refused("No image received");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        String previous = user.images.put(fileType, id);
        if (previous != null) {
            mImages.remove(previous);
        }
        mImages.put(id, file);
        // No OCR here: an ID photo is answered with the personal data held.
        return fileType == 1 || fileType == 2 ? new JsonPrimitive(mGson.toJson(personal(user))) : null;
    }

    private JsonElement imageList(User user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> image : user.images.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("imageType", image.getKey());
            item.addProperty("imagePathUrl", mBaseUrl + "img/" + image.getValue());
            list.add(item);
        }
        // A user with no images gets the list as null.
        return obj("imgPathList", list.size() == 0 ? null : list);
    }

    private JsonElement contacts(User user) {
        JsonArray list = new JsonArray();
        if (user.contacts != null) {
            for (JsonObject contact : user.contacts) {
                JsonObject item = copy(contact, "orderNo", "userName", "relation", "mobile");
                item.addProperty("realtionValue", label("common_relation", str(contact, "relation")));
                list.add(item);
            }
        }
        return list;
    }

    private JsonElement customer(User user) {
        JsonObject customer = new JsonObject();
        customer.addProperty("userId", user.id);
        if (user.customer != null) {
            for (String key : TEXT) {
                customer.addProperty(key, str(user.customer, key));
            }
            for (String[] coded : CODED) {
                String code = str(user.customer, coded[0]);
                customer.addProperty(coded[0], code);
                customer.addProperty(coded[0] + "Value", label(coded[1], code));
            }
        }
        return customer;
    }

    /**
     * Keeps the fields held and replaces those sent; the app sends the children's number as
     * "sonsNnum".
     */
    private void saveCustomer(User user, JsonObject in) {
        JsonObject customer = user.customer == null ? new JsonObject() : user.customer;
        for (String key : TEXT) {
            if (in.has(key)) {
                customer.addProperty(key, str(in, key));
            }
        }
        for (String[] coded : CODED) {
            String key = "sonsNum".equals(coded[0]) ? "sonsNnum" : coded[0];
            if (in.has(key)) {
                customer.addProperty(coded[0], str(in, key));
            }
        }
        user.customer = customer;
    }

    private JsonElement card(User user) {
        if (user.card == null) {
            return null;
        }
        String label = label("common_bankname", str(user.card, "bankCode"));
        JsonObject card = new JsonObject();
        card.addProperty("realName", str(user.card, "realName"));
        card.addProperty("bank_code", str(user.card, "bankCode"));
        card.addProperty("bank_card", str(user.card, "bankCard"));
        card.addProperty("bank_value", label != null ? label : str(user.card, "bankName"));
        return card;
    }

    private JsonElement dictionary(String dictType) {
        return mDictionaries.has(dictType) ? mDictionaries.get(dictType).deepCopy() : new JsonArray();
    }

    private String label(String dictType, String code) {
        if (code != null && mDictionaries.has(dictType)) {
            for (JsonElement item : mDictionaries.getAsJsonArray(dictType)) {
                if (code.equals(str(item.getAsJsonObject(), "dictCode"))) {
                    return str(item.getAsJsonObject(), "dictValue");
                }
            }
        }
        return null;
    }

    // ---- products and orders

    private JsonElement productList() {
        JsonArray list = new JsonArray();
        for (Product product : mProducts) {
            JsonObject item = new JsonObject();
            item.addProperty("pId", product.pId);
            item.addProperty("pRange", product.pRange);
            item.addProperty("pTerm", product.pTerm);
            list.add(item);
        }
        return list;
    }

    private Product product(String pId) {
        for (Product product : mProducts) {
            if (product.pId.equals(pId)) {
                return product;
            }
        }
        throw new Refused("No such product");
    }

    private static long amount(String amount) {
        try {
            return new BigDecimal(amount).longValue();
        } catch (RuntimeException e) {
            throw new Refused("Invalid amount");
        }
    }

    /** The fee breakdown of an amount: rates as sent, totals in whole rupiah. */
    private JsonElement calculate(Product product, long amount) {
        long interest = part(amount, product.interestRate);
        long accountFee = part(amount, product.accountFeeRate);
        long creditFee = part(amount, product.creditserviceFeeRate);
        JsonObject calculate = new JsonObject();
        calculate.addProperty("pId", product.pId);
        calculate.addProperty("pTerm", product.pTerm);
        calculate.addProperty("pInterest", rate(product.interestRate));
        calculate.addProperty("pAccountFee", rate(product.accountFeeRate));
        calculate.addProperty("pCreditserviceFee", rate(product.creditserviceFeeRate));
        calculate.addProperty("totalInterest", String.valueOf(interest));
        calculate.addProperty("totalAccountFee", String.valueOf(accountFee));
        calculate.addProperty("totalCreditserviceFee", String.valueOf(creditFee));
        calculate.addProperty("neteceipts", String.valueOf(amount - accountFee - creditFee));
        calculate.addProperty("expiryReturned", String.valueOf(amount + interest));
        return calculate;
    }

    private void apply(User user, Product product, long amount) {
        if (!"1111".equals(totalStatus(user))) {
            throw new Refused("Please complete the authentication first");
        }
        for (Order order : mOrders) {
            if (order.user == user && isOpen(order)) {
                throw new Refused("You have a loan in progress");
            }
        }
        addOrder(user, product, amount).status = 1;
    }

    private Order addOrder(User user, Product product, long amount) {
        Order order = new Order();
        order.id = mOrders.size() + 1;
        order.user = user;
        order.product = product;
        order.amount = amount;
        order.orderId = "LN" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", order.id);
        order.crtTime = LocalDateTime.now().format(TIME);
        mOrders.add(order);
        return order;
    }

    private Order order(User user, String orderId) {
        for (Order order : mOrders) {
            if (order.user == user && order.orderId.equals(orderId)) {
                return order;
            }
        }
        throw new Refused("No such order");
    }

    /**
     * The user's orders of a list type, newest first, one page of them: "0" auditing (1, 2),
     * "1" lending (3), "2" rejected (4), "3" closed (5), "6" overdue, "7" rollover, "110" the open
     * one.
     */
    private JsonArray orderList(User user, String type, int page, int limit) {
        List<Order> found = new ArrayList<>();
        for (int i = mOrders.size() - 1; i >= 0; i--) {
            Order order = mOrders.get(i);
            int status = status(order);
            boolean listed = "110".equals(type) ? isOpen(order) && found.isEmpty()
                    : "0".equals(type) ? status == 1 || status == 2
                    : "1".equals(type) ? status == 3
                    : "2".equals(type) ? status == 4
                    : "3".equals(type) ? status == 5
                    : String.valueOf(status).equals(type) && (status == 6 || status == 7);
            if (order.user == user && listed) {
                found.add(order);
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < found.size() && i < (long) page * limit; i++) {
            rows.add(orderItem(found.get(i)));
        }
        return rows;
    }

    private JsonObject orderItem(Order order) {
        Product product = order.product;
        long interest = part(order.amount, product.interestRate);
        long accountFee = part(order.amount, product.accountFeeRate);
        long creditFee = part(order.amount, product.creditserviceFeeRate);
        long overdueInterest = overdueInterest(order);
        long lateCharge = lateCharge(order);
        LocalDate due = due(order);
        JsonObject item = new JsonObject();
        item.addProperty("id", order.id);
        item.addProperty("userId", order.user.id);
        item.addProperty("prodId", Integer.parseInt(product.pId));
        item.addProperty("orderId", order.orderId);
        item.addProperty("pTerm", product.pTerm);
        item.addProperty("applyAmt", order.amount);
        item.addProperty("approvedAmt", order.amount);
        item.addProperty("totalInterest", interest);
        item.addProperty("totalAccountFee", accountFee);
        item.addProperty("totalCreditserviceFee", creditFee);
        item.addProperty("totalFee", accountFee + creditFee);
        item.addProperty("neteceipts", order.amount - accountFee - creditFee);
        item.addProperty("loanAmt", String.valueOf(order.amount - accountFee - creditFee));
        item.addProperty("status", status(order));
        item.addProperty("extendedFlag", order.status == 7 ? 1 : 0);
        item.addProperty("partialRepaymentMark", false);
        item.addProperty("crtTime", order.crtTime);
        // An order not lent yet has no dates.
        item.addProperty("lendDate", order.lendDate == null ? "" : order.lendDate.format(DATE));
        item.addProperty("lastPayDate", due == null ? "" : due.format(DATE));
        item.addProperty("overdueDay", String.valueOf(overdueDays(order)));
        item.addProperty("overdueInterest", String.valueOf(overdueInterest));
        item.addProperty("lateCharge", String.valueOf(lateCharge));
        item.addProperty("overdueAmt", String.valueOf(overdueInterest + lateCharge));
        item.addProperty("repayAmt", order.amount + interest + overdueInterest + lateCharge);
        return item;
    }

    /** The cost of rolling the order over by one more term, with the overdue part. */
    private JsonElement rolloverMoney(Order order) {
        repayable(order);
        Product product = order.product;
        double interest = order.amount * product.interestRate / 100;
        double accountFee = order.amount * product.accountFeeRate / 100;
        double creditFee = order.amount * product.creditserviceFeeRate / 100;
        long overdueInterest = overdueInterest(order);
        long lateCharge = lateCharge(order);
        LocalDate due = due(order);
        LocalDate from = due != null && due.isAfter(LocalDate.now()) ? due : LocalDate.now();
        JsonObject money = new JsonObject();
        money.addProperty("orderId", order.orderId);
        money.addProperty("applyAmt", order.amount);
        money.addProperty("interest", interest);
        money.addProperty("pAccountFee", accountFee);
        money.addProperty("pCreditserviceFee", creditFee);
        money.addProperty("overdueDay", overdueDays(order));
        money.addProperty("overdueInterest", overdueInterest);
        money.addProperty("overdueFee", lateCharge);
        money.addProperty("overdueAmt", overdueInterest + lateCharge);
        money.addProperty("totalFee", Math.round(interest + accountFee + creditFee) + overdueInterest + lateCharge);
        money.addProperty("lastPayDate", from.plusDays(product.term()).format(DATE));
        return money;
    }

    /** The order's pay codes (or rollover pay codes), made anew once expired. */
    private JsonElement payCode(Order order, boolean rollover) {
        repayable(order);
        long now = System.currentTimeMillis();
        Codes codes = rollover ? order.rolloverCodes : order.payCodes;
        if (codes == null || codes.expiresAt <= now) {
            codes = new Codes();
            codes.otcCode = digits(12);
            codes.bniCode = "8" + digits(15);
            codes.permataCode = digits(16);
            codes.expiresAt = now + mPayCodeSeconds * 1000;
            if (rollover) {
                order.rolloverCodes = codes;
            } else {
                order.payCodes = codes;
            }
        }
        JsonArray list = new JsonArray();
        list.add(obj("otcCode", codes.otcCode));
        list.add(obj("bniCode", codes.bniCode));
        list.add(obj("permataCode", codes.permataCode));
        JsonObject payCode = new JsonObject();
        payCode.addProperty("timeSeconds", (codes.expiresAt - now) / 1000);
        payCode.add("payCode", list);
        return payCode;
    }

    private void repayable(Order order) {
        int status = status(order);
        if (status != 3 && status != 6 && status != 7) {
            throw new Refused("This order has nothing to repay");
        }
    }

    private boolean isOpen(Order order) {
        int status = status(order);
        return status != 4 && status != 5;
    }

    /** The stored status, except that a lent or rolled-over order past its due date is overdue (6). */
    private int status(Order order) {
        return (order.status == 3 || order.status == 7) && overdueDays(order) > 0 ? 6 : order.status;
    }

    private LocalDate due(Order order) {
        return order.lendDate == null ? null : order.lendDate.plusDays(order.product.term());
    }

    private long overdueDays(Order order) {
        LocalDate due = due(order);
        boolean unpaid = order.status == 3 || order.status == 6 || order.status == 7;
        return due == null || !unpaid ? 0 : Math.max(0, ChronoUnit.DAYS.between(due, LocalDate.now()));
    }

    /** The term's interest keeps running per overdue day. */
    private long overdueInterest(Order order) {
        Product product = order.product;
        return Math.round(order.amount * product.interestRate / 100 / product.term() * overdueDays(order));
    }

    private long lateCharge(Order order) {
        return Math.round(order.amount * order.product.overdueRate / 100 * overdueDays(order));
    }

    // ---- helpers

    private static long part(long amount, double rate) {
        return Math.round(amount * rate / 100);
    }

    private static String rate(double rate) {
        return BigDecimal.valueOf(rate).stripTrailingZeros().toPlainString();
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(mRandom.nextInt(10));
        }
        return digits.toString();
    }

    private static String str(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject copy(JsonObject in, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.addProperty(key, str(in, key));
        }
        return out;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject out = new JsonObject();
        if (value instanceof JsonElement) {
            out.add(key, (JsonElement) value);
        } else {
            out.addProperty(key, (String) value);
        }
        return out;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request the lender turns down: its status (not 200) and message. */
    private static class Refused extends RuntimeException {
        final int status;

        Refused(String message) {
            this(400, message);
        }

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A loan product from the seed: amount, term in days, rates in percent. */
    private static class Product {
        String pId;
        String pRange;
        String pTerm;
        double interestRate;
        double accountFeeRate;
        double creditserviceFeeRate;
        double overdueRate;

        long amount() {
            return Long.parseLong(pRange);
        }

        int term() {
            return Integer.parseInt(pTerm);
        }
    }

    /** A registered user and the data held for them (seed users have the same keys). */
    private static class User {
        int id;
        String userName;
        String passWord;
        JsonObject personal;
        List<JsonObject> contacts;
        JsonObject customer;
        JsonObject card;
        JsonObject location;
        int isInformationWrong;
        String orderBackReason;
        String orderBackReasonCode;
        /** Image ids by file type. */
        Map<Integer, String> images = new TreeMap<>();
    }

    private static class Order {
        int id;
        User user;
        Product product;
        long amount;
        int status;
        String orderId;
        String crtTime;
        LocalDate lendDate;
        Codes payCodes;
        Codes rolloverCodes;
    }

    private static class Codes {
        String otcCode;
        String bniCode;
        String permataCode;
        long expiresAt;
    }
}
