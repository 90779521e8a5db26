package com.calldorado;

import android.graphics.Color;
import android.util.Xml;

import com.calldorado.android.XMLAttributes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Applies the server's look-and-feel XML to XMLAttributes. Each element names a setting and holds
 * its value, e.g. {@code <brandColor>#1565c0</brandColor>} calls setBrandColor. A value that starts
 * with "#" is a colour, "true"/"false" a flag, a number an int; anything else is passed as text.
 * Elements with no matching setter are skipped.
 */
public class XmlParser {
    private final XMLAttributes attributes;

    public XmlParser(XMLAttributes attributes) {
        this.attributes = attributes;
    }

    public void parse(InputStream in) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && name != null && !parser.isWhitespace()) {
                    apply(name, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    private void apply(String name, String value) {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : XMLAttributes.class.getMethods()) {
            if (!method.getName().equals(setter) || method.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            try {
                if (type == int.class) {
                    method.invoke(attributes, value.startsWith("#") ? Color.parseColor(value) : Integer.parseInt(value));
                } else if (type == boolean.class) {
                    method.invoke(attributes, Boolean.parseBoolean(value));
                } else if (type == String.class) {
                    method.invoke(attributes, value);
                } else {
                    continue;
                }
                return;
            } catch (Exception e) {
                // a value of the wrong kind: the default stays
            }
        }
    }
}
