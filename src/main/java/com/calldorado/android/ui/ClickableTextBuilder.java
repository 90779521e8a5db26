package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;

import com.calldorado.android.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClickableTextBuilder
{

    private static final String TAG = ClickableTextBuilder.class.getSimpleName();
    private Context context;

    public ClickableTextBuilder(Context context)
    {
        this.context = context;
    }

    /**
     * Wraps every regex match in type with a clickable span. Matches never overlap, because find()
     * resumes after the previous match. An invalid regex throws PatternSyntaxException, and text
     * with no match comes back without spans.
     */
    public SpannableStringBuilder buildClickableText(final LinkClickListener listener,
                                                     String type,
                                                     String regex,
                                                     final int underlineMode)
    {
        Pattern linkPattern = Pattern.compile(regex);
        SpannableStringBuilder spannableText = new SpannableStringBuilder(type);
        Matcher matcher = linkPattern.matcher(type);

        while (matcher.find())
        {

            final int startIndex = matcher.start();
            final int endIndex = matcher.end();
            final CharSequence clickedText = type.subSequence(startIndex, endIndex);

            spannableText.setSpan(new ColoredClickableSpan(context, Color.parseColor("#0000FF"), Color.parseColor("#0000FF"))
            {

                @Override
                public void onClick(View widget)
                {
                    Logger.d(TAG, String.format("Clicked %s", clickedText));
                    listener.onLinkClicked();
                }

                @Override
                public void updateDrawState(TextPaint ds)
                {
                    super.updateDrawState(ds);
                    // Any value other than NO_UNDERLINE, including unknown values, gets
                    // underlined.
                    if (underlineMode == UnderlineMode.NO_UNDERLINE)
                    {
                        ds.setUnderlineText(false);
                    }
                    else
                    {
                        ds.setUnderlineText(true);
                    }

                }

            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableText;
    }

    /**
     * Int constants stand in for an enum. values() returns a copy so callers cannot change VALUES.
     */
    public static final class UnderlineMode
    {

        public final static int UNDERLINE = 1;
        public final static int NO_UNDERLINE = 2;
        private final static int[] VALUES = {UNDERLINE, NO_UNDERLINE};

        public static int[] values()
        {
            return VALUES.clone();
        }

    }

}
