/*
 * Translates raw result-code strings into Transaction.ResultCode values through one shared static
 * HashMap, which the static initializer fills once when the class is first loaded. Lookups match
 * the whole key exactly and case-sensitively, so "R1" and "R10" are separate entries, and get
 * returns null for any code outside the table. Many codes share one result, so the original code
 * cannot be recovered from a mapped value.
 */
package app.mimero;

import java.util.HashMap;

import app.model2.Transaction;

public class ResultCodeMap {
    /**
     * Public, static and mutable, so a put from any caller would change the result for every later
     * lookup. Keys are the letter R followed by a decimal number with no leading zeros, so a
     * lookup of "R01" finds nothing.
     */
    public static final HashMap<String, Transaction.ResultCode> statusByCode = new HashMap<>();

    static{
        // SUCCESS is reached from three keys: R0 here, and R66 and R92 below. Checks for success
        // should compare the enum rather than the code string.
        statusByCode.put("R0", Transaction.ResultCode.SUCCESS);
        // BAD_TAP collects R1, R2 and R10. The order of these puts only aids reading, since
        // HashMap keeps no insertion order.
        statusByCode.put("R1", Transaction.ResultCode.BAD_TAP);
        statusByCode.put("R2", Transaction.ResultCode.BAD_TAP);
        statusByCode.put("R3", Transaction.ResultCode.NETWORK_ISSUE);
        // CARD_BLOCKED covers R5 and R7, and CARD_INVALID is likewise shared by R9, R119 and R121.
        statusByCode.put("R5", Transaction.ResultCode.CARD_BLOCKED);
        statusByCode.put("R7", Transaction.ResultCode.CARD_BLOCKED);
        statusByCode.put("R9", Transaction.ResultCode.CARD_INVALID);
        statusByCode.put("R10", Transaction.ResultCode.BAD_TAP);
        statusByCode.put("R26", Transaction.ResultCode.NO_AAVS_RECORD);
        statusByCode.put("R27", Transaction.ResultCode.AAVS_NO_UPDATE_REQUIRED);
        statusByCode.put("R28", Transaction.ResultCode.AAVS_UPDATE_FAILED);
        statusByCode.put("R29", Transaction.ResultCode.AAVS_UNABLE_CREATE_TRANSACTION);
        // INPUT_INCORRECT is produced by R30, R71, R110 and R111.
        statusByCode.put("R30", Transaction.ResultCode.INPUT_INCORRECT);
        statusByCode.put("R33", Transaction.ResultCode.NO_REWARDS_RECORD);
        statusByCode.put("R37", Transaction.ResultCode.REWARDS_ALREADY_ACTIVATED);
        statusByCode.put("R43", Transaction.ResultCode.DEDUCT_OVER_MAXIMUM_RV);
        statusByCode.put("R45", Transaction.ResultCode.CARD_ID_NOT_MATCH);
        statusByCode.put("R46", Transaction.ResultCode.TOO_MANY_FAIL_ATTEMPT);
        statusByCode.put("R47", Transaction.ResultCode.INCOMPLETE);
        statusByCode.put("R49", Transaction.ResultCode.UNCONFIRMABLE);
        // NOT_REGISTERED comes from both R60 and R62, while R61 between them gives a different
        // result.
        statusByCode.put("R60", Transaction.ResultCode.NOT_REGISTERED);
        statusByCode.put("R61", Transaction.ResultCode.REGISTRATION_IN_PROGRESS);
        statusByCode.put("R62", Transaction.ResultCode.NOT_REGISTERED);
        statusByCode.put("R63", Transaction.ResultCode.REGISTRATION_REMOVED);
        statusByCode.put("R64", Transaction.ResultCode.ENQUIRY_TOKEN_INVALID);
        statusByCode.put("R66", Transaction.ResultCode.SUCCESS);
        // R51 to R59 appear after R66, out of numeric order. UNCONFIRMABLE is shared by R49, R51
        // and R59.
        statusByCode.put("R51", Transaction.ResultCode.UNCONFIRMABLE);
        statusByCode.put("R52", Transaction.ResultCode.TIMEOUT);
        statusByCode.put("R57", Transaction.ResultCode.BRUTE_FORCE);
        statusByCode.put("R58", Transaction.ResultCode.OVER_TRANSACTION_MONTHLY_LIMIT);
        statusByCode.put("R59", Transaction.ResultCode.UNCONFIRMABLE);
        statusByCode.put("R68", Transaction.ResultCode.BAYMAX_AFFECTED_AND_INACTIVE);
        statusByCode.put("R71", Transaction.ResultCode.INPUT_INCORRECT);
        statusByCode.put("R90", Transaction.ResultCode.UPDATE);
        statusByCode.put("R91", Transaction.ResultCode.INVALID_PAYMENT_METHOD);
        statusByCode.put("R92", Transaction.ResultCode.SUCCESS);
        statusByCode.put("R93", Transaction.ResultCode.ALREADY_SUCCESS_BY_OEPAY);
        statusByCode.put("R96", Transaction.ResultCode.ALREADY_SUCCESS_BLOCK_CARD);
        statusByCode.put("R101", Transaction.ResultCode.PASS_SSP_BLOCK_ENCODE);
        statusByCode.put("R102", Transaction.ResultCode.PASS_RECORD_NOT_FOUND);
        statusByCode.put("R103", Transaction.ResultCode.CONCESSION_NOT_MATCH);
        statusByCode.put("R104", Transaction.ResultCode.PASS_ALREADY_EXIST);
        statusByCode.put("R105", Transaction.ResultCode.PASS_CONFLICT_EXCEPTION);
        statusByCode.put("R110", Transaction.ResultCode.INPUT_INCORRECT);
        statusByCode.put("R111", Transaction.ResultCode.INPUT_INCORRECT);
        // UPGRADE_AAVS_EXCEPTION spans R112 to R118 and also R120. Within that range R119 and R121
        // map to CARD_INVALID, and R123 has its own result.
        statusByCode.put("R112", Transaction.ResultCode.UPGRADE_AAVS_EXCEPTION);
        statusByCode.put("R113", Transaction.ResultCode.UPGRADE_AAVS_EXCEPTION);
        statusByCode.put("R114", Transaction.ResultCode.UPGRADE_AAVS_EXCEPTION);
        statusByCode.put("R115", Transaction.ResultCode.UPGRADE_AAVS_EXCEPTION);
        statusByCode.put("R116", Transaction.ResultCode.UPGRADE_AAVS_EXCEPTION);
        statusByCode.put("R117", Transaction.ResultCode.UPGRADE_AAVS_EXCEPTION);
        statusByCode.put("R118", Transaction.ResultCode.UPGRADE_AAVS_EXCEPTION);
        statusByCode.put("R119", Transaction.ResultCode.CARD_INVALID);
        statusByCode.put("R120", Transaction.ResultCode.UPGRADE_AAVS_EXCEPTION);
        statusByCode.put("R121", Transaction.ResultCode.CARD_INVALID);
        statusByCode.put("R123", Transaction.ResultCode.UPGRADE_AAVS_NO_RECORD_FOUND_EXCEPTION);
        // R124 to R127 all map to one result, and R140 to R146 below form another block of the
        // same kind.
        statusByCode.put("R124", Transaction.ResultCode.KMB_EXCEPTION);
        statusByCode.put("R125", Transaction.ResultCode.KMB_EXCEPTION);
        statusByCode.put("R126", Transaction.ResultCode.KMB_EXCEPTION);
        statusByCode.put("R127", Transaction.ResultCode.KMB_EXCEPTION);
        statusByCode.put("R129", Transaction.ResultCode.PASS_PRIVILEGE_FOUND_EXCEPTION);
        statusByCode.put("R140", Transaction.ResultCode.MOT_EXCEPTION);
        statusByCode.put("R141", Transaction.ResultCode.MOT_EXCEPTION);
        statusByCode.put("R142", Transaction.ResultCode.MOT_EXCEPTION);
        statusByCode.put("R143", Transaction.ResultCode.MOT_EXCEPTION);
        statusByCode.put("R144", Transaction.ResultCode.MOT_EXCEPTION);
        statusByCode.put("R145", Transaction.ResultCode.MOT_EXCEPTION);
        statusByCode.put("R146", Transaction.ResultCode.MOT_EXCEPTION);
        statusByCode.put("R131", Transaction.ResultCode.INSTANT_AAVS_ALREADY_APPROVED);
        statusByCode.put("R151", Transaction.ResultCode.CARD_REG_AND_BIND_REQUIRED);
        statusByCode.put("R152", Transaction.ResultCode.CARD_BIND_REQUIRED);
        statusByCode.put("R153", Transaction.ResultCode.CARD_BIND_NOT_ALLOWED);
        // Each key occurs once. A second put with an existing key would silently replace the
        // earlier result instead of adding an entry.
        statusByCode.put("R1000", Transaction.ResultCode.WRITE_CARD_NETWORK_EXCEPTION);
    }
}
