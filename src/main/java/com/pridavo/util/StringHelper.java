/*
 * Formats numbers as fixed-digit strings by rounding the scaled absolute value to an int and
 * splitting off its digits, with the sign prepended separately.
 */
package com.pridavo.util;

public class StringHelper
{
    public static String formatFloat1Decimal(float value)
    {
        int scaled = Math.round(Math.abs(value) * 10);
        int decimal1 = (scaled % 10);
        return (value < 0 ? "-" : "") + String.valueOf(scaled / 10) + "." + String.valueOf(decimal1);
    }

    public static String formatFloat2Decimals(float value)
    {
        int scaled = Math.round(Math.abs(value) * 100);
        int decimal1 = (scaled / 10 % 10);
        int decimal2 = (scaled % 10);

        return (value < 0 ? "-" : "") + String.valueOf(scaled / 100) + "." + String.valueOf(decimal1) + String.valueOf(decimal2);
    }

    public static String formatInteger2Digits(int value)
    {
        int digit1 = (value / 10) % 10;
        int digit2 = (value % 10);
        // Only the last two digits are kept: 7 gives "07" and 123 gives "23".
        return String.valueOf(digit1) + String.valueOf(digit2);
    }

}
