/*
 * Drives one EMV card trade on its own thread against the kernel and pauses for the app at three
 * points: choosing an application when the preset AID is not on the card, confirming cardholder
 * verification, and supplying the issuer's online answer. Each pause sends a request to the flow
 * listener and blocks on a shared queue. The completion callbacks put the answer on that queue, so
 * the worker takes each answer in the order it asked. Setters are read when the worker runs, and
 * the trade ends with onEMVSuccess, with onEMVFailed, or quietly on interrupt.
 */
package com.landicorp.android.landibandb3sdk.emv;

import android.os.Bundle;
import android.util.Base64;

import com.landicorp.android.landibandb3sdk.emv.bean.LDCandidateAID;
import com.landicorp.android.landibandb3sdk.emv.bean.LDCardHolderAuthenticationData;
import com.landicorp.android.landibandb3sdk.emv.bean.LDIssueData;
import com.landicorp.android.landibandb3sdk.emv.bean.LDTlv;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDEMVFlowListener;
import com.landicorp.android.landibandb3sdk.services.EmvKernelOperations;
import com.landicorp.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs one EMV trade on a worker thread: start, application selection, card data, cardholder
 * verification, online authorisation, issuer data. The steps that need an answer wait for it on
 * the completion listeners; interrupt() ends the trade.
 */
public class LDEMVTradeOperator {
    /**
     * Tag list handed to getDolData to build the field 55 data sent for online authorisation.
     */
    static final byte[] FIELD55_TAGS = ByteUtils.hexString2ByteArray("9F269F279F109F379F36959A9C9F025F2A829F1A9F039F339F349F359F1E84");
    /**
     * Shorter tag list read after the second issuance, whose result becomes tc_icc55.
     */
    static final byte[] TC_TAGS = ByteUtils.hexString2ByteArray("9F269F279F109F369F37959A9C9F02");

    private final EmvKernelOperations kernel;
    /**
     * Single hand-off between the listener callbacks and the worker: each take() on the worker is
     * satisfied by one offer() from a callback. The queue is unbounded, so offer() never blocks
     * the caller's thread.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private String aid;
    /**
     * Defaults to zero yuan, so runTrade can parse it even if setAmount is never called.
     */
    private String amount = "0";
    private int transType;
    private LDEMVFlowListener listener;
    /**
     * Volatile so that interrupt(), called from another thread, sees the thread that start()
     * created.
     */
    private volatile Thread worker;

    public LDEMVTradeOperator(EmvKernelOperations kernel) {
        this.kernel = kernel;
    }

    public void setAID(String aid) {
        this.aid = aid;
    }

    /**
     * The amount in yuan, e.g. "12.50".
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public void setEMVFlowListener(LDEMVFlowListener listener) {
        this.listener = listener;
    }

    /**
     * Each call returns a new callback object, but all of them feed the same queue.
     */
    public LDEMVFlowListener.CompleteSelectApplicationListener getComplteSelectApplicationListener() {
        return new LDEMVFlowListener.CompleteSelectApplicationListener() {
            @Override
            public void onCompleteSelectionApplication(LDCandidateAID aid) {
                answers.offer(aid);
            }
        };
    }

    public LDEMVFlowListener.CompleteOnlineAuthenticationListener getCompleteOnlineAuthenticationListener() {
        return new LDEMVFlowListener.CompleteOnlineAuthenticationListener() {
            @Override
            public void onCompleteOnlineAuthentication(LDIssueData issueData) {
                answers.offer(issueData);
            }
        };
    }

