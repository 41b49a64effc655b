package stubs.server;

import static stubs.server.StubServer.card;
import static stubs.server.StubServer.newId;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.plain;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.huawei.api.endpoint.*;
import stubs.server.StubServer.Card;
import stubs.server.StubServer.Failure;
import stubs.wallet.StandInWallet;

/**
 * Stand-in server's card and refund routes (HuaweiCardApi's 22 calls), on the endpoint classes'
 * paths; part of StubServer. Every route needs a signed-in session (Ota-Auth-SKey).
 */
final class CardRoutes {
    private CardRoutes() {}

    static void add(StubServer s) {
        s.route(card(CardTokenEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonObject payment = payment(s, c.id);
            payment.addProperty("token", newId());
            return plain(obj("token", payment.get("token").getAsString()));
        });
        // The app backs up the physical card under the transfer request id, with the OIS token of the verify reply.
        s.route(card(BackupCardEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonObject transfer = issueRequest(s, c.id);
            String cardNumber = transfer.get("cardNumber").getAsString(), partial = c.str("partialCardNumber");
            if (partial == null || !cardNumber.endsWith(partial) || !String.valueOf(app.validation.LuhnChecker.computeCheckDigit(cardNumber)).equals(c.str("checkDigit"))
                    || !transfer.get("oisToken").getAsString().equals(c.str("token"))) throw new Failure(480, "T0219", null);
            transfer.addProperty("mid", c.str("mid"));
            return plain(obj("token", newId()));
        });
        s.route(card(SyncSoInfoEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonArray list = new JsonArray();
            for (JsonElement e : c.enc.getAsJsonArray("idList")) {
                Card card = s.cards.get(e.getAsJsonObject().get("cardId").getAsString());
                if (card != null) list.add(soInfo(card));
            }
            return obj("encryptedObject", obj("soInfoList", list));
        });
        s.route(card(CardListEndpoint.PATH), c -> {
            String customer = s.requireSession(c).device.customerNumber;
            List<JsonObject> open = s.operations.values().stream()
                    .filter(o -> o.get("deviceAckRequired").getAsBoolean() && !o.has("acked") && customer.equals(o.get("customerNumber").getAsString()))
                    .map(o -> obj("uuid", o.get("uuid"), "operation", o.get("operation"), "cardId", o.get("cardId"))).collect(Collectors.toList());
            return plain(obj("unAckedRequests", s.array(open)));
        });
        s.route(card(UpdateCardAliasEndpoint.PATH), c -> {
            String customer = s.requireSession(c).device.customerNumber;
            Card card = findCard(s, c.id);
            card.alias = c.str("alias");
            card.allowNotification = c.plain.has("allowNotification") && c.plain.get("allowNotification").getAsBoolean();
            List<JsonObject> list = s.cards.values().stream().filter(k -> customer.equals(k.customerNumber)).map(CardRoutes::soInfo).collect(Collectors.toList());
            return plain(obj("cardList", s.array(list)));
        });
        s.route(card(UpdateCustomerRefundInfoEndpoint.PATH), c -> {
            s.requireSession(c);
            Card card = findCard(s, c.id);
            if (c.enc == null || !c.enc.has("emailAddress") || !c.enc.get("emailAddress").getAsString().contains("@")) throw new Failure(480, "T0221", null);
            card.customerName = c.enc.get("customerName").getAsString();
            card.emailAddress = c.enc.get("emailAddress").getAsString();
            return plain(obj("customerName", card.customerName, "emailAddress", card.emailAddress));
        });
        s.route(card(VerifyCardTransferEndpoint.PATH), c -> {
            s.requireSession(c);
            if (c.str("cardLogicalDataB64String") == null) throw new Failure(480, "T0219", null);
            String transferId = newId();
            String oisToken = newId();
            s.issueRequests.put(transferId, obj("issueRequestId", transferId, "transferRequestId", transferId, "cardSource", "TRANSFER", "status", "PENDING_TRANSFER", "productId", 1,
                    "seId", c.str("seId"), "oisToken", oisToken, "cardNumber", c.str("cardLogicalDataB64String")));
            return plain(obj("transferRequestId", transferId, "oisToken", oisToken, "transferType", "NON_AAVS",
                    "refundNameMasked", "C*** T***", "refundPhoneNumberMasked", "****1234", "isCardRegistered", false, "hwProductId", s.products.get(1).get("productName")));
        });
        s.route(card(DeleteCardEndpoint.PATH), c -> {
            s.requireSession(c);
            s.cards.remove(findCard(s, c.id).cardId);
            return plain(new JsonObject());
        });
        // The app also sends an operation uuid here (SessionReleaseTask): that releases the un-acked operation.
        s.route(card(CancelIssueSoEndpoint.PATH), c -> {
            s.requireSession(c);
            if (s.operations.containsKey(c.id)) s.operations.get(c.id).addProperty("acked", true);
            else issueRequest(s, c.id).addProperty("status", "CANCELLED");
            return new JsonObject();
        });
        s.route(card(CryptoOtpEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonObject request = s.issueRequests.values().stream().filter(r -> "PENDING_TRANSFER".equals(r.get("status").getAsString())
                    && String.valueOf(c.str("seId")).equals(r.get("seId").getAsString())).findFirst().orElseThrow(() -> new Failure(480, "T0232", null));
            request.addProperty("cardId", c.id);
            request.addProperty("cryptoOTP", newId());
            request.addProperty("status", "PROVISIONING");
            Card card = s.cards.computeIfAbsent(c.id, k -> new Card());
            card.cardId = c.id;
            card.seId = c.str("seId");
            card.productId = request.get("productId").getAsInt();
            card.customerNumber = c.session.device.customerNumber;
            card.regTime = StubServer.time();
            // The value the second tap moved off the physical card goes onto the new one, in the wallet too, under its number.
            BigDecimal moved = stubs.card.StandInCard.movedOut.remove(request.get("transferRequestId").getAsString());
            if (moved != null) {
                card.balance = moved;
            }
            StandInWallet.getInstance().putOrder(request.get("transferRequestId").getAsString(), card.balance, card.cardId);
            return plain(issueSoResult(s, request));
        });
        s.route(card(CryptoOtpRetryEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonObject request = s.issueRequests.values().stream().filter(r -> r.has("cardId") && c.id.equals(r.get("cardId").getAsString())
                    && "PROVISIONING".equals(r.get("status").getAsString())).findFirst().orElseThrow(() -> new Failure(480, "T0237", null));
            request.addProperty("cryptoOTP", newId());
            return plain(issueSoResult(s, request));
        });
        s.route(card(CreateTouristPaymentEndpoint.PATH), c -> {
            s.requireSession(c);
            Card card = findCard(s, c.id);
            BigDecimal hkd = new BigDecimal(c.str("hkdAmount"));
            checkRate(s, hkd, new BigDecimal(c.str("fcyAmount")), c.str("currency"));
            JsonObject payment = obj("topUpRequestId", newId(), "tn", newId(), "cardId", card.cardId, "hkdAmount", hkd, "fcyAmount", c.str("fcyAmount"), "currency", c.str("currency"));
            s.payments.put(payment.get("topUpRequestId").getAsString(), payment);
            return plain(obj("topUpRequestId", payment.get("topUpRequestId"), "tn", payment.get("tn")));
        });
        s.route(card(CustomerRefundInfoEndpoint.PATH), c -> {
            s.requireSession(c);
            Card card = findCard(s, c.id);
            return obj("encryptedObject", obj("customerName", card.customerName, "emailAddress", card.emailAddress));
        });
        s.route(card(ExchangeRateListEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonArray list = new JsonArray();
            for (JsonElement e : c.plain.getAsJsonArray("currencyCodeList")) {
                BigDecimal rate = s.rates.get(e.getAsString());
                if (rate != null) list.add(obj("currency", e.getAsString(), "exchangeRate", rate, "minorUnits", 2));
            }
            return plain(obj("exchangeRateList", list));
        });
        s.route(card(PendingActionsEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonArray list = new JsonArray();
            for (JsonElement id : c.plain.getAsJsonArray("cardIdList")) {
                List<JsonObject> details = s.pendingActions.getOrDefault(id.getAsString(), new ArrayList<>());
                long refunds = details.stream().filter(d -> "REFUND_PICKUP".equals(d.get("pendingActionType").getAsString())).count();
                list.add(obj("cardId", id.getAsString(), "refundCardCount", refunds, "octopusDollarCount", details.size() - refunds, "detailList", s.array(details)));
            }
            return plain(obj("pendingActionList", list));
        });
        s.route(card(ProductListEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonArray list = new JsonArray();
            for (JsonObject product : s.products.values()) {
                JsonObject copy = product.deepCopy();
                JsonObject images = copy.getAsJsonObject("productImage").getAsJsonObject("phone").getAsJsonObject("large");
                for (String density : images.keySet().toArray(new String[0])) images.addProperty(density, c.baseUrl + images.get(density).getAsString());
                list.add(copy);
            }
            return plain(obj("productList", list));
        });
        s.route(card(CardHistoryEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonArray list = new JsonArray();
            for (JsonElement e : c.enc.getAsJsonArray("idList")) {
                String cardId = e.getAsJsonObject().get("cardId").getAsString();
                JsonObject entry = obj("cardId", cardId, "cardType", "HUAWEI_PAY",
                        "topupHwpayHistoryList", s.array(s.history.getOrDefault(cardId, new ArrayList<>())));
                s.issueRequests.values().stream().filter(r -> r.has("cardId") && cardId.equals(r.get("cardId").getAsString()) && r.has("hkdAmount")).findFirst()
                        .ifPresent(r -> entry.add("soIssueHistory", obj("issueRequestId", r.get("issueRequestId"), "status", r.get("status"), "createTime", r.get("createTime"),
                                "hkdAmount", r.get("hkdAmount"), "fcyAmount", r.get("fcyAmount"), "currency", r.get("currency"))));
                list.add(entry);
            }
            return plain(obj("historyList", list));
        });
        s.route(card(SoRefundInfoEndpoint.PATH), c -> {
            s.requireSession(c);
            Card card = findCard(s, c.id);
            BigDecimal rv = new BigDecimal(c.str("hkdCurrentRv").replace(",", ""));
            BigDecimal fee = rv.signum() > 0 ? new BigDecimal("11") : BigDecimal.ZERO;
            BigDecimal refundable = rv.add(card.deposit).subtract(fee).max(BigDecimal.ZERO);
            String currency = s.payments.values().stream().filter(p -> card.cardId.equals(p.get("cardId").getAsString()))
                    .map(p -> p.get("currency").getAsString()).findFirst().orElse("CNY");
            JsonArray channels = new JsonArray();
            channels.add(refundable.signum() > 0 ? "CREDITCARD" : "ZERO_REFUND_AMOUNT");
            return plain(obj("hkdFee", fee, "hkdRefundableAmount", refundable, "hkdDeposit", card.deposit,
                    "fcyFee", s.toForeign(fee, currency), "fcyRefundableAmount", s.toForeign(refundable, currency), "fcyDeposit", s.toForeign(card.deposit, currency),
                    "currency", currency, "channels", channels));
        });
        s.route(card(HuaweiCardOperationEndpoint.PATH), c -> {
            String customer = s.requireSession(c).device.customerNumber;
            String[] idAndType = c.id.split("/");
            Card card = findCard(s, idAndType[0]);
            String type = idAndType[1];
            String uuid = newId();
            JsonObject op = c.plain.deepCopy();
            op.addProperty("uuid", uuid);
            op.addProperty("operation", type);
            op.addProperty("cardId", card.cardId);
            op.addProperty("customerNumber", customer);
            op.addProperty("cardOperationRequestTime", StubServer.time());
            if (!op.has("deviceAckRequired")) op.addProperty("deviceAckRequired", false);
            if (c.enc != null && c.enc.has("refundEmail")) card.emailAddress = c.enc.get("refundEmail").getAsString();
            if ("TOPUP_HWPAY_SO".equals(type)) {
                // A top-up stays unconfirmed until the app reports it; a retry replaces the earlier entry.
                List<JsonObject> list = s.history.computeIfAbsent(card.cardId, k -> new ArrayList<>());
                list.removeIf(h -> op.has("originalUuid") && op.get("originalUuid").equals(h.get("uuid")));
                list.add(obj("uuid", uuid, "status", "OOS_UNCONFIRMED", "cardSystemStatus", "PENDING", "createTime", op.get("cardOperationRequestTime"),
                        "hkdAmount", op.get("hkdAmount"), "fcyAmount", op.get("fcyAmount"), "currency", op.get("currency"), "cardSystemToken", op.get("token")));
                // the paid amount is the order the wallet applies to the card (and the card system's add-value record)
                op.addProperty("amount", new BigDecimal(op.get("hkdAmount").getAsString().replace(",", "")));
                StandInWallet.getInstance().putOrder(uuid, op.get("amount").getAsBigDecimal());
            }
            if ("OCTOPUS_DOLLAR_SO".equals(type) || "PROACTIVE_REFUND_SO".equals(type)) {
                // Only a reward or refund still pending can be collected (else the card has none to collect: T0107);
                // its amount is the order the wallet applies to the card.
                JsonObject pending = pendingAction(s, card, op);
                if (pending == null) throw new Failure(480, "T0107", null);
                op.add("amount", pending.get("amount"));
                StandInWallet.getInstance().putOrder(uuid, pending.get("amount").getAsBigDecimal());
            }
            s.operations.put(uuid, op);
            return plain(obj("logId", newId(), "token", op.has("token") ? op.get("token").getAsString() : newId(), "signData", newId() + newId(), "uuid", uuid,
                    "timestamp", System.currentTimeMillis(), "issuerId", "TOURIST", "certId", "1", "signType", "RSA"));
        });
        s.route(card(ReportSoClientLogEndpoint.PATH), c -> {
            s.requireSession(c);
            JsonObject op = s.operations.get(c.id);
            if (op == null) throw new Failure(480, "T0108", null);
            Card card = s.cards.get(op.get("cardId").getAsString());
            if (!op.has("done") && card != null) apply(s, op, card);
            op.addProperty("done", true);
            op.addProperty("acked", true);
            op.addProperty("soClientLog", c.str("soClientLog"));
            return plain(obj("operation", op.get("operation"), "uuid", op.get("uuid"), "token", op.get("token"), "deviceAckRequired", op.get("deviceAckRequired"),
                    "cardId", op.get("cardId"), "currency", op.get("currency"), "fcyAmount", op.get("fcyAmount"), "cardOperationRequestTime", op.get("cardOperationRequestTime"),
                    "oosResult", op.has("amount") && card != null ? rewardResult(op, card) : obj("status", "FINAL", "cardDataVO", cardDataVO(op, card))));
        });
        s.route(card(IssuePaymentEndpoint.PATH), c -> {
            s.requireSession(c);
            Integer productId = c.plain.has("productId") ? c.plain.get("productId").getAsInt() : null;
            if (productId == null || !s.products.containsKey(productId) || c.str("hkdAmount") == null) throw new Failure(480, "T0003", null);
            BigDecimal hkd = new BigDecimal(c.str("hkdAmount").replace(",", ""));
            checkRate(s, hkd, new BigDecimal(c.str("fcyAmount")), c.str("currency"));
            String id = newId();
            s.issueRequests.put(id, obj("issueRequestId", id, "purchaseId", newId(), "tn", newId(), "productId", productId, "seId", c.str("seId"), "status", "PAID",
                    "cardSource", "NEW", "hkdAmount", hkd, "fcyAmount", c.str("fcyAmount"), "currency", c.str("currency"), "createTime", StubServer.time()));
            s.payments.put(id, obj("topUpRequestId", id, "cardId", "", "hkdAmount", hkd, "fcyAmount", c.str("fcyAmount"), "currency", c.str("currency")));
            return plain(obj("issueRequestId", id, "tn", s.issueRequests.get(id).get("tn")));
        });
        s.route(card(IssueSoEndpoint.PATH), c -> {
            String customer = s.requireSession(c).device.customerNumber;
            JsonObject request = issueRequest(s, c.id);
            if (!"PAID".equals(request.get("status").getAsString())) throw new Failure(480, "T0207", null);
            Card card = new Card();
            card.cardId = String.valueOf(80000000 + s.cards.size());
            card.productId = request.get("productId").getAsInt();
            card.seId = request.get("seId").getAsString();
            card.customerNumber = customer;
            card.regTime = StubServer.time();
            // The payment covers the deposit, which stays apart; the rest is the card's value, in the wallet too.
            card.deposit = s.products.get(card.productId).get("depositAmount").getAsBigDecimal();
            card.balance = request.get("hkdAmount").getAsBigDecimal().subtract(card.deposit);
            StandInWallet.getInstance().putOrder(c.id, card.balance, card.cardId);
            s.cards.put(card.cardId, card);
            s.payments.get(c.id).addProperty("cardId", card.cardId);
            request.addProperty("cardId", card.cardId);
            request.addProperty("cryptoOTP", newId());
            request.addProperty("status", "ISSUED");
            return plain(issueSoResult(s, request));
        });
    }

