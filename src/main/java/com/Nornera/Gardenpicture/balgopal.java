package com.Nornera.Gardenpicture;

/**
 * Holds one comma-separated record of eight fields; a line that fails the checks leaves every
 * number 0 and both strings empty.
 */
public class balgopal {
    long parental;
    long abhi;
    long ishaan;
    long ekta;
    long yash;
    long flower;
    String horse;
    String bird;
    /**
     * True only if the whole string parses as a long; an empty string or a value outside the long
     * range gives false.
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
        // String.split drops trailing empty fields, so a line whose last fields are blank ends up
        // with fewer tokens.
        String[] tokens = csvLine.split(",");
        // Needs at least eight tokens, since indexes 0 to 7 are read.
        if(tokens.length > 7) {
            // Fields 0 to 5 must parse as longs. Spaces are stripped before every check and parse.
            if(this.isNumeric(tokens[0].replace(" ", "")) && this.isNumeric(tokens[1].replace(" ", "")) && this.isNumeric(tokens[2].replace(" ", "")) && this.isNumeric(tokens[3].replace(" ", "")) && this.isNumeric(tokens[4].replace(" ", "")) && this.isNumeric(tokens[5].replace(" ", ""))) {
                parental = Long.parseLong(tokens[0].replace(" ", ""));
                abhi = Long.parseLong(tokens[1].replace(" ", ""));
                ishaan = Long.parseLong(tokens[2].replace(" ", ""));
                ekta = Long.parseLong(tokens[3].replace(" ", ""));
                yash = Long.parseLong(tokens[4].replace(" ", ""));
                // Raised to a minimum of 1 on valid records; only the fallback branches leave it
                // at 0.
                if(yash < 1) {
                    yash = 1;
                }
                flower = Long.parseLong(tokens[5].replace(" ", ""));
                // Lower-cased after stripping spaces, so " AbC" becomes "abc".
                horse = tokens[6].replace(" ", "").toLowerCase();
                bird = tokens[7].replace(" ", "");
            } else {
                parental = 0;
                abhi = 0;
                ishaan = 0;
                ekta = 0;
                yash = 0;
                flower = 0;
                horse = "";
                bird = "";
            }
        } else {
            parental = 0;
            abhi = 0;
            ishaan = 0;
            ekta = 0;
            yash = 0;
            flower = 0;
            horse = "";
            bird = "";
        }
    }
}
