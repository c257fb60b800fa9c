package app.user

/** What the user may read through one of the account's rights; the payment data keeps them by id. */
class UserRights