    /** The card as the card system reads it after the operation (an enquiry also gets its transaction log). */
    private static JsonObject cardDataVO(JsonObject op, Card card) {
        BigDecimal balance = card == null ? BigDecimal.ZERO : card.balance;
        JsonObject vo = obj("status", card != null && card.blocked ? "R5" : "R0", "cardId", op.get("cardId"), "remainingValue", balance);
        if (card != null && "ENQUIRY_SO".equals(op.get("operation").getAsString())) {
            JsonArray txns = new JsonArray();
            card.transactions.forEach(txns::add);
            String last = card.transactions.stream().filter(t -> t.get("txnAmount").getAsDouble() > 0)
                    .map(t -> t.get("txnDate").getAsString()).reduce((a, b) -> b).orElse(null);
            vo = obj("status", "R0", "cardId", card.cardId, "octopusNo", card.cardId, "balance", balance, "remainingValue", balance,
                    "enquiryDate", StubServer.time(), "lastAddValueDate", last, "lastAddValueType", "MANUAL", "autopayAmount", "0",
                    "aavsStatus", "1", "rewardsStatus", "0", "rewardsDollar", 0, "transactions", txns);
        }
        return vo;
    }

    /** Card effects of a finished operation, reported by the app through the client log. */
    private static void apply(StubServer s, JsonObject op, Card card) {
        String type = op.get("operation").getAsString();
        if ("TOPUP_HWPAY_SO".equals(type)) {
            card.balance = card.balance.add(new BigDecimal(op.get("hkdAmount").getAsString()));
            s.history.getOrDefault(card.cardId, new ArrayList<>()).removeIf(h -> op.get("uuid").equals(h.get("uuid")));
        } else if ("DELETE_IMM_REFUND_SO".equals(type) && !card.blocked) {
            s.cards.remove(card.cardId);
        } else if ("OCTOPUS_DOLLAR_SO".equals(type) || "PROACTIVE_REFUND_SO".equals(type)) {
            JsonObject done = pendingAction(s, card, op);
            if (done != null) {
                s.pendingActions.get(card.cardId).remove(done);
                card.balance = card.balance.add(done.get("amount").getAsBigDecimal());
            }
        }
    }

