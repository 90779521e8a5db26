package com.jalralin.internal;

/**
 * Enumerates content kinds Feed and NewsItem, with Unknown declared first.
 */
public enum ContentType
{
    Unknown,
    Feed,
    NewsItem
}
