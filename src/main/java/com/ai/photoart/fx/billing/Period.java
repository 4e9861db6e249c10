/*
 * Immutable amount of years, months and days, built through factories that return one shared ZERO
 * instance when every field is zero. parse matches text against a case-insensitive pattern whose
 * groups give a negation flag and year, month, week and day counts, and it folds weeks into days.
 * safeAdd and multiplyExact throw ArithmeticException on int overflow instead of wrapping.
 */
package com.ai.photoart.fx.billing;

import com.ai.photoart.effects.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A period of years, months and days.
 */
public final class Period {

    /** The period ZERO. */
    public static final Period ZERO = new Period(0, 0, 0);
    /** The pattern for parsing. */
    private static final Pattern PATTERN = Pattern.compile(
            StringDecoder.decode("", ""), Pattern.CASE_INSENSITIVE);

    /**
     * The number of years.
     */
    private final int years;
    /**
     * The number of months.
     */
    private final int months;
    /**
     * The number of days.
     */
    private final int days;

    private Period(int years, int months, int days) {
        this.years = years;
        this.months = months;
        this.days = days;
    }

    /**
     * Overflow shows as a result whose sign differs from both operands. For example, MAX_VALUE + 1
     * gives MIN_VALUE, both XORs are negative, and it throws.
     */
    public static int safeAdd(int x, int y) {
        int r = x + y;
        if (((x ^ r) & (y ^ r)) < 0) {
            throw new ArithmeticException(StringDecoder.decode("", ""));
        }
        return r;
    }

    private static Period create(int years, int months, int days) {
        // The OR of all three is zero only when each is zero, so every zero period is the shared
        // ZERO, which isZero compares by identity.
        if ((years | months | days) == 0) {
            return ZERO;
        }
        return new Period(years, months, days);
    }

    public static int multiplyExact(int x, int y) {
        // Multiplies in long and checks that narrowing keeps the value. For example, 306783379 * 7
        // = 2147483653 does not fit in an int, so it throws.
        long r = ((long) x) * y;
        if ((int) r != r) {
            throw new ArithmeticException(StringDecoder.decode("", ""));
        }
        return (int) r;
    }

    public static Period of(int years, int months, int days) {
        return create(years, months, days);
    }

    public static Period ofDays(int days) {
        return create(0, 0, days);
    }

    public static Period ofMonths(int months) {
        return create(0, months, 0);
    }

    public static Period ofWeeks(int weeks) {
        // A week is seven days; weeks are not stored separately.
        return create(0, 0, multiplyExact(weeks, 7));
    }

    public static Period ofYears(int years) {
        return create(years, 0, 0);
    }

    public static Period parse(CharSequence text) {
        Matcher matcher = PATTERN.matcher(text);
        if (matcher.matches()) {
            // negate is -1 when group 1 equals the decoded string and 1 otherwise, and it is
            // applied to each field.
            int negate = StringDecoder.decode("", "").equals(matcher.group(1)) ? -1 : 1;
            String yearsText = matcher.group(2);
            String monthsText = matcher.group(3);
            String weeksText = matcher.group(4);
            String daysText = matcher.group(5);
            // At least one field must be present; a match with none falls through to the error
            // below.
            if (yearsText != null || monthsText != null || daysText != null || weeksText != null) {
                try {
                    int years = parseNumber(text, yearsText, negate);
                    int months = parseNumber(text, monthsText, negate);
                    int weeks = parseNumber(text, weeksText, negate);
                    int days = parseNumber(text, daysText, negate);
                    // Example: years 2, weeks 1 and days 3 with negate -1 give years -2 and days
                    // -3 + -7 = -10. Overflow here throws ArithmeticException, which the catch
                    // below does not handle.
                    int normalizedDays = Period.safeAdd(days, multiplyExact(weeks, 7));
                    return Period.create(years, months, normalizedDays);
                } catch (NumberFormatException ex) {
                    throw new NumberFormatException(StringDecoder.decode("", ""));
                }
            }
        }
        throw new NumberFormatException(StringDecoder.decode("", ""));
    }

    /**
     * A missing group counts as 0. Non-numeric text throws NumberFormatException from parseInt,
     * and overflow when negating is turned into one.
     */
    private static int parseNumber(CharSequence text, String str, int negate) {
        if (str == null) {
            return 0;
        }
        int val = Integer.parseInt(str);
        try {
            return multiplyExact(val, negate);
        } catch (ArithmeticException ex) {
            throw new NumberFormatException(StringDecoder.decode("", ""));
        }
    }

    public int getDays() {
        return days;
    }

    public int getMonths() {
        return months;
    }

    public int getYears() {
        return years;
    }

    /**
     * True if any field is negative, even if the others are positive.
     */
    public boolean isNegative() {
        return years < 0 || months < 0 || days < 0;
    }

    public boolean isZero() {
        return this == ZERO;
    }
}
