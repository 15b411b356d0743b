package com.oneapm.agent.android.core.utils.logs;

/** Stand-in: the OneAPM agent's log holder. */
public final class AgentLogManager {
    private static final AgentLog LOG = new AgentLog();

    private AgentLogManager() {
    }

    public static AgentLog getAgentLog() {
        return LOG;
    }
}