    public void start() {
        // Drops answers queued before this call so they are not taken as answers in this trade.
        answers.clear();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runTrade();
            }
        }, "LDEMVTrade");
        worker.start();
    }

    public void interrupt() {
        Thread w = worker;
        // Clearing the field first makes a second interrupt() call do nothing.
        worker = null;
        if (w != null) {
            w.interrupt();
        }
    }

    static byte[] now() {
        // The 12 digits of local time are read as hex, so each pair becomes one BCD byte, giving 6
        // bytes.
        return ByteUtils.hexString2ByteArray(new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date()));
    }

    private void runTrade() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Converts yuan to fen: "12.50" moves to 1250, and "12.345" becomes 1234 because
            // intValue drops the fraction. A non-numeric string throws NumberFormatException,
            // which is handled at the end.
            int cents = new BigDecimal(amount.trim()).movePointRight(2).intValue();
            int code = kernel.init();
            if (code == 0) {
                code = kernel.startTrade(transType, cents, now(), 1, out);
            }
            if (code != 0) {
                fail(code, "start trade failed");
                return;
            }
            List<LDCandidateAID> candidates = LDCandidateAID.parseList(out.toByteArray());
            // A null preset AID, or one absent from the card, gives -1 and falls through to asking
            // the app.
            int index = LDCandidateAID.indexOf(candidates, aid);
            // With no candidates at all, the app is not asked and the trade fails just below.
            if (index < 0 && !candidates.isEmpty()) {
                listener.onRequestSelectApplication(candidates, getComplteSelectApplicationListener());
                // Blocks until the app calls the selection callback or the thread is interrupted.
                // The chosen AID is matched against the list again, so an AID not on the card
                // still leaves -1.
                LDCandidateAID chosen = (LDCandidateAID) answers.take();
                index = LDCandidateAID.indexOf(candidates, LDTlv.hex(chosen.getAID()));
            }
            if (index < 0) {
                fail(-1, "no application selected");
                return;
            }
            out.reset();
            code = kernel.continueTrade(index, out);
            if (code != 0) {
                fail(code, "read card data failed");
                return;
            }
            // The map built from the card data goes to the app, and the worker then waits for the
            // confirmation callback.
            listener.onRequestCardholderAuthentication(new LDCardHolderAuthenticationData(LDTlv.map(out.toByteArray())),
                    new LDEMVFlowListener.CompleteCardholderAuthenticationListener() {
                        @Override
                        public void onCompleteCardholderAuthentication() {
                            answers.offer(Boolean.TRUE);
                        }
                    });
            // The taken value is discarded; only its arrival matters.
            answers.take();
            out.reset();
            code = kernel.getDolData(FIELD55_TAGS, out);
            if (code != 0) {
                fail(code, "read field 55 failed");
                return;
            }
            // Field 55 goes to the app for the online request, and the issuer's reply must come
            // back through the online authentication callback.
            listener.onRequestOnlineAuthentication(out.toByteArray(), getCompleteOnlineAuthenticationListener());
            LDIssueData issueData = (LDIssueData) answers.take();
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            // The issuer data goes back to the card, and any script results collect in script.
            code = kernel.secondIssuance(issueData.getIssueData(), script);
            if (code != 0) {
                fail(code, "issuer authentication failed");
                return;
            }
            out.reset();
            // Read without a code check; if it writes nothing, tc_icc55 is an empty string.
            kernel.getDolData(TC_TAGS, out);
            // Stopped before the listener is called, so the success callback runs with the kernel
            // session already closed.
            kernel.stop();
            Bundle result = new Bundle();
            // Both blocks are Base64-encoded without line breaks under the fixed keys script_icc55
            // and tc_icc55.
            result.putString("script_icc55", Base64.encodeToString(script.toByteArray(), Base64.NO_WRAP));
            result.putString("tc_icc55", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            listener.onEMVSuccess(result);
        } catch (InterruptedException e) {
            kernel.stop();
        } catch (NumberFormatException e) {
            // The amount is parsed before init(), so this path stops the kernel without starting a
            // trade and reports -2 with the raw string.
            fail(-2, "bad amount " + amount);
        }
    }

    /**
     * Stops the kernel before reporting, so the listener is called with the kernel session already
     * closed.
     */
    private void fail(int code, String message) {
        kernel.stop();
        listener.onEMVFailed(code, message);
    }
}
