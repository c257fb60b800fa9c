package network

/**
 * Network monitor provided to the app container; no caller uses members of it yet.
 */
class NetworkMonitor
