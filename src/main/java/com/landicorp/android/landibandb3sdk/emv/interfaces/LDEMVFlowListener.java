package com.landicorp.android.landibandb3sdk.emv.interfaces;

import android.os.Bundle;

import com.landicorp.android.landibandb3sdk.emv.bean.LDCandidateAID;
import com.landicorp.android.landibandb3sdk.emv.bean.LDCardHolderAuthenticationData;
import com.landicorp.android.landibandb3sdk.emv.bean.LDIssueData;

import java.util.List;

/**
 * The steps of an EMV trade that need an answer from the caller; each answer goes back through the
 * given completion listener, from any thread.
 */
public interface LDEMVFlowListener {
    /**
     * The caller picks one of the candidates and passes it back through the listener; the trade
     * waits for that answer.
     */
    void onRequestSelectApplication(List<LDCandidateAID> appList, CompleteSelectApplicationListener listener);

    void onRequestCardholderAuthentication(LDCardHolderAuthenticationData data, CompleteCardholderAuthenticationListener listener);

    /**
     * The trade waits until the listener returns LDIssueData for the field55 data sent online.
     */
    void onRequestOnlineAuthentication(byte[] field55, CompleteOnlineAuthenticationListener listener);

    /**
     * The bundle holds "script_icc55" (issuer script results) and "tc_icc55" (the TC data), both
     * Base64.
     */
    void onEMVSuccess(Bundle result);

    /**
     * error and message describe why the trade stopped.
     */
    void onEMVFailed(int error, String message);

    interface CompleteSelectApplicationListener {
        void onCompleteSelectionApplication(LDCandidateAID aid);
    }

    interface CompleteCardholderAuthenticationListener {
        void onCompleteCardholderAuthentication();
    }

    interface CompleteOnlineAuthenticationListener {
        void onCompleteOnlineAuthentication(LDIssueData issueData);
    }
}
