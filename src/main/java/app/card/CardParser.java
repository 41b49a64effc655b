/*
 * Turns a JSON response into a CardData, reading everything from its nested "cardDataVO" object.
 * It also keeps running refund totals across calls in a CountAndAmount that the caller supplies.
 * The status string is mapped through ResultCodeMap to a result code, and that code decides what
 * happens to the totals. SUCCESS copies them into the card data and clears them, NOT_REGISTERED
 * clears them, and INCOMPLETE marks them valid. While they are valid, the next parse replaces any
 * status other than R0 or R60 with R47. Callers must therefore pass the same CountAndAmount to
 * successive parses.
 */
package app.card;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.mimero.ResultCodeMap;
import app.card2.CardData;
import app.card2.CountAndAmount;
import app.card2.TxnHistoryItem;
import app.logging.Logger;
import app.model2.Transaction;

public class CardParser {

	/**
	 * Parses dateStr with datePattern, or with "yyyyMMddHHmm" when the pattern is null or empty.
	 * It then re-emits the date as "yyyy-MM-dd HH:mm". A ParseException is swallowed, so d stays
	 * null and is still handed to format.
	 */
	public static String reformatDate(String dateStr, @Nullable String datePattern) {
		SimpleDateFormat sdf;
		if (!TextUtils.isEmpty(datePattern)) {
			sdf = new SimpleDateFormat(datePattern);
		}
		else {
			sdf = new SimpleDateFormat("yyyyMMddHHmm");
		}
		Date d = null;
		try {
			d = sdf.parse(dateStr);
		}
		catch (ParseException e) {
		}
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(d);
	}