    /** The pending action an OCTOPUS_DOLLAR_SO (by its token) or PROACTIVE_REFUND_SO (the refund pickup) collects, or null. */
    private static JsonObject pendingAction(StubServer s, Card card, JsonObject op) {
        return s.pendingActions.getOrDefault(card.cardId, new ArrayList<>()).stream().filter(d -> op.has("token") ? op.get("token").equals(d.get("token"))
                : "REFUND_PICKUP".equals(d.get("pendingActionType").getAsString())).findFirst().orElse(null);
    }

    /** The card system's record of a top-up or a collected reward or refund (cardDataVO as app.result.JsonCardRecord and CardParser read it). */
    private static JsonObject rewardResult(JsonObject op, Card card) {
        BigDecimal amount = op.get("amount").getAsBigDecimal();
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).format(new java.util.Date());
        JsonObject vo = obj("status", "R0", "octopusNo", card.cardId, "octopusNoLong", card.cardId, "balance", card.balance,
                "transactionAmount", amount, "transactionTime", now, "lastAddValueDate", now.substring(0, 12), "lastAddValueType", "0",
                "autopayAmount", "0", "aavsStatus", "0", "rewardsStatus", "0", "rewardsDollar", 0, "oosRefNo", op.get("uuid"),
                "merchantNames", obj("en", "Tourist reward", "zh-Hant", "Tourist reward", "zh-Hans", "Tourist reward", "default", "Tourist reward"));
        if (!"TOPUP_HWPAY_SO".equals(op.get("operation").getAsString())) {
            vo.addProperty("aavsAmt", card.balance); // a top-up record carries no AAVS amount
        }
        if ("PROACTIVE_REFUND_SO".equals(op.get("operation").getAsString())) {
            // Refund amounts are in tenths of a dollar on the card system.
            vo.addProperty("proactiveDone", "true");
            vo.addProperty("refundDoneAmt", amount.movePointRight(1));
            vo.addProperty("refundDoneCount", "1");
        }
        return obj("status", "FINAL", "cardDataVO", vo);
    }

    private static void checkRate(StubServer s, BigDecimal hkd, BigDecimal fcy, String currency) {
        BigDecimal expected = s.toForeign(hkd, currency);
        if (expected.compareTo(fcy) != 0) {
            throw new Failure(480, "T0208", obj("currency", obj("currencyCode", currency, "countryCode2", "", "countryCode3", "", "type", "FCY",
                    "exchangeRate", s.rates.get(currency), "minorUnits", 2)));
        }
    }

    /** The issuer id is the product's name: the wallet card carries it, and the app finds the product by it. */
    private static JsonObject issueSoResult(StubServer s, JsonObject r) {
        return obj("issuerId", s.products.get(r.get("productId").getAsInt()).get("productName"), "issueRequestId", r.get("issueRequestId"), "purchaseId", r.get("purchaseId"), "cryptoOTP", r.get("cryptoOTP"),
                "cardAccountId", r.get("cardId"), "cardAccountData", newId(), "transferRequestId", r.get("transferRequestId"), "cardSource", r.get("cardSource"));
    }

    private static JsonObject soInfo(Card c) {
        return obj("cardId", c.cardId, "productId", c.productId, "alias", c.alias, "allowNotification", c.allowNotification, "regTime", c.regTime,
                "cardType", "HUAWEI_PAY", "pCardHolderName", c.cardHolderName);
    }

    private static Card findCard(StubServer s, String cardId) {
        Card card = cardId == null ? null : s.cards.get(cardId);
        if (card == null) throw new Failure(480, "T0107", null);
        return card;
    }

    private static JsonObject payment(StubServer s, String id) {
        JsonObject payment = id == null ? null : s.payments.get(id);
        if (payment == null) throw new Failure(480, "T0003", null);
        return payment;
    }

    private static JsonObject issueRequest(StubServer s, String id) {
        JsonObject request = id == null ? null : s.issueRequests.get(id);
        if (request == null) throw new Failure(480, "T0108", null);
        return request;
    }
}
