package plans

/** The payment options' plan under the name the payment screen imports. */
typealias PaymentPlan = app.plans.PaymentPlan
