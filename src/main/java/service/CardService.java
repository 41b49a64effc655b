package service;

import android.os.RemoteException;

import java.util.Map;

/**
 * The Huawei Wallet's card service on the secure element, as the app/provision helpers call it.
 * Every call answers a JSON string {resultCd, resultCode, resultMsg, data}.
 */
public interface CardService {

    String queryTrafficCardInfo(String issuerId, int dataType) throws RemoteException;

    String doAction(String action, Map<String, String> params) throws RemoteException;

    String checkServiceStatus(Map<String, String> params) throws RemoteException;

    String checkIssueConditions(Map<String, String> params) throws RemoteException;

    String issueCard(Map<String, String> params) throws RemoteException;

    String deleteCard(Map<String, String> params) throws RemoteException;

    String recharge(Map<String, String> params) throws RemoteException;

    String queryCplc() throws RemoteException;
}
