/*
 * Stand-in for AgentWeb 4.0.x (com.just.agentweb), which the registry does not serve: the built AgentWeb before its
 * first page.
 */
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    /** WebView 已在 createAgentWeb 时建好并放进父控件 */
    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mAgentWeb.getWebView().loadUrl(url);
        return mAgentWeb;
    }
}
