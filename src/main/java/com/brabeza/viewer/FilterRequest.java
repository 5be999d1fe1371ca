/*
 * Immutable pair of a session id and a filter setting; SPVFrame.sendRequest applies the setting
 * only when the id equals the current session's id and otherwise drops the request.
 */
package com.brabeza.viewer;

/** A filter setting sent to the session of the open document. */
public class FilterRequest
{
    private final String sessionId;
    private final ParamSetting setting;

    public FilterRequest(String sessionId, ParamSetting setting)
    {
        this.sessionId = sessionId;
        this.setting = setting;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public ParamSetting getSetting()
    {
        return setting;
    }
}
