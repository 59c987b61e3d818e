/*
 * Checks how balgopal parses a comma-separated line of six numbers, an ad type and a unit id, and
 * that bad input gives zeros and empty strings.
 */
package com.Nornera.Gardenpicture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The ad tier record's rules. */
public class BalgopalTest {
    private static void assertRecord(balgopal record, long... numbers) {
        // The fields follow the order of the line, and only as many are compared as numbers are
        // passed.
        long[] fields = {record.impressionLimit, record.clickLimit, record.ishaan, record.missedSteps, record.skipSteps, record.instanceLimit};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals("field " + i, numbers[i], fields[i]);
        }
    }

    @Test
    public void aGoodRecordIsReadWithoutSpacesItsTypeLowerCasedAndSkipStepsAtLeastOne() {
        // Spaces are removed everywhere, even inside values, so "Ad Mob" becomes "admob" and
        // "ca-app pub/1" becomes "ca-apppub/1"; the skip steps of 0 comes back as 1.
        balgopal record = new balgopal(" 10, 3 ,7,2, 0,50, Ad Mob ,ca-app pub/1");
        assertRecord(record, 10, 3, 7, 2, 1, 50);
        assertEquals("admob", record.adType);
        assertEquals("ca-apppub/1", record.adUnitId);
    }

    @Test
    public void aShortOrNonNumericRecordGivesZerosAndEmptyStrings() {
        // The cases are a line with seven fields, letters in a number, a number that is blank once
        // spaces go, and an empty last number.
        for (String line : new String[] {"10,3,7,2,1,50,admob", "10,x,7,2,1,50,admob,unit", "10,3,7, ,1,50,admob,unit",
                "10,3,7,x,1,50,admob,unit", "10,3,7,2,y,50,admob,unit", "10,3,7,2,1,,admob,unit"}) {
            balgopal record = new balgopal(line);
            assertRecord(record, 0, 0, 0, 0, 0, 0);
            assertEquals("", record.adType);
            assertEquals("", record.adUnitId);
        }
    }
}
