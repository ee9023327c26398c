/*
 * Checks that StringUtil.subString2 pads a whole number to the given count of decimals, so "2"
 * with 2 gives "2.00".
 */
package com.norrotra.easybuycn.toolutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void wholeNumbersArePaddedToTheGivenDecimals() {
        assertEquals("2.00", StringUtil.subString2("2", 2));
    }
}
