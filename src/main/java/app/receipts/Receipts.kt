package app.receipts

import api.ApiResponse

/** The outcome of sending a store purchase to the server (the hold receipt it creates). */
class CreateHoldReceiptEvent(val state: Any)

/** The purchase was not taken: [createHoldData] tells why. */
class CreateHoldReceiptState(val createHoldData: Throwable)

/** The server's reply to the purchase, with its receipts. */
class CreateHoldReceiptErrorState(val serverResponse: ApiResponse?)
