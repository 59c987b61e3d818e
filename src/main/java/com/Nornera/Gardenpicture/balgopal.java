/*
 * Parses one comma-separated line into ad limits, step counts, an ad type and an ad unit id,
 * falling back to zeros and empty strings whenever the line is too short or a numeric field does
 * not parse.
 */
package com.Nornera.Gardenpicture;

public class balgopal {
    long impressionLimit;
    long clickLimit;
    long ishaan;
    long missedSteps;
    long skipSteps;
    long instanceLimit;
    String adType;
    String adUnitId;
    /**
     * Long.parseLong throws for empty text, decimals such as '1.5' and values beyond the long
     * range, so all of these return false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }
    public balgopal(String csvLine) {
        String[] tokens = csvLine.split(",");
        // String.split drops trailing empty tokens, so '1,2,3,4,5,6,banner,' yields seven tokens
        // and takes the default branch; tokens after index 7 are ignored.
        if(tokens.length > 7) {
            // Fields 0 to 5 must parse as longs. Spaces are stripped before every check and parse.
            if(this.isNumeric(tokens[0].replace(" ", "")) && this.isNumeric(tokens[1].replace(" ", "")) && this.isNumeric(tokens[2].replace(" ", "")) && this.isNumeric(tokens[3].replace(" ", "")) && this.isNumeric(tokens[4].replace(" ", "")) && this.isNumeric(tokens[5].replace(" ", ""))) {
                impressionLimit = Long.parseLong(tokens[0].replace(" ", ""));
                clickLimit = Long.parseLong(tokens[1].replace(" ", ""));
                ishaan = Long.parseLong(tokens[2].replace(" ", ""));
                missedSteps = Long.parseLong(tokens[3].replace(" ", ""));
                skipSteps = Long.parseLong(tokens[4].replace(" ", ""));
                // Parsed values below 1 are raised to 1, so '0' or '-3' both give 1; the default
                // branches below leave skipSteps at 0.
                if(skipSteps < 1) {
                    skipSteps = 1;
                }
                instanceLimit = Long.parseLong(tokens[5].replace(" ", ""));
                adType = tokens[6].replace(" ", "").toLowerCase();
                adUnitId = tokens[7].replace(" ", "");
            } else {
                impressionLimit = 0;
                clickLimit = 0;
                ishaan = 0;
                missedSteps = 0;
                skipSteps = 0;
                instanceLimit = 0;
                adType = "";
                adUnitId = "";
            }
        } else {
            impressionLimit = 0;
            clickLimit = 0;
            ishaan = 0;
            missedSteps = 0;
            skipSteps = 0;
            instanceLimit = 0;
            adType = "";
            adUnitId = "";
        }
    }
}
