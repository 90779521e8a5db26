package com.calldorado.util;

/**
 * Checks used before a third-party library is started.
 */
public class SdkUtils {
    /** Every condition in the comma list required is also in the comma list accepted. */
    public static boolean areConditionsAccepted(String accepted, String required) {
        if (required == null || required.trim().isEmpty()) {
            return true;
        }
        if (accepted == null) {
            return false;
        }
        java.util.List<String> acceptedList = java.util.Arrays.asList(accepted.trim().split("\\s*,\\s*"));
        for (String condition : required.split(",")) {
            if (!condition.trim().isEmpty() && !acceptedList.contains(condition.trim())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isClassAvailable(String className) {
        return loadClass(className) != null;
    }

    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
