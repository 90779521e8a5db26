package com.calldorado.data;

/** A re-engagement field shown on the after-call screen, and where a tap leads. */
public class ReEngagement {
    public enum Type {DYNAMIC_BANNER, DYNAMIC_TEXT}

    private String name;
    private Type type;
    private String prefixPath;

    public ReEngagement(String name, Type type, String prefixPath) {
        this.name = name;
        this.type = type;
        this.prefixPath = prefixPath;
    }

    public String getName() { return name; }

    public Type getType() { return type; }

    /** The deep link opened on a tap. */
    public String getPrefixPath() { return prefixPath; }

    @Override
    public String toString() {
        return "ReEngagement{name=" + name + ", type=" + type + ", prefixPath=" + prefixPath + "}";
    }
}
