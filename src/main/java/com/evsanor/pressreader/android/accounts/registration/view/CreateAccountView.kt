package com.evsanor.pressreader.android.accounts.registration.view

/** The account form (its e-mail promotion shown or hidden by an arrow) under the name the sign-up's listeners use. */
typealias CreateAccountView = RequestUserInfoView
