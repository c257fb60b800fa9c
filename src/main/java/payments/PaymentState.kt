package payments

/** The publication screens' name for the payment state event. */
typealias PaymentState = events.PaymentState