	/**
	 * Throws JSONException when "cardDataVO" or "status" is missing. It also throws on other
	 * fields read with plain getters outside a try block, such as refundCount once proactiveFound
	 * is "true".
	 */
	public static CardData parseCardData(String data, CountAndAmount countAndAmount,
	                                     @Nullable String datePattern) throws JSONException {
		JSONObject obj = new JSONObject(data);
		obj = obj.getJSONObject("cardDataVO");
		CardData cardData = new CardData();

		if (!obj.isNull("proactiveFound")) {
			String proactiveFound = obj.getString("proactiveFound");
			cardData.setProactiveFound(proactiveFound);

			if (proactiveFound.equalsIgnoreCase("true")) {
				cardData.setRefundCount(obj.getString("refundCount"));
				double refundAmt;
				try {
					refundAmt = obj.getDouble("refundAmt");
					// The raw value is divided by ten before being stored, so a JSON refundAmt of
					// 125 becomes 12.5.
					refundAmt = (refundAmt / 10.0);
				}
				catch (ArithmeticException e) {
					refundAmt = 0.0;
				}
				cardData.setRefundAmt(BigDecimal.valueOf(refundAmt));
			}
		}

		if (!obj.isNull("proactiveDone")) {
			String proactiveDone = obj.getString("proactiveDone");
			// The reminder is shown when proactiveDone is "true". It is also shown when
			// proactiveDone is "false" but earlier parses have already left a positive count in
			// countAndAmount.
			if (proactiveDone.equalsIgnoreCase("true") || (proactiveDone.equalsIgnoreCase("false")
					&& countAndAmount.getCount() > 0)) {
				cardData.setRefundReminderShow(true);
				double refundDoneAmt = 0.0;
				try {
					refundDoneAmt = obj.getDouble("refundDoneAmt") / 10.0;
				}
				catch (ArithmeticException e) {
					// ignore
				}
				cardData.setRefundDoneAmt(BigDecimal.valueOf(refundDoneAmt));
				cardData.setRefundDoneCount(obj.getString("refundDoneCount"));
			}
		}

		if (!obj.isNull("lastTlogIsRefund")) {
			String lastTlogIsRefund = obj.getString("lastTlogIsRefund");
			cardData.setLastTlogIsRefund(lastTlogIsRefund);

			if (lastTlogIsRefund.equalsIgnoreCase("true")) {
				cardData.setLastRefundDate(obj.getString("lastRefundDate"));
			}
		}

		// Adds this response's refund-done figures to the running totals. For example, totals of 2
		// and 3.5 plus a refundDoneCount of "1" and a refundDoneAmt of 1.0 become 3 and 4.5.
		countAndAmount.setCount(Integer.parseInt(cardData.getRefundDoneCount()) + countAndAmount.getCount());
		countAndAmount.setAmount(cardData.getRefundDoneAmt().add(countAndAmount.getAmount()));

		String statusStr = obj.getString("status");
		// Only R0 and R60 count as success here. The R47 override depends on isValid, which is set
		// by an earlier INCOMPLETE result.
		boolean isSuccess = statusStr.equalsIgnoreCase("R0") || statusStr.equalsIgnoreCase("R60");

		if (countAndAmount.isValid() && !isSuccess) {
			statusStr = "R47";
		}

		cardData.setStatus(statusStr);

		if (obj.has("balance")) {
			cardData.setBalance(BigDecimal.valueOf(obj.getDouble("balance")));
		}

		if (!obj.isNull("enquiryDate")) {
			cardData.setEnquiryDate(obj.getString("enquiryDate"));
		}

		// Any status that is not in the map is treated as FAIL.
		Transaction.ResultCode cardOperationResult = ResultCodeMap.statusByCode.get(statusStr);
		if (cardOperationResult == null) {
			cardOperationResult = Transaction.ResultCode.FAIL;
		}

		cardData.setCardOperationResult(cardOperationResult);

		// Each optional field has its own try block, so a missing or mistyped key leaves only that
		// field unset and parsing carries on.
		try {
			Logger.cardDebug("parseOctopusNo");
			cardData.setOctopusNo(obj.getString("octopusNo"));
			Logger.cardDebug("parseOctopusNo" + cardData.getOctopusNo());
		}
		catch (Exception exception) {

		}

		try {
			Logger.cardDebug("parseOldOctopusNo");
			cardData.setOldOctopusNo(obj.getString("oldOctopusNo"));
			Logger.cardDebug("parseOldOctopusNo" + cardData.getOldOctopusNo());

		}
		catch (Exception exception) {

		}

		try {
			Logger.cardDebug("parseOctopusNoLong");
			cardData.setOctopusNoPrefix(obj.getString("octopusNoLong"));
			Logger.cardDebug("parseOctopusNoLong" + cardData.getOctopusNoPrefix());
		}
		catch (Exception exception) {

		}

		// On SUCCESS, the fields read next without a try block are required. A missing one throws
		// out of the method before the totals are reset.
		if (cardOperationResult == Transaction.ResultCode.SUCCESS) {
			try {
				cardData.setLastAddValueDate(obj.getString("lastAddValueDate"));
			}
			catch (Exception exception) {
			}
			cardData.setLastAddValueType(obj.getString("lastAddValueType"));
			cardData.setAutopayAmount(obj.getString("autopayAmount"));
			cardData.setAavsStatus(obj.getString("aavsStatus"));
			cardData.setRewardsStatus(obj.getString("rewardsStatus"));
			cardData.setRewardsDollar(obj.getDouble("rewardsDollar"));
			// isNull is true for an absent key as well as for a JSON null, so both cases store
			// null.
			if (!obj.isNull("merino")) {
				cardData.setMerino(obj.getString("merino"));
			}
			else {
				cardData.setMerino(null);
			}

			// Any exception while building the history drops the whole list, because
			// setTxnHistoryItemList is never reached. setPartialOctopusNoLong receives the
			// transactions array's text form.
			try {
				JSONArray transactions = obj.getJSONArray("transactions");
				cardData.setPartialOctopusNoLong(obj.optString("transactions"));
				List<TxnHistoryItem> items = new ArrayList<>();
				HashMap<String, String> spKeyCodes = new SpKeyCodes().getCodeMap();
				for (int i = 0; i < transactions.length(); i++) {
					TxnHistoryItem item = new TxnHistoryItem();
					item.setSpId(transactions.getJSONObject(i).getString("spKey").toString());
					// An unknown spKey is replaced by "xxx" and named from that entry. For
					// example, spKey "1" gives name "1", while an unlisted key gives spId "xxx"
					// and name "78".
					if (spKeyCodes.get(transactions.getJSONObject(i).getString("spKey")
							.toString()) == null) {
						item.setSpId("xxx");
						item.setSpName(spKeyCodes.get("xxx").toString());
					}
					else {
						item.setSpName(spKeyCodes.get(transactions.getJSONObject(i).getString(
								"spKey").toString()).toString());
					}
					item.setTxnTypeSim(transactions.getJSONObject(i).optString("merchantId"));
					// Transaction dates are converted with the caller's datePattern through
					// reformatDate.
					item.setTxnDate(reformatDate(transactions.getJSONObject(i).getString("txnDate")
							.toString(), datePattern));
					item.setAmount(BigDecimal.valueOf(transactions.getJSONObject(i).getDouble(
							"txnAmount")));
					item.setAddValue(transactions.getJSONObject(i).getString("addValueType")
							.toString());
					item.setTxnType(
							transactions.getJSONObject(i).getString("txnType").toString());
					item.setTransactionType(TxnHistoryItem.TransactionType.fromCode(
							transactions.getJSONObject(i).getString("transactionType").toString()));
					if (transactions.getJSONObject(i).isNull("businessSubtypeEN")) {
						item.setBusinessSubtypeEN(null);
					}
					else {
						item.setBusinessSubtypeEN(transactions.getJSONObject(i).getString(
								"businessSubtypeEN").toString());
					}
					if (transactions.getJSONObject(i).isNull("businessSubtypeTC")) {
						item.setBusinessSubtypeTC(null);
					}
					else {
						item.setBusinessSubtypeTC(transactions.getJSONObject(i).getString(
								"businessSubtypeTC").toString());
					}
					if (transactions.getJSONObject(i).isNull("businessSubtypeSC")) {
						item.setBusinessSubtypeSC(null);
					}
					else {
						item.setBusinessSubtypeSC(transactions.getJSONObject(i).getString(
								"businessSubtypeSC").toString());
					}

					items.add(item);
				}
				cardData.setTxnHistoryItemList(items);
			}
			catch (Exception e) {

			}

			// Copies the accumulated totals into the result and then clears the accumulator, so
			// the next parse starts from zero and is no longer valid.
			cardData.setRefundDoneCount(countAndAmount.getCount() + "");
			cardData.setRefundDoneAmt(countAndAmount.getAmount());
			countAndAmount.setAmount(BigDecimal.ZERO);
			countAndAmount.setPayload(new byte[]{});
			countAndAmount.setCount(0);
			countAndAmount.setValid(false);
		}
		else if (cardData.getCardOperationResult() == Transaction.ResultCode.NOT_REGISTERED) {
			// NOT_REGISTERED clears the totals without copying them into cardData.
			countAndAmount.setAmount(BigDecimal.ZERO);
			countAndAmount.setPayload(new byte[]{});
			countAndAmount.setCount(0);
			countAndAmount.setValid(false);
		}
		else if (cardData.getCardOperationResult() == Transaction.ResultCode.INCOMPLETE) {
			// INCOMPLETE keeps the totals and sets valid, so the next non-R0/R60 status becomes
			// R47.
			countAndAmount.setValid(true);
		}

		try {
			cardData.setBaymaxHexString(obj.getString("baymaxHexString"));
		}
		catch (Exception exception) {

		}

		try {
			cardData.setPtsEnquiryData(obj.getString("ptsEnquiryData"));
		}
		catch (Exception exception) {

		}

		try {
			cardData.setCardRegHexString(obj.getString("cardRegHexString"));
		}
		catch (Exception exception) {

		}

		try {
			cardData.setOosReturnCardType(Transaction.CardMaterial.fromString(obj.getString("media")));
		}
		catch (Exception exception) {

		}

		try {
			Logger.debug("purseLimit=" + obj.getString("purseLimit"));
			cardData.setPurseLimit(obj.getString("purseLimit"));
		}
		catch (Exception exception) {
		}

		try {
			Logger.debug("oldPurseLimit=" + obj.getString("oldPurseLimit"));
			cardData.setOldPurseLimit(obj.getString("oldPurseLimit"));
		}
		catch (Exception exception) {
		}

		try {
			cardData.setAlertCode(obj.getInt("alertCode"));
		}
		catch (Exception exception) {

		}

		// All three MOT fields share one try block. If motExpiryDate is missing, motRate stays set
		// but motExpiryDate and hasNewMotRate are skipped.
		try {
			Logger.debug("motRate" + obj.getString("motRate"));
			cardData.setMotRate(obj.getString("motRate"));
			cardData.setMotExpiryDate(obj.getString("motExpiryDate"));
			cardData.setHasNewMotRate(obj.getBoolean("hasNewMotRate"));
		}
		catch (Exception exception) {

		}

		return cardData;
	}

}
