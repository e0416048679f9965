package com.renvarel.collection;

/**
 * Spells a rupee amount in words with Indian grouping (thousand, lakh, crore). Each word is
 * preceded by a space, so callers write "Rupees" + words + " Only". Zero gives "".
 */
public class AmountInWords {

    private static final String[] ONES = {"", " One", " Two", " Three", " Four", " Five", " Six",
            " Seven", " Eight", " Nine", " Ten", " Eleven", " Twelve", " Thirteen", " Fourteen",
            " Fifteen", " Sixteen", " Seventeen", " Eighteen", " Nineteen"};
    private static final String[] TENS = {"", "", " Twenty", " Thirty", " Forty", " Fifty",
            " Sixty", " Seventy", " Eighty", " Ninety"};

    /**
     * n must be 0 or more, since a negative value indexes ONES out of range. Example: 125000 gives
     * " One Lakh Twenty Five Thousand".
     */
    public String convertToWords(int n) {
        if (n >= 10000000)
            return convertToWords(n / 10000000) + " Crore" + convertToWords(n % 10000000);
        if (n >= 100000)
            return convertToWords(n / 100000) + " Lakh" + convertToWords(n % 100000);
        if (n >= 1000)
            return convertToWords(n / 1000) + " Thousand" + convertToWords(n % 1000);
        if (n >= 100)
            return convertToWords(n / 100) + " Hundred" + convertToWords(n % 100);
        // 20 to 99 is the tens word plus the ones word; 40 gives " Forty" because ONES[0] is
        // empty.
        if (n >= 20)
            return TENS[n / 10] + ONES[n % 10];
        return ONES[n];
    }
}
