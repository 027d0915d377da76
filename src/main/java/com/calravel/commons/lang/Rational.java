/*
 * The public int constructor widens both values to long before the denominator check. multiply and
 * divide return new fractions without reducing them, so the numerator and denominator grow with
 * each call.
 */
package com.calravel.commons.lang;

/**
 * Immutable fraction numerator / denominator.
 */
public final class Rational {

    private final long mNumerator;

    private final long mDenominator;

    public Rational(int numerator, int denominator) {
        this((long) numerator, (long) denominator);
    }

    private Rational(long numerator, long denominator) {
        // A zero denominator throws IllegalArgumentException. That includes divide(0), which
        // builds its result through this constructor.
        LangUtils.require(denominator != 0, "Denominator can't be zero.");
        mNumerator = numerator;
        mDenominator = denominator;
    }

    public Rational multiply(int value) {
        // The product is a long, so int inputs have room to grow. The result is not reduced: for
        // example, 2/4 times 3 is 6/4.
        return new Rational(mNumerator * value, mDenominator);
    }

    public Rational divide(int value) {
        return new Rational(mNumerator, mDenominator * value);
    }

    /** Truncated toward zero, e.g. 1080/7 gives 154. */
    public int intValue() {
        return (int) (mNumerator / mDenominator);
    }

    public float floatValue() {
        // Float division, so for example 1080/7 gives about 154.29, where intValue gives 154.
        return (float) mNumerator / mDenominator;
    }
}
