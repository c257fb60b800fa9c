package config

/** The subscription settings the authorization view model is built with; it reads none of them yet. */
class SubscriptionConfig
