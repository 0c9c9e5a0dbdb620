package com.landicorp.android.landibandb3sdk.emv.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An application the card offers. The kernel lists them as "61" templates holding 4F (AID) and
 * 50 (label).
 */
public class LDCandidateAID {
    private byte[] aid;
    private String label;

    public LDCandidateAID() {
    }

    public byte[] getAID() {
        return aid;
    }

    public void setAID(byte[] aid) {
        this.aid = aid;
    }

    public String getLabel() {
        return label;
    }

    public static List<LDCandidateAID> parseList(byte[] data) {
        List<LDCandidateAID> candidates = new ArrayList<>();
        for (byte[] entry : LDTlv.templates(data, "61")) {
            Map<String, byte[]> tags = LDTlv.map(entry);
            // Entries without an AID are skipped. A missing label stays null, and a present one is
            // decoded with the platform charset.
            if (tags.get("4F") != null) {
                LDCandidateAID candidate = new LDCandidateAID();
                candidate.aid = tags.get("4F");
                candidate.label = tags.get("50") == null ? null : new String(tags.get("50"));
                candidates.add(candidate);
            }
        }
        return candidates;
    }

    /**
     * The position of the AID (hex, any case) in the list, or -1.
     */
    public static int indexOf(List<LDCandidateAID> candidates, String aid) {
        // A null aid matches nothing. Comparing hex forms ignores case, and the first match wins.
        for (int i = 0; aid != null && i < candidates.size(); i++) {
            if (aid.equalsIgnoreCase(LDTlv.hex(candidates.get(i).aid))) {
                return i;
            }
        }
        return -1;
    }
}
