package com.calldorado.optin.model;

/**
 * A text pattern to turn into a link: the pattern (or delimiter) to find, the url it opens and the
 * event logged on a click (null for none).
 */
public class LinkSpan
{
    private final String pattern;
    private final String url;
    private final String eventName;

    public LinkSpan(String pattern, String url, String eventName)
    {
        this.pattern = pattern;
        this.url = url;
        this.eventName = eventName;
    }

    public String getPattern()
    {
        return pattern;
    }

    public String getUrl()
    {
        return url;
    }

    public String getEventName()
    {
        return eventName;
    }
}
