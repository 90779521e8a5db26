/*
 * Holds an immutable snapshot of the user's caller-ID switches. Each flag is set once in the
 * constructor and read through a getter. Each "InContacts" flag is the counterpart of the flag
 * before it, applied to callers who are in the phone's contacts. Besides the two screens, the
 * flags cover unknown callers, location and tutorials. It has no parsing or persistence.
 */
package com.calldorado.data;

/**
 * The user's caller-ID settings: which calls show the WIC and the after-call screen (all callers,
 * and callers in the contacts), unknown callers, location and tutorials.
 */
public class Setting {
    private final boolean wic;
    private final boolean wicInContacts;
    private final boolean noAnswer;
    private final boolean noAnswerInContacts;
    private final boolean missedCall;
    private final boolean missedCallInContacts;
    private final boolean completedCall;
    private final boolean completedCallInContacts;
    private final boolean unknownCaller;
    private final boolean locationEnabled;
    private final boolean tutorialsEnabled;

    /**
     * All eleven parameters are booleans taken by position, so the compiler cannot catch two
     * swapped arguments. Callers must keep this exact order: wic, wicInContacts, noAnswer,
     * noAnswerInContacts, missedCall, missedCallInContacts, completedCall,
     * completedCallInContacts, unknownCaller, locationEnabled, tutorialsEnabled.
     */
    public Setting(boolean wic, boolean wicInContacts, boolean noAnswer, boolean noAnswerInContacts,
                   boolean missedCall, boolean missedCallInContacts, boolean completedCall,
                   boolean completedCallInContacts, boolean unknownCaller, boolean locationEnabled,
                   boolean tutorialsEnabled) {
        this.wic = wic;
        this.wicInContacts = wicInContacts;
        this.noAnswer = noAnswer;
        this.noAnswerInContacts = noAnswerInContacts;
        this.missedCall = missedCall;
        this.missedCallInContacts = missedCallInContacts;
        this.completedCall = completedCall;
        this.completedCallInContacts = completedCallInContacts;
        this.unknownCaller = unknownCaller;
        this.locationEnabled = locationEnabled;
        this.tutorialsEnabled = tutorialsEnabled;
    }

    public boolean isWic() { return wic; }

    public boolean isWicInContacts() { return wicInContacts; }

    public boolean isNoAnswer() { return noAnswer; }

    public boolean isNoAnswerInContacts() { return noAnswerInContacts; }

    public boolean isMissedCall() { return missedCall; }

    public boolean isMissedCallInContacts() { return missedCallInContacts; }

    public boolean isCompletedCall() { return completedCall; }

    public boolean isCompletedCallInContacts() { return completedCallInContacts; }

    public boolean isUnknownCaller() { return unknownCaller; }

    public boolean isLocationEnabled() { return locationEnabled; }

    public boolean isTutorialsEnabled() { return tutorialsEnabled; }

    @Override
    public String toString() {
        // The labels "location" and "tutorials" are shorter than the field names, so a search of
        // logs for "locationEnabled" will not find them.
        return "Setting{wic=" + wic + ", wicInContacts=" + wicInContacts + ", noAnswer=" + noAnswer
                + ", noAnswerInContacts=" + noAnswerInContacts + ", missedCall=" + missedCall
                + ", missedCallInContacts=" + missedCallInContacts + ", completedCall=" + completedCall
                + ", completedCallInContacts=" + completedCallInContacts + ", unknownCaller=" + unknownCaller
                + ", location=" + locationEnabled + ", tutorials=" + tutorialsEnabled + "}";
    }
}
