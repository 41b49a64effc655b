/*
 * Supplies the lookup table that CardParser uses to turn each transaction's spKey string into an
 * index string. The table includes an "xxx" entry, which serves as the fallback for keys that are
 * not listed.
 */
package app.card;

import java.util.HashMap;

public class SpKeyCodes {

	/**
	 * Each call builds and returns a new HashMap, so one caller's changes never reach another
	 * caller. It holds 89 entries whose values run from "0" to "88", each used once, in put order.
	 */
	public HashMap<String, String> getCodeMap() {
		HashMap<String, String> codeMap = new HashMap<>();
		codeMap.put("-1", "0");
		codeMap.put("1", "1");
		codeMap.put("2", "2");
		codeMap.put("3", "3");
		codeMap.put("4", "4");
		codeMap.put("5", "5");
		codeMap.put("6", "6");
		codeMap.put("7", "7");
		codeMap.put("97", "8");
		codeMap.put("111", "9");
		codeMap.put("112", "10");
		codeMap.put("126", "11");
		codeMap.put("127", "12");
		codeMap.put("129", "13");
		codeMap.put("130", "14");
		codeMap.put("131", "15");
		codeMap.put("132", "16");
		codeMap.put("133", "17");
		codeMap.put("134", "18");
		codeMap.put("135", "19");
		codeMap.put("136", "20");
		codeMap.put("140", "21");
		codeMap.put("141", "22");
		codeMap.put("142", "23");
		codeMap.put("143", "24");
		codeMap.put("144", "25");
		codeMap.put("145", "26");
		codeMap.put("146", "27");
		codeMap.put("147", "28");
		codeMap.put("148", "29");
		codeMap.put("149", "30");
		codeMap.put("150", "31");
		codeMap.put("151", "32");
		codeMap.put("152", "33");
		codeMap.put("153", "34");
		codeMap.put("154", "35");
		codeMap.put("155", "36");
		codeMap.put("156", "37");
		codeMap.put("157", "38");
		codeMap.put("158", "39");
		codeMap.put("159", "40");
		codeMap.put("160", "41");
		codeMap.put("161", "42");
		codeMap.put("162", "43");
		codeMap.put("163", "44");
		codeMap.put("164", "45");
		codeMap.put("165", "46");
		codeMap.put("166", "47");
		codeMap.put("167", "48");
		codeMap.put("169", "49");
		codeMap.put("170", "50");
		codeMap.put("171", "51");
		codeMap.put("173", "52");
		codeMap.put("175", "53");
		codeMap.put("176", "54");
		codeMap.put("177", "55");
		codeMap.put("178", "56");
		codeMap.put("179", "57");
		codeMap.put("180", "58");
		codeMap.put("181", "59");
		codeMap.put("183", "60");
		codeMap.put("184", "61");
		codeMap.put("186", "62");
		codeMap.put("187", "63");
		codeMap.put("188", "64");
		codeMap.put("189", "65");
		codeMap.put("190", "66");
		codeMap.put("191", "67");
		codeMap.put("200", "68");
		codeMap.put("247", "69");
		codeMap.put("248", "70");
		codeMap.put("249", "71");
		codeMap.put("250", "72");
		codeMap.put("251", "73");
		codeMap.put("252", "74");
		codeMap.put("253", "75");
		codeMap.put("254", "76");
		codeMap.put("255", "77");
		// CardParser calls spKeyCodes.get("xxx").toString() for unknown keys, so removing this
		// entry would make that call throw NullPointerException.
		codeMap.put("xxx", "78");
		// Numbering carries on from 79 after "xxx", so an index follows put order rather than key
		// order. For example, "121" maps to "79" while "126" maps to "11".
		codeMap.put("121", "79");
		codeMap.put("122", "80");
		codeMap.put("123", "81");
		codeMap.put("124", "82");
		codeMap.put("125", "83");
		codeMap.put("182", "84");
		codeMap.put("95", "85");
		codeMap.put("201", "86");
		codeMap.put("202", "87");
		codeMap.put("110", "88");
		return codeMap;
	}

}
