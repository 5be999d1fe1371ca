/*
 * Singleton that hands out a Session tied to the project that SPVFrame.getProject returns, and
 * replaces the session whenever that project object changes.
 */
package com.brabeza.viewer;

import com.brabeza.ProjectModel;

/** The program's context: the session of the open document. */
public class AppContext
{
    private static final AppContext instance = new AppContext();
    private Session session = null;
    private int sessionCount = 0;

    public static AppContext getInstance()
    {
        return instance;
    }

    /** The session of the open document; a new one once another document is open. */
    public synchronized Session getSession()
    {
        ProjectModel project = SPVFrame.getProject();
        // Projects are compared by identity, so a different ProjectModel object always gets a new
        // session. Ids count up from 1 and are never reused.
        if(session == null || session.project != project)
            session = new Session(project, String.valueOf(++sessionCount));
        return session;
    }

    /** The program's own session for one open document: it keeps the filter last sent to it. */
    public static class Session
    {
        private final ProjectModel project;
        private final String id;
        /**
         * Null until apply is first called; every new session starts with no filter.
         */
        private ParamSetting filter = null;

        Session(ProjectModel project, String id)
        {
            this.project = project;
            this.id = id;
        }

        public String getId()
        {
            return id;
        }

        public void apply(ParamSetting setting)
        {
            filter = setting;
        }

        public ParamSetting getFilter()
        {
            return filter;
        }
    }
}
