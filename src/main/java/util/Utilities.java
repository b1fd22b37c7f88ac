package util;

public final class Utilities {
    public static final char[] hexChars = "0123456789abcdef".toCharArray();
}
