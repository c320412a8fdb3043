package com.garlevio.dsapi.v1.type;

/**
 * The rules a new password must meet.
 */
public class DsApiPasswordComplexity {
    public int minLength;
    public int minUpper;
    public int minLower;
    public int minNumber;
    public int minSpecial;
}
